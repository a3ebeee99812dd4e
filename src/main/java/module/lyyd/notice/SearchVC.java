/*
 * Notice search screen: the user enters a keyword, and the screen first fetches how many notices
 * match. It then fetches the matches page by page into a list that has a load-more button. Two
 * AsyncTasks call NoticeBLImpl off the UI thread and post their results to the shared handler as
 * code 5 for the count or code 4 for one page. Code 1000 carries error text to show as a toast.
 * The count result sets totalpage and resets to page 1 before the first page is requested, and
 * isFirstLoad decides whether a page replaces or extends newsList.
 */
package module.lyyd.notice;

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
import android.widget.ImageButton;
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
	private TextView module_name_txt;
	private EditText search_edit;
	private Button search_go;
	private ImageButton img_search;
	private ListView news_list;
	private Button load_more_btn;
	private TextView none_content;
	private LoadingView loadDialog;
	protected String key;//搜索关键字
	private String[] searchHistory;//搜素历史
	private Context context;
	protected Integer count;
	SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private ImageView img_back;
	protected NoticeListAdapter adapter;
	/**
	 * true makes the next page replace newsList; false appends to it.
	 */
	protected boolean isFirstLoad;
	protected int pageSize=20;//分页信息
	protected int currentPage=1;
	protected int totalpage;//根据每页条数和总记录数计算出
	protected List<Notice> newsList=new ArrayList<Notice>();//已加载的通知列表
	protected String userName;
	/**
	 * Created on the UI thread, so every view update requested by the tasks runs there.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				closeDialog();
				// msg.obj is the Integer returned by GetNewCountByKeyTask.
				count=(Integer ) msg.obj;
				if (count!=0) {
					news_list.setVisibility(View.VISIBLE);
					none_content.setVisibility(View.GONE);
					// Pages round up: with pageSize 20, a count of 40 gives 2 pages, and 45 gives
					// 45/20+1 = 3.
					if (count%pageSize==0) {
						totalpage=count/pageSize;
					}else{
						totalpage=(int) count/pageSize+1;
					}
					// A new search always restarts at page 1 and replaces earlier results.
					currentPage=1;
					isFirstLoad=true;
					getNewsListByKey();
				}else {
					//无搜索结果
					closeDialog();
					news_list.setVisibility(View.GONE);
					none_content.setVisibility(View.VISIBLE);
				}
				break;
			case 4:
				closeDialog();
				// A null page leaves the list and the button unchanged.
				if (msg.obj!=null) {
					if (isFirstLoad) {
						newsList.clear();
					}
					newsList.addAll((List<Notice>) msg.obj);
					// The adapter wraps newsList itself, so once it exists a notify is enough to
					// show added or cleared items.
					if (adapter!=null) {
						adapter.notifyDataSetChanged();
					}else {
	                    adapter=new NoticeListAdapter(SearchVC.this, newsList, userName);
	                    news_list.setAdapter(adapter);
						
					}
					// For example, with totalpage 3 the button shows on pages 1 and 2 and hides
					// once currentPage reaches 3.
					if (totalpage>currentPage) {
						load_more_btn.setVisibility(View.VISIBLE);
					}else {
						load_more_btn.setVisibility(View.GONE);
					}
					
				}
				break;
			case 1000:
				closeDialog();
				if (msg.obj!=null) {
					String loadError=getResources().getString(R.string.load_error);
					// The load_error text is replaced by the load_data_error message; any other
					// text is shown as it is.
					if (loadError.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
					}else {
						ToastUtil.showMsg(context, msg.obj.toString());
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
		setContentView(R.layout.notice_search);
		context=this;
		userName=getIntent().getStringExtra("userName");
		// These preferences hold the search history under notice_search_history.
		preferences=getApplication().getSharedPreferences( "lyyd_share_file",
                Context.MODE_PRIVATE);
		initViews();
		setListener();
	}

	private void initViews() {
		img_back=(ImageView) findViewById(R.id.img_back);
		module_name_txt=(TextView) findViewById(R.id.module_name_txt);
		module_name_txt.setText(getIntent().getStringExtra("module_name"));
		search_go=(Button) findViewById(R.id.search_go);
		img_search=(ImageButton) findViewById(R.id.img_search);
		search_edit=(EditText) findViewById(R.id.search_edit);
		// The history is read once, when the views are built.
		searchHistory=getHistorySearch();
		news_list=(ListView) findViewById(R.id.news_list);
		load_more_btn=(Button) findViewById(R.id.load_more_btn);
		none_content=(TextView) findViewById(R.id.none_content);
	}
	
	/**
	 * History is one string with its entries joined by "%%%"; with nothing stored, "" splits into
	 * a one-element array holding "".
	 */
	private String[] getHistorySearch() {
		String res=preferences.getString("notice_search_history", "");
		return res.split("%%%");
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
			public void onClick(View v) {
				hintKb();
				// The trimmed text becomes the key that both tasks send; a blank entry starts no
				// request.
				key=search_edit.getText().toString().trim();
				if (!key.equals("")) {
					getNewsCountByKey();
				}
			}
		});
		// This button closes the screen, the same as the back image.
		img_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SearchVC.this.finish();
			}
		});
		load_more_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// currentPage is advanced before the request so that the task sends the next
					// page number, and isFirstLoad false makes case 4 append.
					currentPage++;
					isFirstLoad=false;
					// The dialog shown here is closed by case 4, 5 or 1000 in the handler.
					showLoadDialog();
					getNewsListByKey();
			}
		});
	}
	private void hintKb() {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		// toggleSoftInput switches the keyboard's visibility, and only when the input method
		// reports it is active.
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	protected void addHistory() {//储存最近一次的查询
		for(String str:searchHistory){
			if (str.equals(key)) {
				return;
			}
		}
		String historystr=preferences.getString("notice_search_history", "");
		editor=preferences.edit();
		if(historystr==null||historystr.equals("")){
			editor.putString("notice_search_history", key);
		}else {
			editor.putString("notice_search_history", historystr+"%%%"+key);
		}
		editor.commit();
	}

	protected void getNewsCountByKey() {
		// Only the count is fetched here; the first page is requested from handler case 5 once
		// totalpage is known.
		SearchVC.GetNewCountByKeyTask task = new SearchVC.GetNewCountByKeyTask();
    	task.execute(key);
	}
	protected void getNewsListByKey() {
		SearchVC.GetNewListByKeyTask task = new SearchVC.GetNewListByKeyTask();
    	// The page number and size go as strings, and the task puts them into the params
    	// unchanged.
    	task.execute(key,currentPage+"",pageSize+"");
	}
	
	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}
	protected void closeDialog() {
		// The null check covers searches started from the search button, which never create a
		// dialog.
		if (loadDialog!=null&&loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
	@Override
	public String getPageName() {
		return null;
	}
	/**
	 * Runs the count query off the UI thread with the keyword sent under "name", along with the
	 * user name.
	 */
	class GetNewCountByKeyTask extends AsyncTask<Object, Integer, Integer> {
		@Override
		protected Integer doInBackground(Object... objs) {
			String keyStr=(String) objs[0];
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("name", keyStr);
			NoticeBLImpl service = new NoticeBLImpl(handler, context);
			return service.getKeyCount(params);
		}
		@Override
		protected void onPostExecute(Integer result) {
			// onPostExecute runs on the UI thread and passes the count to the handler as code 5
			// instead of acting on it here.
			Message msg = handler.obtainMessage(5, result);
            handler.sendMessage(msg);
			super.onPostExecute(result);
		}
    }
	/**
	 * Fetches one page of matches; the arguments arrive in the order keyword, page number, page
	 * size.
	 */
	class GetNewListByKeyTask extends AsyncTask<Object, Integer, List<Notice>> {
		@Override
		protected List<Notice> doInBackground(Object... objs) {
			String keyStr=(String) objs[0];
			String currentPage=(String) objs[1];
			String pageSize=(String) objs[2];
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("name", keyStr);
			params.put("currentPage", currentPage);
			params.put("pageSize", pageSize);
			NoticeBLImpl service = new NoticeBLImpl(handler, context);
			return service.getListByKey(params);
		}
		@Override
		protected void onPostExecute(List<Notice> result) {
			// The page goes to the handler as code 4, where isFirstLoad decides whether it
			// replaces or extends newsList.
			Message msg = handler.obtainMessage(4, result);
            handler.sendMessage(msg);
			super.onPostExecute(result);
		}
    }

}
