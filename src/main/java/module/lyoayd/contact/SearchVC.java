/*
 * Searches contacts by name and shows the results in a list, with a placeholder text when nothing
 * is found. The search button checks the input, hides the keyboard, shows a loading dialog and
 * starts GetNewListByKeyTask. The task posts its result to the handler as code 5. The handler
 * refills newsList, which the adapter reads, and toggles the list and placeholder. Search history
 * is kept in shared preferences as one string separated by "%%%".
 */
package module.lyoayd.contact;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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

public class SearchVC  extends BaseVC{
	/**
	 * The trimmed query of the latest search. It is also compared by addHistory.
	 */
	protected String key;
	protected ContactsListAdapter adapter;
	/**
	 * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
	 */
	protected List<ContactInfo> newsList=new ArrayList<ContactInfo>();
	private TextView module_name_txt;//模块名称
	private ImageView img_back;//返回上一界面
	private Button search_go;//搜索
	private EditText search_edit;//搜索框
	private ListView news_list;//搜索结果列表
	private TextView none_content;//无搜索内容显示
	private LoadingView loadDialog;//弹出等待框
	protected String userName;
	SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private Context context;
	private String[] searchHistory;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.contact_search2);

		userName=this.getIntent().getStringExtra("userName");
		preferences = getApplication().getSharedPreferences("lyyd_share_file",Context.MODE_PRIVATE);
		initViews();
		setListener();
	}

	/**
	 * 初始化UI操作
	 */
	private void initViews() {
		img_back = (ImageView) findViewById(R.id.img_back);
		module_name_txt = (TextView) findViewById(R.id.module_name_txt);
		module_name_txt.setText(this.getIntent().getStringExtra("module_name"));
		search_go = (Button) findViewById(R.id.search_go);
		search_edit = (EditText) findViewById(R.id.search_edit);
		news_list = (ListView) findViewById(R.id.news_list);

		none_content = (TextView) findViewById(R.id.none_content);

	}

	private String[] getHistorySearch(){
		String	historystr=preferences.getString("contact_search_history", "");
		// With no stored history, split returns a one-element array holding an empty string, not
		// an empty array.
		return historystr.split("%%%");
	}

	/**
	 * 按钮事件响应
	 */
	private void setListener() {
		img_back.setOnClickListener(new View.OnClickListener() {// 返回上一个界面
					public void onClick(View v) {
					finish();						
				}
		});

		search_go.setOnClickListener(new View.OnClickListener() {// 进行搜索
					public void onClick(View v) {						
						// The pattern matches empty text or text of spaces only. For example, "
						// " shows the prompt, while " abc " is searched as "abc".
						if (!search_edit.getText().toString().matches("^ *$")) {
							hintKb();
							key = search_edit.getText().toString().trim();
							showLoadDialog();// 显示等待框
							getNewsListByKey();
						} else {
							ToastUtil.showMsg(context,"请输入搜索内容");
						}
					}
		});
	}

	/** 输入当前搜索内容失去焦点 */
	private void hintKb() {
		InputMethodManager imm = (InputMethodManager) getSystemService(context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// Hides the soft keyboard while the results load.
			imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
		}
	}

	/**
	 * 添加历史搜索*/
	protected void addHistory() {
		// Returns without writing if the key is already present. searchHistory must be assigned
		// before this runs.
		for(String str:searchHistory){
			if(str.equals(key)){
				return;
			}
		}

		// Reads the string stored under notice_search_history and writes it, with "%%%" and the
		// key appended, under contact_search_history.
		String	historystr=preferences.getString("notice_search_history", "");
		editor = preferences.edit();
		if(historystr!=null&&!historystr.equals("")){
			editor.putString("contact_search_history", historystr+"%%%"+key);
		}else{
			editor.putString("contact_search_history", key);
		}
		editor.commit();
	}

	/**
	 * 获取搜索内容列表
	 */
	protected void getNewsListByKey() {
		GetNewListByKeyTask task = new GetNewListByKeyTask();
		task.execute(key);
	}

	/** 获取搜索内容列表 */
	class GetNewListByKeyTask extends
	AsyncTask<Object, Integer, List<ContactInfo>> {
		protected List<ContactInfo> doInBackground(Object... arg0) {
			String keyStr = (String) arg0[0];
			Map<String, Object> params = new HashMap<String, Object>();
			// The query goes under searchUserName, and the logged-in user goes under userName.
			params.put("searchUserName", keyStr);
			params.put("userName", userName);
			ContactBLImpl service = new ContactBLImpl(handler, context);
			List<ContactInfo> contatListByName = null;
			try {
				contatListByName = service.getContatListByName(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return contatListByName;
		}

		protected void onPostExecute(List<ContactInfo> result) {
			// Code 5 routes the result to the handler's search-result branch.
			Message msg = handler.obtainMessage(5, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}

	}

	/**
	 * 信息获取进度条
	 */
	private void showLoadDialog() {
		// A new LoadingView is created on every search, and only the latest one is kept for
		// closeDialog.
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	/**
	 * 关闭进度条
	 */
	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}

	}

	/**
	 * 信息处理
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 5://获取到当前搜索内容列表
				closeDialog();// 消除等待框
				// A null result, as produced when the request throws, hides the list and shows the
				// placeholder without a toast.
				if (msg.obj != null) {
					newsList.clear();
					newsList.addAll((List<ContactInfo>) msg.obj);

					if (newsList.size() != 0) {
						// 有搜索内容结果列表显示
						news_list.setVisibility(View.VISIBLE);
						none_content.setVisibility(View.GONE);

						// The adapter is created on the first non-empty result. Later searches
						// only notify it, because it already reads newsList.
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						} else {
							adapter = new ContactsListAdapter(SearchVC.this,newsList,userName);
							news_list.setAdapter(adapter);
						}
					} else {// 没有搜索结果
						news_list.setVisibility(View.GONE);// 没有搜索结果显示
						none_content.setVisibility(View.VISIBLE);
						ToastUtil.showMsg(context,"未搜索到相关联系人");
					}

				} else {
					news_list.setVisibility(View.GONE);// 获取当前搜索结果列表失败
					none_content.setVisibility(View.VISIBLE);
				}

				break;
			// Code 1000 carries an error text. The generic load_error string is replaced by the
			// friendlier load_data_error, and any other text is shown as it is.
			case 1000:
				closeDialog();// 消除等待框
				if (msg.obj != null) {

					String errorStr = getResources().getString(
							R.string.load_error);
					if (errorStr.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context,
								getResources().getString(
										R.string.load_data_error));
					} else {
						ToastUtil.showMsg(context,msg.obj.toString());
					}

				}
				break;

			default:
				break;
			}
			// Runs after every message, including unknown codes.
			super.handleMessage(msg);
		}
	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public String getPageName() {
		// Returns null.
		return null;
	}

}
