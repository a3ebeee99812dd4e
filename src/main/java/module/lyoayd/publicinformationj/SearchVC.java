/*
 * Android screen that searches public information entries by title, shows the results in pages and
 * keeps a search history. A search starts from the search button, a history entry or a pull
 * gesture. Each one runs a GetNewListByKeyTask with the shared key, currentPage and pageSize
 * fields, and the task posts the returned page to handler as message 4. The handler replaces or
 * extends dataList, updates the adapter and the "has more" state, and uses showNoneLayout to pick
 * which view is visible: results, empty or error panel, or history. History lives in keyList,
 * newest first, and is mirrored to SharedPreferences as one delimited string.
 */
package module.lyoayd.publicinformationj;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;
import common.widget.LoadingView;
import common.widget.common.HistoryAdapter;
import common.widget.common.OnStringItemSelectListener;
import common.widget.pullreflash.PullToRefreshBase;
import common.widget.pullreflash.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyoayd.publicinformationj.adapter.InfoAdapter;
import module.lyoayd.publicinformationj.data.PublicInfoBLImpl;
import module.lyoayd.publicinformationj.entity.PublicInfo;

public class SearchVC extends BaseVC {

	//界面控件
	private ListView historyLV ;
	private TextView clearText ;
	private PullToRefreshListView mPullListView;
	private LinearLayout mNoneLinearLayout;
	private ListView publicInfoList;
	private ImageView searchBtn,img_back;
	private EditText searchEdit ;
	
	/**
	 * Gate for pull gestures: it is set to 1 before a pull-triggered request and reset to 0 in the
	 * handler's message 4 branch, so a second pull while one is pending is ignored.
	 */
	private int tag = 0 ; // 0 刷新完成，可以重新刷新 1，正在加载不能刷新
	private int pageSize = 10;
	/**
	 * One-based page sent with each request; the handler treats a returned page of exactly
	 * pageSize rows as a sign that more data exists.
	 */
	private int currentPage = 1;
	
	private Context context ;
	/**
	 * Shared with the adapter and only cleared or appended in place, so the adapter keeps seeing
	 * the same list object.
	 */
	private List<PublicInfo> dataList = new ArrayList<PublicInfo>();
	private InfoAdapter adapter;
	/**
	 * Last search term; getNewsListByKey reads it for every task, so pull-up pages keep using the
	 * term of the latest search.
	 */
	private String key ;
	/****************保存搜索历史使用****************/
	private HistoryAdapter historyAdapter ;
	/**
	 * The same list object is given to HistoryAdapter, so editing it and calling
	 * notifyDataSetChanged refreshes the history view.
	 */
	private List<String> keyList = new ArrayList<String>();
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private OnStringItemSelectListener selectItem,deleteItem ;
	private LoadingView loadDialog;
	private String userName ;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");  


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_search);
		context = this;
		// Sent with every request and passed to InfoAdapter; it is null if the intent carries no
		// such extra.
		userName = getIntent().getStringExtra("userName");
		initViews();
		setListener();
	}
	
	private void initViews() {

		img_back = (ImageView) findViewById(R.id.img_back);

		mPullListView = (PullToRefreshListView) findViewById(R.id.search_result_list_view);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		publicInfoList = mPullListView.getRefreshableView(); 
		// A transparent cache hint and zero divider height remove the default row separators.
		publicInfoList.setCacheColorHint(0);
		publicInfoList.setDividerHeight(0);
		
		searchBtn = (ImageView) findViewById(R.id.search_search_btn);
		searchEdit = (EditText) findViewById(R.id.search_key_txt);
		historyLV = (ListView) findViewById(R.id.search_history_list_view);
		clearText = (TextView) findViewById(R.id.search_title_text);
		mNoneLinearLayout = (LinearLayout) findViewById(R.id.none_search_list);
		
		// Must run after the lookups above, because the history setup uses historyLV, clearText
		// and the result views.
		initHistoryData();
	}
	
	/**********************保存搜索历史使用**********************/
	private void initHistoryData() {
		// The editor is kept in a field and reused for every later history write and removal.
		preferences = getApplication().getSharedPreferences("lyyd_share_file",Context.MODE_PRIVATE);
		editor = preferences.edit();
		
		String[] history = getHistorySearch();
		// Null means nothing is stored; otherwise the stored entries are appended in their saved
		// order, newest first.
		if(getHistorySearch()!=null)
			keyList.addAll(Arrays.asList(history)) ;
		
		//初次显示搜索历史
		showNoneLayout(mPullListView, mNoneLinearLayout,"Search");;
				
		// Choosing a history entry reruns the search from page 1 with that term without reordering
		// the history.
		selectItem = new OnStringItemSelectListener() { // 搜索历史选择
			public void onItemSelect(String key) {
				searchEdit.clearFocus() ;	
				showLoadDialog();
				SearchVC.this.key = key;
				currentPage = 1;
				searchEdit.setText(SearchVC.this.key) ;

				// Clearing before the request means the first-page result replaces the old rows.
				dataList.clear();
				getNewsListByKey();
				historyAdapter.notifyDataSetChanged();
			}
		};
		deleteItem = new OnStringItemSelectListener() { // 搜索历史删除
			public void onItemSelect(String key) {
				removeHistorySearchKey(key) ;
				historyAdapter.notifyDataSetChanged();
				if(keyList.size()>0)
					clearText.setVisibility(View.VISIBLE) ;
				else
					clearText.setVisibility(View.GONE) ;
			}
		};
		// Null only on the first call, so the adapter is created once and bound to keyList.
		if (historyAdapter == null) {
			historyAdapter = new HistoryAdapter(context, keyList, selectItem,deleteItem);
			historyLV.setAdapter(historyAdapter);
		} else {
			historyAdapter.notifyDataSetChanged();
		}
		
	}
	
	/** 获取存储在SharedPreferences的字符串
	 * 
	 * @return
	 */
	private String[] getHistorySearch() {
		// An empty default stands for "no history", which callers receive as null.
		String historystr= preferences.getString("publicinformation_search_history", "") ;
		if(historystr.equals(""))
			return null ;
		else
			return historystr.split("%%%") ;
	}
	/**添加history search到SharedPreferences 和 list
	 * 
	 * @param key
	 */
	public void addHistorySearchKey(String key){
		
		// Duplicates are ignored and new terms go to the front, e.g. [b, a] plus c gives [c, b,
		// a], while adding b again changes nothing.
		if(!keyList.contains(key)){
			keyList.add(0, key) ;
			saveSearchHistoryToSP();
		}
		
	}
	/**删除history search
	 * 
	 * @param key
	 */
	public void removeHistorySearchKey(String key){
		
		if(keyList.contains(key)){
			keyList.remove(key) ;
			saveSearchHistoryToSP();
		}
		
	}
	/**将list中的history search 存入SharedPreferences
	 */
	private void saveSearchHistoryToSP() {
		
		// Joins entries in list order, e.g. [c, b, a] becomes "c%%%b%%%a"; an empty list stores
		// "", which getHistorySearch reads as no history.
		if(keyList != null && keyList.size()>0){
			String strlist = "";
			for (String oldSearchKey : keyList) {
				if(strlist.equals("")){
					strlist = oldSearchKey;
				}else{
					strlist = strlist+"%%%"+oldSearchKey;
				}
			}
			editor.putString("publicinformation_search_history", strlist);
		}else{
			editor.putString("publicinformation_search_history", "");
		}
		editor.commit();
	}
	/**清除保存的history search
	 */
	private void clearHistorySearch() {
		// Removes the stored key and empties keyList in place so the bound adapter shows an empty
		// list.
		editor.remove("publicinformation_search_history");
		editor.commit() ;
		keyList.clear();
		historyAdapter.notifyDataSetChanged() ;
	}

	
	private void setListener() {
		searchBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The event is counted before the term is checked, so clicks with a blank box are
				// counted too.
				StatisticAnalysisUtil.countKeyEvent(context, "lyoa_public_list_click_detail");
				searchEdit.clearFocus() ;
				key = searchEdit.getText().toString().trim();
				// A blank or whitespace-only term starts no request and adds nothing to history.
				if(!key.equals("")){
					showLoadDialog();
					currentPage = 1;
					dataList.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					getNewsListByKey() ;
					// Runs right after the task is started; the request itself completes later on
					// the handler.
					addHistorySearchKey(key) ;
				}
			}
		});

		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {  
			  
            @Override  
            public void onPullDownToRefresh(  
                    PullToRefreshBase<ListView> refreshView) {  
            	// Pull-down restarts at page 1, and the handler clears old rows when the page is
            	// 1. If the footer was removed after a short last page, it is added back first.
            	if(tag==0){
            		tag=1;
                	currentPage = 1;  
                	if(!mPullListView.hasMoreData()){
                		publicInfoList.addFooterView(mPullListView.getFooterLoadingLayout());
                	}
                	getNewsListByKey() ;
            	}
            }  
            @Override  
            public void onPullUpToRefresh(  
                    PullToRefreshBase<ListView> refreshView) { 
            	if(tag==0){
            		tag=1;
                	// Moves to the next page before requesting, e.g. after a full page 1 a pull-up
                	// asks for page 2.
                	currentPage++;     
			        getNewsListByKey() ;
            	}
            }  
        });  
		
		clearText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearHistorySearch();
				clearText.setVisibility(View.GONE) ;
			}
		}) ;
		
		// Focusing the search box switches the screen back to the history view.
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				//点击搜索框显示搜索历史页面
				if(hasFocus)
					showNoneLayout(mPullListView, mNoneLinearLayout,"Search");
			}
		});
	}

	/**
	 * 根据标题获取新闻列表
	 */
	protected void getNewsListByKey() {
		// A new task is built per request, since an AsyncTask can execute only once. Arguments go
		// as strings in the order key, page, size, e.g. "news", "2", "10".
		GetNewListByKeyTask task = new GetNewListByKeyTask();
		task.execute(key,currentPage+"",pageSize+"") ;
	}

	/**
	 * 处理获取数据后返回的结果
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 4 comes from onPostExecute; a null obj means the service returned no list
			// and shows the error panel.
			switch (msg.what) {
			case 4:
				closeDialog();
				if(msg.obj!=null){		
					// Page 1 replaces the rows; later pages append to them.
					if(currentPage==1){
						dataList.clear();
					}
					dataList.addAll((List<PublicInfo>) msg.obj);
					if(dataList.size()>0){
						if (adapter == null) {
							adapter = new InfoAdapter(SearchVC.this, dataList,userName);
							publicInfoList.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						// 重新设置刷新状态
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						// 设置是否有更多数据
						if(((List<PublicInfo>)msg.obj).size()== pageSize){			
							mPullListView.setHasMoreData(true);
						}else{
							mPullListView.setHasMoreData(false);
							publicInfoList.removeFooterView(mPullListView.getFooterLoadingLayout());						
						}
		
						String label = formatDateTime(System.currentTimeMillis());
		                mPullListView.setLastUpdatedLabel(label);
		                
		                showNoneLayout(mPullListView, mNoneLinearLayout,"Data");
					}else{
						showNoneLayout(mPullListView, mNoneLinearLayout,"noneData");
					}
				}else{
					showNoneLayout(mPullListView, mNoneLinearLayout,"serviceError");
				}
				tag=0;
				break;
			// Error message: obj's text is shown as a toast, unless it equals the generic
			// load_error string, in which case load_data_error is shown instead.
			case 1000:
				closeDialog();
				if(msg.obj!=null){
					String str = getResources().getString(R.string.load_error);
					if(!str.equals(msg.obj.toString())){				
						ToastUtil.showMsg(context,msg.obj.toString());
					}else{
						ToastUtil.showMsg(context,getResources().getString(R.string.load_data_error));
					}
				}
				showNoneLayout(mPullListView, mNoneLinearLayout,"serviceError");
				break;
			}
			super.handleMessage(msg);
		}
	};

	class GetNewListByKeyTask extends AsyncTask<Object, Integer, List<PublicInfo>>{

		@Override
		protected List<PublicInfo> doInBackground(Object... args) {
			// Arguments arrive in the order given by getNewsListByKey.
			String keyStr = (String) args[0];
			String currentPage = (String) args[1];
			String pageSize = (String) args[2];
			
			Map<String, Object> params = new HashMap<String, Object>() ;
			params.put("userName", userName);
			params.put("title", keyStr) ;
			params.put("currentPage", currentPage) ;
			params.put("pageSize", pageSize) ;
			
			// The service receives the handler and context along with the query map and returns
			// the page list or null.
			PublicInfoBLImpl service = new PublicInfoBLImpl(handler,context);
			return service.getListByTitle(params) ;

		}
		@Override
		protected void onPostExecute(List<PublicInfo> result) {
			// The result is routed through the handler, so all list and view updates happen in
			// handleMessage.
			Message msg = handler.obtainMessage(4, result) ;
			handler.sendMessage(msg) ;
			super.onPostExecute(result);
		}
		
	}
	
	private void showLoadDialog() {
		// A new dialog is made on each call; closeDialog only dismisses the most recent one.
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}
	
	protected void closeDialog() {
		if (loadDialog != null) {
			if (loadDialog.isShowing()) {
				loadDialog.dismiss();
			}
		}
	}
	
	/** 修改刷新的时间显示格式
	 * @param time
	 * @return
	 */
	private String formatDateTime(long time) {  
        // A zero time gives an empty label; any other value is formatted as month-day and 24-hour
        // time.
        if (0 == time) {  
            return "";  
        }  
        return mDateFormat.format(new Date(time));   
    }  
	
	/** 显示页面内容
	 * @param DataLayout  有内容时显示的数据的layout
	 * @param noneDataLayout 无数据时显示内容的layout和搜索历史内容的layout
	 * @param cmd 有无内容和显示内容
	 * 
	 */
	private void showNoneLayout(View DataLayout,View noneDataLayout,String cmd){
		// Accepts the commands noneData, serviceError, Data and Search; any other value leaves
		// visibility unchanged.
		if("noneData".equals(cmd)){
			
			findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.none_content);
			TextView view = (TextView)findViewById(R.id.common_none_text);
			view.setText(getResources().getString(R.string.none_search_data));
					
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
			historyLV.setVisibility(View.GONE);
			clearText.setVisibility(View.GONE) ;
		}else{
			if("serviceError".equals(cmd)){
				findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.service_error);
				TextView view = (TextView)findViewById(R.id.common_none_text);
				view.setText(getResources().getString(R.string.service_error));
				
				noneDataLayout.setVisibility(View.VISIBLE);
				DataLayout.setVisibility(View.GONE);
				historyLV.setVisibility(View.GONE);
				clearText.setVisibility(View.GONE) ;
			}
			else{
				if("Data".equals(cmd)){
					
					noneDataLayout.setVisibility(View.GONE);
					DataLayout.setVisibility(View.VISIBLE);
					historyLV.setVisibility(View.GONE);
					clearText.setVisibility(View.GONE) ;
				}
				else{
					if("Search".equals(cmd)){//搜索历史
						noneDataLayout.setVisibility(View.GONE);
						DataLayout.setVisibility(View.GONE);
						historyLV.setVisibility(View.VISIBLE);
						// The clear-history link is shown only when there is history to clear.
						if(keyList.size()>0)
							clearText.setVisibility(View.VISIBLE) ;
						else
							clearText.setVisibility(View.GONE) ;
					}
				}
			}
		}
	}
	
	
	@Override
	public String getPageName() {
		return "lyoa_public_search";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not key repeats, closes the screen with a slide-right
		// animation; the event still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

}
