/*
 * Shows office documents grouped by type, with one pull-to-refresh list per type inside a
 * ViewPager and an optional tab strip above it. onCreate shows a loading dialog and starts
 * GetNewsTypeTask, which posts the type list to the handler as message 0. The handler then builds
 * the tabs, the per-type state arrays and the pages, and requests the selected tab's first page
 * through GetNewsListTask. That task posts rows as message 2, with the requesting tab in arg1, and
 * the handler merges them into newsMapData keyed by type code. Message 1000 carries error text.
 * Every per-tab array is indexed like newsTypes, so initData and setViewPageList must run before
 * any list request.
 */
package module.lyoayd.officedocumentj;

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

import module.lyoayd.officedocumentj.adapter.OfficeDocumentListAdapter;
import module.lyoayd.officedocumentj.data.OfficeDocumentBLImpl;
import module.lyoayd.officedocumentj.entity.OfficeDocument;
import module.lyoayd.officedocumentj.entity.OfficeDocumentType;

/**
 * 类说明:发文查询
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class OfficeDocumentListVC extends BaseVC{

	// Per-tab arrays created in setViewPageList, one slot per type; index i matches newsTypes
	// index i and vessel position i.
	private PullToRefreshListView[] mPullListView;
	private CommonViewTitle head;
	private OfficeDocumentBLImpl service;
	private ListView[] listViews;
	private LinearLayout[] none_linear;
	private ImageView[] none_image;
	private TextView[] none_text;
	// Page-level placeholder, used before any type tab exists or when the type list comes back
	// empty; each tab has its own in none_linear.
	private LinearLayout none_linear1;
	private ImageView none_image1;
	private TextView none_text1;
	private OfficeDocumentListAdapter[] adapters;
	private Context context;
	// Per-tab paging state created in initData; currentPages starts at 1 and is the page number
	// sent with each list request.
	private Integer[] totalpages;
	private Integer[] currentPages;
	private Integer[] counts;
	private boolean[] isFirstLoad;
	private boolean[] isReflesh;
	private LoadingView loadDialog;
	private String moduleName;
	private String userName;
	private LinearLayout typeLayout;
	private TypeTabLayout tab;
	private ViewPager vp;
	private MyPagerAdapter myAdapter;
	private View[] views;
	
	// Formats the "last updated" label of a list as month-day hour:minute; it is only called from
	// the handler, so only from the main thread.
	private SimpleDateFormat mDateFormat  = new SimpleDateFormat("MM-dd HH:mm");
	
	private List<OfficeDocumentType> newsTypes = new ArrayList<OfficeDocumentType>();
	
	// Rows collected per type code (getDm): a page-1 result replaces the stored rows, and later
	// pages are appended.
	private Map<String,List<OfficeDocument>> newsMapData = new HashMap<String,List<OfficeDocument>>();
		
	// Page views in pager order, read by MyPagerAdapter for both count and content.
	private List<View> vessel = new ArrayList<View>(); 
	
	// Selected tab, which is the default target of getNewsListByType, the pull callbacks and the
	// search button.
	private int tempPos;// 记录当前栏目
	
	// One guard shared by all tabs: a pull sets it to 1 and message 2 resets it to 0, and pulls
	// arriving while it is 1 are ignored.
	private int tag = 0;// 下拉刷新加载变量
	
	// Rows asked for per page; a result of exactly this size is taken to mean more pages may
	// exist.
	private int pageSize = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_document_list);
		context = this;
		// The service is built with the handler that receives the result and error messages
		// handled below.
		service = new OfficeDocumentBLImpl(handler,context);
		moduleName = this.getIntent().getStringExtra("module_name");
		userName = this.getIntent().getStringExtra("userName");
		// The dialog stays up until message 2 or 1000 calls closeDialog.
		showLoadDialog();
		initView();
		setListener();
		// Starts the whole chain; nothing else loads until message 0 arrives.
		this.getNewsType();
	}
	
	/**

	 * 描述:获取收文类别
	 */
	private void getNewsType(){
		GetNewsTypeTask task = new GetNewsTypeTask();
		task.execute();
	}
	
	// Passes type code, page and page size as strings in the order GetNewsListTask.doInBackground
	// reads them; needs non-empty newsTypes and initialised currentPages.
	protected void getNewsListByType(){
		GetNewsListTask task = new GetNewsListTask();
		task.execute(this.newsTypes.get(this.tempPos).getDm(),""+this.currentPages[this.tempPos],this.pageSize+"");
	}
	
	private void setListener(){
		// Search is scoped to the type of the selected tab.
		head.getRightBtn1().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//统计点击数量
				StatisticAnalysisUtil.countKeyEvent(context, "lyoa_sendDocument_list_click_search");
				Intent intent = new Intent(context,SearchVC.class);
				intent.putExtra("module_name", moduleName);
				intent.putExtra("userName", userName);
				intent.putExtra("type", newsTypes.get(tempPos).getDm());
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}
		});
	}
	
	
	private void initView(){
		
		head = (CommonViewTitle)findViewById(R.id.oa_document_Title);
		head.addLeftText(0, 0, R.drawable.common_back, 1, "");
		head.addRightBtn1(R.drawable.search_white);
		head.addCenterText(0, 21, R.id.none, moduleName==null? "":moduleName);
		
		typeLayout = (LinearLayout)this.findViewById(R.id.category_layout);
		
		vp = (ViewPager)this.findViewById(R.id.viewpagerLayout);
		
		none_linear1 = (LinearLayout)this.findViewById(R.id.none_oa_document_list) ;
		none_image1 = (ImageView) this.findViewById(R.id.common_none_image);
		none_text1 = (TextView) this.findViewById(R.id.common_none_text);
		
	}
	
	// Inflates one page per type, fills the per-tab arrays, and only then attaches the pager
	// adapter, because the adapter counts and reads vessel.
	private void setViewPageList (){
		
		views = new View[this.newsTypes.size()];
		
		mPullListView = new PullToRefreshListView[this.newsTypes.size()];
		
		listViews = new ListView[this.newsTypes.size()];
		
		adapters = new OfficeDocumentListAdapter[this.newsTypes.size()];
		
		none_linear = new LinearLayout[this.newsTypes.size()];
			
	    none_image = new ImageView[this.newsTypes.size()];
	    
	    none_text = new TextView[this.newsTypes.size()];
		
		for(int i=0;i<this.newsTypes.size();i++){
			
			views[i] = this.getLayoutInflater().inflate(R.layout.oa_document_listview,null);			
			
			mPullListView[i] = (PullToRefreshListView)views[i].findViewById(R.id.oa_document_list);

			// Pull-up loading is turned off and scroll loading is turned on in the list widget, so
			// the next page is asked for through onPullUpToRefresh.
			mPullListView[i].setPullLoadEnabled(false);
			mPullListView[i].setScrollLoadEnabled(true);
			listViews[i] = mPullListView[i].getRefreshableView();
			listViews[i].setCacheColorHint(0);
			listViews[i].setDividerHeight(0);
			
			none_linear[i] = (LinearLayout)views[i].findViewById(R.id.none_oa_document_listview) ;
			none_image[i] = (ImageView)views[i].findViewById(R.id.common_none_image);
			none_text[i] = (TextView)views[i].findViewById(R.id.common_none_text);

			vessel.add(views[i]);

			mPullListView[i].setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// The callbacks act on tempPos, the selected tab, not on the loop index.
					// Pull-down goes back to page 1; if the last load had no more data, message 2
					// removed the footer, so it is added again here.
					if(tag == 0 ){
						tag = 1;
						currentPages[tempPos] = 1;
						if(!mPullListView[tempPos].hasMoreData()){
				    		listViews[tempPos].addFooterView(mPullListView[tempPos].getFooterLoadingLayout());
						}
						getNewsListByType();
					}
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					if(tag == 0){
						tag = 1;
						// The page counter moves forward before the request, so after page 2 this
						// asks for page 3 and its rows are appended.
						currentPages[tempPos] += 1;
						getNewsListByType();
					}
				}
				
			});
		}
		
		myAdapter = new MyPagerAdapter();
		vp.setAdapter(myAdapter);
		vp.setCurrentItem(tempPos);
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
		
	}
	
	/**
	 * 描述:初始化类别列表
	 */
	protected void initTypeLayout() {
		// The tab strip appears only with two or more types; with a single type it is hidden and
		// the pager alone shows the list.
		if(this.newsTypes.size()>1){
			typeLayout.setVisibility(View.VISIBLE);
			tab = new TypeTabLayout(context,getTypeArray());
			typeLayout.addView(tab);
			tab.category.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
					// A tab tap only moves the pager; onPageSelected does the state change and the
					// loading.
					if (tempPos != position){
						vp.setCurrentItem(position);
					}
					
				}
			});
		}else
			typeLayout.setVisibility(View.GONE);
	}
	
	// Tab titles come from getMc in newsTypes order, so tab i matches page i.
	private List<String> getTypeArray(){
		List<String> arr = new ArrayList<String>();
		for(int i=0;i<this.newsTypes.size();i++){
			arr.add(this.newsTypes.get(i).getMc());
		}
		return arr;
	}
	
	//点击返回键表现
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Checking the repeat count means a held back key finishes the activity once.
		if(keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0){
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
	}
        
	@Override
	protected void onResume() {
		super.onResume();
	}
		
	private String formatDateTime(long time) {
		// A zero time gives an empty label instead of a 1970 date.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	
	private void showLoadDialog(){
    	loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		// Back can cancel the dialog but a touch outside it cannot.
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
    }
	
	protected void initData (){
		// All arrays are sized to the type count; every tab starts on page 1 with totalpages 0,
		// isFirstLoad true and isReflesh false, while counts is left null.
		this.currentPages = new Integer[this.newsTypes.size()];
		this.totalpages = new Integer[this.newsTypes.size()];
		this.isFirstLoad = new boolean[this.newsTypes.size()];
		this.isReflesh = new boolean[this.newsTypes.size()];
		this.counts = new Integer[this.newsTypes.size()];
		for(int i=0;i<this.currentPages.length;i++){
			this.totalpages[i] = 0;
			this.currentPages[i] = 1;
			this.isFirstLoad[i] = true;
			this.isReflesh[i] = false;
		}
	}
	
	 /**
	  * 关闭加载对话框
	  */
    protected void closeDialog(){
        // Does nothing when no dialog is showing, so repeated result or error messages can call
        // it.
        if (loadDialog != null && loadDialog.isShowing()) {
        	loadDialog.dismiss();
        }
    }
    
    /**刷新部分事件**/
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            	// Message 0 carries the type list; a null object leaves the screen unchanged.
            	// initTypeLayout, initData and setViewPageList must run before getNewsListByType,
            	// which indexes their arrays.
            	case 0:
            		if(msg.obj != null){
            			//如果收文类别不为空，则执行以下
            			showNoneLayout1(vp,none_linear1,"Data");
                		OfficeDocumentListVC.this.newsTypes = (List<OfficeDocumentType>)msg.obj;
                		if(OfficeDocumentListVC.this.newsTypes.size() > 0){
	                		OfficeDocumentListVC.this.initTypeLayout();
	                		OfficeDocumentListVC.this.initData();
	                		OfficeDocumentListVC.this.setViewPageList();
	                		//获取收文列表
	                		getNewsListByType();
                		}else{
                			//请求成功,数据为空,显示缺省图
                			showNoneLayout1(vp,none_linear1,"noneData");
                		}
                	}
                	break;
            	case 2:
            		closeDialog();
            		//获取到收文列表
            		// The tab position travels with the message, recorded when the request was sent.
            		int pos = msg.arg1;
            		if(msg.obj != null){
            			// pos is the tab that sent the request, so switching tabs while a page is
            			// loading still files the rows under the type that asked for them.
            			String typeId = newsTypes.get(pos).getDm();
            			// Example: 10 stored rows plus a 10-row page 2 gives 20, while a page-1
            			// result clears the list first so a refresh replaces it.
            			if(newsMapData.get(typeId) != null){
            				if(currentPages[pos] == 1)
            					newsMapData.get(typeId).clear();
              				newsMapData.get(typeId).addAll((List<OfficeDocument>)msg.obj);
                   		}else{
                   			newsMapData.put(typeId, (List<OfficeDocument>)msg.obj);
                   		}  
                		// The list is shown first and switched to the empty placeholder if the
                		// stored rows for this type are empty.
                		showNoneLayout(mPullListView[pos], none_linear[pos], "Data",pos);
                    	if((OfficeDocumentListVC.this.newsMapData.get(typeId)).size() == 0)
                    		OfficeDocumentListVC.this.showNoneLayout(mPullListView[pos], none_linear[pos], "noneData",pos);
                		// The first result for a tab creates and attaches its adapter; later
                		// results only notify it.
                		if(adapters[pos] != null)
                			adapters[pos].notifyDataSetChanged();
                    	else{
                    		adapters[pos] = new OfficeDocumentListAdapter(OfficeDocumentListVC.this,
                    				(List<OfficeDocument>)msg.obj,userName);
                     		listViews[pos].setAdapter(adapters[pos]);
                     	}
            		}
            		// The refresh state is finished even when the result is null, so the pull
            		// indicators stop either way.
            		isReflesh[pos] = false;
        			mPullListView[pos].onPullDownRefreshComplete();
            		mPullListView[pos].onPullUpRefreshComplete();
            		// With pageSize 10, a 10-row result keeps loading enabled; 4 rows or a null
            		// result mark the end and remove the loading footer.
            		if (msg.obj!=null && ((List<OfficeDocument>)msg.obj).size()==pageSize) {
						mPullListView[pos].setHasMoreData(true);
					}else {
						mPullListView[pos].setHasMoreData(false);
						listViews[pos].removeFooterView(mPullListView[pos].getFooterLoadingLayout());
					}
            		String label = formatDateTime(System.currentTimeMillis());
            		mPullListView[pos].setLastUpdatedLabel(label);
    				// Frees the shared guard so the next pull can start a request.
    				tag = 0;
                	break;
            	// Message 1000 carries error text; the load_error string is shown as the generic
            	// load_data_error message and any other text is shown as it is.
            	case 1000:
            		closeDialog();
            		if(msg.obj != null){
            			String loadError = getResources().getString(R.string.load_error);
            			//如果是加载异常，则显示公共提示信息
            			if(loadError.equals(msg.obj.toString()))
            				ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
                		else
                			ToastUtil.showMsg(context, msg.obj.toString());
            			// The error placeholder goes on the selected tab once tabs exist,
            			// otherwise on the page-level placeholder.
            			if(newsTypes != null && newsTypes.size() > 0){
            				showNoneLayout(mPullListView[tempPos], none_linear[tempPos], "serviceError", tempPos);
            			}else{
            				showNoneLayout1(vp,none_linear1,"serviceError");
            			}	
            		}
                	break;
            }
            super.handleMessage(msg);
        }
    };
    
    AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener(){

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			//滚动条滚动到consume(显示的字数)+start(滚动条坐在位置)=count(总数)时触发事件
			if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount!=0 && 
					currentPages[tempPos] < totalpages[tempPos] && !isReflesh[tempPos]) {
				
				isReflesh[tempPos] = true;
				currentPages[tempPos] += 1;
				isFirstLoad[tempPos] = false;
				getNewsListByType();
			}
		}
    	
    };
	 
    // Fetches the type list for userName on a background thread and hands it to the handler as
    // message 0 on the main thread.
    public class GetNewsTypeTask extends AsyncTask<Object, Integer, List<OfficeDocumentType>> {

		@Override
		protected List<OfficeDocumentType> doInBackground(Object... params) {
			Map<String,Object> p = new HashMap<String,Object>();
			p.put("userName", userName);
			return service.getTypeList(p);
		}
		
		@Override
		protected void onPostExecute(List<OfficeDocumentType> result) {
			Message msg = handler.obtainMessage(0,result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
    
    public class GetNewsListTask extends AsyncTask<Object, Integer, List<OfficeDocument>> {
    	
    	// The tab that was current when this task was created.
    	private final int pos = tempPos;
    	 
		@Override
		protected List<OfficeDocument> doInBackground(Object... params) {
			String typeId = (String)params[0];
			String currentPage = (String)params[1];
			String pageSize = (String)params[2];
			Map<String,Object> p = new HashMap<String,Object>();
			p.put("userName", userName);
			p.put("type", typeId);
			p.put("currentPage", currentPage);
			p.put("pageSize", pageSize);
			return service.getListByType(p);
		}

		@Override
		protected void onPostExecute(List<OfficeDocument> result) {
			// arg1 carries the tab index that message 2 reads back as pos.
			Message msg = handler.obtainMessage(2,pos,0,result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
    
    // Serves fixed views from vessel: instantiateItem adds the stored view and returns it, so
    // isViewFromObject can compare by identity, and destroyItem removes it.
    class MyPagerAdapter extends PagerAdapter{

		@Override
		public void destroyItem(View container, int position, Object object) {
			Log.d("k","destroyItem");
			((ViewPager)container).removeView(vessel.get(position));
		}

		@Override
		public void finishUpdate(View container) {
			Log.d("k","finishUpdate");
			
			
		}

		@Override
		public int getCount() {
			Log.d("k","getCount");
			return vessel.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			Log.d("k","instantiateItem");
			((ViewPager)container).addView(vessel.get(position),0);
			return vessel.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			Log.d("k","isViewFromObject");
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			Log.d("k","restoreState");
		}

		@Override
		public Parcelable saveState() {
			Log.d("k","saveState");
			// No pager state is saved, so the pages are rebuilt from vessel.
			return null;
		}

		@Override
		public void startUpdate(View container) {
			Log.d("k","startUpdate");
		}
    	
    }
    
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

    	@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		/**
		 * Scrolls the tab strip so column n starts at n times COLUMNWIDTH, highlights that title,
		 * records the tab, and loads with the dialog when that tab has no adapter and no count
		 * yet.
		 */
		@Override
		public void onPageSelected(int arg0) {
			if(tab != null){
				tab.horizontalScrollView.scrollTo(tab.COLUMNWIDTH*arg0,tab.horizontalScrollView.getHeight());
				tab.titleAdapter.changeStatus(arg0);
				tab.titleAdapter.notifyDataSetChanged();
			}
			tempPos = arg0;
			if(adapters[tempPos] == null && counts[tempPos] == null){
				
				showLoadDialog();
				getNewsListByType();
			}
		}    	
    }

	@Override
	public String getPageName() {
		return "lyoa_receivedocument";
	}
	
	// cmd is "noneData", "serviceError" or "Data"; any other value leaves visibility unchanged.
	// index picks the tab's placeholder image and text.
	private void showNoneLayout(View  DataLayout,View noneDataLayout,String cmd,int index){
		if("noneData".equals(cmd)){
			none_image[index].setBackgroundResource(R.drawable.none_content);
			none_text[index].setText(getResources().getString(R.string.none_data));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		}else if("serviceError".equals(cmd)){
			none_image[index].setBackgroundResource(R.drawable.service_error);
			none_text[index].setText(getResources().getString(R.string.service_error));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		}else if("Data".equals(cmd)){
			noneDataLayout.setVisibility(View.GONE);
			DataLayout.setVisibility(View.VISIBLE);
		}
			
	}
	
	// Same switch as showNoneLayout, but for the page-level placeholder fields, used before any
	// tab exists.
	private void showNoneLayout1(View  DataLayout,View noneDataLayout,String cmd){
		if("noneData".equals(cmd)){
			none_image1.setBackgroundResource(R.drawable.none_content);
			none_text1.setText(getResources().getString(R.string.none_data));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		}else if("serviceError".equals(cmd)){
			none_image1.setBackgroundResource(R.drawable.service_error);
			none_text1.setText(getResources().getString(R.string.service_error));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
		}else if("Data".equals(cmd)){
			noneDataLayout.setVisibility(View.GONE);
			DataLayout.setVisibility(View.VISIBLE);
		}
			
	}
}
