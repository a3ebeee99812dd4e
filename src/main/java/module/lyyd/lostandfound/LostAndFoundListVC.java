/*
 * An Android screen that lists lost-and-found records by category, one swipeable page per
 * category, and loads each category page by page from LostAndFoundBLImpl. onCreate starts the
 * category request, and every network step runs in an AsyncTask whose onPostExecute posts a
 * message to the shared handler. The handler then moves each category through a fixed order:
 * categories (what 0), then the item count (what 1), then list pages (what 2). tempPos is the
 * index of the selected category and indexes every per-category array. Count and list tasks record
 * tempPos when they are created and return it in arg1, so each reply updates the category it was
 * requested for.
 */
package module.lyyd.lostandfound;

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

/**
 * The Handler below is an anonymous inner class, and this annotation silences the lint warning
 * about that.
 */
@SuppressLint("HandlerLeak")
public class LostAndFoundListVC extends BaseVC {
	
	private ImageView img_back;
	private ImageButton img_search;
	private TextView module_name_txt;
	private LinearLayout typeLayout;
	private ViewPager vp;
	public TypeTabLayout tab;
	private Context context;
	private MyPagerAdapter myAdapter;
	private LoadingView loadDialog;
	private LostAndFoundBLImpl service;
	/**
	 * Category order here gives the index used by the pages, the tabs and every per-category
	 * array.
	 */
	private List<LostAndFoundType> noticeTypes = new ArrayList<LostAndFoundType>();
	/**
	 * Keyed by category code (getDm), each list gathers all pages loaded so far for that category.
	 */
	private Map<String, List<LostAndFoundInfo>> noticeMapData = new HashMap<String, List<LostAndFoundInfo>>();
	/**已打开的*/
	private  View views[];
	/**
	 * These arrays have one slot per category and are sized in setViewPageList and initData after
	 * the categories arrive.
	 */
	private  ListView listViews[];
	private  FootViewLinearLayout footerViews[];
	private LostAndFoundListAdapter adapters[];
	private  List<View> vessel = new ArrayList<View>();
	protected boolean isFirstLoad[];// 是否是第一加载数据
	/**
	 * True while a next-page request is pending, so repeated onScroll calls at the bottom do not
	 * request the same page twice.
	 */
	protected boolean isReflesh[];
	private Integer currentPages[];// 当前页
	private Integer totalpages[]; // 总页数
	/**
	 * An element stays null until a count reply arrives, and onPageSelected reads null as not
	 * fetched yet.
	 */
	private Integer counts[]; // 数量
	private int pageSize = 10;
	private String module_name;
	protected String userName;
	/**
	 * Index of the selected page, which the handler temporarily replaces while it handles a reply
	 * for another category.
	 */
	private int tempPos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lostandfound_list);
		context = this;
		service = new LostAndFoundBLImpl(handler, context);
		module_name = getIntent().getStringExtra("module_name");
		userName =  getIntent().getStringExtra("userName");
		// The "cs" extra holds semicolon-separated key:value pairs, so "a:1;b:2" puts ("a","1")
		// and ("b","2"). A pair with no colon makes s1[1] throw ArrayIndexOutOfBoundsException.
		String[] s = getIntent().getStringExtra("cs").split(";");
		for (int i = 0; i < s.length; i++) {
			String[] s1 = s[i].split(":");
			Constants.cs.put(s1[0], s1[1]);
		}
		// initView must run first because setListener attaches listeners to the views it finds.
		this.initView();
		this.setListener();
		this.getNewsType();
	}

	/**获取分类信息*/
	private void getNewsType() {
		GetNewsTypeTask task = new GetNewsTypeTask();
		task.execute();
	}
	
	/**
	 *  获取该分类的信息列表
	 * */
	protected void getNewsListByType(){
		GetNewsListTask task = new GetNewsListTask();
		// Sends the category code, the 1-based current page and the page size as strings, and the
		// task captures tempPos when it is built.
		task.execute(this.noticeTypes.get(tempPos).getDm(),""+currentPages[tempPos], new StringBuilder(String.valueOf(pageSize)).toString());
	}
	
	/**
	 * 获取该分类的总数
	 * */
	private void getCountByType() {
		GetCountTask task = new GetCountTask();
		task.execute(this.noticeTypes.get(tempPos).getDm());
	}
	
	private void setListener() {
		/** 后退 */
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LostAndFoundListVC.this.finish();
				LostAndFoundListVC.this.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		
		img_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchVC.class);
				intent.putExtra("userName", userName);
				intent.putExtra("module_name", module_name); 
				LostAndFoundListVC.this.startActivity(intent);
				LostAndFoundListVC.this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}
		});
	}

	private void initView() {
		this.typeLayout = (LinearLayout) findViewById(R.id.category_layout);
		this.img_back = (ImageView) findViewById(R.id.img_back);
		this.module_name_txt = (TextView) findViewById(R.id.module_name_txt);
		this.module_name_txt.setText((module_name==null || module_name.equals(""))?"失物招领":module_name);
		this.img_search = (ImageButton) findViewById(R.id.img_search);
	}
	
	/**
	 * Inflates one page per category, stores it in vessel for MyPagerAdapter, and opens on
	 * tempPos, which is still 0 the first time.
	 */
	private void setViewPageList() {
		this.vp = (ViewPager) findViewById(R.id.viewpagerLayout);
		views=new View[this.noticeTypes.size()];
		listViews=new ListView[this.noticeTypes.size()];
		adapters=new LostAndFoundListAdapter[this.noticeTypes.size()];
		for(int i=0;i<this.noticeTypes.size();i++){
			views[i]=getLayoutInflater().inflate(R.layout.lostandfound_listview, null);
			listViews[i] = (ListView) views[i].findViewById(R.id.news_list);
			listViews[i].setOnScrollListener(mScrollListener);
			listViews[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A tap on the loading footer falls past the data rows and is ignored.
					if (position >= parent.getCount() - ((ListView) parent).getFooterViewsCount()) return;
					Intent intent = new Intent(context, LostAndFoundDetailVC.class);
					// The row position indexes the accumulated list of the selected category,
					// which holds every page loaded so far.
					intent.putExtra("xlh", noticeMapData.get(noticeTypes.get(tempPos).getDm()).get(position).getXlh());
					intent.putExtra("module_name", noticeTypes.get(tempPos).getMc());
					intent.putExtra("type",noticeTypes.get(tempPos).getDm());
					LostAndFoundListVC.this.startActivity(intent);
					LostAndFoundListVC.this.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			});
			vessel.add(views[i]);
		}
		myAdapter = new MyPagerAdapter();
		vp.setAdapter(myAdapter);
		vp.setCurrentItem(tempPos);
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	protected void initTypeLayout() {
		// The tab strip only appears when there are at least two categories, so tab stays null
		// otherwise.
		if (noticeTypes.size() > 1) {
			this.typeLayout.setVisibility(View.VISIBLE);
			tab = new TypeTabLayout(this.context,getTypeArray());
			this.typeLayout.addView(tab);
			tab.category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// A tab tap only moves the pager, and onPageSelected then updates tempPos and
					// the tab highlight.
					if (tempPos != arg2) {
						vp.setCurrentItem(arg2);
					}					
				}
			});
		} else {
			this.typeLayout.setVisibility(View.GONE);
		}
	}

    //获取分类数组
	private List<String> getTypeArray() {
		List<String> arr = new ArrayList<String>();
		for (int i = 0; i < this.noticeTypes.size(); i++) {
			arr.add(noticeTypes.get(i).getMc());
		}
		return arr;
	}
	
	/**
	 * The count and list replies carry in arg1 the position they were requested for, and tempPos
	 * is set to that position while such a reply is handled.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (null != msg.obj) {
					// initData must run before any count reply or scroll callback, because both
					// index its arrays. A null reply builds nothing and leaves the arrays null.
					noticeTypes = (List<LostAndFoundType>) msg.obj;
					// 标签
					initTypeLayout();
					// 初始化每一个分类中所需的数据集合
					initData();
					// 进行viewpager绑定viewpager
					setViewPageList();

					if (!noticeTypes.isEmpty()) {
						getCountByType();
					}
				}
				break;
			case 1:
				// Points tempPos at the replying category, so the footer and the list request act
				// on that category, and restores it at the end.
				int countPos = tempPos;
				tempPos = msg.arg1;
				counts[tempPos] = (Integer) msg.obj;
				if(counts[tempPos] != 0 ){
					/** listview visible gone*/
					vessel.get(tempPos).findViewById(R.id.news_list).setVisibility(View.VISIBLE);
					vessel.get(tempPos).findViewById(R.id.none_content).setVisibility(View.GONE);
					
					// Ceiling division: a count of 25 gives 25 / 10 + 1 = 3 pages, and a count of
					// 20 gives exactly 2.
					if ((counts[tempPos] % pageSize) == 0)
						totalpages[tempPos] = counts[tempPos] / pageSize;
					else
						totalpages[tempPos] = counts[tempPos] / pageSize + 1;
					
					// The footer is shown only when pages remain beyond the current page, which is
					// still 1 at this point.
					if (totalpages[tempPos] > currentPages[tempPos]) {
						addFooterView();
					}
					isFirstLoad[tempPos] = true;
					// The list task is built while tempPos equals the replying category, so it
					// records that position.
					getNewsListByType();
				}else{
					/** listview visible gone*/
					closeDialog();
					vessel.get(tempPos).findViewById(R.id.news_list).setVisibility(View.GONE);
					vessel.get(tempPos).findViewById(R.id.none_content).setVisibility(View.VISIBLE);
				}
				tempPos = countPos;
				break;
			case 2:
				closeDialog();
				int listPos = tempPos;
				tempPos = msg.arg1;
				String dm = noticeTypes.get(tempPos).getDm();
				// For the first page, the reply list itself is stored in the map and also passed
				// to the new adapter. Later pages are appended to that same list before
				// notifyDataSetChanged.
				if(noticeMapData.get(dm)!=null){
					noticeMapData.get(dm).addAll((List<LostAndFoundInfo>) msg.obj);
				}else{
					noticeMapData.put(dm, (List<LostAndFoundInfo>) msg.obj);
				}
				
				boolean isFirst = isFirstLoad[tempPos];
				if (adapters[tempPos] != null) {
					adapters[tempPos].notifyDataSetChanged();
				} else {
					adapters[tempPos] = new LostAndFoundListAdapter(LostAndFoundListVC.this,(List<LostAndFoundInfo>) msg.obj,userName);
					listViews[tempPos].setAdapter(adapters[tempPos]);
				}
				// onScroll clears isFirstLoad before requesting a later page, so the footer is
				// removed only after a next-page load, not after the first page.
				if (!isFirstLoad[tempPos]) {
					listViews[tempPos].removeFooterView(footerViews[tempPos]);
					footerViews[tempPos].setVisibility(View.GONE);
				}
				// Clearing the flag lets the next scroll to the bottom request another page.
				isReflesh[tempPos] = false;
				tempPos = listPos;
				break;
			case 1000:
				closeDialog();
				if (null != msg.obj) {
					String rs = getResources().getString(R.string.load_error);
					String flag = msg.obj.toString();
					// A message equal to the load_error resource is replaced by the
					// load_data_error text. Any other message is shown as it is.
					if (!rs.equals(flag)) {
						ToastUtil.showMsg(context, msg.obj.toString());
					}else{
						ToastUtil.showMsg(context,getResources().getString(R.string.load_data_error));
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 判断是否滚动到底部
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount != 0) {
				// Works on the selected category, so with currentPages 1 and totalpages 3 it
				// requests page 2, and page 3 on a later scroll.
				if (currentPages[tempPos] < totalpages[tempPos]&& !isReflesh[tempPos]) {
					isReflesh[tempPos] = true;// 正在加载
					addFooterView();
					footerViews[tempPos].setVisibility(View.VISIBLE);
					currentPages[tempPos] += 1;
					isFirstLoad[tempPos] = false;
					getNewsListByType();
				}
			}
		}
	};
	
	/**
	 * Serves the prebuilt views in vessel, so instantiateItem returns the view itself and
	 * isViewFromObject compares by identity.
	 */
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View container, int position, Object object) {
			Log.d("k", "destroyItem");
			 ViewPager vp=(ViewPager)container;
			 vp.removeView(vessel.get(position));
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
			ViewPager vp = (ViewPager) container;
			// Adds the page view to the pager, and removeView in destroyItem detaches it again
			// when the page is dropped.
			vp.addView(vessel.get(position), 0);
			return vessel.get(position);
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
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int page) {
			// tab is null when there is a single category, so only tempPos and the loading logic
			// apply.
			if (null != tab) {
				// Scrolls the tab strip so the selected column starts at page times COLUMNWIDTH.
				tab.horizontalScrollView.scrollTo(tab.COLUMNWIDTH * page,tab.horizontalScrollView.getHeight());
				tab.titleAdapter.changeStatus(page);
				tab.titleAdapter.notifyDataSetChanged();
			}
			tempPos=page;
			// A category is fetched only when it has no adapter and no count. A category whose
			// count was 0 keeps a non-null count and is not fetched again.
			if(adapters[tempPos]==null && counts[tempPos] == null){
				showLoadDialog();
				getCountByType();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes with the slide-out animation, and the event still
		// goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public String getPageName() {
		return null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**显示加载菊花*/
	private void showLoadDialog() {
		// A new dialog is built on each call, and closeDialog dismisses only the latest one held
		// in loadDialog.
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}
	
	protected void initData() {
		currentPages = new Integer[noticeTypes.size()];
		totalpages = new Integer[noticeTypes.size()];
		isFirstLoad = new boolean[noticeTypes.size()];
		isReflesh = new boolean[noticeTypes.size()];
		footerViews = new FootViewLinearLayout[noticeTypes.size()];
		counts= new Integer[noticeTypes.size()];;
		// Pages are 1-based. counts elements are left null as the not-fetched marker.
		for (int i = 0;i < currentPages.length; i++) {
			totalpages[i] = 0; // 总页数
			currentPages[i] = 1;
			isFirstLoad[i] = true;
			isReflesh[i] = false;
		}
	}
	
	protected void closeDialog(){
		if (null != loadDialog && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
	
	/**
	 * Each category's footer is created lazily and attached only when the list has no footer,
	 * while init() runs on every call.
	 */
	public void addFooterView(){
		if(footerViews[tempPos]==null)
			footerViews[tempPos] = new FootViewLinearLayout(LostAndFoundListVC.this);
		if(listViews[tempPos].getFooterViewsCount()==0)
		listViews[tempPos].addFooterView(footerViews[tempPos]);
		footerViews[tempPos].init();
	}
	
	/** 获取分类数据 **/
	public class GetNewsTypeTask extends
			AsyncTask<Object, Integer, List<LostAndFoundType>> {

		@Override
		protected List<LostAndFoundType> doInBackground(Object... params) {
			// Only userName is sent, and a null result is still posted with what 0, where the
			// handler skips it.
			Map<String, Object> p=new HashMap<String, Object>();
			p.put("userName", LostAndFoundListVC.this.userName);
			return service.getTypeList(p);
		}

		@Override
		protected void onPostExecute(List<LostAndFoundType> result) {
			Message msg = handler.obtainMessage(0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	
	public class GetCountTask extends AsyncTask<Object, Integer, Integer>{
		/**
		 * Records tempPos on the UI thread when the task is created, so a reply that arrives after
		 * the user swipes still updates the category that was requested.
		 */
		private final int pos = tempPos;
		@Override
		protected Integer doInBackground(Object... params) {
			String typeId = (String) params[0];
			Map<String, Object> p=new HashMap<String, Object>();
			p.put("type", typeId);
			p.put("userName", LostAndFoundListVC.this.userName);
			return service.getTypeCount(p);
		}
		@Override
		protected void onPostExecute(Integer result) {
			Message msg = handler.obtainMessage(1, pos, 0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	
	public class GetNewsListTask extends AsyncTask<Object, Integer, List<LostAndFoundInfo>> {
		/**
		 * Records the requesting category in the same way, and onPostExecute returns it in arg1
		 * for case 2.
		 */
		private final int pos = tempPos;
		@Override
		protected List<LostAndFoundInfo> doInBackground(Object... params) {
			String typeId = (String) params[0];
			String currentPage = (String) params[1];
			String pageSize = (String) params[2];
			Map<String, Object> p=new HashMap<String, Object>();
			p.put("userName", LostAndFoundListVC.this.userName);
			p.put("type", typeId); 
			p.put("currentPage", currentPage); 
			p.put("pageSize", pageSize);
			return service.getListByType(p);
		}

		@Override
		protected void onPostExecute(List<LostAndFoundInfo> result) {
			Message msg = handler.obtainMessage(2, pos, 0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
}
