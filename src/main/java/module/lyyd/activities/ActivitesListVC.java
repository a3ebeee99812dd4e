/*
 * Shows activities grouped by type, with one swipeable list page per type, and loads each list a
 * few items at a time as the user scrolls. A type-list request starts everything. Its reply sizes
 * the per-type arrays, builds the pages and tabs, and asks for the first type's item count. The
 * count reply sets that type's page total and triggers its first list request, and list replies
 * fill or extend that type's adapter. Background tasks pass results to one handler by message code
 * (0 types, 1 count, 2 items), and most helpers read the shared tempPos to decide which tab they
 * act on, so tempPos must point at the intended tab before each call.
 */
package module.lyyd.activities;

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

@SuppressLint("HandlerLeak")
public class ActivitesListVC extends BaseVC {
	private ImageView img_back;
	private TextView module_name_txt;
	private ImageButton img_search;
	private LinearLayout typeLayout;
	private List<ActivitesType> newsTypes = new ArrayList<ActivitesType>();
	/**
	 * Loaded items keyed by type code (getDm); a type's entry grows as later pages arrive.
	 */
	private Map<String, List<Activites>> newsMapData = new HashMap<String, List<Activites>>();
	private ActivitesBLImpl service;
	private Context context;
	private LoadingView loadDialog;
	private TypeTabLayout tab;
	private ListView[] listViews;
	private LinearLayout[] tab_txts;
	private ViewPager vp;
	private MyPagerAdapter myAdapter;
	/**
	 * Holds one inflated page per type, in the same order as newsTypes, and feeds the pager
	 * adapter.
	 */
	private List<View> vessel = new ArrayList<View>();
	private View[] views;
	private ActivitesListAdapter[] adapters;
	private LinearLayout none_content;
	private String module_name;
	private int pageSize=5			;			//每页条数
	private int tempPos=0;			//当前页的下标
	/**
	 * Per-tab flag: true when the next list reply is a first load, false when it comes from scroll
	 * paging and must remove the footer.
	 */
	protected boolean[] isFirstLoad;
	/**
	 * Per-tab guard that stops the scroll listener from starting a second page request while one
	 * is still running.
	 */
	protected boolean[] isReflesh; 
	
	private Integer[] currentPages;	//用户查询页码
	private Integer[] totalpages;		
	private FootViewLinearLayout[] footerViews;
	/**
	 * Per-tab total item count; it stays null until a count reply arrives, which is how
	 * onPageSelected spots tabs never queried.
	 */
	private Integer[] counts;
	/**
	 * All task results come back here on the UI thread. The handler is also given to the service,
	 * so codes other than those the tasks send, such as 1000, are handled too.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// A null type list changes nothing on screen. An empty list shows the shared
				// no-data layout instead of the pager.
				if (msg.obj != null) {
					newsTypes = (List<ActivitesType>) msg.obj;
					if(newsTypes.size()>0){
						none_content.setVisibility(View.GONE);
						typeLayout.setVisibility(View.VISIBLE);
						// Order matters: initData must size the per-tab arrays before
						// setViewPageList and getCountByType index them with tempPos, which is 0
						// here.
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
				// A count reply is applied to the tab that asked for it (arg1), which may not be
				// the one shown now; tempPos goes back to the shown tab at the end.
				int shownPos=tempPos;
				tempPos=msg.arg1;
				counts[tempPos]=(Integer) msg.obj;
				if(counts[tempPos]!=0){
					vessel.get(tempPos).findViewById(R.id.news_list).setVisibility(View.VISIBLE);
					vessel.get(tempPos).findViewById(R.id.none_content).setVisibility(View.GONE);
					// Page total is a ceiling division: 12 items with pageSize 5 gives 12/5+1 = 3
					// pages, and 10 items gives exactly 2.
					if(counts[tempPos]%pageSize==0){
						totalpages[tempPos]=counts[tempPos]/pageSize;
					}else{
						totalpages[tempPos]=(counts[tempPos]/pageSize)+1;
					}
					// More pages than the current one means scrolling can load more, so the footer
					// is added now.
					if((totalpages[tempPos]>currentPages[tempPos])){
						addFooterView();
					}
					isFirstLoad[tempPos] = true;
					// Runs while tempPos still equals the requesting tab, so the new list task
					// captures that tab as its pos.
					getNewsListByType();
				}else{
					closeDialog();
					vessel.get(tempPos).findViewById(R.id.news_list).setVisibility(View.GONE);
					vessel.get(tempPos).findViewById(R.id.none_content).setVisibility(View.VISIBLE);
				}
				tempPos=shownPos;
				break;
			case 2:
				closeDialog();
				// Results are filed under the requesting tab's type code. The map list and the
				// adapter list are the same object only when the adapter was built from that first
				// reply, so later pages appended here reach the adapter through that shared list.
				int pos = msg.arg1;
				String typeCode = newsTypes.get(pos).getDm();
				if(newsMapData.get(typeCode)!=null){
					newsMapData.get(typeCode).addAll((List<Activites>)msg.obj);
				}else{
					newsMapData.put(typeCode, (List<Activites>)msg.obj);
				}
				if(adapters[pos]!=null){
					adapters[pos].notifyDataSetChanged(); 
				}else{
					adapters[pos]=new ActivitesListAdapter(ActivitesListVC.this, (List<Activites>)msg.obj);
					listViews[pos].setAdapter(adapters[pos]);
				}
				// Only a scroll-paged reply removes the footer. A first load leaves any footer
				// added in case 1 in place.
				if(!isFirstLoad[pos]){
					listViews[pos].removeFooterView(footerViews[pos]);
					footerViews[pos].setVisibility(View.GONE);
				}
				// Clearing the guard lets the next scroll to the bottom request the following
				// page.
				isReflesh[pos]=false;
				break;
			case 1000:
				closeDialog();
				if(msg.obj!=null){
					String code =  getResources().getString(R.string.load_error);
					// A message equal to the load_error string is swapped for the friendlier
					// load_data_error text, and any other message is shown as it is.
					if(code.equals(msg.obj.toString())){
						ToastUtil.showMsg(context,getResources().getString(R.string.load_data_error));
					}else{
						ToastUtil.showMsg(context,msg.obj.toString());
					}
				}
				break;
			default:
				break;	
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activites_list);
		this.context=this;
		// The service is created with the handler before any task runs, because every task calls
		// through it.
		this.service=new ActivitesBLImpl(handler,context);
		this.module_name = getIntent().getStringExtra("module_name");
		initView();
		setListener();
		getNewsType();
	}
	@Override
	public String getPageName() {
		return null;
	}
	private void getNewsType(){
		GetNewsTypeTask task = new GetNewsTypeTask();
		task.execute();
	}
	/**
	 * Requests the page currentPages[tempPos] of the current tab's type, passing all three values
	 * as strings.
	 */
	protected void getNewsListByType(){
		GetNewsListTask task = new GetNewsListTask();
		task.execute(newsTypes.get(tempPos).getDm(),currentPages[tempPos]+"",pageSize+"");
	}	
	private void getCountByType(){
		GetCountTask task = new GetCountTask();
		task.execute(newsTypes.get(tempPos).getDm());
	}
	private void setListener() {
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivitesListVC.this.finish();
				ActivitesListVC.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		img_search.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ActivitesListVC.this.context,SearchVC.class);
				intent.putExtra("module_name", module_name);
				startActivity(intent);
				ActivitesListVC.this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}
			
		});
	}
	private void initView() {
		typeLayout = (LinearLayout) findViewById(R.id.category_layout);
		img_back=(ImageView) findViewById(R.id.img_back);
		module_name_txt=(TextView) findViewById(R.id.module_name_txt);
		// Falls back to a fixed title when no module_name extra was passed or it is empty.
		module_name_txt.setText((module_name!=null&&!module_name.equals(""))?module_name:"校园活动");
		img_search=(ImageButton) findViewById(R.id.img_search);
		none_content=(LinearLayout) findViewById(R.id.none_activities_list);
	}
   
	/**
	 * Builds every page up front, one ListView per type, all sharing the same scroll listener, so
	 * the listener must rely on tempPos to know the active tab.
	 */
	private void setViewPageList() {
		vp = (ViewPager)findViewById(R.id.viewpagerLayout);
		views = new View[newsTypes.size()];
		listViews=new ListView[newsTypes.size()];
		adapters=new ActivitesListAdapter[newsTypes.size()];
		for (int i = 0; i < newsTypes.size(); i++) {
			views[i] = getLayoutInflater().inflate(R.layout.activites_listview, null);
			listViews[i] = (ListView)views[i].findViewById(R.id.news_list);
			listViews[i].setOnScrollListener(mScrollListener);
			vessel.add(views[i]);
		}
		myAdapter = new MyPagerAdapter();
		vp.setAdapter(myAdapter);
		vp.setCurrentItem(tempPos);
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
   protected void initTypeLayout() {
		// A tab strip is built only for two or more types. With a single type the pager shows just
		// that one page.
		if (newsTypes.size() > 1) {
			typeLayout.setVisibility(View.VISIBLE);
			tab = new TypeTabLayout(context,getTypeArray());  
			typeLayout.addView(tab);
			tab.category.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					if(tempPos!=arg2){
						// Tapping a tab only moves the pager. onPageSelected then updates tempPos
						// and starts any loading.
						vp.setCurrentItem(arg2);
					}
				}
				
			});
		} else {
			typeLayout.setVisibility(View.GONE);
		}
	}
	
	private List<String> getTypeArray(){
		List<String> arr = new ArrayList<String>();
		for(int i=0;i<newsTypes.size();i++){
			arr.add(newsTypes.get(i).getMc());
		}
		return arr;
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		public void onPageScrollStateChanged(int state) {
		}
		public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			
		}
		public void onPageSelected(int position) {
			if(tab!=null){
				// Keeps the selected tab in view by scrolling the strip one column width per
				// index, for example position 3 scrolls to 3*COLUMNWIDTH.
				tab.horizontalScrollView.scrollTo(tab.COLUMNWIDTH*position, tab.horizontalScrollView.getHeight());
				tab.titleAdapter.changeStatus(position);
				tab.titleAdapter.notifyDataSetChanged();
			}
			tempPos = position;
			// Fetches only for a tab that has neither loaded items nor a count, so revisiting a
			// loaded or empty tab sends no request.
			if(adapters[tempPos]==null&&counts[tempPos]==null){
				showLoadDialog();
				getCountByType();
			}	
		}
	}
	
	class MyPagerAdapter extends PagerAdapter {
		/**
		 * Pages are never rebuilt: each position maps to the same view in vessel, which is only
		 * detached here.
		 */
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
			return null;
		}

		public void startUpdate(View container) {
			
			Log.d("k", "startUpdate");
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held back key finishes with the slide-out animation, and the
		// event still goes on to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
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
	private void showLoadDialog() {
		// A new dialog is built on each call. closeDialog dismisses only the most recent one.
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}
	
	protected void initData() {
		currentPages = new Integer[newsTypes.size()];
		totalpages= new Integer[newsTypes.size()];
		isFirstLoad = new boolean[newsTypes.size()];
		isReflesh = new boolean[newsTypes.size()];
		footerViews=new FootViewLinearLayout[newsTypes.size()];
		counts=new Integer[newsTypes.size()];
		// Pages are counted from 1, so the first request for every tab asks for page 1.
		for(int i=0;i<currentPages.length;i++){
			totalpages[i] = 0;
			currentPages[i] = 1;
			isFirstLoad[i] = true;
			isReflesh[i] = false;
		}
	}
	
	protected void closeDialog() {
		if(loadDialog!=null&&loadDialog.isShowing()){
			loadDialog.dismiss();
		}
	}
	
	AbsListView.OnScrollListener mScrollListener=new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fling sets the current adapter busy, and idle or touch scrolling clears it. The list
			// is then redrawn under the new flag.
			if(adapters[tempPos]==null){
				return;
			}
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// A tab whose list has not loaded yet has no adapter and is skipped above.
				adapters[tempPos].setFlagBusy(false);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				adapters[tempPos].setFlagBusy(false);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				adapters[tempPos].setFlagBusy(true);
				break;
			}
			adapters[tempPos].notifyDataSetChanged();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			// Fires when the last row, footer included, is visible. The nonzero check skips empty
			// lists, whose first and visible counts also sum to 0.
			if (firstVisibleItem+visibleItemCount==totalItemCount&&totalItemCount!=0){
				if(currentPages[tempPos]<totalpages[tempPos]&&!isReflesh[tempPos]){
					isReflesh[tempPos] = true;
					addFooterView();
					footerViews[tempPos].setVisibility(View.VISIBLE);
					// The page number goes up before the request, so a tab with 3 pages asks for
					// pages 2 and then 3 and stops once currentPages equals totalpages.
					currentPages[tempPos]++;
					isFirstLoad[tempPos] = false;
					getNewsListByType();
				}
			}
		}
	};
	
	/**
	 * 添加页脚
	 */
	public void addFooterView() {
        // The footer for each tab is created lazily and reused, and it is attached only if the
        // list has no footer yet, so repeated calls never stack footers.
        if (footerViews[tempPos] == null) {
            footerViews[tempPos] = new FootViewLinearLayout(this);
        }
        if(listViews[tempPos].getFooterViewsCount()==0){
        	listViews[tempPos].addFooterView(footerViews[tempPos]);
        }
        footerViews[tempPos].init();
       
    }
	/**
	 * Any cmd other than the two known ones just shows the layout without changing its image or
	 * text. The image and text are looked up from the activity, not from noneDataLayout.
	 */
	private void showNoneLayout(View noneDataLayout, String cmd) {
		if("noneData".equals(cmd)){
			((ImageView) findViewById(R.id.none_image)).setBackgroundResource(R.drawable.none_content);
			((TextView)findViewById(R.id.none_text)).setText(getResources().getString(R.string.none_data));
		}else if("serviceError".equals(cmd)){
			((ImageView) findViewById(R.id.none_image)).setBackgroundResource(R.drawable.service_error);
			((TextView)findViewById(R.id.none_text)).setText(getResources().getString(R.string.service_error));
		}
		noneDataLayout.setVisibility(View.VISIBLE);
	}
	
	
	public class GetNewsTypeTask extends AsyncTask<Object, Integer, List<ActivitesType>>{
		@Override
		protected List<ActivitesType> doInBackground(Object... params) {
			return service.getTypeList(null);
		}
		@Override
		protected void onPostExecute(List<ActivitesType> result) {
			// Types go to the handler as code 0, and a null result is forwarded unchanged.
			Message msg = handler.obtainMessage(0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}	
	}
	
	public class GetNewsListTask extends AsyncTask<Object, Integer, List<Activites>>{
		/**
		 * Captured when the task is constructed on the UI thread, so a reply lands on the tab that
		 * asked even if the user has since swiped away.
		 */
		private final int pos = tempPos;
		@Override
		protected List<Activites> doInBackground(Object... params) {
			String typeId= (String) params[0];
			String currentPage= (String) params[1];
			String pageSize= (String) params[2];
			
			Map<String,Object> param = new HashMap<String,Object>();
			param.put("type", typeId);
			param.put("currentPage", currentPage);
			param.put("pageSize", pageSize);
			return service.getListByType(param);
		}
		@Override
		protected void onPostExecute(List<Activites> result) {
			// The tab index rides in arg1 and the items in obj, read back by case 2.
			Message msg = handler.obtainMessage(2, pos, 0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}	
	}
	
	public class GetCountTask extends AsyncTask<Object, Integer, Integer>{
		/**
		 * Same capture as the list task. Case 1 later sets tempPos to this value so follow-up
		 * calls target the same tab.
		 */
		private final int pos = tempPos;
		@Override
		protected Integer doInBackground(Object... params) {
			String typeId= (String) params[0];
			
			Map<String,Object> param = new HashMap<String,Object>();
			param.put("type", typeId);
			return service.getTypeCount(param);
		}
		@Override
		protected void onPostExecute(Integer result) {
			Message msg = handler.obtainMessage(1, pos, 0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}	
	}
}
