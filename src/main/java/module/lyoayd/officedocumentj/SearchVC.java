/*
 * Runs a document search screen: a typed or previously used keyword is sent, with the user name
 * and type taken from the launching intent, to OfficeDocumentBLImpl.getListByKey on a background
 * AsyncTask, and the result is posted to the handler as message 4. The handler merges pages into
 * dataList, drives the pull-to-refresh list's "more data" state and footer, and switches the
 * screen between history, results, empty and error layouts through showNoneLayout. Past keywords
 * are held in keyList, newest first, and mirrored into SharedPreferences as one "%%%"-joined
 * string. The tag field lets only one pull-triggered load run at a time.
 */
package module.lyoayd.officedocumentj;

import android.annotation.SuppressLint;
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

import module.lyoayd.officedocumentj.adapter.OfficeDocumentListAdapter;
import module.lyoayd.officedocumentj.data.OfficeDocumentBLImpl;
import module.lyoayd.officedocumentj.entity.OfficeDocument;

public class SearchVC extends BaseVC {
    
    /**
     * Rows asked for per request; a returned page of exactly this size is what tells the handler
     * that another page may exist.
     */
    private int pageSize = 10;
    /**
     * One-based page index: reset to 1 for a new search or pull-down, incremented by pull-up, and
     * the handler clears dataList whenever it is 1.
     */
    private int currentPage = 1;
    private LinearLayout mNoneLinearLayout;
    private TextView clearText;
    private ListView news_list;
    private EditText searchEdit;
    
    private OfficeDocumentListAdapter adapter;
    private List<OfficeDocument> dataList = new ArrayList<OfficeDocument>();
    private String key;
    private ListView historyLV;
    private HistoryAdapter historyAdapter;
    
    private String userName;
    private Context context;
    
    private ImageView searchBtn;
    private ImageView img_back;
    private LoadingView loadDialog;
    
    @SuppressWarnings("unused")
    private OnStringItemSelectListener selectItem;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private PullToRefreshListView mPullListView;
    @SuppressWarnings("unused")
    private OnStringItemSelectListener deleteItem;
    
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    
    /**
     * Load guard: 0 when idle, set to 1 by either pull callback and reset to 0 only when message 4
     * is handled; the search button and history taps do not set it.
     */
    private int tag = 0;
    
    /**
     * The same list instance is handed to HistoryAdapter, so mutating it and calling
     * notifyDataSetChanged is how the history list is refreshed.
     */
    private List<String> keyList = new ArrayList<String>();
    
    private String type;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_search);
        context = this;
        // Both extras are copied into every query map built in doInBackground.
        userName = getIntent().getStringExtra("userName");
        type = getIntent().getStringExtra("type");
        initViews();
        setListener();
    }
    
    private void initViews(){
        img_back=(ImageView)findViewById(R.id.img_back);
        mPullListView = (PullToRefreshListView) findViewById(R.id.search_result_list_view);
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        
        news_list = mPullListView.getRefreshableView();
        news_list.setCacheColorHint(0);
        news_list.setDividerHeight(0);
        searchBtn=(ImageView)findViewById(R.id.search_search_btn);
        searchEdit=(EditText)findViewById(R.id.search_key_txt);
        historyLV = (ListView) findViewById(R.id.search_history_list_view);
        clearText = (TextView)findViewById(R.id.search_title_text);
        mNoneLinearLayout = (LinearLayout)findViewById(R.id.none_search_list);
        
        initHistoryData();
    }
    
	private void initHistoryData() {
        // preferences and editor must be assigned before getHistorySearch or any save or clear
        // call, which is why initViews calls this last.
        preferences = getApplication().getSharedPreferences("lyyd_share_file", Context.MODE_PRIVATE);
        editor = preferences.edit();
        if(getHistorySearch()!=null){
            keyList.addAll(Arrays.asList(getHistorySearch()));
        }
        
        // The screen opens in history mode; the clear label shows only if saved keys were loaded.
        showNoneLayout(mPullListView, mNoneLinearLayout, "Search");
        
        // Tapping a history entry reruns the search from page 1 with that key but does not reorder
        // the history.
        selectItem = new OnStringItemSelectListener() {
            
            @Override
            public void onItemSelect(String string) {
                searchEdit.clearFocus();
                showLoadDialog();
                key=string;
                searchEdit.setText(key);
                currentPage = 1;
                dataList.clear();
                getNewsListByKey();
                historyAdapter.notifyDataSetChanged();
            }
        };
        
        // Deleting an entry persists the shortened list and hides the clear label once none
        // remain.
        deleteItem = new OnStringItemSelectListener() {
            
            @Override
            public void onItemSelect(String string) {
                removeHistorySearchKey(string);
                historyAdapter.notifyDataSetChanged();
                if(keyList.size()>0){
                    clearText.setVisibility(View.VISIBLE);
                }else{
                    clearText.setVisibility(View.GONE);
                }
            }
        };
        
        if(historyAdapter==null){
            historyAdapter = new HistoryAdapter(context, keyList,selectItem,deleteItem);
            historyLV.setAdapter(historyAdapter);
        }else{
            historyAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Returns null when nothing is stored or the stored string is empty; otherwise splits it, so
     * "b%%%a" gives ["b", "a"].
     */
    private String[] getHistorySearch(){
        String historystr = preferences.getString("officedocument_search_history", "");
        if(historystr.equals("")){
            return null;
        }else{
            return historystr.split("%%%");
        }
    };
    
    /**
     * A key already present is left where it is rather than moved to the front; a new key goes
     * first, so the saved order is newest first.
     */
    public void addHistorySearchKey(String key){
        if(!keyList.contains(key)){
            keyList.add(0, key);
            saveSearchHistoryToSP();
        }
    }
    
    public void removeHistorySearchKey(String key){
        if(keyList.contains(key)){
            keyList.remove(key);
            saveSearchHistoryToSP();
        }
    }
    
    /**
     * Joins keys with "%%%", for example ["b", "a"] becomes "b%%%a"; an empty list is saved as an
     * empty string, which getHistorySearch reads back as no history.
     */
    private void saveSearchHistoryToSP(){
        if(keyList!=null && keyList.size()>0){
            String strlist = "";
            for(String oldSearchKey : keyList){
              if(strlist.equals("")){
                  strlist = oldSearchKey;
              }else{
                  strlist += "%%%"+oldSearchKey;
              }
            }
            editor.putString("officedocument_search_history", strlist);
        }else{
            editor.putString("officedocument_search_history", "");
        }
        // commit writes synchronously on the calling thread, which here is the UI thread.
        editor.commit();
    }
    
    /**
     * Removing the key makes later reads fall back to the empty default, so getHistorySearch
     * returns null.
     */
    private void clearHistorySearch(){
        editor.remove("officedocument_search_history");
        editor.commit();
        keyList.clear();
        historyAdapter.notifyDataSetChanged();
    }
    
    private void setListener(){
        img_back.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                SearchVC.this.finish();
            }
        });
        
        searchBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                searchEdit.clearFocus();
                // The text is trimmed, so a blank or whitespace-only entry starts no search and
                // adds nothing to history.
                key=searchEdit.getText().toString().trim();
                if(!key.equals("")){
                    showLoadDialog();
                    currentPage = 1;
                    dataList.clear();
                    getNewsListByKey();
                    // History is updated after the task is started; the search itself uses the key
                    // field set above.
                    addHistorySearchKey(key);
                }
            }
        });
        
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull that arrives while a load is in flight is dropped rather than queued.
                if(tag == 0){
                    tag = 1;
                    currentPage = 1;
                    // The handler removes the footer after a short last page, so a reload from
                    // page 1 must put it back before more pages can load.
                    if(!mPullListView.hasMoreData()){
                        news_list.addFooterView(mPullListView.getFooterLoadingLayout());
                    }
                    // dataList is not cleared here; the handler clears it on arrival because
                    // currentPage is 1, so old rows stay visible during the reload.
                    getNewsListByKey();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(tag == 0){
                    tag = 1;
                    // The next page is appended by the handler, since currentPage is no longer 1.
                    currentPage ++;
                    getNewsListByKey();
                }
            }
        });
        
        clearText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                clearHistorySearch();
                clearText.setVisibility(View.GONE);
            }
        });
        
        // Focusing the search box always switches back to the history view, hiding any results.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    showNoneLayout(mPullListView, mNoneLinearLayout, "Search");
                }
            }
        });
    }
    
    @SuppressWarnings("unchecked")
	protected void getNewsListByKey(){
        GetNewListByKeyTask task = new GetNewListByKeyTask();
        task.execute(key,currentPage+"",pageSize+"");
    }
    
    @SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
        @SuppressWarnings("unchecked")
		@Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // A null list is shown as a service error; an empty list shows the no-data layout only
            // if nothing was accumulated, so an empty later page keeps the earlier rows.
            case 4:
                closeDialog();
                if(msg.obj!=null){
                    // Page 1 replaces the current rows, covering both new searches and pull-down
                    // reloads.
                    if(currentPage == 1){
                        dataList.clear();
                    }
                    dataList.addAll((List<OfficeDocument>)msg.obj);
                    if(dataList.size()>0){
                        if(adapter==null){
                            adapter = new OfficeDocumentListAdapter(SearchVC.this, dataList,userName);
                            news_list.setAdapter(adapter);
                        }else{
                            adapter.notifyDataSetChanged();;
                        }
                        mPullListView.onPullDownRefreshComplete();
                        mPullListView.onPullUpRefreshComplete();
                        // With pageSize 10, a page of 10 rows keeps loading enabled, while a page
                        // of 7 marks the end and removes the loading footer.
                        if(msg.obj != null && ((List<OfficeDocument>)msg.obj).size() == pageSize){
                            mPullListView.setHasMoreData(true);
                        }else{
                            mPullListView.setHasMoreData(false);
                            news_list.removeFooterView(mPullListView.getFooterLoadingLayout());
                        }
                        String label = formatDateTime(System.currentTimeMillis());
                        mPullListView.setLastUpdatedLabel(label);
                        showNoneLayout(mPullListView, mNoneLinearLayout, "Data");
                    }else{
                        showNoneLayout(mPullListView, mNoneLinearLayout, "noneData");
                    }
                }else{
                    showNoneLayout(mPullListView, mNoneLinearLayout, "serviceError");
                }
                // Reached on every path of message 4, so the pull callbacks accept input again.
                tag = 0;
                break;
            // Message 1000 only closes the dialog and shows a toast; it does not reset tag or
            // change the layout.
            case 1000:
                closeDialog();
                if(msg.obj!=null){
                    String errorMsg = getResources().getString(R.string.load_error);
                    // When the text equals the generic load_error string, a different resource
                    // message is shown instead of the raw text.
                    if(errorMsg.equals(msg.obj.toString())){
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
    
    @SuppressLint("NewApi")
    class GetNewListByKeyTask extends AsyncTask<Object, Integer, List<OfficeDocument>>{

        @Override
        protected List<OfficeDocument> doInBackground(Object... params) {
            // These locals shadow the activity fields of the same name; the values come from the
            // execute arguments.
            String keyStr = (String) params[0];
            String currentPage = (String) params[1];
            String pageSize = (String) params[2];
            Map<String,Object> param = new HashMap<String,Object>();
            param.put("userName", userName);
            param.put("title", keyStr);
            param.put("currentPage", currentPage);
            param.put("pageSize", pageSize);
            param.put("type", type);
            // The service is given the handler, so it can also post messages such as 1000 to this
            // screen.
            OfficeDocumentBLImpl service = new OfficeDocumentBLImpl(handler, context);
            @SuppressWarnings("unchecked")
			List<OfficeDocument> newsList = (List<OfficeDocument>) service.getListByKey(param);
            
            return newsList;
        }

        @Override
        protected void onPostExecute(List<OfficeDocument> result) {
            // Result delivery is routed through the handler as message 4 rather than updating
            // views here.
            Message msg = handler.obtainMessage(4,result);
            handler.sendMessage(msg);
            super.onPostExecute(result);
        }
        
    }
    
    private void showLoadDialog(){
        // A new dialog is built on each call, and closeDialog only dismisses the last one
        // assigned.
        loadDialog = new LoadingView(context, R.style.dialog);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setCancelable(true);
            
        loadDialog.startAnim();
        loadDialog.show();
    }
    
    protected void closeDialog(){
        if(loadDialog!=null&&loadDialog.isShowing()){
            loadDialog.dismiss();
        }
    }
    
    private String formatDateTime(long time) {
        // A zero time yields an empty label instead of a formatted date.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    @Override
    public String getPageName() {
        return "lyoa_receivedocument_search";
    }
    
    @SuppressWarnings("deprecation")
	private void showNoneLayout(View DataLayout,View noneDataLayout,String cmd){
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
    		if(keyList.size()>0){
                clearText.setVisibility(View.VISIBLE);
            }else{
                clearText.setVisibility(View.GONE);
            }
    	}
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes the screen with the slide-out animation; the
        // event is still passed on to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            finish(); 
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
