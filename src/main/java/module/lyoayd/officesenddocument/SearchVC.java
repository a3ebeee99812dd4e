/*
 * Runs a keyword search over office documents, with paging and a saved search history. Tapping the
 * search button or a history entry starts a GetNewListByKeyTask in the background. The task's
 * result comes back through the handler, which fills dataList and switches the screen between the
 * history, results, empty and error views through showNoneLayout. The history is kept in keyList,
 * newest first, and is also stored in SharedPreferences as one string joined with "%%%".
 * currentPage and tag are shared between the triggers that start a search and the handler that
 * receives the result.
 */
package module.lyoayd.officesenddocument;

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

import module.lyoayd.officesenddocument.adapter.OfficeDocumentListAdapter;
import module.lyoayd.officesenddocument.data.OfficeDocumentBLImpl;
import module.lyoayd.officesenddocument.entity.OfficeDocument;

/**
 * @desc 公文流转
 */
public class SearchVC extends BaseVC {
	private Context context;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	private ListView news_list;//列表
	private PullToRefreshListView mPullListView;//刷新
	
	private EditText searchEdit;//输入框
	private ImageView searchBtn;//搜索
	private ListView  historyLV;//历史记录
	private TextView clearText;//清空
	/**
	 * Busy flag for the pull listeners: they start a fetch only while it is 0 and set it to 1.
	 * Only the list-result branch of the handler sets it back to 0.
	 */
	private int tag = 0;
	/**
	 * Sent as the requested page size, and compared with the size of each returned page to decide
	 * whether more pages remain.
	 */
	private int pageSize = 10;
	/**
	 * Page 1 results replace dataList in the handler, and later pages are appended to it.
	 */
	private int currentPage = 1 ;
	private LoadingView loadDialog;//加载框
	private ImageView img_back;//返回
	private LinearLayout mNoneLinearLayout;
	
	private OfficeDocumentListAdapter adapter; //适配器
	private HistoryAdapter historyAdapter;//历史记录适配器
	
	/**
	 * The same list instance is handed to the adapter, so it is cleared and filled in place and
	 * the change appears after notifyDataSetChanged.
	 */
	private List<OfficeDocument> dataList = new ArrayList<OfficeDocument>(); //列表数据
	/**
	 * Newest first; this list is the backing data of historyAdapter and the in-memory copy of the
	 * stored history string.
	 */
	private List<String> keyList = new ArrayList<String>(); //key 数组
	private OnStringItemSelectListener selectItem,  deleteItem;//点击每一项时间，删除时间
	
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");//刷新的时间格式
	private String userName ,type ;//用戶名(区分用),类型
	private String key;//搜索关键字
	
	
	/**
	 * 初始化方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_search);
		
		context = this ;
		preferences = getApplication().getSharedPreferences("lyyd_share_file",Context.MODE_PRIVATE);
		userName = getIntent().getStringExtra("userName");
		type = getIntent().getStringExtra("type");
		
		initViews();
		
		setListener();
	}

	/**初始化试图
	 */
	private void initViews(){
		img_back = (ImageView)findViewById(R.id.img_back);
		mPullListView = (PullToRefreshListView) findViewById(R.id.search_result_list_view);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		news_list = mPullListView.getRefreshableView();
		news_list.setCacheColorHint(0);
		news_list.setDividerHeight(0);
	    
		searchBtn = (ImageView) findViewById(R.id.search_search_btn);
		searchEdit = (EditText) findViewById(R.id.search_key_txt);
		historyLV = (ListView) findViewById(R.id.search_history_list_view);
		clearText = (TextView) findViewById(R.id.search_title_text);
		
		mNoneLinearLayout = (LinearLayout)findViewById(R.id.none_search_list);
		
		initHistoryData();
	}
	
	
	/**初始化 搜索历史记录 数据
	 */
	private void initHistoryData(){
		preferences = getApplication().getSharedPreferences("lyyd_share_file",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		// getHistorySearch returns null when nothing or an empty string is stored, so an empty
		// history adds nothing here.
		if (getHistorySearch() != null)
			keyList.addAll(Arrays.asList(getHistorySearch()));
		// The screen opens on the history view rather than on results.
		showNoneLayout(mPullListView, this.mNoneLinearLayout,"Search");
		// Tapping a history entry searches that keyword again from page 1 without touching the
		// history, because the entry is already in it.
		selectItem = new OnStringItemSelectListener() {
			
			@Override
			public void onItemSelect(String str) {
				searchEdit.clearFocus();
				showLoadDialog();
				key = str;
				currentPage = 1;
				searchEdit.setText(key);
				dataList.clear();
				getNewsListByKey();
				historyAdapter.notifyDataSetChanged();
			}
		};

		// Deleting an entry also rewrites the stored string, then hides the clear-all text once
		// the list becomes empty.
		deleteItem = new OnStringItemSelectListener() {
			
			@Override
			public void onItemSelect(String str) {
				removeHistorySearchKey(str);
				historyAdapter.notifyDataSetChanged();
				if(keyList.size() > 0){
					clearText.setVisibility(View.VISIBLE);
				}else{
					clearText.setVisibility(View.GONE);
				}
			}
		};
		
		// The adapter wraps keyList itself, so it is created only once.
		if(historyAdapter == null){
			historyAdapter = new HistoryAdapter(context, keyList, selectItem,deleteItem);
			historyLV.setAdapter(historyAdapter);
		}else{
			historyAdapter.notifyDataSetChanged();
		}
	}
	
	
	/** 获取本地保存的搜索历史
	 * @return
	 */
	private String[] getHistorySearch() {
		String historystr = preferences.getString("officesenddocument_search_history", "");
		if (historystr.equals(""))
			return null;
		// For example, "budget%%%leave" gives {"budget", "leave"}.
		String[] str = historystr.split("%%%");
		return str;
	}

	
	/** 添加搜索记录关键字
	 * @param str
	 */
	public void addHistorySearchKey(String str) {
		// A key that is already present is ignored and keeps its position; it is not moved to the
		// front.
		if (!keyList.contains(str)) {
			keyList.add(0, str);
			saveSearchHistoryToSP();
		}
	}
	
	/** 删除搜索记录关键字
	 * @param str
	 */
	public void removeHistorySearchKey(String str){
		if(keyList.contains(str)){
			keyList.remove(str);
			saveSearchHistoryToSP();
		}
	}

	/** 保存搜索词到sp文件中
	 */
	private void saveSearchHistoryToSP() {
		// For example, keyList ["b", "a"] is stored as "b%%%a", and an empty list is stored as "".
		if (keyList != null && keyList.size() > 0) {
			String strlist = "";
			for (String str : keyList) {
				if (strlist.equals("")) {
					strlist = str;
				} else {
					strlist = strlist + "%%%" + str;
				}
			}
			editor.putString("officesenddocument_search_history", strlist);
		} else {
			editor.putString("officesenddocument_search_history", "");
		}
		editor.commit();
	}
	
	/**清楚搜索历史纪录
	 */
	private void clearHistorySearch() {
		// After this, getHistorySearch falls back to "" and returns null.
		editor.remove("officesenddocument_search_history");
		editor.commit();
		keyList.clear();
		historyAdapter.notifyDataSetChanged();
	}
	
	
	
	/**添加监听
	 */
	private void setListener(){
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//搜索点击事件
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatisticAnalysisUtil.countKeyEvent(context, "lyoa_sendDocument_list_click_search");
				searchEdit.clearFocus();
				key = searchEdit.getText().toString().trim();
				// A blank or whitespace-only entry does nothing, so no search runs and no history
				// entry is added.
				if(!key.equals("")){
					showLoadDialog();//显示进度条
					currentPage = 1;
					dataList.clear();
					// The old results are cleared on screen right away, before the new page
					// arrives.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					getNewsListByKey();
					// The keyword is added to history after the background task has started, so
					// the history is written while the fetch is still in progress.
					addHistorySearchKey(key);//添加搜索关键字
				}
			}
		});
		
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if(tag == 0){
					tag = 1;
					currentPage = 1;
					// The footer is removed when a short last page ends paging, so a pull-down
					// refresh from page 1 adds it back.
					if (!mPullListView.hasMoreData()) {
						news_list.addFooterView(mPullListView.getFooterLoadingLayout());
					}
					getNewsListByKey();
				}
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(tag == 0){
					tag = 1;
					// Any page after 1 is appended by the handler instead of replacing the list.
					currentPage += 1;
					getNewsListByKey();
				}
			}
		});
		
		//清空历史记录
		clearText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearHistorySearch();
				clearText.setVisibility(View.GONE);
			}
		});
		
		//获取edittext焦点之后。切换显示搜索历史
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing the input box switches the screen back to the history list. Only losing
				// focus leaves it as it is.
				if(hasFocus){
					//获取焦点后的事件
					showNoneLayout(mPullListView, mNoneLinearLayout,"Search");
				}
			}
		});
	}
	
	/**根据key 获取新闻列表 
	 */
	protected void getNewsListByKey() {
		// A new AsyncTask is made for each call, because a task can run only once. Key, page and
		// size are passed as strings in that order.
		GetNewListByKeyTask task = new GetNewListByKeyTask();
		task.execute(key,currentPage+"",pageSize+"");
	}
	
    /**显示加载框
     */
	private void showLoadDialog(){
    	// Each call makes a new dialog and replaces the reference, so closeDialog can dismiss only
    	// the most recent one.
    	loadDialog = new LoadingView(context, R.style.dialog);
    	loadDialog.setCanceledOnTouchOutside(false);
    	loadDialog.setCancelable(true);
    	loadDialog.startAnim();
    	loadDialog.show();
    }
    
    /**关闭加载框
     */
    protected void closeDialog(){
    	if(loadDialog != null && loadDialog.isShowing()){
    		loadDialog.dismiss();
    	}
    }
    
    
    /**处理结果
     */
    Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 4 is posted by the task's onPostExecute. what 1000 carries an error text in
			// obj.
			switch (msg.what) {
				case 4: // 获取列表
					closeDialog();
					// A null result, as opposed to an empty list, is shown as a service error.
					if (msg.obj != null) {
						if(currentPage == 1){
							dataList.clear();
						}
						dataList.addAll((List<OfficeDocument>) msg.obj);
						
						if(dataList.size() > 0){
							if (adapter == null) {
								adapter = new OfficeDocumentListAdapter(SearchVC.this, dataList,userName);
								news_list.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
							mPullListView.onPullDownRefreshComplete();
							mPullListView.onPullUpRefreshComplete();
							// A full page, such as 10 items with pageSize 10, means more may
							// follow. A short one, such as 7 items, ends paging and removes the
							// loading footer.
							if (msg.obj != null && ((List<OfficeDocument>) msg.obj).size() == pageSize) {
								// 显示加载更多
								mPullListView.setHasMoreData(true);
							} else {
								// 隐藏加载更多
								mPullListView.setHasMoreData(false);
								news_list.removeFooterView(mPullListView.getFooterLoadingLayout());
							}

							String label = formatDateTime(System.currentTimeMillis());
							mPullListView.setLastUpdatedLabel(label);
							showNoneLayout(mPullListView, mNoneLinearLayout, "Data");
						}else{
							// An empty list, on page 1 or when nothing has been collected, shows
							// the empty-search notice.
							showNoneLayout(mPullListView, mNoneLinearLayout, "noneData");
						}
					} else {
						showNoneLayout(mPullListView, mNoneLinearLayout, "serviceError");
					}
					tag = 0;
					break;
				case 1000: //加载错误
					closeDialog();
					if (msg.obj != null) {
                        String loading_error = getResources().getString(R.string.load_error);
                        // If the error text equals the generic load_error string, the more
                        // specific load_data_error text is shown instead. Any other text is shown
                        // as it is.
                        if(!loading_error.equals(msg.obj.toString())){
                        	ToastUtil.showMsg(context, msg.obj.toString());
                        }else{
                        	ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
                        }
					}
					showNoneLayout(mPullListView, mNoneLinearLayout, "serviceError");
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	/**格式化时间
	 * @param time
	 * @return
	 */
	private String formatDateTime(long time) {
		// A time of 0 gives an empty label; any other time is formatted as month-day hour:minute.
		return (0 == time) ? "" : mDateFormat.format(new Date(time));
	}
	
	/** * 是否显示提示页面
	 * @param DataLayout ,listview
	 * @param noneDataLayout ，提示布局
	 * @param cmd 指令
	 */
	private void showNoneLayout(View DataLayout , View noneDataLayout , String cmd){
		// Only "noneData", "serviceError", "Data" and "Search" are handled, and any other cmd
		// leaves every view unchanged. The first two also rewrite the shared notice image and
		// text.
		if("noneData".equals(cmd)){
			findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.none_content);
			((TextView)findViewById(R.id.common_none_text)).setText(getResources().getString(R.string.none_search_data));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
			historyLV.setVisibility(View.GONE);
			clearText.setVisibility(View.GONE);
		}else if("serviceError".equals(cmd)){
			findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.service_error);
			((TextView)findViewById(R.id.common_none_text)).setText(getResources().getString(R.string.service_error));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
			historyLV.setVisibility(View.GONE);
			clearText.setVisibility(View.GONE);
		}else if("Data".equals(cmd)){
			noneDataLayout.setVisibility(View.GONE);
			DataLayout.setVisibility(View.VISIBLE);
			historyLV.setVisibility(View.GONE);
			clearText.setVisibility(View.GONE);
		}else if("Search".equals(cmd)){
			noneDataLayout.setVisibility(View.GONE);
			DataLayout.setVisibility(View.GONE);
			historyLV.setVisibility(View.VISIBLE);
			// The clear-all text appears only when there is at least one saved keyword.
			if(keyList.size() > 0){
				clearText.setVisibility(View.VISIBLE);
			}else{
				clearText.setVisibility(View.GONE);
			}
		}
	}
	

	@Override
	public String getPageName() {
		return "lyoa_senddocument_search";
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press finishes the screen with a slide-out animation, and the event still
		// goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	/**
	 * 
	 * 描述： 根据关键字加载新闻内容
	 */
	class GetNewListByKeyTask extends AsyncTask<Object, Integer, List<OfficeDocument>>{
		@Override
		protected List<OfficeDocument> doInBackground(Object... params) {
			// The parameters arrive as strings in the order getNewsListByKey passes them.
			String key = (String)params[0];
			String currentPage = (String)params[1];
			String pageSize = (String)params[2];
			
			Map<String , Object> searchParams = new HashMap<String, Object>();
			searchParams.put("userName", userName);
			searchParams.put("title", key);
			searchParams.put("currentPage", currentPage);
			searchParams.put("pageSize", pageSize);
			searchParams.put("type", type);
			
			// The service is given the handler and may post messages to it directly, apart from
			// the result returned here.
			OfficeDocumentBLImpl service = new OfficeDocumentBLImpl(handler,context);
			return service.getListByKey(searchParams);
		}
		@Override
		protected void onPostExecute(List<OfficeDocument> result) {
			// The result is sent as what 4 even when it is null, and the handler treats null as a
			// service error.
			Message msg = handler.obtainMessage(4, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}
	

}
