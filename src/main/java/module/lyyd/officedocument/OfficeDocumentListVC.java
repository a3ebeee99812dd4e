/*
 * Shows office documents in one swipeable page per document type, loading each type's rows a page
 * at a time. Startup fetches the type list in the background, and its handler message builds the
 * tab strip, the per-tab state arrays and the pager pages, then asks for the first tab's total
 * count. Each count result sets that tab's page total and requests its first page. Each page
 * result appends rows to that tab's list. Scrolling to a list's end requests the next page, and
 * swiping to a never-loaded tab starts the same count-then-page sequence.
 */
package module.lyyd.officedocument;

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

import module.lyyd.officedocument.adapter.OfficeDocumentListAdapter;
import module.lyyd.officedocument.data.OfficeDocumentBLImpl;
import module.lyyd.officedocument.entity.OfficeDocument;
import module.lyyd.officedocument.entity.OfficeDocumentType;

@SuppressLint("HandlerLeak")
public class OfficeDocumentListVC extends BaseVC{
	/**
	 * Document types in tab order; every per-tab array below is sized from this list and indexed
	 * the same way.
	 */
	private List<OfficeDocumentType> newsTypes=new ArrayList<OfficeDocumentType>();
	/**
	 * Rows fetched so far, keyed by a type's getDm() code; later pages are appended to the list
	 * already stored.
	 */
	private Map<String, List<OfficeDocument>> newsMapData=new HashMap<String, List<OfficeDocument>>();

	private Context context;
	private OfficeDocumentBLImpl service;
	private TypeTabLayout tab;
	private LoadingView loadDialog;
	
	private String module_name;
	private TextView module_name_txt;
	private ImageView img_back;
	private ImageButton img_search;
	
	private LinearLayout typeLayout;
	private ViewPager vp; 
	private View[] views;
	/**
	 * The pager's pages, one inflated list layout per type, in the same order as newsTypes.
	 */
	private List<View> vessel=new ArrayList<View>();

	private MyPagerAdapter myAdapter;
	private ListView[] listViews;
	public String userName; 
	private OfficeDocumentListAdapter[] adapters;
	private FootViewLinearLayout[] footerViews;

	/**
	 * Index of the tab on screen; addFooterView, getNewsListByType and the task constructors also
	 * read it to pick the tab they act on.
	 */
	private int tempPos;                        //当前页
	private int pageSize=10;
	/**
	 * Total row counts per tab; entries stay null until that tab's count arrives, which
	 * onPageSelected uses to spot tabs never loaded.
	 */
	private Integer[] counts;

	private Integer[] currentPages;				//分页对象
	private Integer[] totalpages;
	protected boolean[] isFirstLoad;			//判断是否是第一次加载
	protected boolean[] isReflesh;				//判断是否刷新状态
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.officedoc_list);
		context=this;
		service=new OfficeDocumentBLImpl(handler,context);
		module_name=getIntent().getStringExtra("module_name");
		userName=getIntent().getStringExtra("userName");
		initView();
		setListener();
		// Tab and pager setup all wait for the type list this starts loading.
		getNewsType();
	}
	
	/**
	 * 请求分类信息列表
	 */
	private void getNewsType(){
		GetNewsTypeTask task=new GetNewsTypeTask();
		task.execute();
	}
	
	/**
	 * 根据分类信息请求列表
	 */
	protected void getNewsListByType(){
		GetNewsListTask task=new GetNewsListTask();
		// Requests page currentPages[tempPos] of pageSize rows for the shown tab's type code,
		// passing all three values as strings.
		task.execute(newsTypes.get(tempPos).getDm(),
				currentPages[tempPos]+"",
				pageSize+"");
	}

	/**
	 * 根据分类信息请求总条数
	 */
	private void getCountByType(){
		// Guards against an empty type list, where get(tempPos) would fail.
		if (newsTypes.isEmpty()) {
			return;
		}
		GetCountTask task=new GetCountTask();
		task.execute(newsTypes.get(tempPos).getDm());
	}
	
	private void setListener(){
		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
		img_search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent =new Intent(context, SearchVC.class);
				intent.putExtra("module_name", module_name);
				intent.putExtra("userName", userName);
				// Hands the search screen the shown type's code, or an empty string when no types
				// are loaded.
				intent.putExtra("type", newsTypes.isEmpty() ? "" : newsTypes.get(tempPos).getDm());
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
	}
	
	private void initView(){
		typeLayout =  (LinearLayout) findViewById(R.id.category_layout);
		img_back=(ImageView) findViewById(R.id.img_back);
		module_name_txt=(TextView)findViewById(R.id.module_name_txt);
		// Falls back to the fixed title when no module name came with the intent.
		module_name_txt.setText((module_name==null||module_name.equals(""))?"公文浏览":module_name);
		img_search=(ImageButton) findViewById(R.id.img_search);
	}
	
	
	/**
	 * 填充列表
	 */
	private void setViewPageList(){
		// Builds one page per type: each inflated layout's ListView shares mScrollListener, and
		// the layout is kept in vessel for the pager adapter.
		vp = (ViewPager) findViewById(R.id.viewpagerLayout);
		views=new View[newsTypes.size()];
		listViews=new ListView[newsTypes.size()];
		adapters=new OfficeDocumentListAdapter[newsTypes.size()];
		for (int i = 0; i < newsTypes.size(); i++) {
			views[i]=getLayoutInflater().inflate(R.layout.officedoc_listview, null);
			listViews[i]=(ListView) views[i].findViewById(R.id.news_list);
			listViews[i].setOnScrollListener(mScrollListener);
			vessel.add(views[i]);
		}
		myAdapter=new MyPagerAdapter();
		vp.setAdapter(myAdapter);
		vp.setCurrentItem(tempPos);
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 * 初始化分类导航信息
	 */
	protected void initTypeLayout() {
		// A tab strip is shown only when there are at least two types; with one type the pager
		// alone is shown.
		if (newsTypes.size()>1) {
			typeLayout.setVisibility(View.VISIBLE);
			tab = new TypeTabLayout(context,getTypeArray());
			typeLayout.addView(tab);
			tab.category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent,
						View view, int position, long id) {
					// Tapping the tab already shown does nothing; other taps switch the pager,
					// whose page listener then updates tempPos and loads the tab if needed.
					if (tempPos != position)
						vp.setCurrentItem(position);
				}
			});
		}else {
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
		// Back closes the screen with the slide-out animation only on its first press event, not
		// on auto-repeats, and the key still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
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
	 * A new loading dialog is created on each call; closeDialog dismisses whichever one loadDialog
	 * last referenced.
	 */
	private void showLoadDialog() {
		loadDialog = new LoadingView( context,
				R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}
	
	/**
	 * Must run after newsTypes is set and before setViewPageList and any scrolling: every tab
	 * starts on page 1 with 0 total pages, first-load on and no refresh pending, while count and
	 * footer entries stay null until needed.
	 */
	protected void initData(){
		currentPages=new  Integer[newsTypes.size()];
		totalpages=new  Integer[newsTypes.size()];
		isFirstLoad=new  boolean[newsTypes.size()];
		isReflesh=new  boolean[newsTypes.size()];
		footerViews=new  FootViewLinearLayout[newsTypes.size()];
		counts=new Integer[newsTypes.size()];
		for (int i = 0; i < currentPages.length; i++) {
			totalpages[i]=0;
			currentPages[i]=1;
			isFirstLoad[i]=true;			
			isReflesh[i]=false;
		}
	}
	
	protected void closeDialog(){
		if(loadDialog!=null && loadDialog.isShowing()){
			loadDialog.dismiss();
		}
	}
	
	/**
	 * Routes background results by what: 0 is the type list, 1 a tab's total count, 2 a page of a
	 * tab's rows, 1000 an error to show.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Messages 1 and 2 carry in arg1 the tab that asked for them: message 1 points tempPos
			// at that tab while it runs, message 2 uses it as pos.
			switch (msg.what) {
			case 0:
				// A null type list leaves the screen with no tabs or pages.
				if (msg.obj!=null) {
					newsTypes=(List<OfficeDocumentType>) msg.obj;
					initTypeLayout();
					initData();
					setViewPageList();
					// Only the first tab is counted at startup; other tabs are counted when first
					// swiped to.
					getCountByType();
				}
				break;
			case 1:
				// Saves the shown tab so that addFooterView and the list task created below act on
				// the counted tab, then restores it at the end.
				int shownPos=tempPos;
				tempPos=msg.arg1;
				counts[tempPos]= (Integer) msg.obj;
				if (counts[tempPos]!=0) {
					vessel.get(tempPos).findViewById(R.id.news_list).setVisibility(View.VISIBLE);
					vessel.get(tempPos).findViewById(R.id.none_content).setVisibility(View.GONE);
					
					// Rounds the page total up: 23 rows at 10 per page gives 2 + 1 = 3 pages,
					// while 20 rows gives exactly 2.
					if (counts[tempPos]%pageSize==0) {
						totalpages[tempPos]=counts[tempPos]/pageSize;
					}else {
						totalpages[tempPos]=counts[tempPos]/pageSize+1;
					}
					// A footer is attached only when more than the first page exists, before the
					// first adapter is set on this list.
					if (totalpages[tempPos]>currentPages[tempPos]) {
						addFooterView();
					}
					// Marks the coming page as a first load so message 2 keeps the footer in
					// place.
					isFirstLoad[tempPos]=true;
					getNewsListByType();
				}else {
					// A type with zero rows hides its list and shows the empty-content view, and
					// no page is requested.
					closeDialog();
					vessel.get(tempPos).findViewById(R.id.news_list).setVisibility(View.GONE);
					vessel.get(tempPos).findViewById(R.id.none_content).setVisibility(View.VISIBLE);
				}
				tempPos=shownPos;
				break;
			case 2:
				closeDialog();
				int pos=msg.arg1;
				String typeCode=newsTypes.get(pos).getDm();
				// On the first page the result list itself is stored; later pages are appended to
				// that stored list.
				if(newsMapData.get(typeCode)!=null){
					newsMapData.get(typeCode).addAll( (List<OfficeDocument>) msg.obj);
				}else {
					newsMapData.put(typeCode, (List<OfficeDocument>) msg.obj);
				}
				boolean b=isFirstLoad[pos];
				if(adapters[pos]!=null){
					adapters[pos].notifyDataSetChanged();
				}else {
					// The adapter is built from the same list object that was stored in
					// newsMapData on the first page.
					adapters[pos]=new OfficeDocumentListAdapter(OfficeDocumentListVC.this,(List<OfficeDocument>) msg.obj,userName);
					listViews[pos].setAdapter(adapters[pos]);
				}
				//刷新完成后移除FooterView
				if (!isFirstLoad[pos]) {
					// After a next-page load the footer is detached and hidden; after a first load
					// it stays attached for later scroll loads.
					listViews[pos].removeFooterView(footerViews[pos]);  
					footerViews[pos].setVisibility(View.GONE);
				}
				// Clears the in-flight flag so scrolling can request the following page.
				isReflesh[pos] = false;
				break;
			case 1000:
				closeDialog();
				// An error text equal to the load_error string is replaced by the load_data_error
				// message; any other text is shown as it is, and a null obj shows nothing.
				if(msg.obj != null){
					String code=getResources().getString(R.string.load_error);
					if(!code.equals(msg.obj.toString())){
						ToastUtil.showMsg(context, msg.obj.toString());
					} else {
						ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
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
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			// Fires when the last item of a non-empty list is visible, and acts on the shown tab's
			// state.
			if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount != 0) {
				// The isReflesh check keeps repeated scroll callbacks from requesting the same
				// page twice while one is loading; with 3 total pages, requests stop once page 3
				// is asked for.
				if ((currentPages[tempPos] < totalpages[tempPos]) && !isReflesh[tempPos]) {
					isReflesh[tempPos] = true;
					addFooterView();
					footerViews[tempPos].setVisibility(View.VISIBLE);
					currentPages[tempPos]+=1;
					// The page number is advanced before the request, and first-load is cleared so
					// message 2 removes the footer when the page arrives.
					isFirstLoad[tempPos]=false;
					getNewsListByType();
				}
			}
		}
	};
 	/**
 	 * Serves the views in vessel as pager pages, adding and removing the same kept views rather
 	 * than creating new ones.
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

		/**
		 * Pages are matched by identity because instantiateItem returns the page view itself.
		 */
		public boolean isViewFromObject(View view, Object object) {
			Log.d("k", "isViewFromObject");
			return view == object;
		}

		public void restoreState(Parcelable state, ClassLoader loader) {
			Log.d("k", "restoreState");
		}

		public Parcelable saveState() {
			Log.d("k", "saveState");
			// Returning null means the pager saves no adapter state.
			return null;
		}

		public void startUpdate(View container) {
			Log.d("k", "startUpdate");
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageSelected(int position) {
			if (tab != null) {
				// Scrolls the tab strip so the selected tab's column starts at the left edge, then
				// moves the highlight to it.
				tab.horizontalScrollView.scrollTo(
						position * tab.COLUMNWIDTH ,
						tab.horizontalScrollView.getHeight());
				tab.titleAdapter.changeStatus(position);
				tab.titleAdapter.notifyDataSetChanged();
			}
			tempPos=position;
			// A tab with neither an adapter nor a count has never been loaded, so its count is
			// fetched under a loading dialog; revisiting a loaded tab fetches nothing.
			if (adapters[tempPos]==null&&counts[tempPos]==null) {
				showLoadDialog();
				getCountByType();
			}

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {

		}

	}
	
	/**
	 * 动态增加FootView（页脚进度条）
	 */
	public void addFooterView() {
		// Footers are created per tab on first need and reused afterwards.
		if (footerViews[tempPos] == null) {
			footerViews[tempPos] = new FootViewLinearLayout(this);
		}
		// Adds the footer only if the list has none yet, so repeated calls don't stack footers.
		if (listViews[tempPos].getFooterViewsCount() == 0) {
			listViews[tempPos].addFooterView(footerViews[tempPos]);
		}
		footerViews[tempPos].init();
	}
	
	

	@Override
	public String getPageName() {
		return null;
	}
	
	/**
	 * 获取分类信息列表
	 */
	public class GetNewsTypeTask extends AsyncTask<Object, Integer, List<OfficeDocumentType>> {
		protected List<OfficeDocumentType> doInBackground(Object... params) {
			Map<String, Object> p=new HashMap<String, Object>();
			p.put("userName", userName);
			return service.getTypeList(p);
		}

		@Override
		protected void onPostExecute(List<OfficeDocumentType> result) {
			// The result is posted as message 0 even when it is null.
			Message msg=handler.obtainMessage(0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	
	/**
	 * 根据分类id获取列表（参数：分类id、当前页、每页条数）
	 */
	public class GetNewsListTask extends AsyncTask<Object, Integer, List<OfficeDocument>> {
		/**
		 * Captures tempPos when the task is created on the main thread, so the result goes to the
		 * tab that asked even if the user has swiped since.
		 */
		private final int pos=tempPos;
		protected List<OfficeDocument> doInBackground(Object... params) {
			String typeId=(String)params[0];
			String currentPage=(String)params[1];
			String pageSize=(String)params[2];
			Map<String, Object> p=new HashMap<String, Object>();
			p.put("userName", userName);
			p.put("type", typeId);
			p.put("currentPage", currentPage);
			p.put("pageSize", pageSize);
			return service.getListByType(p);
		}

		@Override
		protected void onPostExecute(List<OfficeDocument> result) {
			Message msg=handler.obtainMessage(2, pos, 0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	
	/**
	 * 根据分类id获取总数
	 */
	public class GetCountTask extends AsyncTask<Object, Integer, Integer> {
		/**
		 * Same capture as in GetNewsListTask; message 1 then points tempPos at this tab while it
		 * handles the count.
		 */
		private final int pos=tempPos;
		protected Integer doInBackground(Object... params) {
			String typeId=(String)params[0];
			Map<String, Object> p=new HashMap<String, Object>();
			p.put("type", typeId);
			p.put("userName", userName);
			return service.getTypeCount(p);
		}

		@Override
		protected void onPostExecute(Integer result) {
			Message msg=handler.obtainMessage(1, pos, 0, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
}
