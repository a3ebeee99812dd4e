/*
 * Shows documents grouped by type, one swipeable pull-to-refresh page per type. The type list is
 * fetched first, and each page then loads its rows ten at a time. Background tasks never touch
 * views: they post results to the handler as message 0 (types) or message 2 (rows, with the page
 * index in arg1). The handler builds the pages, merges rows and switches between the list and
 * placeholder views. All per-page arrays are sized from documentTypes when message 0 arrives, so
 * page events and row results can only be handled after that. tempPos is the selected page that
 * requests and searches use, and tag keeps pull gestures from overlapping.
 */
package module.lyoayd.officesenddocument;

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

import module.lyoayd.officesenddocument.adapter.OfficeDocumentListAdapter;
import module.lyoayd.officesenddocument.data.OfficeDocumentBLImpl;
import module.lyoayd.officesenddocument.entity.OfficeDocument;
import module.lyoayd.officesenddocument.entity.OfficeDocumentType;

/**
 * 发文列表页面
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class OfficeDocumentListVC extends BaseVC {

	// 发文类型list
	private List<OfficeDocumentType> documentTypes = new ArrayList<OfficeDocumentType>();
	// 发文类型及其对应的发文列表数据
	private Map<String, List<OfficeDocument>> documentMapData = new HashMap<String, List<OfficeDocument>>();
	// Pattern for the pull-to-refresh "last updated" label: month-day, then hour:minute.
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	// Indexed like documentTypes, one slot per page. currentPages holds the page number the next
	// request for that type will send, starting at 1.
	private Integer[] currentPages, totalpages, counts;
	private ListView[] listViews;
	private OfficeDocumentListAdapter[] adapters;
	private String userName;
	private TypeTabLayout tab;
	private LinearLayout typeLayout;
	private MyPagerAdapter myAdapter;
	// One pull-to-refresh wrapper per type page; listViews holds the list inside each one at the
	// same index.
	private PullToRefreshListView[] mPullListView;
	// Index of the selected page. It starts at 0, so the first row request after the types arrive
	// is for the first type.
	private int tempPos;
	private ViewPager vp;
	private CommonViewTitle head;
	protected boolean[] isFirstLoad;
	// Cleared for a page each time a row result for it is handled.
	protected boolean[] isReflesh;
	// Page views in type order, appended by setViewPageList and served to the ViewPager by
	// MyPagerAdapter.
	private List<View> vessel = new ArrayList<View>();
	private View[] views;
	private Context context;
	private LoadingView loadDialog;
	private ImageView none_image1;
	private TextView none_text1;
	private LinearLayout none_linear1;
	private ImageView[] none_image;
	private TextView[] none_text;
	private LinearLayout[] none_linear;
	private OfficeDocumentBLImpl service;
	private String moduleName;
	/**
	 * 用于布局标识，在做某些操作时，判断是否能操作
	 */
	private int tag = 0;
	/**
	 * 每页条数
	 */
	private int pageSize = 10;
	// The order in onCreate matters. The service needs the handler before any task runs. initView
	// must find vp and the screen-level placeholder before message 0 can use them. The loading
	// dialog stays up until a row result or an error message closes it.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_send_document_list);
		context = this;
		service = new OfficeDocumentBLImpl(handler, context);
		moduleName = getIntent().getStringExtra("module_name");
		userName = getIntent().getStringExtra("userName");
		showLoadDialog();
		initView();
		setListener();
		getNewsType();
	}

	private void getNewsType() {
		GetNewsTypeTask task = new GetNewsTypeTask();
		task.execute();
	}

	// 获取发文类型
	public class GetNewsTypeTask extends AsyncTask<Object, Integer, List<OfficeDocumentType>> {
		@Override
		protected List<OfficeDocumentType> doInBackground(Object... params) {
			Map<String, Object> params1 = new HashMap<String, Object>();
			params1.put("userName", userName);
			return service.getTypeList(params1);
		}

		@Override
		protected void onPostExecute(final List<OfficeDocumentType> result) {
			// A null result is still posted; message 0 ignores it, and the loading dialog stays
			// up.
			Message msg = handler.obtainMessage(0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	// Requests rows for the selected page, using its type code and current page number. All three
	// arguments are passed as strings because doInBackground casts each one to String.
	protected void getNewsListByType() {
		GetNewsListTask task = new GetNewsListTask();
		task.execute(documentTypes.get(tempPos).getDm(), currentPages[tempPos] + "", pageSize + "");
	}

	// 按类别获取数据
	public class GetNewsListTask extends AsyncTask<Object, Integer, List<OfficeDocument>> {
		/**
		 * Captured when the task is constructed on the main thread, so swiping to another page
		 * during the load does not redirect the result.
		 */
		private final int position = tempPos;

		@Override
		protected List<OfficeDocument> doInBackground(Object... params) {
			String typeId = (String) params[0];
			String currentPage = (String) params[1];
			String pageSize = (String) params[2];
			Map<String, Object> params1 = new HashMap<String, Object>();
			params1.put("userName", userName);
			params1.put("type", typeId);
			params1.put("currentPage", currentPage);
			params1.put("pageSize", pageSize);
			return service.getListByType(params1);
		}

		@Override
		protected void onPostExecute(final List<OfficeDocument> result) {
			// arg1 carries the requesting page's index to the handler.
			Message msg = handler.obtainMessage(2, position, 0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	private void setListener() {

		// Opens the search screen with the same module name and user name this screen received.
		head.getRightBtn1().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticAnalysisUtil.countKeyEvent(context, "lyoa_sendDocument_list_click_search");
				Intent intent = new Intent(context, SearchVC.class);
				intent.putExtra("module_name", moduleName);
				intent.putExtra("userName", userName);
				// The search screen is opened for the type of the page shown at the time of the
				// click; before any type has loaded it is not opened.
				if (tempPos >= documentTypes.size()) {
					return;
				}
				intent.putExtra("type", documentTypes.get(tempPos).getDm());
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
	}

	private void initView() {
		head = (CommonViewTitle) findViewById(R.id.oa_send_Title);
		head.addLeftText(0, 0, R.drawable.common_back, 1, "");
		head.addRightBtn1(R.drawable.search_white);
		// The title falls back to a fixed label when no module name was passed in.
		head.addCenterText(0, 21, R.id.none, moduleName == null ? "OA公文" : moduleName);
		typeLayout = (LinearLayout) findViewById(R.id.category_layout);
		vp = (ViewPager) findViewById(R.id.viewpagerLayout);
		none_linear1 = (LinearLayout) findViewById(R.id.none_oa_send_list);
		none_image1 = (ImageView) findViewById(R.id.common_none_image);
		none_text1 = (TextView) findViewById(R.id.common_none_text);
	}

	// Builds one page per type and wires its refresh gestures. It must run after initData, because
	// the listeners read currentPages. The pager adapter is set last, once vessel holds every
	// page.
	private void setViewPageList() {

		views = new View[documentTypes.size()];
		mPullListView = new PullToRefreshListView[documentTypes.size()];
		listViews = new ListView[documentTypes.size()];
		adapters = new OfficeDocumentListAdapter[documentTypes.size()];
		none_linear = new LinearLayout[documentTypes.size()];
		none_image = new ImageView[documentTypes.size()];
		none_text = new TextView[documentTypes.size()];
		for (int i = 0; i < documentTypes.size(); i++) {
			views[i] = getLayoutInflater().inflate(R.layout.oa_send_document_listview, null);
			mPullListView[i] = (PullToRefreshListView) views[i].findViewById(R.id.news_list);

			// Dragging up is disabled; the next page is instead loaded through the widget's
			// scroll-to-end loading.
			mPullListView[i].setPullLoadEnabled(false);
			mPullListView[i].setScrollLoadEnabled(true);
			listViews[i] = mPullListView[i].getRefreshableView();
			listViews[i].setCacheColorHint(0);
			listViews[i].setDividerHeight(0);

			none_linear[i] = (LinearLayout) views[i].findViewById(R.id.none_oa_document_listview);
			none_image[i] = (ImageView) views[i].findViewById(R.id.common_none_image);
			none_text[i] = (TextView) views[i].findViewById(R.id.common_none_text);

			vessel.add(views[i]);
			mPullListView[i].setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// tag works as a lock. It is set here and only cleared when a row result is
					// handled, so a second gesture before then is ignored.
					if (tag == 0) {
						tag = 1;
						// A pull-down restarts at page 1. If the last result left hasMoreData
						// false, the handler removed the footer, so it is added back here.
						currentPages[tempPos] = 1;
						if (!mPullListView[tempPos].hasMoreData()) {
							listViews[tempPos].addFooterView(mPullListView[tempPos].getFooterLoadingLayout());
						}
						getNewsListByType();
					}
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					if (tag == 0) {
						tag = 1;
						// For example, after page 1 a pull-up sends currentPage "2"; the handler
						// then appends that page's rows to the ones already shown.
						currentPages[tempPos]++;
						getNewsListByType();
					}
				}
			});
		}

		myAdapter = new MyPagerAdapter();
		vp.setAdapter(myAdapter);
		// On the first build tempPos is still 0.
		vp.setCurrentItem(tempPos);
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	protected void initTypeLayout() {
		// The tab strip appears only when there are two or more types; with a single type, tab
		// stays null.
		if (documentTypes.size() > 1) {
			typeLayout.setVisibility(View.VISIBLE);
			tab = new TypeTabLayout(context, getTypeArray());
			typeLayout.addView(tab);
			tab.category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tap only moves the pager; onPageSelected then updates tempPos and the
					// tab highlight.
					if (tempPos != position) {
						vp.setCurrentItem(position);
					}
				}
			});

		} else {
			typeLayout.setVisibility(View.GONE);
		}
	}

	// Collects type names in documentTypes order, so tab i matches page i.
	private List<String> getTypeArray() {
		List<String> arr = new ArrayList<String>();
		for (int i = 0; i < documentTypes.size(); i++) {
			arr.add(documentTypes.get(i).getMc());
		}
		return arr;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the screen with a slide-out animation; the key is still passed on to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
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

	// Created in a field initializer, so it is bound to the main thread's looper, and every
	// message runs where views may be touched.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:// 获取发文类型列表
				{
					if (msg.obj != null) {
						// Shows the pager before the list is checked; an empty type list switches
						// back to the placeholder below.
						showNoneLayout1(vp, none_linear1, "Data");
						documentTypes = (List<OfficeDocumentType>) msg.obj;
						// Order matters: initData creates the per-page arrays, setViewPageList
						// creates the pages that use them, and only then is the first page
						// requested.
						if (documentTypes.size() > 0) {
							initTypeLayout();
							initData();
							setViewPageList();
							getNewsListByType();
						} else {
							showNoneLayout1(vp, none_linear1, "noneData");
						}
					}
				}
					break;
				case 2: {
					// Any row result, even an empty one, closes the loading dialog.
					closeDialog();
					int pos = msg.arg1;
					if (msg.obj != null) {
						// Every list result is applied to the page that sent the request, whose
						// position arrives in arg1.
						String typeCode = documentTypes.get(pos).getDm();
						// Page 1 replaces a type's rows, and later pages are appended. For
						// example, page 1 with 10 rows then page 2 with 4 rows gives 14 rows.
						if (documentMapData.get(typeCode) != null) {
							// 刷新状态，清空list
							if (currentPages[pos] == 1) {
								documentMapData.get(typeCode).clear();
							}
							documentMapData.get(typeCode).addAll((List<OfficeDocument>) msg.obj);
						} else {
							documentMapData.put(typeCode, (List<OfficeDocument>) msg.obj);
						}
						// Chooses the placeholder or the list from the merged rows, not just this
						// response.
						if (documentMapData.get(typeCode).size() == 0) {
							showNoneLayout(mPullListView[pos], none_linear[pos], "noneData", pos);
						} else {
							showNoneLayout(mPullListView[pos], none_linear[pos], "Data", pos);
						}
						// On a page's first result, the same list object is stored in the map and
						// handed to the new adapter; later results change that list and then
						// notify the adapter.
						if (adapters[pos] != null) {
							adapters[pos].notifyDataSetChanged();
						} else {
							adapters[pos] = new OfficeDocumentListAdapter(OfficeDocumentListVC.this, (List<OfficeDocument>) msg.obj, userName);
							listViews[pos].setAdapter(adapters[pos]);
						}

					}
					// Runs even when obj is null, so the refresh indicators always stop.
					isReflesh[pos] = false;
					mPullListView[pos].onPullDownRefreshComplete();
					mPullListView[pos].onPullUpRefreshComplete();
					// A full page (10 rows) means more may follow. A shorter or null result ends
					// loading for that page and removes its footer; for example, 7 rows turns off
					// further scroll loading.
					if (msg.obj != null && ((List<OfficeDocument>) msg.obj).size() == pageSize) {
						mPullListView[pos].setHasMoreData(true);
					} else {
						mPullListView[pos].setHasMoreData(false);
						listViews[pos].removeFooterView(mPullListView[pos].getFooterLoadingLayout());
					}
					String text = formatDateTime(System.currentTimeMillis());
					mPullListView[pos].setLastUpdatedLabel(text);
					// Releases the gesture lock taken in onPullDownToRefresh and
					// onPullUpToRefresh.
					tag = 0;
				}
					break;
				// Shows the error text as a toast, except that the generic load-error text is
				// replaced by the load-data-error text. The error placeholder then appears on the
				// current page if pages exist, otherwise across the whole screen.
				case 1000: {
					closeDialog();
					if (msg.obj != null) {
						String load_error = getResources().getString(R.string.load_error);
						if (!load_error.equals(msg.obj.toString())) {
							ToastUtil.showMsg(context, msg.obj.toString());
						} else {
							ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
						}
						if (documentTypes != null && documentTypes.size() > 0) {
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
			super.handleMessage(msg);
		}
	};

	// A time of 0 gives an empty label instead of a formatted one.
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	// Builds a new dialog on each call. Back can cancel it, but a tap outside cannot.
	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	// Sizes the per-page arrays to the type count and starts every page at 1.
	protected void initData() {

		currentPages = new Integer[documentTypes.size()];
		totalpages = new Integer[documentTypes.size()];
		isFirstLoad = new boolean[documentTypes.size()];
		isReflesh = new boolean[documentTypes.size()];
		counts = new Integer[documentTypes.size()];
		for (int i = 0; i < currentPages.length; i++) {
			totalpages[i] = 0;
			currentPages[i] = 1;
			isFirstLoad[i] = true;
			isReflesh[i] = false;
		}
	}

	// Does nothing when no dialog is showing.
	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	// index picks which page's placeholder image and text to set. A cmd other than the three known
	// values leaves every view unchanged.
	private void showNoneLayout(View DataLayout, View noneDataLayout, String cmd, int index) {
		if ("noneData".equals(cmd)) {// 没有数据
			none_image[index].setBackgroundResource(R.drawable.none_content);
			none_text[index].setText(getResources().getString(R.string.none_data));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		} else if ("serviceError".equals(cmd)) {// 服务器异常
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
	 * 在没有发文类型时的三种类型的页面提示
	 */
	private void showNoneLayout1(View DataLayout, View noneDataLayout, String cmd) {
		// Screen-level version of showNoneLayout, used when there are no pages to put a
		// placeholder on.
		if ("noneData".equals(cmd)) {// 无数据
			none_image1.setBackgroundResource(R.drawable.none_content);
			none_text1.setText(getResources().getString(R.string.none_data));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		} else if ("serviceError".equals(cmd)) {// 服务器异常
			none_image1.setBackgroundResource(R.drawable.service_error);
			none_text1.setText(getResources().getString(R.string.service_error));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		} else if ("Data".equals(cmd)) {// 有数据
			noneDataLayout.setVisibility(View.GONE);
			DataLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 滚动监听
	 */
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount != 0) {
				if (currentPages[tempPos] < totalpages[tempPos] && !isReflesh[tempPos]) {
					isReflesh[tempPos] = true;
					currentPages[tempPos]++;
					isFirstLoad[tempPos] = false;
					getNewsListByType();
				}
			}
		}
	};

	/**
	 * ViewPager数据适配器
	 *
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
			// 0 until setViewPageList fills vessel, then one per type.
			return vessel.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			Log.d("k", "instantiateItem");
			((ViewPager) container).addView(vessel.get(position), 0);
			// The page view itself is the key, so isViewFromObject can compare by identity.
			return vessel.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			Log.d("k", "isViewFromObject");
			return view == (object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			Log.d("k", "restoreState");
		}

		@Override
		public Parcelable saveState() {
			Log.d("k", "saveState");
			// No pager state is saved, and restoreState ignores what it is given.
			return null;
		}

		@Override
		public void startUpdate(View container) {
			Log.d("k", "startUpdate");
		}
	}

	/**
	 * 回调函数，页面切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// tab is null when only one type exists, so the strip update is skipped.
			if (tab != null) {
				// Scrolls the tab strip by COLUMNWIDTH times the page index, e.g. the third page
				// scrolls to 2 × COLUMNWIDTH.
				tab.horizontalScrollView.scrollTo(tab.COLUMNWIDTH * arg0, tab.horizontalScrollView.getHeight());
				tab.titleAdapter.changeStatus(arg0);
				tab.titleAdapter.notifyDataSetChanged();
			}
			tempPos = arg0;

			// Loads a page on its first visit, while it has no adapter yet, showing the loading
			// dialog again until the result arrives.
			if (null == adapters[tempPos] && counts[tempPos] == null) {
				showLoadDialog();
				getNewsListByType();
			}
		}
	}

	@Override
	public String getPageName() {
		return "lyoa_senddocument";
	}

}
