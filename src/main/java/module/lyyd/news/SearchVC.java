/*
 * Runs a keyword search over school news and shows the results from SchoolNewsBLImpl in pages of
 * 20. Pressing search trims the keyword, resets to page 1 and starts a count task; its result
 * reaches the main-thread handler as message 5, which works out the page count and starts a list
 * task. That task's result arrives as message 4 and fills the shared newsList and its adapter, and
 * the load-more button fetches the next page and appends it. Each request opens a loading dialog,
 * which the handler closes on message 1000, 4 or 5.
 */
package module.lyyd.news;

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

/**
 * 搜索
 */
public class SearchVC extends BaseVC{

	private Button search_go;
	private EditText search_edit;
	private ImageView img_back;
	private TextView module_name_txt;
	private ListView news_list;
	private Button load_more_btn;
	private TextView none_content;
	private Context context;
	/**
	 * Opened in private mode on "lyyd_share_file"; search history is kept there under
	 * "news_search_history" as keys joined with "%%%".
	 */
	SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private LoadingView loadDialog;

	protected SchoolNewsListAdapter adapter;
	protected List<SchoolNews> newsList = new ArrayList<SchoolNews>();
	protected String key;
	/**
	 * currentPage counts from 1; totalpage is derived from the count in message 5 and decides
	 * whether load-more is shown.
	 */
	protected int currentPage = 1,totalpage;
	protected int pageSize = 20;
	protected Integer count;
	/**
	 * True for the first page of a new search, so that message 4 replaces the old results instead
	 * of appending to them.
	 */
	protected boolean isFirstLoad;

	private String[] searchHistory;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.news_search);
		preferences = getApplication().getSharedPreferences("lyyd_share_file",Context.MODE_PRIVATE);
		initViews();
		setListener();
	}

	private void initViews(){
		img_back = (ImageView)findViewById(R.id.img_back);
		module_name_txt = (TextView)findViewById(R.id.module_name_txt);
		module_name_txt.setText(getIntent().getStringExtra("module_name"));

		search_go = (Button)findViewById(R.id.search_go);
		search_edit = (EditText)findViewById(R.id.search_edit);

		news_list = (ListView)findViewById(R.id.news_list);
		load_more_btn = (Button)findViewById(R.id.load_more_btn);
		none_content = (TextView)findViewById(R.id.none_content);
	}

	private String[] getHistorySearch(){
		// With no history stored, splitting "" yields a one-element array holding "", not an empty
		// array.
		return preferences.getString("news_search_history", "").split("%%%");
	}

	private void setListener(){

		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		search_go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only empty text or spaces count as blank; text made of tabs alone passes this
				// check and is then trimmed to an empty key.
				if(!search_edit.getText().toString().matches("^ *$")){
					hintKb();
					key = search_edit.getText().toString().trim();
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
			public void onClick(View arg0) {
				// The page is advanced before the fetch, and isFirstLoad is cleared so that
				// message 4 appends this page.
				currentPage += 1;
				isFirstLoad = false;
				showLoadDialog();
				getNewsListByKey();
			}
		});
	}

	//隐藏软键盘
	private void hintKb() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
		}
	}

	/**
	 * Returns without writing if key already appears in searchHistory; otherwise it appends the
	 * key, so history "math" plus key "exam" is stored as "math%%%exam".
	 */
	protected void addHistory(){
		for(String str : searchHistory){
			if(str.equals(key)){
				return;
			}
		}
		String historystr = preferences.getString("news_search_history", "");
		editor = preferences.edit();
		if(historystr != null && !historystr.equals("")){
			editor.putString("news_search_history", historystr+"%%%"+key);
		}else{
			editor.putString("news_search_history", key);
		}
		editor.commit();
	}

	protected void getNewsCountByKey() {
		GetNewCountByKeyTask task = new GetNewCountByKeyTask();
		task.execute(key);
	}

	protected void getNewsListByKey() {
		GetNewListByKeyTask task = new GetNewListByKeyTask();
		// Page numbers are sent as strings because doInBackground casts every parameter to String.
		task.execute(key,currentPage + "",pageSize + "");
	}

	class GetNewCountByKeyTask extends AsyncTask<Object,Integer,Integer>{

		@Override
		protected Integer doInBackground(Object... params) {
			String key = (String) params[0];
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("key", key);
			// A new business object is built on the background thread for each task and given the
			// activity's handler.
			SchoolNewsBLImpl schoolNewsBL = new SchoolNewsBLImpl(handler, context);
			return schoolNewsBL.getKeyCount(map);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// onPostExecute runs on the main thread, and the count is relayed through the handler
			// as message 5 so that all screen updates happen in one place.
			Message msg = handler.obtainMessage(5,result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	class GetNewListByKeyTask extends AsyncTask<Object,Integer,List<SchoolNews>>{

		@Override
		protected List<SchoolNews> doInBackground(Object... params) {
			String key = (String) params[0];
			String curPageNo= (String) params[1];
			String pageNo = (String) params[2];
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("key", key);
			map.put("currentPage",curPageNo);
			map.put("pageSize",pageNo);
			SchoolNewsBLImpl schoolNewsBL = new SchoolNewsBLImpl(handler, context);
			return schoolNewsBL.getListByKey(map);
		}

		@Override
		protected void onPostExecute(List<SchoolNews> result) {
			Message msg = handler.obtainMessage(4,result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	private void showLoadDialog(){
		// Each call builds a new dialog and replaces the reference, so closeDialog only reaches
		// the most recent one; the back key cancels it, but touches outside it do not.
		loadDialog = new LoadingView(context,R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	protected void closeDialog() {
		if(loadDialog != null && loadDialog.isShowing()){
			loadDialog.dismiss();
		}
	}

	@Override
	public String getPageName() {
		return null;
	}

	/**
	 * Created with no Looper argument while the activity is being built, so its messages are
	 * handled on the main thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1000:

				closeDialog();
				if (msg.obj != null) {
					// Error text that matches the load_error resource is replaced with the
					// load_data_error message; any other text is shown as it is.
					String error_str = getResources().getString(R.string.load_error);
					if(error_str.equals(msg.obj.toString())){
						ToastUtil.showMsg(context,getResources().getString(R.string.load_data_error));
					}else{
						ToastUtil.showMsg(context, msg.obj.toString());
					}
				}
				break;
			case 4:
				closeDialog();
				// A null list leaves the previous results and the load-more button unchanged.
				if(msg.obj != null){
					if(isFirstLoad){
						newsList.clear();
					}
					newsList.addAll((List<SchoolNews>)msg.obj);

					if(adapter != null){
						adapter.notifyDataSetChanged();
					}else{
						adapter = new SchoolNewsListAdapter(SearchVC.this,newsList);
						news_list.setAdapter(adapter);
					}
					// With 3 pages, the button shows on pages 1 and 2 and hides once page 3 has
					// loaded.
					if(totalpage > currentPage){
						load_more_btn.setVisibility(View.VISIBLE);
					}else{
						load_more_btn.setVisibility(View.GONE);
					}
				}
				break;
			case 5:
				closeDialog();
				count = (Integer)msg.obj;
				// No hits hides the list and shows the empty-content label; the old adapter data
				// stays but can no longer be seen.
				if(count == 0){
					closeDialog();
					news_list.setVisibility(View.GONE);
					none_content.setVisibility(View.VISIBLE);
				}else{
					news_list.setVisibility(View.VISIBLE);
					none_content.setVisibility(View.GONE);
					// Rounds up: 45 hits at 20 per page give 45 % 20 = 5, so 2 + 1 = 3 pages,
					// while 40 hits give exactly 2.
					if(count % pageSize == 0){
						totalpage = count / pageSize;
					}else{
						totalpage = (count / pageSize) + 1;
					}
					// Marks the coming page 1 as a fresh load so the previous search's results are
					// cleared.
					isFirstLoad = true;
					getNewsListByKey();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
