/*
 * Shows a paged list of guides split by type, with one ViewPager page and one ListView per type.
 * onCreate starts a task that fetches the types. The handler's reply then builds the tab strip,
 * the per-page state arrays and the pages, and asks for the first page's guide count. A count
 * reply works out the number of pages and requests page 1. A list reply appends the guides and
 * refreshes that page's adapter, and scrolling to the bottom requests the next page. The field
 * tempPos holds the shown page, and while handling a reply it is briefly switched to the page that
 * made the request.
 */
package module.lyyd.guide;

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
import common.widget.FootViewLinearLayout;
import common.widget.LoadingView;
import common.widget.TypeTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 办事指南
 */
@SuppressLint("HandlerLeak")
public class GuideListVC extends BaseVC {

	public String module_name;
	private GuideBLImpl service;
	private ImageView img_back;
	private TextView module_name_txt;
	private Context context;
	private LoadingView loadDialog;
	private LinearLayout none_content;

	private TypeTabLayout tab;
	private LinearLayout typeLayout;
	private ViewPager vp;

	// one entry per guide type / page
	private GuideListAdapter[] adapters;
	/**
	 * Stays null for a page until its count reply arrives, so onPageSelected can use null to spot
	 * a page never loaded; a count of 0 is stored as 0.
	 */
	private Integer[] counts;
	/**
	 * The 1-based number of the last page requested for each type; it starts at 1 in initData.
	 */
	private Integer[] currentPages;
	/**
	 * Starts at 0 and is set from the count reply; scrolling loads more only while the current
	 * page is below this.
	 */
	private Integer[] totalpages;
	private FootViewLinearLayout[] footerViews;
	/**
	 * True while the next list reply is a first load, where the footer stays as a "more" marker;
	 * false after a scroll-triggered request, so the reply removes the footer.
	 */
	protected boolean[] isFirstLoad;
	/**
	 * Set while a scroll-triggered page request is in flight, so repeated onScroll calls at the
	 * bottom do not send the same page twice; a list reply clears it.
	 */
	protected boolean[] isReflesh;
	private ListView[] listViews;
	private View[] views;
	/**
	 * Sent as the page size and used to turn a count into a number of pages.
	 */
	private int pageSize = 10;

	private List<GuideType> guideTypes = new ArrayList<GuideType>();
	/**
	 * Keyed by the type code (dm), and each list grows as later pages are appended.
	 */
	private Map<String, List<Guide>> guideMapData = new HashMap<String, List<Guide>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_list);
		context = this;
		service = new GuideBLImpl(handler, context);
		module_name = getIntent().getStringExtra("module_name");

		initView();
		setListener();
		
		getGuideType();
	}

	private void getGuideType() {
		GetNewsTypeTask task = new GetNewsTypeTask();
		task.execute();
	}
	
	/**
	 * Reads tempPos, which inside the handler is the page that sent the reply, and sends the type
	 * code, page number and page size as strings.
	 */
	protected void getGuideListByType() {
		GetGuideListTask task = new GetGuideListTask();
		task.execute(guideTypes.get(tempPos).getDm(), "" + currentPages[tempPos], "" + pageSize);
	}

	private void getCountByType() {
		GetCountTask task = new GetCountTask();
		task.execute(guideTypes.get(tempPos).getDm());
	}

	private void setListener() {
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}


	private void initView() {
		typeLayout = (LinearLayout)findViewById(R.id.category_layout);
		img_back = (ImageView) findViewById(R.id.img_back);
		module_name_txt = (TextView) findViewById(R.id.module_name_txt);
		// Falls back to the default title when the intent has no module_name or an empty one.
		module_name_txt.setText((module_name != null && !module_name.equals("")) ? module_name : "办事指南");
		none_content = (LinearLayout)findViewById(R.id.none_guide_list);
	}

	protected void initTypeLayout() {
		// A tab strip is built only when there are at least two types; a single type shows its
		// page with no tabs.
		if (guideTypes.size() > 1) {
			typeLayout.setVisibility(View.VISIBLE);
			tab = new TypeTabLayout(context, getTypeArray());
			typeLayout.addView(tab);
			tab.category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// Only moves the pager; the load for a page never shown starts in
					// onPageSelected.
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
		for (int i = 0; i < guideTypes.size(); i++) {
			arr.add(guideTypes.get(i).getMc());
		}
		return arr;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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

	@Override
	public String getPageName() {
		return null;
	}
	
	/**
	 * Builds a new dialog on each call; a back press cancels it but a touch outside does not, and
	 * closeDialog dismisses it when a reply arrives.
	 */
	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Page replies are applied to the page that requested them, then the shown page is restored.
			int shownPos = tempPos;
			// Only count and list replies carry a page index in arg1; the type list reply (0)
			// carries none, so tempPos stays on the shown page.
			if (msg.what == 1 || msg.what == 2) {
				tempPos = msg.arg1;
			}
			switch (msg.what) {
	
			case 0:	// Guide Type list
				if (msg.obj != null) {
					guideTypes = (List<GuideType>)msg.obj;
					if (guideTypes.size() > 0) {
						none_content.setVisibility(View.GONE);
						typeLayout.setVisibility(View.VISIBLE);
						// Order matters: initData and setViewPageList create the per-page arrays
						// before any reply or page change reads them.
						initTypeLayout();
						initData();
						setViewPageList();
						// Needed because setCurrentItem runs before the page listener is attached,
						// so the first page gets no onPageSelected call to start its load.
						getCountByType();
					} else {
						typeLayout.setVisibility(View.GONE);
						showNoneLayout(none_content, "noneData");
					}
				}
				break;
			case 1:	// Guide list of the requested type
				closeDialog();
				String typeCode = guideTypes.get(tempPos).getDm();
				// The first reply for a type stores its list object in the map, and later pages
				// are appended to that same object.
				if (guideMapData.get(typeCode) != null) {
					guideMapData.get(typeCode).addAll((List<Guide>)msg.obj);
				} else {
					guideMapData.put(typeCode, (List<Guide>)msg.obj);
				}
				// After a scroll-triggered page, the loading footer is removed; on a first load it
				// is kept, since the count step added it to show more pages exist.
				if (!isFirstLoad[tempPos]) {
					listViews[tempPos].removeFooterView(footerViews[tempPos]);
					footerViews[tempPos].setVisibility(View.GONE);
				}
				if (adapters[tempPos] != null) {
					adapters[tempPos].notifyDataSetChanged();
				} else {
					// The adapter gets the list object that was put into guideMapData for this
					// type, so pages appended later with addAll go into that object before
					// notifyDataSetChanged.
					adapters[tempPos] = new GuideListAdapter(GuideListVC.this, (List<Guide>)msg.obj);
					listViews[tempPos].setAdapter(adapters[tempPos]);
				}
				totalpages[tempPos].intValue();
				currentPages[tempPos].intValue();
				isReflesh[tempPos] = false;
				break;
			case 2:	// Guide count of the requested type
				counts[tempPos] = (Integer)msg.obj;
				if (counts[tempPos].intValue() != 0) {
					vessel.get(tempPos).findViewById(R.id.news_list).setVisibility(View.VISIBLE);
					vessel.get(tempPos).findViewById(R.id.none_content).setVisibility(View.GONE);
					// Rounds the count up to whole pages. For example, 23 guides with a page size
					// of 10 gives 2 + 1 = 3 pages, while 20 gives exactly 2.
					if (counts[tempPos].intValue() % pageSize == 0) {
						totalpages[tempPos] = counts[tempPos].intValue() / pageSize;
					} else {
						totalpages[tempPos] = counts[tempPos].intValue() / pageSize + 1;
					}
					// The footer is added only when more than the first page exists, and it is
					// what a later scroll to the bottom reaches.
					if (totalpages[tempPos].intValue() > currentPages[tempPos].intValue()) {
						addFooterView();
					}
					isFirstLoad[tempPos] = true;
					getGuideListByType();
				} else {
					// With a count of zero, no list request is made, so the dialog is closed here
					// and the page shows its empty layout.
					closeDialog();
					vessel.get(tempPos).findViewById(R.id.news_list).setVisibility(View.GONE);
					vessel.get(tempPos).findViewById(R.id.none_content).setVisibility(View.VISIBLE);
				}
				break;
			case 1000:
				if (msg.obj != null) {
	                String tips = getResources().getString(R.string.load_error);
	                // If the error text equals the generic load error string, the more specific
	                // load-data message is shown instead; any other text is shown as it is.
	                if (!tips.equals(msg.obj.toString())){
	                	ToastUtil.showMsg(context, msg.obj.toString());
					}else{
						ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
					}
				}
				closeDialog();
				break;
			default:
				break;
			}
			tempPos = shownPos;
			// Restores the shown page, so that scroll handling and later page selections still act
			// on what the user sees.
			super.handleMessage(msg);
		}
	};

	/**
	 * Fetches the types with no parameters and hands the result, which may be null, to the handler
	 * as message 0.
	 */
	public class GetNewsTypeTask extends AsyncTask<Object, Integer, List<GuideType>> {
		@Override
		protected List<GuideType> doInBackground(Object... params) {
			return service.getGuideTypeList(null);
		}

		@Override
		protected void onPostExecute(List<GuideType> result) {
			Message msg = handler.obtainMessage(0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	protected void closeDialog() {
		// The dialog exists only after a page has been selected by swiping or a tab, so on the
		// first page's load loadDialog may still be null.
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
	
	public class GetGuideListTask extends AsyncTask<Object, Integer, List<Guide>> {
		/**
		 * Captures the page at creation, so the reply goes to the page that asked for it even if
		 * the user has swiped away meanwhile.
		 */
		private final int pos = tempPos;

		@Override
		protected List<Guide> doInBackground(Object... args) {
			String typeId = (String) args[0];
			String currentPage = (String) args[1];
			String pageSize = (String) args[2];
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("type", typeId);
			params.put("currentPage", currentPage);
			params.put("pageSize", pageSize);
			return service.getGuideList(params);
		}

		@Override
		protected void onPostExecute(List<Guide> result) {
			// The captured page goes in arg1, and the handler switches tempPos to it while
			// applying the result.
			Message msg = handler.obtainMessage(1, pos, 0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	public class GetCountTask extends AsyncTask<Object, Integer, Integer> {
		/**
		 * Like the list task, it pins the requesting page so that message 2 goes to the right
		 * page.
		 */
		private final int pos = tempPos;

		@Override
		protected Integer doInBackground(Object... args) {
			String typeId = (String) args[0];
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("type", typeId);
			return service.getCountByType(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			Message msg = handler.obtainMessage(2, pos, 0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	
	private List<View> vessel = new ArrayList<View>();
	private MyPagerAdapter myAdapter;
	private int tempPos;
	/**
	 * Keeps the tab strip in step with swipes and starts the count-then-list load the first time a
	 * page is shown.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			if (tab != null) {
				tab.horizontalScrollView.scrollTo(tab.COLUMNWIDTH * position , tab.horizontalScrollView.getHeight());
				tab.titleAdapter.changeStatus(position);
				tab.titleAdapter.notifyDataSetChanged();
			}
			
			// The shown page now becomes the target of scroll loading and of the next count
			// request.
			tempPos = position;
			
			// load the page only the first time it is shown
			if (adapters[tempPos] == null && counts[tempPos] == null) {
				// A page is treated as new only when it has neither an adapter nor a count, so a
				// page whose count came back 0 is not fetched again.
				showLoadDialog();
				getCountByType();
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
	 * Serves the prebuilt views in vessel and creates no views of its own. The views stay in
	 * vessel after destroyItem, so a ListView keeps its adapter and rows when its page comes back.
	 */
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			Log.d("k", "destroyItem");
			((ViewPager) arg0).removeView(vessel.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
			Log.d("k", "finishUpdate");
		}

		@Override
		public int getCount() {
			Log.d("k", "getCount");
			return vessel.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			Log.d("k", "instantiateItem");
			((ViewPager) arg0).addView(vessel.get(arg1), 0);
			// The view itself is the page's key object, which is why isViewFromObject compares by
			// identity.
			return vessel.get(arg1);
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
		public void startUpdate(View arg0) {
			Log.d("k", "startUpdate");
		}

	}

	/**
	 * Inflates one list page per type and attaches the shared scroll listener, so every page
	 * reaches the same onScroll and it acts on tempPos.
	 */
	private void setViewPageList() {
		vp = (ViewPager) findViewById(R.id.viewpagerLayout);
		views = new View[guideTypes.size()];
		listViews = new ListView[guideTypes.size()];
		adapters = new GuideListAdapter[guideTypes.size()];
		for (int i = 0; i < guideTypes.size(); i++) {
			views[i] = getLayoutInflater().inflate(R.layout.guide_listview, null);
			listViews[i] = (ListView) views[i].findViewById(R.id.news_list);
			listViews[i].setOnScrollListener(scroll);
			vessel.add(views[i]);
		}
		myAdapter = new MyPagerAdapter();
		vp.setAdapter(myAdapter);
		// The listener is attached after this call, so choosing the initial page fires no
		// onPageSelected.
		vp.setCurrentItem(tempPos);
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Every page starts on page 1 with 0 total pages, a first load pending and no request in
	 * flight; counts stays null until a reply comes.
	 */
	protected void initData() {
		currentPages = new Integer[guideTypes.size()];
		totalpages = new Integer[guideTypes.size()];
		isFirstLoad = new boolean[guideTypes.size()];
		isReflesh = new boolean[guideTypes.size()];
		footerViews = new FootViewLinearLayout[guideTypes.size()];
		counts = new Integer[guideTypes.size()];
		for (int i = 0; i < currentPages.length; i++) {
			totalpages[i] = 0;
			currentPages[i] = 1;
			isFirstLoad[i] = true;
			isReflesh[i] = false;
		}
	}
	
	/**
	 * Paging is driven by the scroll position and not by scroll state changes, so the check runs
	 * on every scroll callback.
	 */
	AbsListView.OnScrollListener scroll = new AbsListView.OnScrollListener() {

		@Override
		public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// reached the bottom: load the next page if there is one
			if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0
					&& currentPages[tempPos].intValue() < totalpages[tempPos].intValue()
					&& !isReflesh[tempPos]) {
				// Set before the request and cleared only by the list reply, so the bottom
				// position keeps firing onScroll without sending duplicate requests.
				isReflesh[tempPos] = true;
				addFooterView();
				footerViews[tempPos].setVisibility(View.VISIBLE);
				// Advanced before the request so that getGuideListByType sends the next number.
				// For example, going from page 1 of 3 requests page 2.
				currentPages[tempPos] = currentPages[tempPos].intValue() + 1;
				isFirstLoad[tempPos] = false;
				getGuideListByType();
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {
		}
	};
	
	/**
	 * Creates the page's footer once, and adds it only when the list has no footer yet, so
	 * repeated calls never stack footers.
	 */
	public void addFooterView() {
		if (footerViews[tempPos] == null)
			footerViews[tempPos] = new FootViewLinearLayout(this);
		if (listViews[tempPos].getFooterViewsCount() == 0) {
			listViews[tempPos].addFooterView(footerViews[tempPos]);
		}
		footerViews[tempPos].init();
	}
	
	/**
	 * 显示无数据布局
	 */
	private void showNoneLayout(View noneDataLayout, String cmd)
	{
		// Only "noneData" is passed in this class; any other value leaves the image and text
		// unchanged and just shows the layout.
		if ("noneData".equals(cmd))
		{
			((ImageView)findViewById(R.id.none_image)).setBackgroundResource(R.drawable.none_content);
			((TextView)findViewById(R.id.none_text)).setText(getResources().getString(R.string.none_data));
		}
		else if ("serviceError".equals(cmd))
		{
			((ImageView)findViewById(R.id.none_image)).setBackgroundResource(R.drawable.service_error);
			((TextView)findViewById(R.id.none_text)).setText(getResources().getString(R.string.service_error));
		}
		noneDataLayout.setVisibility(View.VISIBLE);
		
	}
}
