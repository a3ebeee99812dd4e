/*
 * Keyword search over campus items: the search button, the pull gestures and the load-more button
 * each set `key` and `currentPage`, then start a `GetNewListByKeyTask`. The task posts its result
 * to `handler` as a what=1 message, and the handler merges that page into `campusList`. It then
 * shows either the list and load-more button or the empty/error panel. `currentPage` is the shared
 * state that decides the merge: 1 clears earlier results, any higher page appends. The service
 * object gets the same handler, and what=1000 messages are read as carrying error text. Nothing is
 * fetched until the user starts a search.
 */
package module.lyyd.campus;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.LoadingView;
import common.widget.pullreflash.PullToRefreshBase;
import common.widget.pullreflash.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchVC extends BaseVC {

	private ImageView img_back;
	private TextView module_name_txt;
	private Button search_go,load_more_btn;
	private EditText search_edit;
	private ListView campus_list;
	protected boolean isFirstLoad;
	
	 protected Integer count;
	 /**
	  * Compared with `currentPage` to decide whether the load-more button is shown; it starts at
	  * 0, so the button stays hidden unless this is set above the current page.
	  */
	 protected int totalpage;
	 
	 /**
	  * Opened in `onCreate` on the app-wide private "lyyd_share_file" store, where search history
	  * strings are kept.
	  */
	 SharedPreferences preferences;
	 private SharedPreferences.Editor editor;
	 
	 /**
	  * Both paging values are sent to the service as strings; page 1 marks a fresh result set that
	  * replaces the list.
	  */
	 protected int pageSize = 10;
	 protected int currentPage = 1;
	 /**
	  * The adapter is built around this same list instance, so it is changed in place and then
	  * refreshed with `notifyDataSetChanged` rather than replaced.
	  */
	 protected List<Campus> campusList = new ArrayList<Campus>();
	 
	 private LoadingView loadDialog;
	 protected String key;
	 protected CampusListAdapter adapter;
	 private PullToRefreshListView mPullListView;
	 
	 private LinearLayout none_campus_search;
	 
	 private Context context;
	 
	 private String userName; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be assigned before the listeners and dialogs run, since toasts, the loading dialog
		// and the service all take this context.
		context=this;
		setContentView(R.layout.campus_search);
		preferences = getApplication().getSharedPreferences("lyyd_share_file", Context.MODE_PRIVATE);
		initViews();
		setListener();
	}
	
	private void initViews() {
		img_back = (ImageView) findViewById(R.id.img_back);
		module_name_txt = (TextView) findViewById(R.id.module_name_txt);
		module_name_txt.setText(getIntent().getStringExtra("module_name"));
		
		search_go = (Button)findViewById(R.id.search_go);
		search_edit = (EditText)findViewById(R.id.search_edit);
		
		load_more_btn = (Button)findViewById(R.id.load_more_btn);
		
		userName = getIntent().getStringExtra("userName");
		
		none_campus_search = (LinearLayout)findViewById(R.id.none_campus_search);
		
		mPullListView = (PullToRefreshListView)findViewById(R.id.campus_search_list);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		// This later call overrides the `false` two lines up, so both pull-up loading and scroll
		// loading end up enabled.
		mPullListView.setPullLoadEnabled(true);
		campus_list = mPullListView.getRefreshableView();
		campus_list.setDivider(null);
	}
	
	/**
	 * Stored history is one string joined with "%%%"; splitting an empty store gives a one-element
	 * array holding "", because `String.split` keeps a lone empty string.
	 */
	private String[] getHistorySearch() {
		
		String string = preferences.getString("campus_search_history", "");
		
		return string.split("%%%");
		
	}
	
	private void setListener() {
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchVC.this.finish();
			}
		});

		search_go.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The pattern matches only empty text or text of plain spaces, e.g. "   " gets the
				// toast; a tab is not matched, so "\t" passes and is trimmed to an empty key.
				if(search_edit.getText().toString().matches("^ *$")){
					ToastUtil.showMsg(context, "请输入搜索内容");
				}else {
					hintKb();
					key = search_edit.getText().toString().trim();
					// Resetting to page 1 makes the handler clear the old results instead of
					// appending to them; the loading dialog is shown only for button and load-more
					// fetches.
					currentPage = 1;
					showLoadDialog();
					getCampusListByKey();}
			}
		});
		
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
        	
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                    currentPage = 1;
                    // The edit text is re-read here without the blank check, so a pull searches
                    // whatever is currently typed, even an empty key.
                    key = search_edit.getText().toString().trim();
                    getCampusListByKey();
            }
            
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                    	// Moving past page 1 makes the handler append the new rows below the
                    	// existing ones.
                    	currentPage++;
                    	key = search_edit.getText().toString().trim();
                    	getCampusListByKey();
            }
        });

		load_more_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Unlike pull-up, this keeps the last submitted `key` rather than re-reading the
				// edit text, and it shows the loading dialog.
				currentPage++;
            	isFirstLoad = false;
            	showLoadDialog();
            	getCampusListByKey();
            	
			}
		});
	}
	
	/**
	 * Created as a field when the activity is constructed on the main thread, so it exists before
	 * any task or service receives it, and the no-argument `Handler` delivers messages on that
	 * thread.
	 */
	Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if(msg.obj != null) {
                    	// Only the first page clears; e.g. with 20 rows shown, page 3 adds its 10
                    	// rows for 30 in total.
                    	if(currentPage == 1) {
                    		campusList.clear();
                    	}
                    	campusList.addAll((List<Campus>)msg.obj);
                    	
                    	if(campusList.size() > 0){
                    		campus_list.setVisibility(View.VISIBLE);
                    		none_campus_search.setVisibility(View.GONE);
                    		// The adapter is created once on the first non-empty result; later
                    		// pages only notify it.
                    		if(adapter != null){
                    			adapter.notifyDataSetChanged();
                    		}else{
                    			adapter = new CampusListAdapter(SearchVC.this, campusList,userName);
                    			campus_list.setAdapter(adapter);
                    		}
                    		
                    		// E.g. `totalpage` 5 and `currentPage` 2 shows the button; at page 5
                    		// it is hidden.
                    		if(totalpage > currentPage){
                    			load_more_btn.setVisibility(View.VISIBLE);
                    		}else {
                    			load_more_btn.setVisibility(View.GONE);
                    		}
                    	}else {
                    		campus_list.setVisibility(View.GONE);
                    		showNoneLayout(none_campus_search,"noneData");
                        }
                    }else {
                    	campus_list.setVisibility(View.GONE);
                    	showNoneLayout(none_campus_search,"noneData");
                    }
                    
                    // Both completion calls run because the message does not record whether a
                    // pull-down or a pull-up started this load.
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    closeDialog();
                    break;
                case 1000:
                	if(msg.obj != null) {
                    // If the text equals the `load_error` resource, a generic `load_data_error`
                    // toast is shown; any other text is shown as it is.
                    String code = SearchVC.this.getResources().getString(R.string.load_error);
                    if (!code.equals(msg.obj.toString())) {
                    	ToastUtil.showMsg(context, msg.obj.toString());
                    } else {
                    	ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
                    }
                 }
                    // The error panel is shown whether or not text came with the message; the
                    // list's visibility is not changed here.
                    showNoneLayout(none_campus_search,"serviceError");
                	closeDialog();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
	
	private void hintKb() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method is active.
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
		}
	}
	
	/**
	 * Returns early when `key` is already in `searchHistory`, which must be assigned before this
	 * runs because the loop dereferences it. Otherwise it appends `key` to "news_search_history"
	 * after a "%%%" separator, or stores it alone when that entry is empty. `commit` writes
	 * synchronously.
	 */
	protected void addHistory() {
		for (String s : searchHistory) {
			if (s.equals(key)) {
				return;
			}
		}
		
		String historystr = preferences.getString("news_search_history", "");
		editor = preferences.edit();
		
		if(historystr != null && !historystr.equals("")) {
			editor.putString("news_search_history", historystr + "%%%" + key);
		} else {
			editor.putString("news_search_history", key);
		}
		
		editor.commit();
	}
	
	private String[] searchHistory;
	
	protected void getCampusListByKey() {
		// A fresh task is needed for each call because an `AsyncTask` instance can execute only
		// once; the argument order matches the casts in `doInBackground`.
		GetNewListByKeyTask task = new GetNewListByKeyTask();
    	task.execute(key,currentPage+"",pageSize+"");
	}
	
	private void showLoadDialog() {
        // Each call creates a new dialog and overwrites the reference, so `closeDialog` dismisses
        // only the most recent one. Back cancels it; touches outside do not.
        loadDialog = new LoadingView(context,R.style.dialog);//创建自定义对话框
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.setCancelable(true);
        loadDialog.startAnim();
        loadDialog.show();
    }  

    protected void closeDialog() {
        if (loadDialog != null && loadDialog.isShowing())
            loadDialog.dismiss();
    }
    
    class GetNewListByKeyTask extends AsyncTask<Object, Integer, List<Campus>>{

		@Override
		protected List<Campus> doInBackground(Object... args) {
			// The request always carries the literal user name "admin", not the `userName` field
			// read from the intent.
			String userName = "admin";
			String key = (String) args[0];
			String currentPage = (String) args[1];
			String pageSize = (String) args[2];

			Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName",userName);
            params.put("title",key);
            params.put("currentPage",currentPage);
            params.put("pageSize",pageSize);
            
            // The service gets `handler` so that it can post its own messages, such as the
            // what=1000 error, besides the returned list.
            CampusBLImpl service = new CampusBLImpl(handler,context);
			return service.getListByKey(params);
		}

		@Override
		protected void onPostExecute(List<Campus> result) {
			Message msg = null;
            // The result is handed on as a what=1 message even when null, so the handler alone
            // decides what is shown.
            msg = handler.obtainMessage(1, result);
            handler.sendMessage(msg);
			super.onPostExecute(result);
		}
    	
    }

    private void showNoneLayout(View noneDataLayout,String cmd) {
    	// `cmd` selects the icon and text; any other value leaves them unchanged and only makes
    	// the panel visible.
    	if("noneData".equals(cmd)){
    		((ImageView) findViewById(R.id.none_image_search)).setBackgroundResource(R.drawable.none_content);
    		((TextView) findViewById(R.id.none_text_search)).setText("未搜索到相关动态");
    	}else if ("serviceError".equals(cmd)) {
    		((ImageView) findViewById(R.id.none_image_search)).setBackgroundResource(R.drawable.service_error);
    		((TextView) findViewById(R.id.none_text_search)).setText(getResources().getString(R.string.service_error));
		}
		noneDataLayout.setVisibility(View.VISIBLE);
	}

    @Override
	public String getPageName() {
		// Returns null; no page name is supplied for this screen.
		return null;
	}
}
