/*
 * Shows school news split by type, with one swipeable page per type, and each page a list that
 * grows one page at a time as the user scrolls to its end. Each server call runs in an AsyncTask,
 * whose result is posted to the activity's handler with a code: 0 for the type list, 1 for a
 * type's item count and 2 for a page of items. The type list builds the tab strip, the per-type
 * state arrays and the pager, then requests the count for the current tab. A positive count leads
 * to the first page request, and the scroll listener requests later pages. All per-type arrays are
 * indexed by tab position and are reached through tempPos, which names the page being worked on.
 */
package module.lyyd.news;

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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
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
 * The suppressed lint check is the one that warns when an inner Handler subclass keeps a reference
 * to the activity, which the handler below does.
 */
@SuppressLint("HandlerLeak")
public class SchoolNewsListVC extends BaseVC{
	
	public static String TAG = "SCHOOL_NEWS_LIST";
	private Context context;
	private ImageView img_back;
	private TextView module_name_txt;
	private ImageButton img_search;
	private LinearLayout none_content;
	private String module_name;
	/**
	 * Index of the tab whose results are applied. While a count or list reply is handled it points
	 * at the tab that asked for it, then goes back to the current tab used by the scroll listener.
	 */
	private int tempPos;
	/**
	 * Number of pages for each type, 0 until that type's count reply arrives; it is compared with
	 * currentPages to decide whether more can be loaded.
	 */
	private Integer[] totalpages;
	/**
	 * The 1-based page last requested for each type; the scroll listener raises it before asking
	 * for the next page.
	 */
	private Integer[] currentPages;
	 /**
	  * True while the pending list request is a type's first page, and false when the scroll
	  * listener asked for a following page; the list reply uses it to decide whether to drop the
	  * footer.
	  */
	 protected boolean[] isFirstLoad;
	 /**
	  * Set when the scroll listener starts a page request and cleared when the list reply is
	  * handled, so reaching the end of a list triggers one request at a time.
	  */
	 protected boolean[] isReflesh;
	private SchoolNewsListAdapter[] adapters;
	private ListView[] listViews;
	private FootViewLinearLayout[] footerViews;
	/**
	 * Item count for each type; it stays null until the count reply, which lets onPageSelected
	 * tell a tab never asked apart from one already answered.
	 */
	private Integer[] counts;
	private View[] views;
	private ViewPager vp;
	private MyPagerAdapter myAdapter;
	private TypeTabLayout tab;
	private LinearLayout typeLayout;
	private List<SchoolNewsType> newsTypes = new ArrayList<SchoolNewsType>();
	/**
	 * Loaded items keyed by the type code from getDm, appended to page by page.
	 */
	private Map<String,List<SchoolNews>> newsMapData = new HashMap<String,List<SchoolNews>>();
	/**
	 * One inflated page view per type, in tab order; the pager adapter hands these out by
	 * position.
	 */
	private List<View> vessel = new ArrayList<View>();
	
	private SchoolNewsBLImpl service;
	
	private LoadingView loadDialog;
	/**
	 * Items per request; it is also the divisor for the page totals.
	 */
	private int pageSize = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list);
		context = this;
		// The service gets the handler as well as the context.
		service = new SchoolNewsBLImpl(handler,this.context);
		module_name = this.getIntent().getStringExtra("module_name");
		initView();
		setListener();
		getNewsType();
		// The dialog stays up until a zero count, a list reply or an error message closes it.
		showLoadDialog();
	}
	
	private void getNewsType(){
		GetNewsTypeTask task = new GetNewsTypeTask();
		task.execute();
	}
	
	/**
	 * 通过类型获取新闻列表
	 */
	protected void getNewsListByType() {
		GetNewsListTask task = new GetNewsListTask();
		// Page and size are sent as strings because the task reads every argument as a String; the
		// task captures tempPos when it is built, so the reply is applied to this tab.
		task.execute(newsTypes.get(tempPos).getDm(),currentPages[tempPos]+"",pageSize+"");
	}
	private void getCountByType() {
		GetCountTask task = new GetCountTask();
		// The task captures tempPos at construction, so the count reply names the tab that asked
		// for it.
		task.execute(newsTypes.get(tempPos).getDm());
	}

	/**
	 * 监听事件
	 */
	private void setListener(){
		img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SchoolNewsListVC.this.finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		img_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchVC.class);
				intent.putExtra("module_name", module_name);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
	}
	
	private void initView(){
		typeLayout = (LinearLayout) findViewById(R.id.tab_layout);
		img_back = (ImageView) findViewById(R.id.img_back);
		module_name_txt = (TextView) findViewById(R.id.module_name_txt);
		// Falls back to a fixed title when the module name is missing or empty.
		module_name_txt.setText(module_name != null && !module_name.equals("") ? module_name : "校园新闻");
		img_search = (ImageButton) findViewById(R.id.img_search);
		none_content = (LinearLayout) findViewById(R.id.none_news_list);
	}
	
	/**
	 * Must run after initData, because the closing addFooterView call reads footerViews, which
	 * initData allocates.
	 */
	private void setViewPageList(){
		vp = (ViewPager)findViewById(R.id.viewpagerLayout);
		views = new View[newsTypes.size()];
		listViews = new ListView[newsTypes.size()];
		adapters = new SchoolNewsListAdapter[newsTypes.size()];
		for (int i = 0 ; i < newsTypes.size() ; i++){
			views[i] = this.getLayoutInflater().inflate(R.layout.news_listview, null);
			listViews[i] = (ListView) views[i].findViewById(R.id.news_list);
			// Every list shares one scroll listener, which acts on tempPos rather than on the list
			// it is given.
			listViews[i].setOnScrollListener(mScrollListener);
			vessel.add(views[i]);
		}
		
		myAdapter = new MyPagerAdapter();
		vp.setAdapter(myAdapter);
		vp.setCurrentItem(tempPos);
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
		addFooterView();
	}
	
	protected void initTypeLayout() {
		// With a single type there is one page and no tab strip.
		if (newsTypes.size() > 1) {
			typeLayout.setVisibility(View.VISIBLE);
			tab = new TypeTabLayout(context, getTypeArray());
			typeLayout.addView(tab);
			tab.category.setOnItemClickListener(new OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A tab click only moves the pager; the page listener then updates tempPos and
					// the tab strip.
					if (tempPos != position) {							
						vp.setCurrentItem(position);
					}
				}
	
			});
		} else {
			typeLayout.setVisibility(View.GONE);
		}
	}
	
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // The first press of back closes the screen with the slide-out animation, and the event is
        // still passed to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK  
                && event.getRepeatCount() == 0) {  
        	finish();
        	overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }  
          
        return super.onKeyDown(keyCode, event);  
    }
    
    protected void onPause() {
		super.onPause();
	}
	
	protected void onResume() {
		super.onResume();
	}
	
	
	/**
	 * Created on the main thread while the activity is built, so every result is applied on the
	 * main thread in the order the messages were posted.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Saved so that cases 1 and 2 can point tempPos at the replying tab while helpers that
			// read it run, and then restore the tab on screen.
			int shownPos = tempPos;
			switch(msg.what){
			case 0:
				if (msg.obj != null){
					newsTypes = (List<SchoolNewsType>)msg.obj;
					if (newsTypes.size() > 0){
						none_content.setVisibility(View.GONE);
						typeLayout.setVisibility(View.VISIBLE);
						// Order matters: initData allocates the arrays that setViewPageList and
						// the count request rely on.
						initTypeLayout();
						initData();
						setViewPageList();
						getCountByType();
					}else{
						typeLayout.setVisibility(View.GONE);
						showNoneLayout(none_content, "noneData");
					}
				}
				break;
				
			case 1:
				tempPos = msg.arg1;
				counts[tempPos] = (Integer) msg.obj;
				if (counts[tempPos] > 0){
					vessel.get(tempPos).findViewById(R.id.none_content).setVisibility(View.GONE);
					vessel.get(tempPos).findViewById(R.id.news_list).setVisibility(View.VISIBLE);
					// Example: a count of 23 gives 23 % 10 = 3, so 23 / 10 + 1 = 3 pages; a count
					// of 20 gives exactly 2.
					if (counts[tempPos] % pageSize == 0){
						totalpages[tempPos] = counts[tempPos] / pageSize;
					}else{
						totalpages[tempPos] = counts[tempPos] / pageSize + 1;
					}
					// The footer is added only when there is more than one page, since
					// currentPages starts at 1.
					if (totalpages[tempPos] > currentPages[tempPos]){
						addFooterView();
					}
					isFirstLoad[tempPos] = true;
					// Runs while tempPos still points at the replying tab, so the list task
					// captures that tab.
					getNewsListByType();
				}else{
					// With a zero count nothing is fetched, so the dialog is closed here and the
					// page shows its empty view.
					closeDialog();
					vessel.get(tempPos).findViewById(R.id.news_list).setVisibility(View.GONE);
					vessel.get(tempPos).findViewById(R.id.none_content).setVisibility(View.VISIBLE);
				}
				tempPos = shownPos;
				break;
				
			case 2:
				tempPos = msg.arg1;
				closeDialog();
				String typeId = newsTypes.get(tempPos).getDm();
				//判断当前数据中是否有值数，有则添加，没有则新增
				if (newsMapData.get(typeId) != null){
					newsMapData.get(typeId).addAll((List<SchoolNews>) msg.obj);
				}else{
					newsMapData.put(typeId, (List<SchoolNews>) msg.obj);
				}
				//如果adapter不为空，则刷新，为空则重新生成
				if (adapters[tempPos] != null){
					adapters[tempPos].notifyDataSetChanged();
				}else{
					adapters[tempPos] = new SchoolNewsListAdapter(SchoolNewsListVC.this, (List<SchoolNews>)msg.obj);
					listViews[tempPos].setAdapter(adapters[tempPos]);
					listViews[tempPos].removeFooterView(footerViews[tempPos]);
				}
				// After a page requested by scrolling, the loading footer is removed and hidden.
				if (!isFirstLoad[tempPos]){
					listViews[tempPos].removeFooterView(footerViews[tempPos]);
					footerViews[tempPos].setVisibility(View.GONE);
				}
				if (totalpages[tempPos].intValue() > currentPages[tempPos].intValue()) {
				}
				// Clearing the flag lets the scroll listener request the next page.
				isReflesh[tempPos] = false;
				tempPos = shownPos;
				break;
			// None of the tasks here posts code 1000. The generic load-error text is replaced by a
			// data-load message, and any other text is shown as is.
			case 1000:
				closeDialog();
				if (msg.obj != null){
					String error = getResources().getString(R.string.load_error);
					if (error.equals(msg.obj.toString())){
						ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
					}else{
						ToastUtil.showMsg(context, msg.obj.toString());
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * 取得新闻类型名称列表
	 */
	private List<String> getTypeArray() {
		List<String> arr = new ArrayList<String>();
		for (int i = 0; i < newsTypes.size(); i++) {
			arr.add(newsTypes.get(i).getMc());
		}
		return arr;
	}
	
	/**
	 * Each type starts on page 1 with 0 known pages; counts and footers stay null until they are
	 * needed.
	 */
	protected void initData() {
		currentPages = new Integer[newsTypes.size()];
		totalpages =  new Integer[newsTypes.size()];
		isFirstLoad = new boolean[newsTypes.size()];
		isReflesh = new boolean[newsTypes.size()];
		footerViews = new FootViewLinearLayout[newsTypes.size()];
		counts = new Integer[newsTypes.size()];
		for (int i = 0; i < currentPages.length; i++) {
			totalpages[i] = 0;
			currentPages[i] = 1;
			isFirstLoad[i] = true;
			isReflesh[i] = false;
		}
	}
	/**
	 * 关闭读取框
	 */
	protected void closeDialog() {

		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
	
	/**
	 * Acts on the list at tempPos. The footer is created once per type and added only when the
	 * list has none, so repeated calls don't stack footers; init runs on every call.
	 */
	public void addFooterView() {
		if (footerViews[tempPos] == null){
			footerViews[tempPos] = new FootViewLinearLayout(this);
		}
		if (listViews[tempPos].getFooterViewsCount() == 0) {
			listViews[tempPos].addFooterView(footerViews[tempPos]);
		}
		footerViews[tempPos].init();
	}
	
	OnScrollListener mScrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The adapter is marked busy only while a fling is in progress, and it is refreshed
			// after every state change.
			switch (scrollState) {
			// 当不滚动时
			case OnScrollListener.SCROLL_STATE_IDLE:
				adapters[tempPos].setFlagBusy(false);
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				adapters[tempPos].setFlagBusy(false);
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				adapters[tempPos].setFlagBusy(true);
				break;
			}
			adapters[tempPos].notifyDataSetChanged();
		}

		/**
		 * firstVisibleItem:当前第一个可视Item的ID
		 * visibleItemCount:当前可视的Item的总数,totalItemCount:可视item与不可视item总数
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example: firstVisibleItem 5 plus visibleItemCount 6 equals totalItemCount 11, so the
			// last row, footer included, is on screen.
			if ((firstVisibleItem + visibleItemCount == totalItemCount)
					&& totalItemCount != 0) {
				// 如果当前页数小于总页数，并且不处于刷新状态，则加载相关数据
				if (currentPages[tempPos].intValue() < totalpages[tempPos].intValue()
						&& !isReflesh[tempPos]) {
					// Example: with totalpages 3 and current page 1, pages 2 and then 3 are
					// loaded; after that 3 < 3 fails and loading stops.
					isReflesh[tempPos] = true;
					addFooterView();
					footerViews[tempPos].setVisibility(View.VISIBLE);
					currentPages[tempPos] = currentPages[tempPos] + 1;
					isFirstLoad[tempPos] = false;
					getNewsListByType();
				}
			}
		}
	};
	
	/**
	 * The image and text are looked up on the activity, not inside noneDataLayout; any cmd other
	 * than the two known ones just shows the layout.
	 */
	private void showNoneLayout(View noneDataLayout, String cmd) {
		if ("noneData".equals(cmd)) {
			((ImageView) (findViewById(R.id.none_image))).setBackgroundResource(R.drawable.none_content);
			((TextView) (findViewById(R.id.none_text))).setText(getResources().getString(R.string.none_data));
		} else if ("serviceError".equals(cmd)) {
			((ImageView) (findViewById(R.id.none_image))).setBackgroundResource(R.drawable.service_error);
			((TextView) (findViewById(R.id.none_text))).setText(getResources().getString(R.string.service_error));
		}
		noneDataLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 显示读取框
	 */
	private void showLoadDialog() {
		// Each call builds a new dialog, and only the latest is kept for closeDialog to dismiss;
		// back can cancel it, but an outside tap cannot.
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}
	
	/**
	 * Pages are the prebuilt vessel views, which are added and removed rather than recreated and
	 * are matched by identity; saveState keeps nothing.
	 */
	class MyPagerAdapter extends PagerAdapter{

		@Override
		public void destroyItem(View container, int position, Object object) {
			Log.d("k", "destroyItem");
			((ViewPager)container).removeView(vessel.get(position));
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
			((ViewPager)container).addView(vessel.get(position), 0);
			return vessel.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {//判断是否将object由哪个生成的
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
	
	public class MyOnPageChangeListener implements OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			//通知适配器修改状态,并滚动标签栏
			if (tab != null){
				// Scrolls the tab strip so the chosen tab's column sits at its left edge; for
				// example, position 3 gives x = 3 * COLUMNWIDTH.
				tab.horizontalScrollView.scrollTo(tab.COLUMNWIDTH*position,tab.horizontalScrollView.getHeight());	
				tab.titleAdapter.changeStatus(position);
				tab.titleAdapter.notifyDataSetChanged();
			}
			tempPos = position;
			// A tab is loaded on its first visit only; once its count has come back or its adapter
			// exists, swiping back fetches nothing.
			if (adapters[tempPos] == null && counts[tempPos] == null){
				showLoadDialog();
				getCountByType();
			}
		}
		
	}
	
	@Override
	public String getPageName() {
		return null;
	}
	
	public class GetNewsTypeTask extends AsyncTask<Object, Integer, List<SchoolNewsType>>{
		@Override
		protected List<SchoolNewsType> doInBackground(Object... params) {
			return service.getTypeList(null);
		}

		@Override
		protected void onPostExecute(List<SchoolNewsType> result) {
			// The result is posted rather than handled here, so every reply goes through the same
			// handler switch.
			Message msg = handler.obtainMessage(0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	
	public class GetCountTask extends AsyncTask<Object, Integer, Integer>{
		/**
		 * Captured on the main thread when the task is created, so the reply names the tab that
		 * asked even if the user has swiped since.
		 */
		private final int pos = tempPos;
		@Override
		protected Integer doInBackground(Object... args) {
			String typeId = (String)args[0];
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("type", typeId);
			return service.getTypeCount(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			Message msg = handler.obtainMessage(1, pos, 0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	
	public class GetNewsListTask extends AsyncTask<Object, Integer, List<SchoolNews>>{
		private final int pos = tempPos;
		@Override
		protected List<SchoolNews> doInBackground(Object... args) {
			String typeId = (String)args[0];
			String currentPage = (String) args[1];
			// This local string shadows the pageSize field.
			String pageSize = (String)args[2];
			Map<String,Object> params = new HashMap<String,Object>();
			// Request keys passed to getListByType: type, currentPage and pageSize.
			params.put("type", typeId);
			params.put("currentPage", currentPage);
			params.put("pageSize", pageSize);
			return service.getListByType(params);
		}

		@Override
		protected void onPostExecute(List<SchoolNews> result) {
			Message msg = handler.obtainMessage(2, pos, 0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

}
