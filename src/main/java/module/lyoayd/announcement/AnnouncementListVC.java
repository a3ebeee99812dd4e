/*
 * Shows announcements grouped into categories, with one pull-to-refresh list per category inside a
 * swipeable pager and an optional tab strip above it. Startup runs one background task for the
 * category list. Its result builds the tabs, the per-category page counters and list views, then
 * requests the first page for the current category. Every background result is posted back to the
 * single handler, which merges pages into the per-category cache, updates that tab's adapter and
 * footer, and switches between the list and the empty or error layout. The parallel arrays are all
 * sized to the category count, and the shared index tempPos links them.
 */
package module.lyoayd.announcement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.NetStateUtil;
import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;
import common.widget.CommonViewTitle;
import common.widget.LoadingView;
import common.widget.TypeTabLayout;
import common.widget.pullreflash.PullToRefreshBase;
import common.widget.pullreflash.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyoayd.announcement.adapter.AnnouncementAdapter;
import module.lyoayd.announcement.data.AnnouncementBLImpl;
import module.lyoayd.announcement.entity.Announcement;
import module.lyoayd.announcement.entity.AnnouncementType;

/**
 * 公告列表 V层
 */
public class AnnouncementListVC extends BaseVC {

	// 标识 是否正在刷新 0:不是, 1:是
	private int tag = 0;
	// 每页显示的数量
	private int pageSize = 10;
	private Context context;
	private LoadingView loadDialog;
	private CommonViewTitle head;
	private PullToRefreshListView[] mPullListView;
	private ListView[] listViews;
	private View[] views;
	private ViewPager vp;
	private List<View> vessel = new ArrayList<View>();
	private LinearLayout typeLayout;
	private LinearLayout[] none_linear;
	private ImageView[] none_image;
	private TextView[] none_text;
	private LinearLayout none_linear1;
	private ImageView none_image1;
	private TextView none_text1;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private AnnouncementAdapter[] adapters;
	/**
	 * Index of the selected category. It stays 0 until a page is selected, and it picks the
	 * category for getAnnList, the pull listeners and the error layout.
	 */
	private int tempPos;
	private AnnouncementBLImpl service;
	private MyPagerAdapter myAdapter;
	/**
	 * Page number per category, starting at 1. Pull-down resets it to 1 and pull-up adds one
	 * before the request is made.
	 */
	private Integer[] currentPages;
	private Integer[] totalpages;
	protected boolean[] isFirstLoad;
	private ArrayList<AnnouncementType> annTypes;
	/**
	 * Cached announcements keyed by the category code from getDm. The first list stored for a code
	 * is the same list object given to that tab's adapter, so later clear and addAll calls on it
	 * show up through notifyDataSetChanged.
	 */
	private Map<String, List<Announcement>> annMapData = new HashMap<String, List<Announcement>>();
	private TypeTabLayout tab;
	private String userKey;
	private String moduleName;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Code 0 carries a list page with the requesting tab in arg1, 1000 carries an error
			// text, and 2 carries the category list.
			switch (msg.what) {
			case 0:
				int pos = msg.arg1;
				closeDialog();
				if (msg.obj != null) {
					
					// Every list result is applied to the tab that made the request, whose
					// position is carried in msg.arg1, not the tab selected when it arrives.
					String typeCode = annTypes.get(pos).getDm();
					if (annMapData.get(typeCode) != null) {

						// A result for page 1 replaces the cached items instead of being appended,
						// so a pull-down refresh does not duplicate the first page.
						if (currentPages[pos] == 1) {
							annMapData.get(typeCode).clear();
						}
						
						annMapData.get(typeCode).addAll((List<Announcement>) msg.obj); // 追加
						
					} else {
						annMapData.put(typeCode, (List<Announcement>) msg.obj); // 设置新的值
					}

					// The list is shown first and then swapped for the empty layout if the merged
					// cache is still empty, for example when a refreshed page 1 comes back with no
					// items.
					showNoneLayout(mPullListView[pos], none_linear[pos], "Data", pos);
					if(annMapData.get(typeCode) == null || annMapData.get(typeCode).size() == 0) {
						showNoneLayout(mPullListView[pos], none_linear[pos], "noneData", pos);
					}
					
					if(adapters[pos] != null) {
						adapters[pos].notifyDataSetChanged();
					}else {
						adapters[pos] = new AnnouncementAdapter(AnnouncementListVC.this, (List<Announcement>) msg.obj, userKey);
						listViews[pos].setAdapter(adapters[pos]);
					}
					
				}

				mPullListView[pos].onPullDownRefreshComplete();
				mPullListView[pos].onPullUpRefreshComplete();
				// 刷新结果处理
				if (msg.obj != null && ((List<Announcement>) msg.obj).size() == pageSize) {
					mPullListView[pos].setHasMoreData(true);
				} else {
					mPullListView[pos].setHasMoreData(false);
					listViews[pos].removeFooterView(mPullListView[pos].getFooterLoadingLayout());
				}
				// 更新时间
				String text = formatDateTime(System.currentTimeMillis());
				mPullListView[pos].setLastUpdatedLabel(text);
				// Clears the in-flight guard for the next pull.
				tag = 0;

				break;
			case 1000:
				closeDialog();
				if (msg.obj != null) {
					String code = getResources().getString(R.string.load_error);
					// When the text equals the load_error string, a generic load_data_error
					// message is shown instead; any other text is shown as it is.
					if (!code.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context, msg.obj.toString());
					} else {
						ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
					}
					// Before any categories exist there are no per-tab layouts, so the error
					// covers the whole pager area instead.
					if (annTypes != null && annTypes.size() > 0) {
						showNoneLayout(mPullListView[tempPos], none_linear[tempPos], "serviceError", tempPos);
					} else {
						showNoneLayout1(vp, none_linear1, "serviceError");
					}
				}
				break;
			case 2:
				if (msg.obj != null) {
					showNoneLayout1(vp, none_linear1, "Data");
					annTypes = (ArrayList<AnnouncementType>) msg.obj;
					// The order matters: initData creates the page counters that getAnnList reads,
					// and setViewPageList creates the arrays the handler writes into when that
					// page arrives.
					if (annTypes.size() > 0) {
						initTypeLayout();
						initData();
						setViewPageList();
						getAnnList();
					} else {
						showNoneLayout1(vp, none_linear1, "noneData");
					}
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announcement_list_oa);

		this.context = this;
		userKey = getIntent().getStringExtra("userName");
		moduleName = getIntent().getStringExtra("module_name");
		// The handler passed here is the same one the background tasks post their results to.
		service = new AnnouncementBLImpl(handler, context);

		// initView must run before setListener because the listener is attached to the title bar's
		// right button found in initView.
		initView();
		setListener();
		// Starts the chain that ends in handler case 2, which builds the rest of the screen.
		getAnnType();
	}

	private void initView() {
		head = (CommonViewTitle) findViewById(R.id.AnnouncementTitle);
		// 左侧
		head.addLeftText(0, 0, R.drawable.common_back, 1, "");
		// 右侧
		head.addRightBtn1(R.drawable.search_white);
		
		// 标题
		head.addCenterText(0, 21, R.id.none, (moduleName == null ? "" : moduleName));
		
		vp = (ViewPager) findViewById(R.id.viewpagerLayout);
		typeLayout = (LinearLayout) findViewById(R.id.tab_announcement_layout);
		none_linear1 = (LinearLayout) findViewById(R.id.none_announ_list);
		none_image1 = (ImageView) findViewById(R.id.common_none_image);
		none_text1 = (TextView) findViewById(R.id.common_none_text);
	}

	private void setListener() {

		head.getRightBtn1().setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 检索按钮点击数
				StatisticAnalysisUtil.countKeyEvent(context, "lyoa_announemnt_list_click_search");

				// The search screen gets the category list, the user key and the selected category
				// index.
				Intent inent = new Intent(context, SearchVC.class);
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("type", annTypes);
				bundle.putString("userKey", userKey);
				bundle.putInt("typePos", tempPos);
				inent.putExtras(bundle);
				startActivity(inent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
	}

	private void fillData() {
		// 0 表示无网络连接
		if (NetStateUtil.getNetType(context).getConnType() != 0) {
			showLoadDialog(); // show dialog
			getAnnType();
		} else {
			getLocalAppType();
		}
	}

	protected void initData() {

		// All three arrays are indexed the same way as annTypes.
		currentPages = new Integer[annTypes.size()];
		totalpages = new Integer[annTypes.size()];
		isFirstLoad = new boolean[annTypes.size()];
		for (int i = 0; i < currentPages.length; i++) {
			totalpages[i] = 0;
			currentPages[i] = 1;
			isFirstLoad[i] = true;
		}
	}

	/**
	 * 打开加载对话框
	 */
	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);// 不允许点击外围关闭
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	/**
	 * 重写键盘事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a key press finishes the screen with a slide animation; the
		// event is still passed to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getLocalAppType() {
	}

	protected void getAnnList() {
		GetAnnAsnyTask task = new GetAnnAsnyTask();
		// The tab index is captured now, so the result goes to the tab that asked even if the user
		// swipes away before it arrives.
		task.pos = tempPos;
		// Every argument is passed as a String because GetAnnAsnyTask casts each one to String.
		task.execute(userKey, annTypes.get(tempPos).getDm(), currentPages[tempPos]+"", pageSize+"");	
	}

	private void getAnnType() {
		GetTypeAsnyTask task = new GetTypeAsnyTask();
		task.execute(userKey);
	}

	protected void initTypeLayout() {
		// The tab strip appears only when there are at least two categories; with one it stays
		// hidden and tab stays null, which onPageSelected checks.
		if (annTypes.size() > 1) {
			typeLayout.setVisibility(View.VISIBLE);
			tab = new TypeTabLayout(context, getTypeArray());
			typeLayout.addView(tab);
			tab.category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// Tapping the tab that is already selected does nothing; any other tap turns
					// the pager, and onPageSelected does the rest.
					if (tempPos != position) {
						vp.setCurrentItem(position);
					}
				}
			});
		} else {
			typeLayout.setVisibility(View.GONE);
		}
	}

	private List<String> getTypeArray() {
		List<String> arr = new ArrayList<String>();
		for (int i = 0; i < annTypes.size(); i++) {
			// Names are added in annTypes order, so a tab's position equals its pager page and
			// array index.
			arr.add(annTypes.get(i).getMc());
		}
		return arr;
	}

	private void setViewPageList() {
		views = new View[annTypes.size()];
		mPullListView = new PullToRefreshListView[annTypes.size()];
		listViews = new ListView[annTypes.size()];
		adapters = new AnnouncementAdapter[annTypes.size()];
		none_linear = new LinearLayout[annTypes.size()];
		none_image = new ImageView[annTypes.size()];
		none_text = new TextView[annTypes.size()];

		// 创建视图
		for (int i = 0; i < annTypes.size(); i++) {
			views[i] = getLayoutInflater().inflate(R.layout.announcement_listview_oa, null);
			mPullListView[i] = (PullToRefreshListView) views[i].findViewById(R.id.announcement_list);
			mPullListView[i].setPullLoadEnabled(false);
			mPullListView[i].setScrollLoadEnabled(true);
			listViews[i] = mPullListView[i].getRefreshableView();
			listViews[i].setCacheColorHint(0);
			listViews[i].setDividerHeight(0);
			none_linear[i] = (LinearLayout) views[i].findViewById(R.id.none_announ_listview);
			none_image[i] = (ImageView) views[i].findViewById(R.id.common_none_image);
			none_text[i] = (TextView) views[i].findViewById(R.id.common_none_text);

			// vessel holds the page views in category order and is the only source MyPagerAdapter
			// reads from.
			vessel.add(views[i]);

			mPullListView[i].setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

					if (tag == 0) {
						tag = 1;
						// A pull-down starts again from page 1 and puts back the loading footer if
						// an earlier short page removed it.
						currentPages[tempPos] = 1;
						if (!mPullListView[tempPos].hasMoreData()) {
							listViews[tempPos].addFooterView(mPullListView[tempPos].getFooterLoadingLayout());
						}
						getAnnList();
					}
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					if (tag == 0) {
						tag = 1;
						currentPages[tempPos] = currentPages[tempPos] + 1;
						getAnnList();
					}
				}

			});

		}

		// 实例化PagerAdapter
		myAdapter = new MyPagerAdapter();
		vp.setAdapter(myAdapter);
		vp.setCurrentItem(tempPos);
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	// 格式化时间
	private String formatDateTime(long time) {
		// A time of 0 yields an empty label; other times are formatted as month-day hour:minute.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	protected void closeDialog() {
		// Safe to call when no dialog was ever shown, since loadDialog may still be null.
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	/**
	 * 显示空白布局
	 */
	private void showNoneLayout(View dataLayout, View noneDataLayout, String cmd, int index) {
		// cmd is one of noneData, serviceError or Data; any other value changes nothing. index
		// picks which tab's image and text are updated.
		if ("noneData".equals(cmd)) {
			none_image[index].setBackgroundResource(R.drawable.none_content);
			none_text[index].setText(getResources().getString(R.string.none_data));
			noneDataLayout.setVisibility(View.VISIBLE);
			dataLayout.setVisibility(View.GONE);
		} else if ("serviceError".equals(cmd)) {
			none_image[index].setBackgroundResource(R.drawable.service_error);
			none_text[index].setText(getResources().getString(R.string.service_error));
			noneDataLayout.setVisibility(View.VISIBLE);
			dataLayout.setVisibility(View.GONE);
		} else if ("Data".equals(cmd)) {
			noneDataLayout.setVisibility(View.GONE);
			dataLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same as showNoneLayout, but uses the single page-wide empty layout that is used before
	 * categories are known.
	 */
	private void showNoneLayout1(View dataLayout, View noneDataLayout, String cmd) {
		if ("noneData".equals(cmd)) {
			none_image1.setBackgroundResource(R.drawable.none_content);
			none_text1.setText(getResources().getString(R.string.none_data));
			noneDataLayout.setVisibility(View.VISIBLE);
			dataLayout.setVisibility(View.GONE);
		} else if ("serviceError".equals(cmd)) {
			none_image1.setBackgroundResource(R.drawable.service_error);
			none_text1.setText(getResources().getString(R.string.service_error));
			noneDataLayout.setVisibility(View.VISIBLE);
			dataLayout.setVisibility(View.GONE);
		} else if ("Data".equals(cmd)) {
			noneDataLayout.setVisibility(View.GONE);
			dataLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * PagerAdapter
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			Log.d("k", "destroyItem");
			((ViewPager) container).removeView(vessel.get(position));
		}

		@Override
		public void finishUpdate(View container) {
			Log.d("k", "finishUpdate");
		}

		@Override
		public int getCount() {
			Log.d("k", "getCount");
			return vessel.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			Log.d("k", "instantiateItem");
			((ViewPager) container).addView(vessel.get(position), 0);
			return vessel.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			Log.d("k", "isViewFromObject");
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			Log.d("k", "restoreState");
		}

		@Override
		public Parcelable saveState() {
			Log.d("k", "saveState");
			return null;
		}

		@Override
		public void startUpdate(View container) {
			Log.d("k", "startUpdate");
		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {

			if (tab != null) {
				// Scrolls the tab strip so the selected tab starts at its column, for example
				// position 3 scrolls to 3 times COLUMNWIDTH.
				tab.horizontalScrollView.scrollTo(position * tab.COLUMNWIDTH, tab.horizontalScrollView.getHeight());
				tab.titleAdapter.changeStatus(position);
				tab.titleAdapter.notifyDataSetChanged();
			}

			tempPos = position;
			// A tab is loaded only on its first visit, meaning until a non-null result has created
			// its adapter; later visits keep the cached list.
			if (adapters[tempPos] == null) {
				showLoadDialog();
				getAnnList();
			} 

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * 按分类获取公告列表
	 */
	public class GetAnnAsnyTask extends AsyncTask<Object, Integer, List<Announcement>> {

		private int pos;

		@Override
		protected List<Announcement> doInBackground(Object... args) {

			String userName = (String) args[0];
			String type = (String) args[1];
			String currentPage = (String)args[2];
			String pageSize = (String)args[3];
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("type", type);
			params.put("currentPage", currentPage);
			params.put("pageSize",pageSize);
			// A new service object is made on the background thread for each request instead of
			// reusing the activity's field.
			AnnouncementBLImpl service = new AnnouncementBLImpl(handler, context);
			return service.getAnnListByType(params);
		}

		@Override
		protected void onPostExecute(List<Announcement> result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread, and the result is handed to the handler with
			// the tab index in arg1.
			Message msg = handler.obtainMessage(0, pos, 0, result);
			handler.sendMessage(msg);
		}
	}

	/**
	 * 公告分类列表
	 */
	public class GetTypeAsnyTask extends AsyncTask<Object, Integer, List<AnnouncementType>> {

		@Override
		protected List<AnnouncementType> doInBackground(Object... args) {

			String userName = (String) args[0];

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			AnnouncementBLImpl service = new AnnouncementBLImpl(handler, context);
			return service.getAnnType(params);
		}

		@Override
		protected void onPostExecute(List<AnnouncementType> result) {
			super.onPostExecute(result);
			// A null result reaches the handler as a message whose obj is null, which case 2
			// ignores, so the pager is not built.
			Message msg = handler.obtainMessage(2, result);
			handler.sendMessage(msg);
		}

	}

	/**
	 * 获取页面名称的方法，该方法需由具体的VC实现
	 * @return 返回页面名称
	 */
	@Override
	public String getPageName() {
		// Fixed page identifier returned for this screen.
		return "lyoa_announment";
	}
	
}
