/*
 * Shows announcements grouped by type, with one pull-to-refresh list per type inside a ViewPager
 * and an optional tab strip above it. onCreate starts GetTypeAsnyTask, whose result comes back as
 * handler message 2; that handler builds the tabs, the per-type paging state and the pages, then
 * requests the first page for the selected tab. Each list page comes back as message 0, with the
 * tab index in arg1, and is merged into annMapData under the type code. The handler is also passed
 * to AnnouncementBLImpl, and code 1000 shows an error toast and error layout. Every per-tab array
 * is indexed by position in annTypes, and the tag field lets only one refresh run at a time.
 */
package module.lyoayd.announcementj;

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

import module.lyoayd.announcementj.adapter.AnnouncementAdapter;
import module.lyoayd.announcementj.data.AnnouncementBLImpl;
import module.lyoayd.announcementj.entity.Announcement;
import module.lyoayd.announcementj.entity.AnnouncementType;

public class AnnouncementListVC extends BaseVC {

	private AnnouncementBLImpl service;
	private String userKey;
	private String moduleName;

	private Context context;

	private LoadingView loadDialog;
	private CommonViewTitle head;

	private TypeTabLayout tab;

	/**
	 * Month-day and hour-minute format used for the "last updated" label of each list.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * Pre-inflated pages served by MyPagerAdapter, one per type in annTypes order, so a page index
	 * equals a type index.
	 */
	private List<View> vessel = new ArrayList<View>();

	/**
	 * Per-tab arrays are allocated in setViewPageList with one slot per type; a null adapter slot
	 * means that tab has not yet received a result.
	 */
	private AnnouncementAdapter[] adapters;
	private PullToRefreshListView[] mPullListView;
	private LinearLayout[] none_linear;
	private ImageView[] none_image;
	private TextView[] none_text;
	private ListView[] listViews;
	private View[] views;

	private ArrayList<AnnouncementType> annTypes;
	/**
	 * Accumulated announcements per type code (getDm); pages are appended here as they arrive.
	 */
	private Map<String, List<Announcement>> annMapData = new HashMap<String, List<Announcement>>();

	private ViewPager vp;
	private MyPagerAdapter myAdapter;
	/**
	 * One-based page number per tab; a pull-down sets it to 1 and a pull-up increments it.
	 */
	private Integer[] currentPages;
	private Integer[] totalpages;
	/**
	 * 0 when idle, 1 while a pull-triggered list request is pending; refresh listeners ignore
	 * pulls while it is 1, and handling message 0 sets it back to 0.
	 */
	private int tag = 0;
	/**
	 * Index of the selected tab; getAnnList reads it to choose the type and page, and each
	 * GetAnnAsnyTask captures it when created.
	 */
	private int tempPos;
	private int pageSize = 10;
	protected boolean[] isFirstLoad;
	private LinearLayout typeLayout;

	/**
	 * Page-level empty/error views, used while no type list exists.
	 */
	private LinearLayout none_linear1;
	private ImageView none_image1;
	private TextView none_text1;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				closeDialog();
				// arg1 is the tab captured by GetAnnAsnyTask, not the current tempPos, so a tab
				// switch during the request still files the result correctly.
				final int pos = msg.arg1;
				if (msg.obj != null) {
					// pos is the tab that was selected when the request was sent. The
					// result is stored under that tab.
					final String typeCode = annTypes.get(pos).getDm();
					if (annMapData.get(typeCode) != null) {
						// Page 1 means a fresh load or pull-down, so earlier items are dropped
						// before the new page is added; after a pull-down, 30 loaded items are
						// replaced by the 10 returned.
						if (currentPages[pos] == 1)
							annMapData.get(typeCode).clear();
						annMapData.get(typeCode).addAll((List<Announcement>) msg.obj);
					} else {
						annMapData.put(typeCode, (List<Announcement>) msg.obj);
					}

					// The list is shown first and then swapped for the empty view if the stored
					// list for this type has no items.
					showNoneLayout(mPullListView[pos], none_linear[pos], "Data", pos);
					// 判断是否为空
					if (annMapData.get(typeCode) == null || annMapData.get(typeCode).size() == 0)
						showNoneLayout(mPullListView[pos], none_linear[pos], "noneData", pos);

					if (adapters[pos] != null) {
						adapters[pos].notifyDataSetChanged();
					} else {
						// For a new type the same list object was just put into annMapData, so
						// later pages appended to the map's list go into the list this adapter was
						// given before notifyDataSetChanged.
						adapters[pos] = new AnnouncementAdapter(AnnouncementListVC.this, (List<Announcement>) msg.obj, userKey);
						listViews[pos].setAdapter(adapters[pos]);
					}
				}
				// Both refresh states are completed whichever direction triggered the request.
				mPullListView[pos].onPullDownRefreshComplete();
				mPullListView[pos].onPullUpRefreshComplete();

				// A short or null page marks the end: with pageSize 10, a reply of 7 items
				// disables further loading and removes the footer. A reply of exactly 10 assumes
				// more, so a final page of exactly 10 leads to one more request.
				if (msg.obj == null || ((List<?>) msg.obj).size() != pageSize) {
					mPullListView[pos].setHasMoreData(false);
					listViews[pos].removeFooterView(mPullListView[pos].getFooterLoadingLayout());

				} else {
					mPullListView[pos].setHasMoreData(true);
				}
				// 设置刷新时间
				String text = formatDateTime(System.currentTimeMillis());
				mPullListView[pos].setLastUpdatedLabel(text);
				tag = 0;
				break;
			case 1000:
				// If the error text equals the generic load_error string, the more specific
				// load_data_error text is shown instead; otherwise the message text is shown as
				// received.
				closeDialog();
				if (msg.obj != null) {
					String error = getResources().getString(R.string.load_error);

					if (!error.equals(msg.obj.toString()))
						ToastUtil.showMsg(context, msg.obj.toString());
					else
						ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
					// Before any types exist there are no per-tab views, so the page-level error
					// layout is used; otherwise the selected tab shows the error.
					if (annTypes == null || annTypes.size() <= 0) {
						showNoneLayout1(vp, none_linear1, "serviceError");
					} else {
						showNoneLayout(mPullListView[tempPos], none_linear[tempPos], "serviceError", tempPos);
					}
				}
				break;

			// The call order matters: initData creates currentPages, which getAnnList reads, and
			// setViewPageList creates the arrays the message 0 handler writes into. An empty type
			// list shows the page-level empty view, and a null result changes nothing.
			case 2:
				if (msg.obj != null) {
					showNoneLayout1(vp, none_linear1, "Data");

					annTypes = (ArrayList<AnnouncementType>) msg.obj;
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

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announcement_list_oa);

		context = this;
		userKey = getIntent().getStringExtra("userName");
		moduleName = getIntent().getStringExtra("module_name");
		service = new AnnouncementBLImpl(handler, context);

		// initView must run first because setListener attaches to the title's right button;
		// getAnnType starts the type, then list, loading chain.
		initView();
		setListener();
		getAnnType();
	}

	@Override
	public String getPageName() {
		return "lyoa_announment";
	}

	private void initView() {
		head = (CommonViewTitle) findViewById(R.id.AnnouncementTitle);
		head.addLeftText(0, 0, R.drawable.common_back, 1, "");
		head.addRightBtn1(R.drawable.search_white);
		head.addCenterText(0, 21, R.id.none, moduleName == null ? "" : moduleName);

		vp = (ViewPager) findViewById(R.id.viewpagerLayout);
		typeLayout = (LinearLayout) findViewById(R.id.tab_announcement_layout);

		none_linear1 = (LinearLayout) findViewById(R.id.none_announ_list);
		none_image1 = (ImageView) findViewById(R.id.common_none_image);
		none_text1 = (TextView) findViewById(R.id.common_none_text);
	}

	private void setListener() {
		// The search screen receives the types, the user key and the selected tab index; annTypes
		// is still null if the types have not arrived yet.
		head.getRightBtn1().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticAnalysisUtil.countKeyEvent(context, "lyoa_announemnt_list_click_search");
				Intent inent = new Intent(context, SearchVC.class);
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("type", annTypes);
				bundle.putString("userKey", userKey);
				bundle.putInt("typePos", tempPos);
				inent.putExtras(bundle);
				AnnouncementListVC.this.startActivity(inent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
	}

	private void fillData() {
		// With a connection type other than 0 it shows the loading dialog and reloads the types;
		// otherwise it calls getLocalAppType, which has an empty body.
		if (NetStateUtil.getNetType(context).getConnType() != 0) {
			showLoadDialog();
			getAnnType();
		} else
			getLocalAppType();
	}

	/**
	 * Every tab starts on page 1 and is flagged as a first load.
	 */
	protected void initData() {
		currentPages = new Integer[annTypes.size()];
		totalpages = new Integer[annTypes.size()];
		isFirstLoad = new boolean[annTypes.size()];
		for (int i = 0; i < currentPages.length; i++) {
			totalpages[i] = 0;
			currentPages[i] = 1;
			isFirstLoad[i] = true;
		}
	}

	private void showLoadDialog() {
		// The dialog can be cancelled with back but not by touching outside it; closeDialog
		// dismisses it when a result or error arrives.
		loadDialog = new LoadingView(context, R.style.dialog);// 创建进度条
		loadDialog.setCanceledOnTouchOutside(false);// 设置点击进度对话框外的区域对话框不消失
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes with the slide-out animation; the event is still
		// passed to the superclass.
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
		// Arguments are passed as strings in the order the task reads them; tab 2 on page 3 sends
		// its type code, "3" and "10".
		task.execute(userKey, annTypes.get(tempPos).getDm(), "" + currentPages[tempPos], pageSize + "");
	}

	private void getAnnType() {
		GetTypeAsnyTask task = new GetTypeAsnyTask();
		task.execute(userKey);
	}

	protected void initTypeLayout() {
		// A tab strip appears only for more than one type; tapping a tab just moves the pager,
		// whose page listener then updates tempPos and loads data.
		if (annTypes.size() > 1) {
			typeLayout.setVisibility(View.VISIBLE);
			tab = new TypeTabLayout(context, getTypeArray());
			typeLayout.addView(tab);
			tab.category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (tempPos != position)
						vp.setCurrentItem(position);
				}
			});
		} else {
			typeLayout.setVisibility(View.GONE);
		}
	}

	private List<String> getTypeArray() {
		List<String> arr = new ArrayList<String>();
		for (int i = 0; i < annTypes.size(); i++) {
			// Names are taken in annTypes order so each tab index matches its pager page.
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

		for (int i = 0; i < annTypes.size(); i++) {
			views[i] = getLayoutInflater().inflate(R.layout.announcement_listview_oa, null);
			mPullListView[i] = (PullToRefreshListView) views[i].findViewById(R.id.announcement_list);
			// Loading more is triggered by scrolling to the bottom, not by pulling up past the
			// end.
			mPullListView[i].setPullLoadEnabled(false);
			mPullListView[i].setScrollLoadEnabled(true);
			listViews[i] = mPullListView[i].getRefreshableView();
			listViews[i].setCacheColorHint(0);
			listViews[i].setDividerHeight(0);

			none_linear[i] = (LinearLayout) views[i].findViewById(R.id.none_announ_listview);
			none_image[i] = (ImageView) views[i].findViewById(R.id.common_none_image);
			none_text[i] = (TextView) views[i].findViewById(R.id.common_none_text);

			vessel.add(views[i]);
			// The listeners read tempPos rather than the loop index, so any refresh acts on the
			// selected tab.
			mPullListView[i].setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					if (tag == 0) {
						tag = 1;
						currentPages[tempPos] = 1;
						if (!mPullListView[tempPos].hasMoreData()) {
							// The footer is re-added when it was removed because the last page had
							// been reached, so paging works again after the list reloads.
							listViews[tempPos].addFooterView(mPullListView[tempPos].getFooterLoadingLayout());
						}
						getAnnList();
					}
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					if (tag == 0) {
						tag = 1;
						currentPages[tempPos]++;
						getAnnList();
					}
				}
			});
		}

		myAdapter = new MyPagerAdapter();
		vp.setAdapter(myAdapter);
		vp.setCurrentItem(tempPos);
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class GetAnnAsnyTask extends AsyncTask<Object, Integer, List<Announcement>> {

		/**
		 * Captured when the task is created, before execute, and sent back as arg1.
		 */
		private final int pos = tempPos;

		@Override
		protected List<Announcement> doInBackground(Object... args) {
			String userName = (String) args[0];
			String type = (String) args[1];
			String currentPage = (String) args[2];
			String pageSize = (String) args[3];
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("type", type);
			params.put("currentPage", currentPage);
			params.put("pageSize", pageSize);
			// Each request builds its own service bound to the same handler.
			AnnouncementBLImpl service = new AnnouncementBLImpl(handler, context);
			List<Announcement> result = service.getAnnListByType(params);
			return result;
		}

		@Override
		protected void onPostExecute(List<Announcement> result) {
			super.onPostExecute(result);
			// The result may be null; message 0 then completes the refresh, stops further loading
			// and resets tag.
			Message msg = handler.obtainMessage(0, pos, 0, result);
			handler.sendMessage(msg);
		}
	}

	public class GetTypeAsnyTask extends AsyncTask<Object, Integer, List<AnnouncementType>> {

		@Override
		protected List<AnnouncementType> doInBackground(Object... args) {
			String userName = (String) args[0];
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			AnnouncementBLImpl service = new AnnouncementBLImpl(handler, context);
			List<AnnouncementType> result = service.getAnnType(params);
			return result;
		}

		@Override
		protected void onPostExecute(List<AnnouncementType> result) {
			super.onPostExecute(result);
			// Delivered as message 2, where the tabs and pages are built.
			Message msg = handler.obtainMessage(2, result);
			handler.sendMessage(msg);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			if (tab != null) {
				// The strip scrolls by column width times position, so selecting page 3 scrolls
				// three column widths.
				tab.horizontalScrollView.scrollTo(tab.COLUMNWIDTH * position, tab.horizontalScrollView.getHeight());
				tab.titleAdapter.changeStatus(position);
				tab.titleAdapter.notifyDataSetChanged();
			}
			tempPos = position;
			// Data is requested only for a tab that has no adapter yet, meaning no result has been
			// received for it.
			if (adapters[tempPos] == null) {
				showLoadDialog();
				getAnnList();
			}
		}

	}

	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing())
			loadDialog.dismiss();
	}

	/**
	 * Serves the pre-inflated views from vessel: instantiateItem adds the view and returns the
	 * view itself as the key, so isViewFromObject compares identities.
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
		public boolean isViewFromObject(View view, Object object) {
			Log.d("k", "isViewFromObject");
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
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

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * 空数据显示隐藏的问题
	 * 
	 * @param DataLayout
	 * @param noneDataLayout
	 * @param cmd
	 * @param index
	 */
	private void showNoneLayout(View DataLayout, View noneDataLayout, String cmd, int index) {
		// cmd selects empty, server-error or data state for tab index; any other cmd leaves the
		// views unchanged.
		if ("noneData".equals(cmd)) {
			none_image[index].setBackgroundResource(R.drawable.none_content);
			none_text[index].setText(getResources().getString(R.string.none_data));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		} else if ("serviceError".equals(cmd)) {
			none_image[index].setBackgroundResource(R.drawable.service_error);
			none_text[index].setText(getResources().getString(R.string.service_error));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		} else if ("Data".equals(cmd)) {
			noneDataLayout.setVisibility(View.GONE);
			DataLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @param DataLayout
	 * @param noneDataLayout
	 * @param cmd
	 */
	private void showNoneLayout1(View DataLayout, View noneDataLayout, String cmd) {
		// Same three states as showNoneLayout, but for the page-level views used before any
		// per-tab pages exist.
		if ("noneData".equals(cmd)) {
			none_image1.setBackgroundResource(R.drawable.none_content);
			none_text1.setText(getResources().getString(R.string.none_data));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		} else if ("serviceError".equals(cmd)) {
			none_image1.setBackgroundResource(R.drawable.service_error);
			none_text1.setText(getResources().getString(R.string.service_error));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		} else if ("Data".equals(cmd)) {
			noneDataLayout.setVisibility(View.GONE);
			DataLayout.setVisibility(View.VISIBLE);
		}
	}

}
