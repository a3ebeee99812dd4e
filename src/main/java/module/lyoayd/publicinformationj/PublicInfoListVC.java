/*
 * Lists public information items grouped by type. It first fetches the user's type list, then
 * builds one pull-to-refresh list page per type inside a ViewPager, with a tab strip when there is
 * more than one type. Both fetches run in AsyncTasks that post their results to the shared
 * handler: what 1 for types, 0 for a page of items, and 1000 for an error message. The handler
 * fills publicMapData, keyed by type code, and the per-tab adapters. All per-tab arrays are
 * indexed by tab position in publicTypes order and exist only after the type list arrives, so
 * initData and setViewPageList must run before any page request, while tempPos decides which tab
 * refreshes, searches and error placeholders apply to.
 */
package module.lyoayd.publicinformationj;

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

import module.lyoayd.publicinformationj.adapter.InfoAdapter;
import module.lyoayd.publicinformationj.data.PublicInfoBLImpl;
import module.lyoayd.publicinformationj.entity.PublicInfo;
import module.lyoayd.publicinformationj.entity.PublicInfoType;

@SuppressLint("SimpleDateFormat")
public class PublicInfoListVC extends BaseVC {

	private CommonViewTitle head;
	private Context context;
	private LoadingView loadDialog;
	private View[] views;
	private ListView[] listViews;
	private PublicInfoBLImpl service;
	private PullToRefreshListView[] mPullListView;
	/**
	 * Per-tab paging state, indexed like publicTypes: currentPages is the page last requested and
	 * starts at 1, totalpages starts at 0, and initData leaves every counts element null.
	 */
	private Integer[] currentPages;
	private Integer[] totalpages;
	private Integer[] counts;
	protected boolean[] isFirstLoad;
	protected boolean[] isReflesh;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private InfoAdapter[] adapters;
	private List<View> vessel = new ArrayList<View>();
	private MyPagerAdapter myAdapter;
	private LinearLayout[] none_linear;
	private ImageView[] none_image;
	private TextView[] none_text;
	private LinearLayout none_linear1;
	private ImageView none_image1;
	private TextView none_text1;
	private String moduleName;
	private ViewPager vp;
	private LinearLayout typeLayout;
	private String userKey;
	private TypeTabLayout tab;
	private List<PublicInfoType> publicTypes = new ArrayList<PublicInfoType>();
	/**
	 * Loaded items per type code (getDm). On a tab's first non-null result, the same list object
	 * is stored here and handed to its adapter, so later clear and addAll calls show up after
	 * notifyDataSetChanged.
	 */
	private Map<String, List<PublicInfo>> publicMapData = new HashMap<String, List<PublicInfo>>();
	/**
	 * Sent as the requested page size and also used to detect the last page: a result of 10 items
	 * keeps loading enabled, while 7 items ends it.
	 */
	private int pageSize = 10;
	// 刷新进行中标记：0 空闲，1 正在加载
	private int tag = 0;
	/**
	 * 当前选项卡位置
	 */
	private int tempPos;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				closeDialog();
				// Every page result is applied to the tab that requested it, carried in arg1, not
				// the tab that is current when it arrives.
				int tempPos = msg.arg1;
				if (msg.obj != null) {
					// Page 1 replaces the tab's items, covering the first load and pull-down
					// refresh; any later page is appended. Example: with pages 1 and 2 holding 20
					// items, a pull-down resets currentPages to 1, so the next result clears the
					// list and leaves only the new 10.
					String typeCode = publicTypes.get(tempPos).getDm();
					if (publicMapData.get(typeCode) != null) {
						if (currentPages[tempPos] == 1) {
							publicMapData.get(typeCode).clear();
						}
						publicMapData.get(typeCode).addAll((List<PublicInfo>)msg.obj);
					} else {
						publicMapData.put(typeCode, (List<PublicInfo>)msg.obj);
					}
					// The placeholder depends on the accumulated total, not on this page alone, so
					// an empty page 3 after 20 items still shows the list.
					if (publicMapData.get(typeCode).size() == 0) {
						showNoneLayout(mPullListView[tempPos], none_linear[tempPos],
								"noneData", tempPos);
					} else {
						showNoneLayout(mPullListView[tempPos], none_linear[tempPos],
								"Data", tempPos);
					}
					if (adapters[tempPos] != null) {
						adapters[tempPos].notifyDataSetChanged();
					} else {
						adapters[tempPos] = new InfoAdapter(PublicInfoListVC.this,
								(List<PublicInfo>)msg.obj, userKey);
						listViews[tempPos].setAdapter(adapters[tempPos]);
					}
				}
				// These completion steps run even when obj is null, so the pull indicators stop in
				// every case.
				isReflesh[tempPos] = false;
				mPullListView[tempPos].onPullDownRefreshComplete();
				mPullListView[tempPos].onPullUpRefreshComplete();
				// A null result or a short page disables further loading and drops the loading
				// footer; a pull-down later adds the footer back.
				if (msg.obj != null && ((List<PublicInfo>) msg.obj).size() == pageSize) {
					mPullListView[tempPos].setHasMoreData(true);
				} else {
					mPullListView[tempPos].setHasMoreData(false);
					listViews[tempPos].removeFooterView(
							mPullListView[tempPos].getFooterLoadingLayout());
				}
				String text = formatDateTime(System.currentTimeMillis());
				mPullListView[tempPos].setLastUpdatedLabel(text);
				// Releases the single refresh lock taken by the pull listeners; until this runs,
				// pulls on every tab are ignored.
				tag = 0;
				break;
			}
			case 1:
				// The page-level placeholder is hidden first. An empty type list then shows the
				// none-data placeholder instead of building pages. getAnnList is called here
				// because the initial selection in setViewPageList does not trigger a load.
				if (msg.obj != null) {
					showNoneLayout1(vp, none_linear1, "Data");
					publicTypes = (List<PublicInfoType>) msg.obj;
					if(publicTypes.size() > 0){
						initTypeLayout();
						initData();
						setViewPageList();
						getAnnList();
					}else {
						showNoneLayout1(vp, none_linear1, "noneData");
					}
				}
				break;
			case 1000:
				closeDialog();
				if (msg.obj != null) {
					// An obj equal to the load_error string is replaced by the load_data_error
					// text; any other message is shown as it is.
					String code = getResources().getString(R.string.load_error);
					if (!code.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context, msg.obj.toString());
					} else {
						ToastUtil.showMsg(context,
								getResources().getString(R.string.load_data_error));
					}
					// Before types are loaded there are no tab views, so the error goes to the
					// page-level placeholder. After that it goes to the current tab, which may not
					// be the tab whose request failed.
					if(publicTypes != null && publicTypes.size() > 0){
						showNoneLayout(mPullListView[tempPos], none_linear[tempPos],
								"serviceError", tempPos);
					}else {
						showNoneLayout1(vp, none_linear1, "serviceError");
					}
				}
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before initView, whose title uses moduleName, and before getAnnType,
		// which sends userKey. The loading dialog stays up until a page result or an error closes
		// it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_info_list);
		context = this;
		service = new PublicInfoBLImpl(handler,context);
		moduleName = getIntent().getStringExtra("module_name");
		userKey = getIntent().getStringExtra("userName");
		initView();
		setListener();
		getAnnType();
		showLoadDialog();
	}

	private void initView() {
		head = (CommonViewTitle) findViewById(R.id.public_top_layout);
		head.addLeftText(0, 0, R.drawable.common_back, 1, "");
		head.addRightBtn1(R.drawable.search_white);
		// Falls back to a fixed title when no module_name extra is given.
		head.addCenterText(0, 21, R.id.none, moduleName == null ? "OA公共信息" : moduleName);
		vp = (ViewPager)findViewById(R.id.viewpagerLayout);
		none_linear1 = (LinearLayout) findViewById(R.id.none_public_info_list);
		typeLayout = (LinearLayout)findViewById(R.id.tab_layout);
		none_image1 = (ImageView) findViewById(R.id.common_none_image);
		none_text1 = (TextView) findViewById(R.id.common_none_text);
	}

	private void setListener() {
		head.getRightBtn1().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StatisticAnalysisUtil.countKeyEvent(context,"lyoa_public_list_click_detail");
				Intent intent = new Intent(context,SearchVC.class);
				intent.putExtra("module_name", moduleName);
				intent.putExtra("userName", userKey);
				// The type is passed only once the type list has loaded and is not empty; the
				// search itself does not need it.
				if (tempPos < publicTypes.size()) {
					intent.putExtra("type", publicTypes.get(tempPos).getDm());
				}
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}
		});
	}

	/**
	 * Reloads the type list when NetStateUtil reports a connection type other than 0; otherwise it
	 * goes to getLocalAppType.
	 */
	private void fillData() {
		int nettype = NetStateUtil.getNetType(context).getConnType();
		if (nettype != 0) {// 有网络
			showLoadDialog();
			getAnnType();
		} else {
			getLocalAppType();
		}
	}

	/**
	 * Each call builds a new dialog and overwrites loadDialog, so closeDialog dismisses only the
	 * most recent one. The dialog can be cancelled with back but not by touching outside it.
	 */
	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();

	}

	/**
	 * A back press without key repeat finishes the activity with a slide-out animation. The event
	 * is still passed to the superclass in either case.
	 */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				this.finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getLocalAppType() {

	}

	/**
	 * Requests page currentPages[tempPos] of the current tab's type. All four arguments must be
	 * Strings because doInBackground casts each one. publicTypes must be non-empty and the per-tab
	 * arrays must already be built.
	 */
	protected void getAnnList() {
		GetAnnAsnyTask asny = new PublicInfoListVC.GetAnnAsnyTask();
		asny.execute(userKey, publicTypes.get(tempPos).getDm(),
				currentPages[tempPos] + "",
				pageSize+"");
	}

	private void getAnnType() {
		GetTypeAsnyTask asny = new PublicInfoListVC.GetTypeAsnyTask();
		asny.execute(userKey);

	}
	/**
	 * Fetches one page off the main thread and hands it to the handler with its tab in arg1. A
	 * page that arrives after the user has switched tabs therefore still lands in the list that
	 * asked for it.
	 */
	public class GetAnnAsnyTask extends AsyncTask<Object, Integer, List<PublicInfo>> {
		// The tab that was current when this request was created.
		private final int pos = tempPos;
		@Override
		protected List<PublicInfo> doInBackground(Object... param) {
			String userName = (String) param[0];
			String type = (String) param[1];
			String currentPage = (String) param[2];
			String pageSize = (String) param[3];
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userName", userName);
			map.put("type", type);
			map.put("currentPage", currentPage);
			map.put("pageSize", pageSize);
			// A fresh service is built per request, sharing the activity's handler.
			PublicInfoBLImpl service = new PublicInfoBLImpl(handler, context);
			return service.getInfoListByType(map);
		}

		@Override
		protected void onPostExecute(List<PublicInfo> result) {
			super.onPostExecute(result);
			// what 0, arg1 is the requesting tab, and obj is the list, which may be null.
			Message msg = handler.obtainMessage(0, pos, 0, result);
			handler.sendMessage(msg);
		}
	}

	public class GetTypeAsnyTask extends AsyncTask<Object, Integer, List<PublicInfoType>> {
		@Override
		protected List<PublicInfoType> doInBackground(Object... param) {
			String userName = (String) param[0];
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userName", userName);
			PublicInfoBLImpl service = new PublicInfoBLImpl(handler, context);
			return service.getInfoType(map);
		}

		@Override
		protected void onPostExecute(List<PublicInfoType> result) {
			super.onPostExecute(result);
			// what 1 carries the type list; a null result leaves the screen unchanged apart from
			// the dialog.
			Message msg = handler.obtainMessage(1, result);
			handler.sendMessage(msg);
		}
	}
	protected void initTypeLayout() {
		// The tab strip is shown only for two or more types. A tab click only moves the pager; the
		// page-change listener then updates tempPos and loads if needed.
		if (publicTypes.size()>1) {
			typeLayout.setVisibility(View.VISIBLE);
			tab = new TypeTabLayout(context, getTypeArray());
			typeLayout.addView(tab);
			tab.category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
										long arg3) {
					if (tempPos != arg2) {
						vp.setCurrentItem(arg2);
					}
				}
			});
		}else {
			typeLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Captions come from getMc in publicTypes order, so caption i matches page i.
	 */
	private List<String> getTypeArray() {
		List<String> arr = new ArrayList<String>();
		for (int i = 0; i < publicTypes.size(); i++) {
			arr.add(publicTypes.get(i).getMc());
		}
		return arr;
	}
	/**
	 * Only the paging state is reset here. Views and adapters are built separately in
	 * setViewPageList.
	 */
	protected void initData() {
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
	/**
	 * Builds every page up front and keeps them in vessel, which the pager adapter serves by
	 * position.
	 */
	private void setViewPageList(){
		views = new View[publicTypes.size()];
		mPullListView = new PullToRefreshListView[publicTypes.size()];
		listViews = new ListView[publicTypes.size()];
		adapters = new InfoAdapter[publicTypes.size()];
		none_linear = new LinearLayout[publicTypes.size()];
		none_image = new ImageView[publicTypes.size()];
		none_text = new TextView[publicTypes.size()];
		for (int i = 0; i < publicTypes.size(); i++) {
			views[i] = getLayoutInflater().inflate(R.layout.public_info_listview,
					null);
			mPullListView[i] = (PullToRefreshListView) views[i]
					.findViewById(R.id.public_list);
			// Pull-up loading is off and scroll loading is on, so further pages are requested
			// through scroll loading rather than a pull-up gesture.
			mPullListView[i].setPullLoadEnabled(false);
			mPullListView[i].setScrollLoadEnabled(true);
			listViews[i] = mPullListView[i].getRefreshableView();
			listViews[i].setCacheColorHint(0);
			listViews[i].setDividerHeight(0);
			none_linear[i] = (LinearLayout) views[i]
					.findViewById(R.id.none_public_info_listview);
			none_image[i] = (ImageView) views[i]
					.findViewById(R.id.common_none_image);
			none_text[i] = (TextView) views[i]
					.findViewById(R.id.common_none_text);
			vessel.add(views[i]);
			// The listeners act on tempPos rather than i; only the visible tab can be pulled, so
			// the two agree. The shared tag lets one request run at a time across all tabs.
			mPullListView[i]
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						// 下拉刷新
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							if (tag == 0) {
								tag = 1;
								currentPages[tempPos] = 1;
								// A tab that reached its end had its footer removed, so the footer
								// is added back because the reload starts again from page 1.
								if (!mPullListView[tempPos].hasMoreData()) {
									listViews[tempPos]
											.addFooterView(mPullListView[tempPos]
													.getFooterLoadingLayout());
								}
								getAnnList();
							}
						}

						// 上拉加载更多数据
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							if (tag == 0) {
								tag = 1;
								// Example: if page 2 was last loaded, page 3 is requested, and the
								// handler's size check then decides whether loading continues.
								currentPages[tempPos]++;
								getAnnList();
							}

						}
					});
		}
		myAdapter = new MyPagerAdapter();
		vp.setAdapter(myAdapter);
		vp.setCurrentItem(tempPos);//跳转到上次截止的页面
		// The listener is attached after setCurrentItem, so the initial selection does not trigger
		// onPageSelected.
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	/**
	 * A time of 0 gives an empty label; any other time is formatted as month-day hour:minute for
	 * the refresh label.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	/**
	 * Does nothing when no dialog was created or it is no longer showing.
	 */
	protected void closeDialog() {
		if (loadDialog != null) {
			if (loadDialog.isShowing()) {
				loadDialog.dismiss();
			}
		}
	}
	/**
	 * Switches a tab between its list and its placeholder. noneData and serviceError set the tab's
	 * image and text at index and show the placeholder, Data shows the list, and any other cmd
	 * changes nothing.
	 */
	private void showNoneLayout(View DataLayout, View noneDataLayout,
								String cmd, int index) {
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
	 * Applies the same three cases to the page-level placeholder, which stands in for the whole
	 * pager.
	 */
	private void showNoneLayout1(View DataLayout, View noneDataLayout,
								 String cmd) {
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
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			if (tab != null) {
				tab.horizontalScrollView.scrollTo(tab.COLUMNWIDTH * position,tab.horizontalScrollView.getHeight());
				tab.titleAdapter.changeStatus(position);
				tab.titleAdapter.notifyDataSetChanged();
			}
			tempPos = position;
			if (adapters[tempPos] == null && counts[tempPos] == null) {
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
	 * The page view itself is the key returned by instantiateItem, and isViewFromObject compares
	 * it by identity. destroyItem only detaches the view, so the same instance can be added again
	 * later.
	 */
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View v, int position, Object obj) {
			Log.d("k", "destroyItem");
			((ViewPager) v).removeView(vessel.get(position));
		}

		@Override
		public void finishUpdate(View v) {
			Log.d("k", "finishUpdate");

		}

		@Override
		public int getCount() {
			Log.d("k", "getCount");
			return vessel.size();
		}

		@Override
		public Object instantiateItem(View v, int position) {
			Log.d("k", "instantiateItem");
			((ViewPager) v).addView(vessel.get(position), 0);
			return vessel.get(position);
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			Log.d("k", "isViewFromObject");
			return v == obj;
		}

		@Override
		public void restoreState(Parcelable p, ClassLoader cl) {
			Log.d("k", "restoreState");

		}

		@Override
		public Parcelable saveState() {
			Log.d("k", "saveState");
			// No pager state is saved; page contents live in the vessel views.
			return null;
		}

		@Override
		public void startUpdate(View v) {
			Log.d("k", "startUpdate");
		}

	}
	
	/**
	 * Flinging marks the current tab's adapter busy, while idle or touch scrolling clears the
	 * flag, and the list is redrawn afterwards. adapters[tempPos] must exist before any scroll
	 * event arrives.
	 */
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		/**
		 * 滚动状态改变时的回调接口 scrollState : 当前滚动状态
		 * SCROLL_STATE_IDLE = 0, SCROLL_STATE_TOUCH_SCROLL = 1, SCROLL_STATE_FLING = 2
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case 0:
				adapters[tempPos].setFlagBusy(false);
				break;
			case 1:
				adapters[tempPos].setFlagBusy(false);
				break;
			case 2:
				adapters[tempPos].setFlagBusy(true);
				break;
			default:
				break;
			}
			adapters[tempPos].notifyDataSetChanged();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Loads the next page when the last row is visible, the list is non-empty,
			// currentPages is below totalpages and no load is pending. Example: on page 1 of 3,
			// reaching the end requests page 2 and sets isReflesh until the handler clears it.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount != 0
					&& currentPages[tempPos] < totalpages[tempPos]
					&& !isReflesh[tempPos]) {
				isReflesh[tempPos] = true;
				currentPages[tempPos]++;
				isFirstLoad[tempPos] = false;
				getAnnList();
			}
		}
	};
	/**
	 * A fixed page name for the BaseVC override; it does not change with the module_name extra.
	 */
	@Override
	public String getPageName() {
		return "lyoa_public";
	}
}
