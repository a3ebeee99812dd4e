package module.lyyd.lostandfound;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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

/**
 * <pre>
 * ClassName:SearchVC
 * Function: 失物招领搜索.
 * </pre>
 */
public class SearchVC extends BaseVC {

	/**
	 * Search screen for a keyword. It first asks for the total count to work out the page count,
	 * then loads pages of pageSize items and appends each page to newsList.
	 */
	private ImageView img_back;

	//模块名称，区分跳蚤市场、失物招领
	private String module_name;
	private TextView module_name_txt;
	
	protected String userName;
	
	private Button search_go;
	private EditText search_edit;
	private ListView news_list;
	private TextView none_content;
	private LoadingView loadDialog;
	
	//自定义新闻列表适配器
	protected LostAndFoundListAdapter adapter;
	
	//历史搜索关键词
	private String [] searchHistory;
		
	/**
	 * Used both as the request page size and as the divisor for totalpage. Changing it changes
	 * both together.
	 */
	protected int pageSize = 20;
	protected int currentPage = 1;
	protected int totalpage;
	protected Integer count;
	
	private Context context;
	
	/**
	 * When true, the next list result replaces newsList instead of being appended. It is set by a
	 * new search and cleared by "load more".
	 */
	protected boolean isFirstLoad; //是否是第一次加载
	
	protected List<LostAndFoundInfo> newsList = new ArrayList<LostAndFoundInfo>();
	
	private SharedPreferences.Editor editor;
	private Button load_more_btn;
	
	SharedPreferences preferences;
	protected String key;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lostandfound_search);
		context = this;
        //获取当前模块的用户名
        userName = getIntent().getStringExtra("userName");
        module_name = getIntent().getStringExtra("module_name");
        // Mode 2 is MODE_WORLD_WRITEABLE. The key "lostandfound_search_history" holds every
        // keyword joined with "%%%".
        preferences = getApplication().getSharedPreferences("lyyd_share_file", Context.MODE_PRIVATE);
        initViews();
        setListener();
	}
	
	private void initViews() {
		img_back = (ImageView)findViewById(R.id.img_back);
		module_name_txt = (TextView)findViewById(R.id.module_name_txt);
		module_name_txt.setText(module_name == null ? "失物招领" : module_name);
		search_go = (Button)findViewById(R.id.search_go);
		search_edit = (EditText)findViewById(R.id.search_edit);
		news_list = (ListView)findViewById(R.id.news_list);
		load_more_btn = (Button)findViewById(R.id.load_more_btn);
		none_content = (TextView)findViewById(R.id.none_content);
	}
	
	/**
	 * 
	 * getHistorySearch:(得到历史搜索的关键词). <br/>
	 *
	 * @return
	 */
	private String [] getHistorySearch() {
		// An empty store gives the one-element array {""}, never an empty array.
		return preferences.getString("lostandfound_search_history", "").split("%%%");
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
				// Blank or spaces-only input is refused. Only spaces are matched, so other
				// whitespace gets through and is then trimmed away.
				if(!search_edit.getText().toString().matches("^ *$")) {
					hintKb();
					key = search_edit.getText().toString().trim();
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
				// The page number is raised before the request. The list result handler compares
				// it with totalpage to decide if the button stays visible.
				currentPage++;
				isFirstLoad = false;
				showLoadDialog();
				getNewsListByKey();
			}
		});
		
		news_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    //获取新闻信息
				Intent intent = new Intent(context, LostAndFoundDetailVC.class);
	            intent.putExtra("xlh", newsList.get(position).getXlh());	//新闻ID
	            intent.putExtra("module_name", module_name == null ? "" : module_name);	//专栏名称
	            intent.putExtra("type", newsList.get(position).getSwzllx()); 
	            startActivity(intent);
	            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
	
	/**
	 * 
	 * hintKb:(隐藏软键盘). <br/> 
	 */
	private void hintKb() {
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
		}
	}
	
	/**
	 * 
	 * addHistory:(存储历史搜索关键字). <br/> 
	 */
	protected void addHistory() {
		// 存储历史搜索记录
		for(String str : searchHistory)
		{
			// An exact duplicate keyword is not stored again. searchHistory must be set before
			// this runs, or the loop throws NullPointerException.
			if(str.equals(key))
				return;
		}
		String historystr = preferences.getString("lostandfound_search_history", "");
		editor = preferences.edit();
		// The first entry is stored without a "%%%" separator, so the split does not yield a
		// leading empty item.
		if(historystr == null || historystr.equals("")){
			editor.putString("lostandfound_search_history", key);
		}
		else{
			editor.putString("lostandfound_search_history", historystr+"%%%"+key);
		}
		editor.commit();
	}
	
	//根据关键字查询总数
	protected void getNewsCountByKey() {
		GetNewCountByKeyTask task = new GetNewCountByKeyTask();
		task.execute(key);
	}
	
	//根据关键字获取列表
	protected void getNewsListByKey(){
		GetNewListByKeyTask task = new GetNewListByKeyTask();
		// The page number and size go as strings, because the task casts every parameter to
		// String.
		task.execute(key, currentPage + "", pageSize + "");
	}
	
	//显示自定义正在加载的dialog
	private void showLoadDialog() {
		// A new dialog is made on every call, and only the latest one is kept for closeDialog to
		// dismiss.
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}
	
	//关闭自定义正在加载的dialog
	protected void closeDialog(){
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	class GetNewCountByKeyTask extends AsyncTask<Object, Integer, Integer>{
	
		@Override
		protected Integer doInBackground(Object... params) {
			String keyStr = (String)params[0];
			Map<String, Object> params1 = new HashMap<String, Object>();
			params1.put("name", keyStr);
			LostAndFoundBLImpl service = new LostAndFoundBLImpl(handler, context);
			return service.getKeyCount(params1);
		}
		
		/* 
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Integer result) {
			// Results are sent through the handler with what=5, so count handling runs on the main
			// thread.
			Message msg = handler.obtainMessage(5, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * <pre>
	 * ClassName:SearchVC
	 * Function: 异步刷新.
	 * </pre>
	 */
	class GetNewListByKeyTask extends AsyncTask<Object, Integer, List<LostAndFoundInfo>>{

		@Override
		protected List<LostAndFoundInfo> doInBackground(Object... params) {
			String keyStr = (String)params[0];
			String currentPage = (String)params[1];
			String pageSize = (String)params[2];
			Map<String, Object> params1 = new HashMap<String, Object>();
			params1.put("name", keyStr);
			params1.put("currentPage", currentPage);
			params1.put("pageSize", pageSize);
			LostAndFoundBLImpl service = new LostAndFoundBLImpl(handler, context);
			return service.getListByKey(params1);
		}
		
		/* 
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(List<LostAndFoundInfo> result) {
			// The list result is sent with what=4. A null result leaves the list and the button
			// unchanged.
			Message msg = handler.obtainMessage(4, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
		
	}
	
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 4:// 获取搜索结果
					closeDialog();
					if(msg.obj != null) {
						if(isFirstLoad) {
							newsList.clear();
						}
						newsList.addAll((List<LostAndFoundInfo>)msg.obj);
						if(adapter != null)
							adapter.notifyDataSetChanged();
						else {
							adapter = new LostAndFoundListAdapter(context, newsList, userName);
							news_list.setAdapter(adapter);
						}
						//如果当前页数小于总页数
						if(totalpage > currentPage) {
							load_more_btn.setVisibility(View.VISIBLE);
						} else {
							load_more_btn.setVisibility(View.GONE);
						}
					}
					break;	
				case 5: //获取搜索列表总数
					closeDialog();
					// Unboxing count in the check below throws if the task returned a null
					// Integer.
					count = (Integer)msg.obj;
					//查询到搜索结果
					if(count != 0) {
						news_list.setVisibility(View.VISIBLE);
						none_content.setVisibility(View.GONE);
						// This is ceiling division. For example 40 gives 2 pages and 41 gives 3
						// pages.
						if(count%pageSize == 0) 
							totalpage = count / pageSize;
						else
							totalpage = count / pageSize + 1;

						// A new search always restarts at page 1 and replaces the earlier results.
						isFirstLoad = true;
						currentPage = 1;
						getNewsListByKey();
					}else {
						closeDialog();
						news_list.setVisibility(View.GONE);
						none_content.setVisibility(View.VISIBLE);
					}
					break;	
				case 1000: // 请求出错
					closeDialog();
					if(msg.obj != null) {
						// The standard load-error text is replaced by a friendlier message. Any
						// other server message is shown as it is.
						String code = getResources().getString(R.string.load_error);
						if(!code.equals(msg.obj.toString())) {
							ToastUtil.showMsg(context, msg.obj.toString());
						} else {
							ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
						}
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public String getPageName() {
		return null;
	}
}
