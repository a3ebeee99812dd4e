/*
 * Shows the user's meetings in two swipeable tabs, to-attend and expired, each a pull-to-refresh
 * list loaded a page at a time. onCreate reads the user name from the intent, builds the views and
 * the per-tab state arrays, then requests the first page of the first tab. Each AsyncTask calls
 * MyMeetingBLImpl off the main thread and posts the result to the handler as message 0, with the
 * tab index in arg1. The handler merges the page into publicMapData, switches between the list and
 * the empty layout, and updates the adapter and the pull-to-refresh state. The shared fields
 * tempPos, tag and the per-tab arrays tie these steps together, so initData and setViewPageList
 * must run before any load.
 */
package module.lyyd.mymeeting;

import android.annotation.SuppressLint;
import android.content.Context;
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
import common.util.ToastUtil;
import common.widget.LoadingView;
import common.widget.TypeTabLayout_New;
import common.widget.pullreflash.PullToRefreshBase;
import common.widget.pullreflash.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.mymeeting.adapter.InfoAdapter;
import module.lyyd.mymeeting.data.MyMeetingBLImpl;
import module.lyyd.mymeeting.entity.ListInfo;

/** 
 * 我的会议
 */
public class MyMeetingListVC extends BaseVC {
	private Context context;
	private ImageView back_img;
	private LinearLayout none_linear1;// 页面没有数据时在viewpage上层显示的布局
	private String userKey;
	private TypeTabLayout_New tab;
	private ViewPager vp;
	private MyPagerAdapter myAdapter;
	
	/**
	 * Tab order fixes each tab's index: 0 is to-attend and 1 is expired. publicTypes is filled in
	 * the same order, so the same index picks a tab's title, type, page and views, and InfoAdapter
	 * receives TabTitle at that index.
	 */
	private String[] TabTitle = {"待参加","已过期"};
	/**
	 * Holds one prebuilt page per type, filled in setViewPageList and handed out by MyPagerAdapter
	 * by position.
	 */
	private List<View> vessel = new ArrayList<View>();
	private View[] views;
	private LoadingView loadDialog;
	private LinearLayout[] none_linear; // 未搜到数据提示
	private ImageView none_image1;
	private TextView none_text1;
	private ImageView[] none_image; // 未搜到数据提示
	private TextView[] none_text; // 未搜到数据提示
	private LinearLayout typeLayout;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Type labels indexed by tab position. The handler reads them by index, and the tasks find
	 * their tab with indexOf.
	 */
	private List<String> publicTypes = new ArrayList<String>(); // 类型编码
	/**
	 * Keyed by type label. Holds every item loaded so far for that tab, with pages appended in
	 * arrival order.
	 */
	private Map<String, List<ListInfo>> publicMapData = new HashMap<String, List<ListInfo>>(); // 动态数据源
	/**
	 * Index of the selected page, set in onPageSelected. Every request reads currentPages at this
	 * index.
	 */
	private int tempPos;// 当前页面下标
	private PullToRefreshListView[] mPullListView;
	private ListView[] listViews;
	private InfoAdapter[] adapters;// 集合适配器
	/**
	 * One-based page number, sent to the service as currentPage.
	 */
	private Integer[] currentPages;// 当前页数
	private Integer[] totalpages;// 共多少页
	private Integer[] counts;
	/**
	 * A reply with exactly this many items is taken to mean more pages may exist.
	 */
	private int pageSize = 10;// 每页显示多少条数据
	protected boolean[] isFirstLoad;
	protected boolean[] isReflesh;
	/**
	 * Lets only one pull refresh run at a time. Only a message 0 in the handler sets it back to 0.
	 */
	private int  tag = 0;// 1:表示正在刷新过程中 0:表示刷新结束
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mymeeting);
		context = this;
		// Sent to the service as userName and also passed to each InfoAdapter.
		userKey = getIntent().getStringExtra("userName");
		initView();
		setListener();
		getAnnType();
		// The reply comes back through the main thread's message queue, so it cannot reach
		// closeDialog before this dialog exists.
		showLoadDialog();
	}
	private void initView(){
		back_img = (ImageView) findViewById(R.id.back_img);
		vp = (ViewPager) findViewById(R.id.viewpagerLayout);
		none_linear1 = (LinearLayout) findViewById(R.id.none_public_info_list);
		typeLayout = (LinearLayout) findViewById(R.id.tab_layout);
		none_image1 = (ImageView) findViewById(R.id.common_none_image);
		none_text1 = (TextView) findViewById(R.id.common_none_text);
	}
	private void setListener(){
		back_img.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void showLoadDialog() {
		// Each call creates a new dialog and replaces the field. The back key can cancel it, but a
		// touch outside cannot.
		loadDialog = new LoadingView(context, R.style.dialog);// 蒙板对话框
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press finishes with a slide-right animation. The event is still passed to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void getToJoinList() {// 加载待参加的会议列表
		GetToJoinListTask task = new GetToJoinListTask();
		// Arguments go in the order user, page, size, all as strings. The page comes from the
		// selected tab.
		task.execute(userKey,""+currentPages[tempPos],pageSize+"");
	}
	
	protected void getJoinedList() {// 加载已过期的会议列表
		GetJoinedListTask task = new GetJoinedListTask();
		task.execute(userKey,""+currentPages[tempPos],pageSize+"");
	}
	
	
	private void getAnnType() {
		// Starts with the pager visible and the activity-level empty layout hidden.
		this.showNoneLayout1(vp, none_linear1, "Data");
		publicTypes.add("待参加");
		publicTypes.add("已过期");
		// Order matters here: tabs are built first, then the arrays are sized from publicTypes,
		// then the pages are built from them, and only then is tab 0 loaded.
		initTypeLayout();
		initData();
		setViewPageList();
		getToJoinList();
	}
	
	protected void initTypeLayout() {
		typeLayout.setVisibility(View.VISIBLE);
		tab = new TypeTabLayout_New(context, getTypeArray());
		typeLayout.addView(tab);
		tab.category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only moves the pager. tempPos changes later, in onPageSelected.
				if (tempPos != arg2) {
					vp.setCurrentItem(arg2);
				}
			}
		});
	}
	
	private List<String> getTypeArray() {
		List<String> arr = new ArrayList<String>();
		for (int i = 0; i < TabTitle.length; i++) {
			arr.add(this.TabTitle[i]);
		}
		return arr;
	}
	
	protected void initData() {
		// Every tab starts on page 1, with totalpages at 0 and no refresh pending. counts is left
		// null, and onPageSelected treats a null count together with a null adapter as a tab never
		// loaded.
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
	// 初始化ViewPage并设定其刷新监听器和页面改变监听器
	private void setViewPageList() {
		views = new View[publicTypes.size()];
		mPullListView = new PullToRefreshListView[publicTypes.size()];
		listViews = new ListView[publicTypes.size()];
		adapters = new InfoAdapter[publicTypes.size()];
		none_linear = new LinearLayout[publicTypes.size()];
		none_image = new ImageView[publicTypes.size()];
		none_text = new TextView[publicTypes.size()];
		for (int i = 0; i < publicTypes.size(); i++) {
			// Each tab gets its own inflated page. Pull-up loading is off and
			// load-on-scroll-to-bottom is on.
			views[i] = getLayoutInflater().inflate(R.layout.public_info_listview,
					null);
			mPullListView[i] = (PullToRefreshListView) views[i]
					.findViewById(R.id.public_list);
			// 设置上拉加载不可用
			mPullListView[i].setPullLoadEnabled(false);
			// 设置滚动到底部自动加载可用
			mPullListView[i].setScrollLoadEnabled(true);
			listViews[i] = mPullListView[i].getRefreshableView();
			listViews[i].setCacheColorHint(0);
			listViews[i].setDividerHeight(0);
			none_linear[i] = (LinearLayout)views[i].findViewById(R.id.none_public_info_listview);
			none_image[i] = (ImageView)views[i].findViewById(R.id.common_none_image);
			none_text[i] = (TextView)views[i].findViewById(R.id.common_none_text);
			vessel.add(views[i]);
			mPullListView[i]
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Pull-down goes back to page 1. If an earlier short reply removed the
							// footer, the footer is added back before reloading.
							if(tag == 0){
								tag = 1;
								currentPages[tempPos] = 1;
								if(!mPullListView[tempPos].hasMoreData()){
									listViews[tempPos].addFooterView(mPullListView[tempPos].getFooterLoadingLayout());
								}
								if(publicTypes.get(tempPos).equalsIgnoreCase("待参加")){
									getToJoinList();
								}else{
									getJoinedList();
								}
							}
						}

						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {// 上拉加载更多
							if(tag == 0){
								tag = 1;
								// The page number is raised before the request. The handler clears
								// stored items only when the page is 1, so this reply is appended.
								currentPages[tempPos]++;
								if(publicTypes.get(tempPos).equalsIgnoreCase("待参加")){
									getToJoinList();
								}else{
									getJoinedList();
								}
							}
						}
					});
		}
		myAdapter = new MyPagerAdapter();
		vp.setAdapter(myAdapter);
		// tempPos is still 0 here, so the first tab shows.
		vp.setCurrentItem(tempPos);
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 日期格式
	 */
	private String formatDateTime(long time) {
		// A time of 0 gives an empty label instead of the epoch date.
		return (0 == time) ? "" : mDateFormat.format(new Date(time));
	}
	
	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
	
	/**
	 * A list reply (what 0) is handled against the page that sent the request, carried in arg1.
	 * Other replies are handled against the page selected when they arrive.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int tempPos = msg.what == 0 ? msg.arg1 : MyMeetingListVC.this.tempPos;
			switch (msg.what) {
			case 0:
				closeDialog();
				if (msg.obj != null) {
					String typeCode = publicTypes.get(tempPos);
					if (publicMapData.get(typeCode) != null) {
						// A page-1 reply replaces the old items, so a pull-down does not duplicate
						// the list.
						if (currentPages[tempPos] == 1)
							publicMapData.get(typeCode).clear();
						publicMapData.get(typeCode).addAll((List<ListInfo>) msg.obj);
					} else {
						// The first reply's list object itself is stored. The adapter built below
						// from the same object therefore sees every later addAll into this map
						// entry.
						publicMapData.put(typeCode, (List<ListInfo>) msg.obj);
					}
					// Emptiness is judged on the accumulated list, not on this page alone.
					if (publicMapData.get(typeCode).size() == 0) {
						showNoneLayout(mPullListView[tempPos], none_linear[tempPos], "noneData",tempPos);
					} else {
						showNoneLayout(mPullListView[tempPos], none_linear[tempPos], "Data",tempPos);
					}
					if (adapters[tempPos] != null) {
						adapters[tempPos].notifyDataSetChanged();
					} else {
						adapters[tempPos] = new InfoAdapter(MyMeetingListVC.this,
								(List<ListInfo>) msg.obj,userKey,TabTitle[tempPos]);
						listViews[tempPos].setAdapter(adapters[tempPos]);
					}
				}
				// Runs even when the reply is null, so the pull indicators always stop.
				isReflesh[tempPos] = false;
				// 下拉刷新完毕
				mPullListView[tempPos].onPullDownRefreshComplete();
				// 上拉加载完毕
				mPullListView[tempPos].onPullUpRefreshComplete();
				// With pageSize 10, a reply of 10 items keeps loading on. A reply of 7, or a null
				// reply, marks the end and removes the footer.
				if (msg.obj != null
						&& ((List<ListInfo>) msg.obj).size() == pageSize) {
					// 检测列表中是否有更多的项目可供加载，如果有返回true，没有就返回false.通过onPullUpRefreshComplete（）来处理它。
					mPullListView[tempPos].setHasMoreData(true);
				} else {
					mPullListView[tempPos].setHasMoreData(false);// 没有更多数据时移除加载布局
					listViews[tempPos].removeFooterView(mPullListView[tempPos].getFooterLoadingLayout());
				}
				String text = formatDateTime(System.currentTimeMillis());
				// 更新列表的最后刷新时间
				mPullListView[tempPos].setLastUpdatedLabel(text);
				// Setting tag back to 0 allows the next pull refresh.
				tag = 0;
				break;
			// Error message. The generic load-error text is swapped for the load-data-error
			// string, and any other text is shown as it is.
			case 1000:
				closeDialog();
				if (msg.obj != null) {
					String code = getResources().getString(R.string.load_error);
					if (code.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
					} else {
						ToastUtil.showMsg(context, msg.obj.toString());
					}
					
					// publicTypes is filled at startup, so the per-tab error layout is used once
					// getAnnType has run.
					if (publicTypes != null && publicTypes.size() > 0)
						showNoneLayout(mPullListView[tempPos], none_linear[tempPos], "serviceError", tempPos);
					else
						showNoneLayout1(vp, none_linear1, "serviceError");
				}
				break;
			}
		}
	};
	
	// 滚动时标记适配器忙碌状态，滚动到底部时加载下一页
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case SCROLL_STATE_IDLE:
				// Busy is true only while flinging, which lets the adapter skip work during fast
				// scrolls. The list is redrawn after each change.
				adapters[tempPos].setFlagBusy(false);
				break;
			case SCROLL_STATE_TOUCH_SCROLL:
				adapters[tempPos].setFlagBusy(false);
				break;
			case SCROLL_STATE_FLING:
				adapters[tempPos].setFlagBusy(true);
				break;
			}
			adapters[tempPos].notifyDataSetChanged();
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Loads the next page when the last row is visible, pages remain below totalpages, and
			// no scroll load is pending. isReflesh is cleared in the handler.
			if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0
					&& currentPages[tempPos] < totalpages[tempPos] && !isReflesh[tempPos]) {
				isReflesh[tempPos] = true;
				currentPages[tempPos]++;
				isFirstLoad[tempPos] = false;
				if(publicTypes.get(tempPos).equalsIgnoreCase("待参加")){
					getToJoinList();
				}else{
					getJoinedList();
				}
			}
		}
	};

	/**
	 * Pages are built in advance, so instantiateItem only attaches the view and destroyItem only
	 * detaches it. The view itself is the key, so isViewFromObject compares identity.
	 */
	class MyPagerAdapter extends PagerAdapter {
		public void destroyItem(View container, int position, Object object) {
			Log.d("k", "destroyItem");
			((ViewPager) container).removeView(vessel.get(position));
		}

		public void finishUpdate(View container) {
			Log.d("k", "finishUpdate");
		}

		public int getCount() {
			Log.d("k", "getCount");
			return vessel.size();
		}

		public Object instantiateItem(View container, int position) {
			Log.d("k", "instantiateItem");
			((ViewPager) container).addView(vessel.get(position), 0);
			return vessel.get(position);
		}

		public boolean isViewFromObject(View view, Object object) {
			Log.d("k", "isViewFromObject");
			return view == object;
		}

		public void restoreState(Parcelable state, ClassLoader loader) {
			Log.d("k", "restoreState");
		}

		public Parcelable saveState() {
			Log.d("k", "saveState");
			// No pager state is saved, and restoreState ignores what it is given.
			return null;
		}

		public void startUpdate(View container) {
			Log.d("k", "startUpdate");
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {
			if (tab != null) {
				// Scrolls the tab strip so the selected title sits one column width per index from
				// the start, then highlights it.
				tab.horizontalScrollView.scrollTo(position * tab.COLUMNWIDTH,tab.horizontalScrollView.getHeight());
				tab.titleAdapter.changeStatus(position);
				tab.titleAdapter.notifyDataSetChanged();
			}
			tempPos = position;
			// Loads only on a tab's first visit. For example, the first swipe to expired finds
			// adapters[1] null, shows the dialog, and requests currentPages[1], which is 1.
			if (adapters[tempPos] == null && counts[tempPos] == null) {
				showLoadDialog();
				if(publicTypes.get(tempPos).equalsIgnoreCase("待参加")){
					getToJoinList();
				}else{
					getJoinedList();
				}
			}
		}
	}
	/**
	 * 绘制表格
	 * 
	 * @param DataLayout
	 *            实际数据表格的情况
	 * @param noneDataLayout
	 *            找不到数据的界面绘制情况
	 * @param cmd
	 *            是否找到数据标示，如果是则绘制无数据情况，否则绘制数据表格
	 */
	private void showNoneLayout(View DataLayout, View noneDataLayout, String cmd,int index) {
		if ("noneData".equals(cmd)) {
			// index picks the image and text inside that tab's own page.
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
	 * 绘制表格
	 * 
	 * @param DataLayout
	 *            实际数据表格的情况
	 * @param noneDataLayout
	 *            找不到数据的界面绘制情况
	 * @param cmd
	 *            是否找到数据标示，如果是则绘制无数据情况，否则绘制数据表格
	 */
	private void showNoneLayout1(View DataLayout, View noneDataLayout, String cmd) {
		if ("noneData".equals(cmd)) {
			// Same switch as showNoneLayout, but uses the activity-level image and text.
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
	// 加载数据
	public class GetToJoinListTask  extends AsyncTask<Object, Integer, List<ListInfo>> {
		@Override
		protected List<ListInfo> doInBackground(Object... params) {
			// Parameters arrive in the order given by getToJoinList: user, page, size.
			String userName = (String)params[0]; 
			String currentPage = (String)params[1]; 
			String pageSize = (String)params[2]; 
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("userName", userName);
			param.put("currentPage", currentPage);
			param.put("pageSize", pageSize);
			// The service receives this activity's handler, so it can post messages such as errors
			// to it directly.
			MyMeetingBLImpl service = new MyMeetingBLImpl(MyMeetingListVC.this.handler,MyMeetingListVC.this.context);
			return service.getToJoinList(param);
		}
		@Override
		protected void onPostExecute(List<ListInfo> result) {
			super.onPostExecute(result);
			// arg1 carries the to-attend tab index, so the reply updates that tab even if the user
			// has switched tabs meanwhile.
			Message msg = handler.obtainMessage(0,publicTypes.indexOf("待参加"),0,result);
			handler.sendMessage(msg);
		}
		
	}
	// 加载数据
	public class GetJoinedListTask  extends AsyncTask<Object, Integer, List<ListInfo>> {
		@Override
		protected List<ListInfo> doInBackground(Object... params) {
			String userName = (String)params[0]; 
			String currentPage = (String)params[1]; 
			String pageSize = (String)params[2]; 
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("userName", userName);
			param.put("currentPage", currentPage);
			param.put("pageSize", pageSize);
			MyMeetingBLImpl service = new MyMeetingBLImpl(MyMeetingListVC.this.handler,MyMeetingListVC.this.context);
			return service.getJoinedList(param);
		}
		@Override
		protected void onPostExecute(List<ListInfo> result) {
			super.onPostExecute(result);
			// arg1 carries the expired tab index, so this reply is applied to the expired page
			// whatever tab is selected.
			Message msg = handler.obtainMessage(0,publicTypes.indexOf("已过期"),0,result);
			handler.sendMessage(msg);
		}
		
	}
	
	@Override
	public String getPageName() {
		// Fixed page name returned to BaseVC.
		return "lyoa_public";
	}
}
