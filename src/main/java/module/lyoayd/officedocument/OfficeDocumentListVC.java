/*
 * Shows received official documents as one swipeable list page per document type. onCreate opens a
 * loading dialog and runs GetNewsTypeTask, whose result reaches the handler as message 0. That
 * handler builds the tab strip, the per-type arrays and the pager, then requests the first page of
 * the shown type. Each GetNewsListTask posts message 2 tagged with the page that asked, and the
 * handler merges it into newsMapData and updates that page's adapter and footer; message 1000
 * reports errors. tempPos is the shown page, shared by the listeners, the search button and the
 * tasks, and tag lets only one pull-started load run at a time.
 */
package module.lyoayd.officedocument;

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

import module.lyoayd.officedocument.adapter.OfficeDocumentListAdapter;
import module.lyoayd.officedocument.data.OfficeDocumentBLImpl;
import module.lyoayd.officedocument.entity.OfficeDocument;
import module.lyoayd.officedocument.entity.OfficeDocumentType;

/**
 * 公文管理-收文
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class OfficeDocumentListVC extends BaseVC{

	// Built in onCreate with the handler and context, so its loads can report back through the
	// same handler as the tasks.
	private OfficeDocumentBLImpl service;

	private TextView none_text1;
	private ImageView none_image1;
	private LinearLayout none_linear1;
	// The per-page arrays below are indexed like newsTypes and are only created in
	// setViewPageList, after the type list has arrived.
	private View[] views;
	private PullToRefreshListView[] mPullListView;
	private ListView[] listViews;
	private OfficeDocumentListAdapter[] adapters;
	private LinearLayout typeLayout;
	private ViewPager vp;

	private LinearLayout[] none_linear;
	private ImageView[] none_image;
	private TextView[] none_text;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private String moduleName;
	private CommonViewTitle head;
	// Per-type paging state, filled in initData; currentPages starts at 1 and a pull-down resets
	// it to 1.
	private Integer[] currentPages;
	private Integer[] counts;
	private Integer[] totalpages;
	private List<OfficeDocumentType> newsTypes = new ArrayList<OfficeDocumentType>();
	// Keyed by the type code from getDm(), holding every page loaded so far for that type.
	private Map<String, List<OfficeDocument>> newsMapData = new HashMap<String, List<OfficeDocument>>();
	private MyPagerAdapter myAdapter;
	private boolean[] isReflesh;
	private boolean[] isFirstLoad;
	private Context context;
	private String userName;
	private TypeTabLayout tab;
	// Index of the page now shown in the pager, updated in onPageSelected; new list tasks capture
	// it when they are created.
	private int tempPos;
	private List<View> vessel = new ArrayList<View>();
	// Load lock for pull refreshes: 0 means idle, a pull sets it to 1 and the message 2 branch of
	// the handler sets it back to 0.
	private int tag = 0;
	// A page returning fewer items than this, or more, is treated as the last page; for example 7
	// items hide the footer, 10 keep it.
	private int pageSize = 10;
	private LoadingView loadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_document_list);
		context = this;
		// The service must exist before getNewsType runs, and it needs this activity as context.
		service = new OfficeDocumentBLImpl(handler, context);
		moduleName = getIntent().getStringExtra("module_name");
		userName = getIntent().getStringExtra("userName");
		showLoadDialog();
		// initView must run before setListener, because it looks up the title bar whose right
		// button gets the listener.
		initView();
		setListener();
		getNewsType();
	}
	/**
	 * 异步获取新闻类型
	 */
	private void getNewsType() {
		GetNewsTypeTask task = new GetNewsTypeTask();
		task.execute();
	}
	/**
	 * 异步获取新闻列表类型
	 */
	protected void getNewsListByType() {
		GetNewsListTask task = new GetNewsListTask();
		// Page number and page size are passed as strings because doInBackground casts each
		// argument to String.
		task.execute(newsTypes.get(tempPos).getDm(), currentPages[tempPos]+"",
				pageSize+"");
	}

	/**
	 * 搜索按钮点击事件
	 */
	private void setListener() {
		head.getRightBtn1().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticAnalysisUtil.countKeyEvent(
						OfficeDocumentListVC.this.context,
						"lyoa_receiveDocument_list_click_search");
				Intent intent = new Intent(context, SearchVC.class);
				intent.putExtra("module_name", moduleName);
				intent.putExtra("userName", userName);
				// The search screen gets the code of the type shown now, so it searches within
				// that type.
				intent.putExtra("type", newsTypes.get(tempPos).getDm());
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
	}

	private void initView() {
		head = (CommonViewTitle) findViewById(R.id.oa_document_Title);
		head.addLeftText(0, 0, R.drawable.common_back, 1, "");
		head.addRightBtn1(R.drawable.search_white);
		// A missing module name shows an empty title instead of null.
		head.addCenterText(0, 21, R.id.none,moduleName==null?"":moduleName);
		typeLayout = (LinearLayout) findViewById(R.id.category_layout);
		vp = (ViewPager) findViewById(R.id.viewpagerLayout);
		none_linear1 = (LinearLayout) findViewById(R.id.none_oa_document_list);
		none_image1 = (ImageView) findViewById(R.id.common_none_image);
		none_text1 = (TextView) findViewById(R.id.common_none_text);
	}

	/**
	 * 为每个类型创建ViewPager页面及其中的listview
	 */
	private void setViewPageList() {
		views = new View[newsTypes.size()];
		mPullListView = new PullToRefreshListView[newsTypes.size()];
		listViews = new ListView[newsTypes.size()];
		adapters = new OfficeDocumentListAdapter[newsTypes.size()];
		none_linear = new LinearLayout[newsTypes.size()];
		none_image = new ImageView[newsTypes.size()];
		none_text = new TextView[newsTypes.size()];

		// Each type gets its own inflated page, pull list and empty-state views; vessel keeps the
		// pages in the same order for the pager adapter.
		for (int i = 0; i < newsTypes.size(); i++) {
			views[i] = getLayoutInflater().inflate(
					R.layout.oa_document_listview, null);
			mPullListView[i] = (PullToRefreshListView) views[i]
					.findViewById(R.id.oa_document_list);
			mPullListView[i].setPullLoadEnabled(false);
			mPullListView[i].setScrollLoadEnabled(true);
			listViews[i] = mPullListView[i].getRefreshableView();
			listViews[i].setCacheColorHint(0);
			listViews[i].setDividerHeight(0);
			none_linear[i] = (LinearLayout) views[i]
					.findViewById(R.id.none_oa_document_listview);
			none_image[i] = (ImageView) views[i]
					.findViewById(R.id.common_none_image);
			none_text[i] = (TextView) views[i]
					.findViewById(R.id.common_none_text);
			vessel.add(views[i]);
			mPullListView[i] .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

								@Override
								public void onPullDownToRefresh(
										PullToRefreshBase<ListView> refreshView) {
									// Ignores the pull while another pull-started load is still
									// pending.
									if (0 == tag) {
										tag = 1;
										// Page 1 makes the handler clear the stored list before
										// adding the fresh one.
										currentPages[tempPos] = 1;
										// When an earlier load reached the last page the footer
										// was removed, so it is added back before reloading from
										// the first page.
										if (!mPullListView[tempPos]
												.hasMoreData()) {
											listViews[tempPos]
											          .addFooterView(mPullListView[tempPos]
											          .getFooterLoadingLayout());
										}
										getNewsListByType();
									}
								}

								@Override
								public void onPullUpToRefresh(
										PullToRefreshBase<ListView> refreshView) {
									if (0 == tag) {
										tag = 1;
										// Asks for the next page; for example from page 2 it
										// requests page 3 with the same page size.
										currentPages[tempPos] = currentPages[tempPos] + 1;
										getNewsListByType();
									}
								}
							});

		}
		myAdapter = new MyPagerAdapter();
		vp.setAdapter(myAdapter);
		// tempPos is 0 when the pager is first built, so the first type is shown.
		vp.setCurrentItem(tempPos);
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化TypeTabLayout
	 */
	protected void initTypeLayout() {
		// The tab strip is shown only when there are two or more types; with one type the pager
		// alone is enough.
		if(newsTypes.size()>1){
			typeLayout.setVisibility(View.VISIBLE);
			tab = new TypeTabLayout(context, getTypeArray());
			typeLayout.addView(tab);
			tab.category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Tapping a tab switches the pager, and the page-change listener then updates
					// tempPos and the tab highlight.
					if (tempPos != position) {
						vp.setCurrentItem(position);
					}
				}
			});
		}else{
			typeLayout.setVisibility(View.GONE);
		}
	}

	private List<String> getTypeArray() {
		List<String> arr = new ArrayList<String>();
		for (int i = 0; i < newsTypes.size(); i++) {
			arr.add(newsTypes.get(i).getMc());
		}
		return arr;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event closes the screen with a slide-out animation; the event
		// is still passed on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			OfficeDocumentListVC.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 格式化时间，0时返回空字符串
	 * @param time
	 * @return
	 */
	private String formatDateTime(long time) {
		// A time of 0 shows as an empty label; other values show as month-day hour:minute.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		// The user can dismiss the dialog with back but not by touching outside it.
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	/**
	 * 初始化數據
	 */
	protected void initData() {
		// Must run before getNewsListByType, which reads currentPages[tempPos] for the page to
		// request.
		currentPages = new Integer[newsTypes.size()];
		totalpages = new Integer[newsTypes.size()];
		isFirstLoad = new boolean[newsTypes.size()];
		isReflesh = new boolean[newsTypes.size()];
		counts = new Integer[newsTypes.size()];
		for (int i = 0; i < currentPages.length; i++) {
			totalpages[i] = 0;
			currentPages[i] = 1;
			isFirstLoad[i] = true;
			isReflesh[i] = false;
		}
	}

	/**
	 * 關閉加載進度
	 */
	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
	/**
	 * 取得当前统计的名称
	 */
	@Override
	public String getPageName() {
		return "lyoa_receivedocument";
	}
	/**
	 * 异步获取当前类型某一页的公文列表，结果交给Handler处理
	 */
	public class GetNewsListTask extends
			AsyncTask<Object, Integer, List<OfficeDocument>> {

		/**
		 * Captures the shown page when the task is created, so the result goes to that page even
		 * if the user swipes away meanwhile.
		 */
		private final int pos = tempPos;

		@Override
		protected List<OfficeDocument> doInBackground(Object... args) {
			String typeId = (String) args[0];
			String currentPage = (String) args[1];
			String pageSize = (String) args[2];
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("type", typeId);
			params.put("currentPage", currentPage);
			params.put("pageSize", pageSize);
			return service.getListByType(params);
		}

		@Override
		protected void onPostExecute(List<OfficeDocument> result) {
			// arg1 carries the requesting page index to the handler's message 2 branch.
			Message msg = handler.obtainMessage(2, pos, 0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	/**
	 * 异步获取公文类型
	 *
	 */
	public class GetNewsTypeTask extends
			AsyncTask<Object, Integer, List<OfficeDocumentType>> {

		@Override
		protected List<OfficeDocumentType> doInBackground(Object... params) {
			Map<String, Object> p = new HashMap<String, Object>();
			p.put("userName", userName);
			return service.getTypeList(p);
		}
		/**执行完成后界面UI**/
		@Override
		protected void onPostExecute(List<OfficeDocumentType> result) {
			// Message 0 carries the type list, or null, in obj.
			Message msg = handler.obtainMessage(0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}

	}

	/**
	 * 处理类型、列表的加载结果及加载错误，并显示到页面
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A null type list changes nothing here; an empty list shows the whole-screen no-data
			// view.
			case 0: {
				if (msg.obj != null) {
					showNoneLayout1(vp, none_linear1, "Data");
					newsTypes = (List<OfficeDocumentType>) msg.obj;
					if (newsTypes.size() > 0) {
						initTypeLayout();
						initData();
						// Order matters: the tab strip and paging state exist before the pages are
						// built, and both exist before the first list request.
						setViewPageList();
						getNewsListByType();
					}else{
						closeDialog();
						showNoneLayout1(vp, none_linear1, "noneData");
					}
				}
				break;
			}
			case 2: {
				closeDialog();
				// The page belongs to the type that requested it, which may not be the one shown now.
				final int tempPos = msg.arg1;
				if (msg.obj != null) {
					String typeCode = newsTypes.get(tempPos).getDm();
					if (newsMapData.get(typeCode) != null) {
						// On page 1 the stored list is emptied first, so a pull-down refresh
						// replaces the data instead of adding to it.
						if (currentPages[tempPos] == 1) {
							newsMapData.get(typeCode).clear();
						}
						newsMapData.get(typeCode).addAll(
								(List<OfficeDocument>) msg.obj);
					} else {
						// The first result for a type is stored as is, and the same list object is
						// given to the new adapter below.
						newsMapData.put(typeCode, (List<OfficeDocument>) msg.obj);
					}

					/* 分页数据正常显示 */
					showNoneLayout(mPullListView[tempPos],
							none_linear[tempPos], "Data", tempPos);

					// An empty merged list switches this page to the no-data view after it was
					// first shown as data.
					if (newsMapData.get(typeCode).size() == 0) {
						showNoneLayout(mPullListView[tempPos],
								none_linear[tempPos], "noneData", tempPos);
					}

					// Later pages were already appended to the stored list, so the existing
					// adapter is only told the data changed.
					if (adapters[tempPos] != null) {
						adapters[tempPos].notifyDataSetChanged();
					} else {
						adapters[tempPos] = new OfficeDocumentListAdapter(
								OfficeDocumentListVC.this,
								(List<OfficeDocument>) msg.obj, userName);
						listViews[tempPos].setAdapter(adapters[tempPos]);
					}
				}
				// Both pull directions are marked complete whatever the result, so the refresh
				// indicators stop spinning.
				isReflesh[tempPos] = false;
				mPullListView[tempPos].onPullDownRefreshComplete();
				mPullListView[tempPos].onPullUpRefreshComplete();

				// 这些参数传过来并且不等于每页记录数，为最后一页
				if (msg.obj == null ||(msg.obj != null && ((List<OfficeDocument>) msg.obj).size() != pageSize)) {
					mPullListView[tempPos].setHasMoreData(false);
					listViews[tempPos].removeFooterView(mPullListView[tempPos]
					    .getFooterLoadingLayout());
				}else{
					mPullListView[tempPos].setHasMoreData(true);
				}

				final String text = formatDateTime(System.currentTimeMillis());
				mPullListView[tempPos].setLastUpdatedLabel(text);
				// Releases the pull lock so the next pull can start a load.
				tag = 0;
				break;
			}
			case 1000: {
				closeDialog();
				if (msg.obj != null) {
					String code = getResources().getString(R.string.load_error);
					// A message equal to the load error text is replaced by the general
					// load-failure text; any other message is shown as sent.
					if (!code.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context, msg.obj.toString());
					} else {
						ToastUtil.showMsg(context, getResources().getString(
								R.string.load_data_error));
					}

					// Once types exist the error view goes on the shown page; before that it
					// covers the whole pager.
					if (newsTypes != null && newsTypes.size() > 0) {
						showNoneLayout(mPullListView[tempPos],
								none_linear[tempPos], "serviceError", tempPos);
					} else {
						showNoneLayout1(vp, none_linear1, "serviceError");
					}
				}
				break;
			}
		default:break;
		}
		super.handleMessage(msg);
		}// end handleMessage
	};

	/**
	 * 滑动到列表底部且还有下一页时加载下一页
	 */
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Loads only at the list end with a non-empty list, while fewer pages are loaded than
			// the total and no load runs; for example items 7 to 9 visible of 10 gives 7 + 3 = 10.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount != 0
					&& currentPages[tempPos] < totalpages[tempPos]
					&& !isReflesh[tempPos]) {
				isReflesh[tempPos] = true;
				currentPages[tempPos] = currentPages[tempPos] + 1;
				isFirstLoad[tempPos] = false;
				getNewsListByType();
			}
		}
	};

	/**
	 *  vp滑动事件监听能（类）
	 *
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Scrolls the tab strip so the selected tab is at its column offset and highlights it;
			// tab is null when only one type exists.
			if (tab != null) {
				tab.horizontalScrollView.scrollTo(
						tab.COLUMNWIDTH * arg0,
						tab.horizontalScrollView.getHeight());
				tab.titleAdapter.changeStatus(arg0);
				tab.titleAdapter.notifyDataSetChanged();
			}
			tempPos = arg0;
			// A page with neither an adapter nor a count has not loaded yet, so the dialog is
			// shown and its first page requested.
			if (null == adapters[tempPos] && null == counts[tempPos]) {
				showLoadDialog();
				getNewsListByType();
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * vp的回调函数，管理集合
	 *
	 */
	class MyPagerAdapter extends PagerAdapter {
		// 返回可用View的数量
		public int getCount() {
			Log.d("k", "getCount");
			// One page per document type, as filled into vessel by setViewPageList.
			return vessel.size();
		}

		// 判断一个view是否可用
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			Log.d("k", "isViewFromObject");
			// instantiateItem returns the page view itself, so the view and the key object are
			// compared by identity.
			return arg0 == arg1;
		}

		public Parcelable saveState() {
			Log.d("k", "saveState");
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			Log.d("k", "restoreState");

		}

		// 获取current窗口页，这个方法用于ViewPager开始更新页之前被调用
		@Override
		public void startUpdate(View container) {
			Log.d("k", "startUpdate");
		}

		// 创建指定位置的组件
		@Override
		public Object instantiateItem(View container, int position) {
			// Pages are kept in vessel and only attached here, so each list keeps its data and
			// scroll position when it is detached.
			Log.d("k", "instantiateItem");
			((ViewPager) container).addView(vessel.get(position), 0);
			return vessel.get(position);
		}

		// 删除对应位置的组件
		@Override
		public void destroyItem(View container, int position, Object object) {
			// Detaches the page view from the pager but keeps it in vessel for reuse.
			Log.d("k", "destroyItem");
			((ViewPager) container).removeView((View) vessel.get(position));
		}

		// 管理页面的容器会调用这个方法来显式的通知我们赃数据已经完成。
		@Override
		public void finishUpdate(View container) {
			Log.d("k", "finishUpdate");
		}
	}
	/**
	 * 显示加载异常  或者无数据无页面
	 * @param DataLayout 数据
	 * @param noneDataLayout 加载异常
	 * @param cmd  标志符，区分是加载异常，还是加载无数据
	 * @param index 当前页码
	 */
	private void showNoneLayout(View DataLayout, View noneDataLayout, String cmd,	int index) {
		// cmd chooses the state: "noneData" and "serviceError" set this page's image and text and
		// hide the list, "Data" shows the list, and any other value changes nothing; index selects
		// the page's own empty-state views.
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
		}else if("Data".equals(cmd)){
			noneDataLayout.setVisibility(View.GONE);
			DataLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 加载异常  或者无数据无页面
	 * @param DataLayout 数据
	 * @param noneDataLayout 加载异常
	 * @param cmd  此页面标志符，区分是加载异常，还是加载无数据
	 */
	private void showNoneLayout1(View DataLayout, View noneDataLayout,
			String cmd) {
		// Same states as showNoneLayout, but uses the whole-screen empty view that covers the
		// pager before any type pages exist.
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
		}else if("Data".equals(cmd)){
			noneDataLayout.setVisibility(View.GONE);
			DataLayout.setVisibility(View.VISIBLE);
		}
	}
}// end class
