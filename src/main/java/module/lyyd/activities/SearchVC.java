/*
 * Runs a keyword search screen for activity records. The search button hides the keyboard, trims
 * the typed key, resets to page one and starts a background count request. Each background task
 * posts its result to the shared handler on the UI thread: code 5 carries the count and code 4
 * carries a page. The count branch computes the page total and starts the first page fetch. Pages
 * accumulate in newsList behind one adapter, and the load-more button advances currentPage and
 * appends the next page. A loading dialog is shown before each request and closed when the handler
 * receives code 5, 4 or 1000.
 */
package module.lyyd.activities;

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
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.ToastUtil;
import common.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchVC extends BaseVC {
	

	private ImageView img_back;
	private TextView module_name_txt;
	private LoadingView loadDialog;
	
	private EditText search_edit;
	private Button search_go;
	
	private ListView news_list;
	private Button load_more_btn;
	private TextView none_content;
	
	protected String key;
	protected Integer count;
	
	private String[] searchHistory;
	
	/**
	 * Page size and one-based page index sent with each list request; totalpage is derived from
	 * the result count in the handler.
	 */
	protected int pageSize = 20;
	protected int currentPage = 1;
	protected int totalpage;
	/**
	 * True only for the first page after a new count, so the handler clears old results before
	 * adding; load-more sets it false so pages are appended.
	 */
	protected boolean isFirstLoad;
	protected List<Activites> newsList = new ArrayList<Activites>();
	protected ActivitesListAdapter adapter;
	
	SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activites_search);
		context = this;
		preferences = getApplication().getSharedPreferences(
				"lyyd_share_file", Context.MODE_PRIVATE);
		
		initViews();
		setListener();
	}


	private void initViews() {
		img_back = (ImageView) findViewById(R.id.img_back);
		
		module_name_txt = (TextView) findViewById(R.id.module_name_txt);
		module_name_txt.setText(getIntent().getStringExtra("module_name"));
		
		search_go = (Button) findViewById(R.id.search_go);
		
		search_edit = (EditText) findViewById(R.id.search_edit);
		

		news_list = (ListView) findViewById(R.id.news_list);
		load_more_btn = (Button) findViewById(R.id.load_more_btn);
		
		none_content = (TextView) findViewById(R.id.none_content);
	}
	private String[] getHistorySearch() {
		return preferences.getString("activities_search_history", "").split("%%%");
	}

	protected void addHistory() {
		for(String str : searchHistory){
			if(str.equals(key)) return;
		}
		String historystr = preferences.getString("activities_search_history", "");
		editor = preferences.edit();
		if(!(historystr==null||historystr.equals(""))){
			editor.putString("activities_search_history", historystr+"%%%"+key);
		}else{
			editor.putString("activities_search_history", key);
		}	
		editor.commit();
	}


	private void setListener() {
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		search_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pattern matches an empty field or one made only of spaces, which shows a
				// prompt instead of searching; otherwise the key is stored trimmed.
				if(!search_edit.getText().toString().matches("^ *$")){
					hintKb();
					key = search_edit.getText().toString().trim();
					// A new search restarts at page one, and the count result decides whether any
					// page is fetched.
					currentPage = 1;
					showLoadDialog();
					getNewsCountByKey();
				}else{
					ToastUtil.showMsg(context, "请输入搜索内容");
				}
			}
		});
		
		
		load_more_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page is advanced before the request because getNewsListByKey reads
				// currentPage when it builds its arguments.
				currentPage++;
				isFirstLoad = false;
				showLoadDialog();
				getNewsListByKey();
			}
		});
	}
	private void hintKb() {
		InputMethodManager imm = (InputMethodManager)   
                getSystemService(Context.INPUT_METHOD_SERVICE);   
		if(imm.isActive()){  
			imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
		}  
	}
	
	protected void getNewsCountByKey() {
		GetNewCountByKeyTask task = new GetNewCountByKeyTask();
		task.execute(key);
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// load failure
			case 1000:
				// A failure text equal to the generic load_error string is replaced by
				// load_data_error, other text is shown as it is, and a null obj shows nothing.
				closeDialog();
				if (msg.obj != null ) {
					String error = getResources().getString(R.string.load_error);
					if (!error.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context, msg.obj.toString());
					} else {
						ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
					}
					
				}
				break;
				
			// result count loaded
			case 5:
			    closeDialog();
			    count = (Integer) msg.obj;
				// Zero results hides the list and shows the empty notice without fetching any
				// page.
				if (count==0) {
					closeDialog();
					news_list.setVisibility(View.GONE);
					none_content.setVisibility(View.VISIBLE);
				} else {
					news_list.setVisibility(View.VISIBLE);
					none_content.setVisibility(View.GONE);
					// Rounds up: 45 results with pageSize 20 give 45 / 20 = 2 with remainder 5, so
					// totalpage is 3, while 40 results give exactly 2.
					if (count % pageSize == 0) {
						totalpage = count / pageSize;
					} else {
						totalpage = count / pageSize + 1;
					}								
					isFirstLoad = true;
					getNewsListByKey();
				}
				break;
			// result page loaded
			case 4:
				closeDialog();
				if (msg.obj != null) {
					if (isFirstLoad) {
						newsList.clear();
					}							
					newsList.addAll((List<Activites>) msg.obj);			
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}else{
						// The adapter is built once over newsList, so later pages only need a
						// change notification.
						adapter = new ActivitesListAdapter(
								SearchVC.this, newsList);
						news_list.setAdapter(adapter);	
					}
					
					// Load-more stays visible while pages remain: with totalpage 3 it shows after
					// pages 1 and 2 and hides after page 3.
					if (totalpage > currentPage) {
						load_more_btn.setVisibility(View.VISIBLE);
					} else {
						load_more_btn.setVisibility(View.GONE);
					}
				}									
				break;
				
			}
			super.handleMessage(msg);
		}
	};
	protected void getNewsListByKey() {
		GetNewListByKeyTask task = new GetNewListByKeyTask();
		// Key, page and size are passed as strings in this order, matching the indexes read in
		// doInBackground.
		task.execute(key, currentPage + "", pageSize + "");
	}
	
	private void showLoadDialog() {
		// A new dialog is built on every call, and closeDialog dismisses only the one most
		// recently stored here.
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}
	
	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
	
	class GetNewCountByKeyTask extends AsyncTask<Object, Integer, Integer>{

		@Override
		protected Integer doInBackground(Object... params) {
			String keyStr = (String) params[0];
			Map<String, Object> requestParams = new HashMap<String, Object>();
			requestParams.put("name", keyStr);
			ActivitesBLImpl service = new ActivitesBLImpl(handler,
					context);
			Integer result = service.getKeyCount(requestParams);
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// onPostExecute runs on the UI thread and forwards the count as message 5, so the
			// screen is updated only in handleMessage.
			Message msg = handler.obtainMessage(5, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
		
	}
	
	class GetNewListByKeyTask extends AsyncTask<Object, Integer, List<Activites>> {

		@Override
		protected List<Activites> doInBackground(Object... params) {
			String keyStr = (String) params[0];
			// These locals hold the string forms of the page fields passed to execute.
			String currentPage = (String) params[1];
			String pageSize = (String) params[2];
			Map<String, Object> requestParams = new HashMap<String, Object>();
			requestParams.put("name", keyStr);
			requestParams.put("currentPage", currentPage);
			requestParams.put("pageSize", pageSize);
			ActivitesBLImpl service = new ActivitesBLImpl(handler,
					context);
			List<Activites> result = service.getListByKey(requestParams);
			return result;
		}

		@Override
		protected void onPostExecute(List<Activites> result) {
			// The page list is forwarded as message 4; the handler ignores it when null.
			Message msg = handler.obtainMessage(4, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
		
	}


	@Override
	public String getPageName() {
		return null;
	}
	
}
