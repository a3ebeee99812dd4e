/*
 * Shows notices grouped by type, one list page per type inside a ViewPager, with a tab strip when
 * there is more than one type. onCreate starts a type-list task, and its reply reaches the
 * handler, which builds the tabs, the per-type paging arrays and the pages, then asks for the item
 * count of the selected tab. The count reply sets that tab's page total and requests page 1. Each
 * page reply is appended to the tab's list and shown. Scrolling to a list's end requests the next
 * page, and swiping to a tab not yet loaded starts its count request. All per-type arrays are
 * indexed by the type's position in noticeTypes, and tempPos names the selected tab.
 */
package module.lyyd.notice;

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
public class NoticeListVC extends BaseVC {
	/**
	 * Page views, their lists, adapters and footers, one slot per type position; adapters stay
	 * null until that tab's first page arrives.
	 */
	private ListView[] listViews;
	private NoticeListAdapter[] adapters;
	private List<NoticeType> noticeTypes= new ArrayList<NoticeType>();
	/**
	 * Notices received so far, keyed by type code (getDm), so pages for one type accumulate in one
	 * list.
	 */
	private Map<String,List<Notice>> noticeMapData = new HashMap<String,List<Notice>>();
	/**
	 * currentPages starts at 1 and rises by one per scroll load; totalpages stays 0 until the
	 * count reply, which blocks scroll loading before then.
	 */
	private Integer[] currentPages,totalpages;
	/**
	 * Null until the tab's count reply; onPageSelected uses null to tell that a tab was never
	 * requested.
	 */
	private Integer[] counts;
	protected String userName;
	private NoticeBLImpl service;
	/**
	 * True while a next-page request for that tab is in flight, so repeated onScroll calls at the
	 * list end send only one request.
	 */
	protected boolean[] isReflesh;
	/**
	 * Index of the selected tab; requests read it when they are built, and the handler borrows it
	 * while handling a reply.
	 */
	private int tempPos;
	private Context context;
	private ImageButton img_search;
	private ImageView img_back;
	private TextView module_name_txt;
	private String module_name;
	private FootViewLinearLayout[] footerViews;
	private LoadingView loadDialog;
	private LinearLayout typeLayout,none_content;
	private View[] views;
	private MyPagerAdapter myAdapter;
	private ViewPager vp;
	private TypeTabLayout tab;
	/**
	 * Page views in type order; MyPagerAdapter serves pages straight from this list.
	 */
	private List<View> vessel = new ArrayList<View>();
	private int pageSize = 10;
	/**
	 * True when the pending page is page 1, whose reply must not remove the footer, since no
	 * scroll load added it.
	 */
	protected boolean[] isFirstLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.notice_list);
		this.context = NoticeListVC.this;
		// The service gets the same handler that the tasks post to.
		this.service = new NoticeBLImpl(handler,context);
		this.module_name = this.getIntent().getStringExtra("module_name");
		this.userName = this.getIntent().getStringExtra("userName");
		
		initView();
		setListener();
		// Only starts the request; the dialog shown next is closed by the handler once a count or
		// page reply arrives.
		getNewsType();
		showLoadDialog();
	}

	private void getNewsType() {
		GetNewsTypeTask task = new GetNewsTypeTask ();
        task.execute();		
	}
	
	/**
	 * Reads tempPos and that tab's current page now, and the task also records tempPos as it is
	 * built, so the reply is applied to this tab even after a swipe.
	 */
	protected void getNewsListByType(){
		GetNewsListTask task = new GetNewsListTask();
		task.execute(
				this.noticeTypes.get(this.tempPos).getDm(),
				""+this.currentPages[this.tempPos],
				""+this.pageSize);

	}
	
	private void getCountByType(){
		GetCountTask task = new GetCountTask ();
        task.execute(
        		this.noticeTypes.get(this.tempPos).getDm());
	}
	
	private void setListener(){
		this.img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NoticeListVC.this.finish();
				NoticeListVC.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
		
		this.img_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NoticeListVC.this.context,SearchVC.class);
				intent.putExtra("userName", NoticeListVC.this.userName);
				intent.putExtra("module_name",NoticeListVC.this.module_name);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
	                    android.R.anim.fade_out);
			}
		});
		
	}

	private void initView() {
		this.typeLayout = (LinearLayout) this.findViewById(R.id.category_layout);
		this.img_back = (ImageView) this.findViewById(R.id.img_back);
		this.module_name_txt = (TextView) this.findViewById(R.id.module_name_txt);
		// Falls back to a fixed title when the intent gives no module name or an empty one.
		this.module_name_txt.setText(this.module_name != null 
				&& !this.module_name.equals("") ? this.module_name:"通知公告");
		this.img_search = (ImageButton)this.findViewById(R.id.img_search);
		this.none_content = (LinearLayout) this.findViewById(R.id.none_notice_list);
	}

	/**
	 * Must run after initData, because the scroll listener attached here reads the paging arrays.
	 * Each page is inflated once and kept in vessel, so lists keep their rows when swiped away and
	 * back.
	 */
	private void setViewPageList(){
		this.vp = (ViewPager) findViewById(R.id.viewpagerLayout);
		this.views = new View[this.noticeTypes.size()];
		this.listViews = new ListView[this.noticeTypes.size()];
		this.adapters = new NoticeListAdapter[this.noticeTypes.size()];
		
		
		for (int i = 0; i < this.noticeTypes.size(); i++) {
			this.views[i] = this.getLayoutInflater().inflate(R.layout.notice_listview, null);
			this.listViews[i] = (ListView) this.views[i].findViewById(R.id.news_list);
			this.listViews[i].setOnScrollListener(this.mScrollListener);
			this.vessel.add(this.views[i]);
		}
		this.myAdapter = new MyPagerAdapter();
		this.vp.setAdapter(this.myAdapter);
		// The page-change listener is attached after this call, so selecting the starting page
		// here fires no onPageSelected; the handler requests that tab's count itself.
		this.vp.setCurrentItem(this.tempPos);
		this.vp.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 * With one type there is nothing to choose between, so the tab strip is hidden. A tap on
	 * another tab only moves the pager, and onPageSelected then does the loading.
	 */
	protected void initTypeLayout() {
		if(this.noticeTypes.size() > 1){
			this.typeLayout.setVisibility(View.VISIBLE);
			this.tab = new TypeTabLayout(context, getTypeArray());
			this.typeLayout.addView(this.tab);
			this.tab.category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(NoticeListVC.this.tempPos != position){
						NoticeListVC.this.vp.setCurrentItem(position);
					}
				}
			});
		}else{
			this.typeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Tab captions come from each type's getMc, in the same order as the pages.
	 */
	private List<String> getTypeArray() {
		List<String> arr = new ArrayList<String>();
		for (int i = 0; i < this.noticeTypes.size(); i++) {
			arr.add(this.noticeTypes.get(i).getMc());
		}
		return arr;
	}
	
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener(){
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// True once the last row is visible, and false for an empty list. Example: rows 5 to
			// 10 visible of 11 gives 5 + 6 = 11.
			if((firstVisibleItem+visibleItemCount==totalItemCount)&& totalItemCount != 0){
				// Acts on the selected tab. Example: 25 items give 3 pages, so loads happen at
				// pages 1 and 2 and stop at 3.
				if (NoticeListVC.this.currentPages[NoticeListVC.this.tempPos] < NoticeListVC.this.totalpages[NoticeListVC.this.tempPos] && !NoticeListVC.this.isReflesh[NoticeListVC.this.tempPos]) {
					NoticeListVC.this.isReflesh[NoticeListVC.this.tempPos] = true;
					NoticeListVC.this.addFooterView();
					NoticeListVC.this.footerViews[NoticeListVC.this.tempPos].setVisibility(View.VISIBLE);
					NoticeListVC.this.currentPages[NoticeListVC.this.tempPos]++;
					// The page reply sees false here and removes the footer again.
					NoticeListVC.this.isFirstLoad[NoticeListVC.this.tempPos] = false;
					NoticeListVC.this.getNewsListByType();
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A held back key repeats with a count above 0, and only the first press closes the
		// screen. The key is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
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
	 * Builds a new dialog on each call and replaces the field, so closeDialog only reaches the
	 * most recent one.
	 */
	private void showLoadDialog() {
		this.loadDialog = new LoadingView(context,R.style.dialog);
		this.loadDialog.setCanceledOnTouchOutside(false);
		this.loadDialog.setCancelable(true);
		this.loadDialog.startAnim();
		this.loadDialog.show();
	}

	@Override
	public String getPageName() {
		return null;
	}
	
	/**
	 * 
	 * 功能:初始化各类型的分页状态
	 */
	protected void initData() {
		// Sized from noticeTypes, so it must run after the handler stores the type list and before
		// any page or scroll callback reads these arrays.
		this.currentPages = new Integer[noticeTypes.size()];
		this.totalpages = new Integer[noticeTypes.size()];
		this.isFirstLoad = new boolean[noticeTypes.size()];
		this.isReflesh = new boolean[noticeTypes.size()];
		this.footerViews = new FootViewLinearLayout[noticeTypes.size()];
		this.counts = new Integer[noticeTypes.size()];
		
		for (int i = 0; i < this.currentPages.length; i++) {
			this.totalpages[i] = 0;
			this.currentPages[i] = 1;
			this.isFirstLoad[i] = true;
			this.isReflesh[i] = false;
		}
	}
	
	/**
	 * Runs on the main thread. The tasks post here from onPostExecute: what 0 carries the type
	 * list, 1 the item count for the tab that asked (arg1), 2 one page of notices, and 1000 an
	 * error text.
	 * Cases 1 and 2 work on tempPos set to the tab that made the request, then tempPos goes back.
	 */
	Handler handler = new Handler(){                               
        // Saves the selected tab so it can be put back at the end, after cases 1 and 2 have used
        // the reply's tab.
        public void handleMessage(Message msg) {
            int selectedPos = NoticeListVC.this.tempPos;
            if (msg.what == 1 || msg.what == 2) {
                NoticeListVC.this.tempPos = msg.arg1;
            }
            switch (msg.what) {
                case 0: 
                	if(msg.obj != null){
                		// With a null obj nothing changes, and the loading dialog stays up.
                		NoticeListVC.this.noticeTypes = (List<NoticeType>)msg.obj;
                		if(NoticeListVC.this.noticeTypes.size() > 0){
                			NoticeListVC.this.none_content.setVisibility(View.GONE);
                			NoticeListVC.this.typeLayout.setVisibility(View.VISIBLE);
                			NoticeListVC.this.initTypeLayout();
                			// Order matters: the arrays come before the pages that use them, and
                			// the count request comes last, for tempPos (the first tab on start).
                			NoticeListVC.this.initData();
                			NoticeListVC.this.setViewPageList();
    						NoticeListVC.this.getCountByType();
                		}else{
                			NoticeListVC.this.typeLayout.setVisibility(View.GONE);
                			// No types at all: the shared empty layout is shown instead of the
                			// pager.
                			showNoneLayout(NoticeListVC.this.none_content,"noneData");
                		}
                	}
                	break;
                case 1: 
                	NoticeListVC.this.counts[NoticeListVC.this.tempPos] = (Integer)msg.obj;
                	
                	if(NoticeListVC.this.counts[NoticeListVC.this.tempPos]>0){
                		// The tab has items, so its list is shown and its own empty view inside
                		// the page is hidden.
                		NoticeListVC.this.vessel.get(NoticeListVC.this.tempPos).findViewById(R.id.news_list).setVisibility(View.VISIBLE);
                		NoticeListVC.this.vessel.get(NoticeListVC.this.tempPos).findViewById(R.id.none_content).setVisibility(View.GONE);
						// Ceiling division. Example: 25 items with pageSize 10 gives 25 / 10 + 1 =
						// 3 pages, and 20 items gives exactly 2.
						if (NoticeListVC.this.counts[NoticeListVC.this.tempPos]%NoticeListVC.this.pageSize == 0){
							NoticeListVC.this.totalpages[NoticeListVC.this.tempPos] = NoticeListVC.this.counts[NoticeListVC.this.tempPos]/NoticeListVC.this.pageSize;
						}else{
							NoticeListVC.this.totalpages[NoticeListVC.this.tempPos]  = NoticeListVC.this.counts[NoticeListVC.this.tempPos]/NoticeListVC.this.pageSize + 1;
						}
						// The footer is added before page 1 arrives, and so before setAdapter,
						// when more than one page exists.
						if(NoticeListVC.this.totalpages[NoticeListVC.this.tempPos]>NoticeListVC.this.currentPages[NoticeListVC.this.tempPos]){
							NoticeListVC.this.addFooterView();
						}
	                	NoticeListVC.this.isFirstLoad[NoticeListVC.this.tempPos] = true;
	                	NoticeListVC.this.getNewsListByType();
                		
                	}else{
                		// A count of 0 leaves counts non-null, so swiping back to this tab sends
                		// no new request.
                		NoticeListVC.this.closeDialog();
                		NoticeListVC.this.vessel.get(NoticeListVC.this.tempPos).findViewById(R.id.news_list).setVisibility(View.GONE);
                		NoticeListVC.this.vessel.get(NoticeListVC.this.tempPos).findViewById(R.id.none_content).setVisibility(View.VISIBLE);
                	}
                	break;
                case 2: 
                	NoticeListVC.this.closeDialog();
                	String typeCode = NoticeListVC.this.noticeTypes.get(NoticeListVC.this.tempPos).getDm();
                	if(NoticeListVC.this.noticeMapData.get(typeCode)!=null){
                		// Later pages are appended to the list already stored for this type code.
                		NoticeListVC.this.noticeMapData.get(typeCode).addAll((List<Notice>)msg.obj);
                	}else{
                		NoticeListVC.this.noticeMapData.put(typeCode, (List<Notice>)msg.obj);
                	}
                	
                	boolean isFirstLoad =  NoticeListVC.this.isFirstLoad[NoticeListVC.this.tempPos];
                	
                	if (NoticeListVC.this.adapters[tempPos] != null) {
                		NoticeListVC.this.adapters[tempPos].notifyDataSetChanged();
					}else{
						// The first page creates the adapter with the same list object just stored
						// in noticeMapData, so the appended pages above reach this adapter through
						// notifyDataSetChanged.
						NoticeListVC.this.adapters[tempPos] = new NoticeListAdapter(NoticeListVC.this,(List<Notice>)msg.obj,NoticeListVC.this.userName);
						NoticeListVC.this.listViews[NoticeListVC.this.tempPos].setAdapter(NoticeListVC.this.adapters[tempPos]);
					}
					if (!isFirstLoad) {
						// After a scroll load the footer is taken off and hidden, and the next
						// scroll load adds it again through addFooterView.
						NoticeListVC.this.listViews[NoticeListVC.this.tempPos].removeFooterView(NoticeListVC.this.footerViews[tempPos]);
						NoticeListVC.this.footerViews[NoticeListVC.this.tempPos].setVisibility(View.GONE);
					}
                	// Clears the in-flight flag, so the next scroll to the end can load another
                	// page.
                	NoticeListVC.this.isReflesh[NoticeListVC.this.tempPos] = false;
                	break;
                case 1000:
                		NoticeListVC.this.closeDialog();
                	if(msg.obj != null){
                		String code = NoticeListVC.this.getResources().getString(R.string.load_error);
                		// The service's generic load-error text is swapped for a different
                		// message, and any other text is shown as it came.
                		if(!code.equals(msg.obj.toString())){
                			ToastUtil.showMsg(NoticeListVC.this.context,msg.obj.toString());
                		}else{
                			ToastUtil.showMsg(NoticeListVC.this.context,getResources().getString(R.string.load_data_error));
                		}
                		
                	}
                default: 
            }
            NoticeListVC.this.tempPos = selectedPos;
            super.handleMessage(msg);
        }                                                         
	};
	
	/**
	 * The dialog field is null until showLoadDialog has run, hence the check.
	 */
	protected void closeDialog(){
		if (this.loadDialog != null && this.loadDialog.isShowing()) {
			this.loadDialog.dismiss();
		}
	}

	/**
	 * Works on the selected tab. The footer is created once per tab and added only when the list
	 * has none, so repeated calls never stack footers; init runs on every call.
	 */
	public void addFooterView(){
		if (this.footerViews[this.tempPos] == null) {
			this.footerViews[this.tempPos] = new FootViewLinearLayout(this);
		}
		if (this.listViews[this.tempPos].getFooterViewsCount() == 0) {
			this.listViews[this.tempPos].addFooterView(this.footerViews[this.tempPos]);
		}
		this.footerViews[this.tempPos].init();
	}
	
	/**
	 * Pages are the prebuilt views in vessel. instantiateItem returns the view itself as the page
	 * key, so isViewFromObject is an identity check, and destroyItem only detaches the view, which
	 * is kept for reuse.
	 */
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View container, int position, Object object) {
			Log.d("k", "destroyItem");
			((ViewPager) container).removeView(NoticeListVC.this.vessel.get(position));
		}
		
		@Override
		public void finishUpdate(View container) {
			Log.d("k", "finishUpdate");
		}
		
		@Override
		public int getCount() {
			Log.d("k", "getCount");
			return NoticeListVC.this.vessel.size();
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			Log.d("k", "instantiateItem");
			((ViewPager) container).addView(NoticeListVC.this.vessel.get(position), 0);
			return NoticeListVC.this.vessel.get(position);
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

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			// The tab strip exists only when there are several types. It is scrolled one column
			// width per index, and the selected caption is highlighted.
			if(NoticeListVC.this.tab != null){
				NoticeListVC.this.tab.horizontalScrollView.scrollTo(NoticeListVC.this.tab.COLUMNWIDTH *   
		                (arg0), NoticeListVC.this.tab.horizontalScrollView.getHeight());  
				NoticeListVC.this.tab.titleAdapter.changeStatus(arg0);
				NoticeListVC.this.tab.titleAdapter.notifyDataSetChanged();
			}
			// tempPos now names the selected tab: new requests and scroll loads act on it; a reply
			// acts on the tab its request was made for (msg.arg1).
			NoticeListVC.this.tempPos = arg0;
			// A tab is loaded only on its first visit, when it has neither an adapter nor a count
			// reply. A tab whose count reply came back 0, or whose count reply is still pending,
			// is not requested again.
			if (NoticeListVC.this.adapters[NoticeListVC.this.tempPos] == null && NoticeListVC.this.counts[NoticeListVC.this.tempPos] == null) {
				NoticeListVC.this.showLoadDialog();
				NoticeListVC.this.getCountByType();
			}
		}
		
	}
	
	/**
	 * The cmd "noneData" or "serviceError" picks the image and text, and any other value just
	 * shows the layout as it is.
	 */
	private void showNoneLayout(View noneDataLayout,String cmd) {
		if("noneData".equals(cmd)){
			((ImageView)findViewById(R.id.none_image)).setBackgroundResource(R.drawable.none_content);
			((TextView)findViewById(R.id.none_text)).setText(getResources().getString(R.string.none_data));
		}else if("serviceError".equals(cmd)){
			((ImageView)findViewById(R.id.none_image)).setBackgroundResource(R.drawable.service_error);
			((TextView)findViewById(R.id.none_text)).setText(getResources().getString(R.string.service_error));
		}
	    noneDataLayout.setVisibility(View.VISIBLE);
	}
	
	public class GetNewsTypeTask extends AsyncTask<Object, Integer, List<NoticeType>> {
        protected List<NoticeType> doInBackground(Object... params) {
        	Map<String,Object> p = new HashMap<String,Object>();
        	p.put("userName", NoticeListVC.this.userName);
        	// Runs off the main thread; only the user name is sent.
        	List<NoticeType> result = NoticeListVC.this.service.getTypeList(p);
        	return result;
        }
        @Override
		protected void onPostExecute(List<NoticeType> result) {
			// The list goes to the handler as what 0, and a null result is passed through as it
			// is.
			Message msg = NoticeListVC.this.handler.obtainMessage(0, result);
		    NoticeListVC.this.handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	
	public class GetNewsListTask extends AsyncTask<Object, Integer,  List<Notice>> {
		/**
		 * Set as the task is built on the main thread, which records the tab the request is for
		 * before any swipe can change tempPos.
		 */
		private final int pos = NoticeListVC.this.tempPos;
		 protected List<Notice> doInBackground(Object... params) {
	    	// Parameters come from getNewsListByType in order: type code, page number and page
	    	// size, all as strings.
	    	String type_id  = (String)params[0];
	    	String currentPage = (String)params[1];
	    	String pageSize = (String)params[2];
	    	Map<String,Object> p = new HashMap<String,Object>();
	    	p.put("userName", NoticeListVC.this.userName);
	    	p.put("type", type_id);
	    	p.put("currentPage",currentPage);
	    	p.put("pageSize", pageSize);
	    	List<Notice> result = NoticeListVC.this.service.getListByType(p);
	    	return result;
	    }
		@Override
		protected void onPostExecute( List<Notice> result) {
		     // The tab position travels in arg1, and the handler uses it in place of tempPos.
		     Message msg = NoticeListVC.this.handler.obtainMessage(2, pos, 0, result);
		     NoticeListVC.this.handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Asks for the total number of notices of one type, and the handler turns it into a page
	 * total.
	 */
	public class GetCountTask extends AsyncTask<Object, Integer,  Integer> {
		private final int pos = NoticeListVC.this.tempPos;
		 protected Integer doInBackground(Object... params) {
		    	String type_id  = (String)params[0];		    	
		    	Map<String,Object> p = new HashMap<String,Object>();
		    	p.put("type", type_id);
		    	p.put("userName", NoticeListVC.this.userName);
		    	Integer result = NoticeListVC.this.service.getTypeCount(p);
		    	return result;
		    }
			@Override
			protected void onPostExecute( Integer result) {
			     // A null result would fail when the handler unboxes it in its count comparison.
			     Message msg = NoticeListVC.this.handler.obtainMessage(1, pos, 0, result);
			     NoticeListVC.this.handler.sendMessage(msg);
			     super.onPostExecute(result);
			}
		}
}
