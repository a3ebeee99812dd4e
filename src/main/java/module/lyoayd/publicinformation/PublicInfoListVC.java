/*
 * Shows public information items grouped by type, with one swipeable list page per type. Loading
 * starts with a type request: the background task posts the result to the handler as message 0 or
 * 1, and for a non-empty list the handler builds the tabs, the per-type arrays and the pages, then
 * asks for page one of the current type. Each page request runs in its own task, whose result
 * comes back as message 0 with the requesting page index in arg1, where it is merged into
 * publicMapData and the list, placeholder and refresh state are updated. The pull and page
 * listeners share tempPos (the selected page) and the busy flag tag.
 */
package module.lyoayd.publicinformation;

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
import android.widget.AbsListView;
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

import module.lyoayd.publicinformation.adapter.InfoAdapter;
import module.lyoayd.publicinformation.data.PublicInfoBLImpl;
import module.lyoayd.publicinformation.entity.PublicInfo;
import module.lyoayd.publicinformation.entity.PublicInfoType;

@SuppressLint("SimpleDateFormat") public class PublicInfoListVC extends BaseVC {
	private PublicInfoBLImpl service;
	private Context context;
	private String userKey;
	private String moduleName;
	private CommonViewTitle head;
	private LoadingView loadDialog;
	/**
	 * Labels carry month, day, hour and minute but no year.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private ViewPager vp;
	private MyPagerAdapter myAdapter;
	private List<View> vessel = new ArrayList<View>();
	private List<PublicInfoType> publicTypes = new ArrayList<PublicInfoType>();
	/**
	 * Keyed by type code (getDm); each value holds every row loaded so far for that type, page
	 * after page.
	 */
	private Map<String, List<PublicInfo>> publicMapData = new HashMap<String, List<PublicInfo>>();
	/**
	 * A response with exactly this many rows marks the page as having more data; a shorter or null
	 * one ends paging.
	 */
	private int pageSize = 10;
	/**
	 * Every per-type array below is indexed like publicTypes, which is also the ViewPager page
	 * index and the tab index.
	 */
	private Integer[] currentPages;
	private Integer[] totalpages;
	private Integer[] counts;
	private View[] views;
	private ListView[] listViews;
	private InfoAdapter[] adapters;
	private PullToRefreshListView[] mPullListView;
	protected boolean isFirstLoad[];
	protected boolean isReflesh[];
	private LinearLayout[] none_linear;
	private ImageView[] none_image;
	private TextView[] none_text;
	private LinearLayout none_linear1;
	private ImageView none_image1;
	private TextView none_text1;
	/**
	 * Index of the selected page; getAnnList and the refresh listeners act on this page, not on
	 * the page a listener was created for.
	 */
	private int tempPos;
	private TypeTabLayout tab;
	private LinearLayout typeLayout;
	private int tag = 0; //0表示数据已经加载完成，1表示加载中

	@SuppressWarnings("deprecation") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_info_list);
		context = this;
		service = new PublicInfoBLImpl(handler, context);
		moduleName = getIntent().getStringExtra("module_name");
		userKey = getIntent().getStringExtra("userName");
		initView();
		setListener();
		// The dialog shown next is not closed by the type response itself, only by closeDialog in
		// the page-list (0) or error (1000) messages.
		getAnnType();
		showLoadDialog();
	}

	private void initView() {
		head = (CommonViewTitle) findViewById(R.id.public_top_layout);
		head.addLeftText(0, 0f, R.drawable.common_back, 1, "");
		head.addRightBtn1(R.drawable.search_white);
		// Falls back to a fixed title when the starting intent has no module_name extra.
		head.addCenterText(0, 21, R.id.none, moduleName == null ? "OA公共信息" : moduleName);
		// ViewPager方式
		vp = (ViewPager) findViewById(R.id.viewpagerLayout);
		none_linear1 = (LinearLayout) findViewById(R.id.none_public_info_list);
		typeLayout = (LinearLayout) findViewById(R.id.tab_layout);
		none_image1 = (ImageView) findViewById(R.id.common_none_image);
		none_text1 = (TextView) findViewById(R.id.common_none_text);
	}

	private void setListener() {
		head.getRightBtn1().setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				StatisticAnalysisUtil.countKeyEvent(context, "lyoa_public_list_click_detail");
				Intent intent = new Intent(context, SearchVC.class);
				intent.putExtra("module_name", moduleName);
				intent.putExtra("userName", userKey);
				// Search needs the type code of the selected tab, so the click does nothing until
				// types have loaded.
				if (publicTypes.isEmpty()) {
					return;
				}
				intent.putExtra("type", publicTypes.get(tempPos).getDm());
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
	}

	/**
	 * Reads args as user, type code, page number, page size, page index; the index is kept in a
	 * field so onPostExecute can pass it on after the background call.
	 */
	public class GetAnnAsnyTask extends AsyncTask<Object, Integer, List<PublicInfo>> {
		private int position;

		@Override protected List<PublicInfo> doInBackground(Object... args) {
			position = (Integer) args[4];
			String userName = (String) args[0];
			String type = (String) args[1];
			String currentPage = (String) args[2];
			String pageSize = (String) args[3];
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("type", type);
			params.put("currentPage", currentPage);
			params.put("pageSize", pageSize);
			PublicInfoBLImpl service = new PublicInfoBLImpl(handler, context);
			return service.getInfoListByType(params);
		}

		@Override protected void onPostExecute(List<PublicInfo> result) {
			super.onPostExecute(result);
			// Message 0 carries the requesting page index in arg1 and the list, possibly null, in
			// obj, so the result lands on that page even if the user swiped away.
			Message msg = handler.obtainMessage(0, position, 0, result);
			handler.sendMessage(msg);
		}
	}

	public class GetTypeAsnyTask extends AsyncTask<Object, Integer, List<PublicInfoType>> {
		@Override protected List<PublicInfoType> doInBackground(Object... args) {
			String userName = (String) args[0];
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			PublicInfoBLImpl service = new PublicInfoBLImpl(handler, context);
			return service.getInfoType(params);
		}

		@Override protected void onPostExecute(List<PublicInfoType> result) {
			super.onPostExecute(result);
			// Message 1 carries only the type list.
			Message msg = handler.obtainMessage(1, result);
			handler.sendMessage(msg);
		}
	}

	private void fillData() {
		// A connection type of 0 is taken as no network.
		if (NetStateUtil.getNetType(context).getConnType() != 0) {
			showLoadDialog();
			getAnnType();
		} else {
			getLocalAppType();
		}
	}

	private void showLoadDialog() {
		// Each call creates a new dialog and overwrites the reference, so closeDialog can only
		// dismiss the latest one.
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		// 开始转动动画
		loadDialog.startAnim();
		loadDialog.show();
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down event of a held back key finishes the screen; the event is still
		// passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getLocalAppType() {
	}

	protected void getAnnList() {
		GetAnnAsnyTask task = new GetAnnAsnyTask();
		// The arguments are in the order GetAnnAsnyTask reads them: user, type code, page
		// number, page size as strings, then the index of the requesting page.
		task.execute(userKey, publicTypes.get(tempPos).getDm(), currentPages[tempPos] + "", pageSize + "", Integer.valueOf(tempPos));
	}

	private void getAnnType() {
		GetTypeAsnyTask task = new GetTypeAsnyTask();
		task.execute(userKey);
	}

	protected void initTypeLayout() {
		// Tabs appear only for two or more types; with a single type tab stays null and
		// onPageSelected skips the tab updates.
		if (publicTypes.size() > 1) {
			typeLayout.setVisibility(View.VISIBLE);
			tab = new TypeTabLayout(context, getTypeArray());
			typeLayout.addView(tab);
			tab.category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Tapping the current tab does nothing; other tabs move the pager, and
					// onPageSelected then updates tempPos and loads if needed.
					if (tempPos != arg2) {
						vp.setCurrentItem(arg2);
					}
				}
			});
		} else {
			typeLayout.setVisibility(View.GONE);
		}
	}

	private List<String> getTypeArray() {
		List<String> arr = new ArrayList<String>();
		for (int i = 0; i < publicTypes.size(); i++) {
			// Tab titles come from getMc in list order, so tab i names page i.
			arr.add(publicTypes.get(i).getMc());
		}
		return arr;
	}

	protected void initData() {
		// Every type starts on page 1 with total pages 0; counts gets only null entries here.
		currentPages = new Integer[publicTypes.size()];
		totalpages = new Integer[publicTypes.size()];
		isFirstLoad = new boolean[publicTypes.size()];
		isReflesh = new boolean[publicTypes.size()];
		counts = new Integer[publicTypes.size()];
		for (int i = 0; i < currentPages.length; i++) {
			totalpages[i] = 0;
			currentPages[i] = 1;
			isFirstLoad[i] = true;
			isReflesh[i] = false;
		}
	}

	private void setViewPageList() {
		views = new View[publicTypes.size()];
		mPullListView = new PullToRefreshListView[publicTypes.size()];
		listViews = new ListView[publicTypes.size()];
		adapters = new InfoAdapter[publicTypes.size()];
		none_linear = new LinearLayout[publicTypes.size()];
		none_image = new ImageView[publicTypes.size()];
		none_text = new TextView[publicTypes.size()];
		for (int i = 0; i < publicTypes.size(); i++) {
			// Pages are inflated with no parent because MyPagerAdapter adds and removes them
			// itself.
			views[i] = getLayoutInflater().inflate(R.layout.public_info_listview, null);
			mPullListView[i] = (PullToRefreshListView) views[i].findViewById(R.id.public_list);
			// Turns off pull-up loading and turns on scroll loading for this list.
			mPullListView[i].setPullLoadEnabled(false);
			mPullListView[i].setScrollLoadEnabled(true);
			listViews[i] = mPullListView[i].getRefreshableView();
			listViews[i].setCacheColorHint(0);
			listViews[i].setDividerHeight(0);
			none_linear[i] = (LinearLayout) views[i].findViewById(R.id.none_public_info_listview);
			none_image[i] = (ImageView) views[i].findViewById(R.id.common_none_image);
			none_text[i] = (TextView) views[i].findViewById(R.id.common_none_text);

			// vessel receives views in type order, so pager position i shows type i.
			vessel.add(views[i]);
			mPullListView[i].setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
					// tag blocks a second refresh while a request is running; case 0 of the
					// handler sets it back to 0.
					if (tag == 0) {
						tag = 1;
						// Going back to page 1 makes the handler clear the stored rows before
						// adding the response.
						currentPages[tempPos] = 1;
						// The handler removes the footer when a response marked no more data, so a
						// fresh pull puts it back first.
						if (!mPullListView[tempPos].hasMoreData()) {
							listViews[tempPos].addFooterView(mPullListView[tempPos].getFooterLoadingLayout());
						}
						getAnnList();
					}

				}

				@Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					if (tag == 0) {
						tag = 1;
						// The next page number is sent and the handler appends its rows to those
						// already stored.
						currentPages[tempPos]++;
						getAnnList();
					}

				}
			});
		}
		myAdapter = new MyPagerAdapter();
		vp.setAdapter(myAdapter);
		// tempPos is still 0 at first setup, so the first type is shown and loaded by the type
		// handler.
		vp.setCurrentItem(tempPos);
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override public void onPageScrollStateChanged(int position) {

		}

		@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override public void onPageSelected(int position) {

			if (tab != null) {
				tab.horizontalScrollView.scrollTo(tab.COLUMNWIDTH * position, tab.horizontalScrollView.getHeight());
				tab.titleAdapter.changeStatus(position);
				tab.titleAdapter.notifyDataSetChanged();
			}
			tempPos = position;
			//该页尚未加载过数据时，显示LoadingDialog并加载
			if (adapters[tempPos] == null && counts[tempPos] == null) {
				showLoadDialog();
				getAnnList();
			}

		}
	}

	class MyPagerAdapter extends PagerAdapter {
		@Override public void destroyItem(View container, int position, Object object) {
			Log.d("k", "destroyItem");
			((ViewPager) container).removeView(vessel.get(position));
		}

		@Override public void finishUpdate(View container) {
			Log.d("k", "finishUpdate");
		}

		@Override public int getCount() {
			Log.d("k", "getCount");
			return vessel.size();
		}

		@Override public Object instantiateItem(View container, int position) {
			Log.d("k", "instantiateItem");
			((ViewPager) container).addView(vessel.get(position), 0);
			return vessel.get(position);
		}

		@Override public boolean isViewFromObject(View view, Object object) {
			Log.d("k", "isViewFromObject");
			return view == object;
		}

		@Override public void restoreState(Parcelable state, ClassLoader loader) {
			Log.d("k", "restoreState");
		}

		@Override public Parcelable saveState() {
			Log.d("k", "saveState");
			// Returning null keeps no pager state.
			return null;
		}

		@Override public void startUpdate(View container) {
			Log.d("k", "startUpdate");
		}
	}

	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

		@Override public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The adapter is marked busy only during a fling and is refreshed after every state
			// change.
			switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					adapters[tempPos].setFlagBusy(false);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					adapters[tempPos].setFlagBusy(false);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 惯性滑动
					adapters[tempPos].setFlagBusy(true);
					break;
			}
			adapters[tempPos].notifyDataSetChanged();
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Fires when the last row is visible, the list is not empty, more pages remain and no
			// load is pending; for example 5 rows from position 5 of 10 total gives 5 + 5 == 10.
			if ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount != 0) && (currentPages[tempPos] < totalpages[tempPos]) && !isReflesh[tempPos]) {
				// isReflesh stays true until the handler gets the response, so further scroll
				// events send no duplicate request.
				isReflesh[tempPos] = true;
				currentPages[tempPos]++ ;
				isFirstLoad[tempPos] = false;
				getAnnList();
			}
		}
	};

	/**
	 * 
	 * 格式化输出给定时间，0返回空字符串
	 * 
	 * @return
	 * 
	 */
	private String formatDateTime(long time) {
		// Zero means no time and gives an empty label instead of a formatted one.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	/**
	 * 
	 * 关闭加载对话框
	 * 
	 */
	protected void closeDialog() {
		// loadDialog is null until showLoadDialog has run once.
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	/**
	 * 提示信息页面设置，包括"noneData","serviceError","Data"
	 * 
	 * @param DataLayout
	 * 
	 * @param cmd
	 *            要显示的布局类型 noneData serviceError Data
	 * 
	 * @param noneDataLayout
	 */
	private void showNoneLayout(View DataLayout, View noneDataLayout, String cmd, int index) {
		// index picks the placeholder image and text inside that type's page; a cmd that matches
		// none of the three leaves both views unchanged.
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
	 * Same as showNoneLayout but for the full-screen placeholder used before any page exists, when
	 * types fail or are empty.
	 */
	private void showNoneLayout1(View DataLayout, View noneDataLayout, String cmd) {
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

	@SuppressLint("HandlerLeak") @SuppressWarnings("unchecked") private Handler handler = new Handler() {
		@Override public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					List<PublicInfoType> list = (List<PublicInfoType>) msg.obj;
					// A null type list leaves the screen unchanged.
					if (list != null) {
						showNoneLayout1(vp, none_linear1, "Data");
						publicTypes = list;
						// The calls must run in this order: getAnnList reads currentPages from
						// initData and the response handler reads the arrays that setViewPageList
						// fills.
						if (publicTypes.size() > 0) {
							initTypeLayout();
							// 初始化数据
							initData();
							// 初始化布局item
							setViewPageList();
							// 获取数据
							getAnnList();
						} else {
							showNoneLayout1(vp, none_linear1, "noneData");
						}

					}
				}
					break;
				case 0: {
					List<PublicInfo> list1 = (List<PublicInfo>) msg.obj;
					// In this block tempPos is the index of the page that made the request.
					int tempPos = msg.arg1;
					closeDialog();
					if (list1 != null) {
						// The result is applied to the page that made the request (tempPos
						// above). Type codes are the keys
						// of publicMapData.
						String typeCode = publicTypes.get(tempPos).getDm();
						// For example, page 1 clears the stored rows and puts in 10, then page 2
						// appends 10 more, giving 20.
						if (publicMapData.get(typeCode) != null) {
							if (currentPages[tempPos] == 1) {
								publicMapData.get(typeCode).clear();
							}
							publicMapData.get(typeCode).addAll(list1);
						} else {
							// The first response list itself is stored, and the new adapter below
							// gets that same list, so later addAll calls show up through
							// notifyDataSetChanged.
							publicMapData.put(typeCode, list1);
						}
						if (publicMapData.get(typeCode).size() == 0) {
							showNoneLayout(mPullListView[tempPos], none_linear[tempPos], "noneData", tempPos);
						} else {
							showNoneLayout(mPullListView[tempPos], none_linear[tempPos], "Data", tempPos);
						}
						if (adapters[tempPos] != null) {
							adapters[tempPos].notifyDataSetChanged();
						} else {
							adapters[tempPos] = new InfoAdapter(PublicInfoListVC.this, list1, userKey);
							listViews[tempPos].setAdapter(adapters[tempPos]);
						}

					}
					// This runs even for a null list, so the refresh indicators stop and tag is
					// reset after a failed load too.
					isReflesh[tempPos] = false;
					mPullListView[tempPos].onPullDownRefreshComplete();
					mPullListView[tempPos].onPullUpRefreshComplete();
					// For example, 10 rows keep paging on, while 7 rows or null turn it off and
					// remove the loading footer.
					if ((list1 != null) && (list1.size() == pageSize)) {
						mPullListView[tempPos].setHasMoreData(true);
					} else {
						mPullListView[tempPos].setHasMoreData(false);
						listViews[tempPos].removeFooterView(mPullListView[tempPos].getFooterLoadingLayout());
					}

					String label = formatDateTime(System.currentTimeMillis());
					mPullListView[tempPos].setLastUpdatedLabel(label);
					// Lets the pull listeners start a new request.
					tag = 0;
				}
					break;
				// Message 1000 holds error text in obj; the dialog closes even when obj is null.
				case 1000: {
					closeDialog();
					if (msg.obj != null) {
						String error = getResources().getString(R.string.load_error);
						// If the text equals the load_error resource, a more general
						// load_data_error message is shown; any other text is shown as it is.
						if (!error.equals(msg.obj.toString())) {
							ToastUtil.showMsg(context, msg.obj.toString());
						} else {
							ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
						}
						// Once types exist, the error placeholder goes on the selected page (the
						// tempPos field), not necessarily the page that made the request.
						if (publicTypes != null && publicTypes.size() > 0) {
							showNoneLayout(mPullListView[tempPos], none_linear[tempPos], "serviceError", tempPos);
						} else {
							showNoneLayout1(vp, none_linear1, "serviceError");
						}

					}
				}
					break;

				default:
					break;
			}

		}
	};

	@Override public String getPageName() {
		return "lyoa_public";
	}
}
