/*
 * Searches contacts by keyword and keeps a list of recent keywords. The search button trims the
 * typed text and adds it to the history. If the network type is nonzero it runs
 * GetNewListByKeyTask against ContactBLImpl; otherwise it queries the local LyContantsDatabase.
 * Both paths post message 4 to the handler, which refills dataList and switches panels through
 * showNoneLayout. History keywords live in keyList and are persisted to SharedPreferences as one
 * "%%%"-joined string, which is read back once while the views are built.
 */
package module.lyyd.contact;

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
import common.util.NetStateUtil;
import common.util.ToastUtil;
import common.widget.LoadingView;
import common.widget.common.HistoryAdapter;
import common.widget.common.OnStringItemSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.contact.adpater.ContactsListAdapter;
import module.lyyd.contact.data.ContactBLImpl;
import module.lyyd.contact.entity.ContactInfo;

/**
 * 通讯录搜索界面
 */
public class SearchVC extends BaseVC {
	/**
	 * Local contact store, used only when the network type reports 0.
	 */
	LyContantsDatabase db;
	private Context context;
	private ImageView img_back;
	private ImageView searchBtn;
	private EditText searchEdit;
	private LoadingView loadDialog;
	private ListView news_list;
	private String key;
	private ContactsListAdapter adapter;
	/**
	 * The same list instance is handed to ContactsListAdapter, so results are cleared and refilled
	 * in place rather than replaced; otherwise notifyDataSetChanged would not show them.
	 */
	private List<ContactInfo> dataList = new ArrayList<ContactInfo>();
	SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private String[] searchHistory;
	private TextView clearText;
	private HistoryAdapter historyAdapter;
	private ListView historyLV;
	/**
	 * History keywords, newest first, shared by reference with HistoryAdapter; every edit must be
	 * followed by notifyDataSetChanged on that adapter.
	 */
	private List<String> keyList = new ArrayList<String>();
	private LinearLayout mNoneLinearLayout;
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		db = new LyContantsDatabase(this);
		setContentView(R.layout.common_search_listview);
		// Forwarded as the "userName" parameter of every remote search.
		userName = getIntent().getStringExtra("userName");
		initViews();
		setListener();
	}

	private void initViews() {
		img_back = (ImageView) findViewById(R.id.img_back);
		news_list = (ListView) findViewById(R.id.search_result_list_view);
		mNoneLinearLayout = (LinearLayout) findViewById(R.id.none_search_list);
		searchBtn = (ImageView) findViewById(R.id.search_search_btn);
		searchEdit = (EditText) findViewById(R.id.search_key_txt);
		historyLV = (ListView) findViewById(R.id.search_history_list_view);
		clearText = (TextView) findViewById(R.id.search_title_text);
		initHistoryData();
	}

	private OnStringItemSelectListener selectItem;
	private OnStringItemSelectListener deleteItem;

	/**
	 * Must run before any history edit, since it creates the editor and historyAdapter that the
	 * add, remove and clear methods use.
	 */
	private void initHistoryData() {
		preferences = getApplication().getSharedPreferences(
				"lyyd_share_file", Context.MODE_PRIVATE);
		editor = preferences.edit();
		if (getHistorySearch() != null) {
			keyList.addAll(Arrays.asList(getHistorySearch()));
		}
		// The screen opens in history mode: results and the empty panel are hidden.
		showNoneLayout(news_list, mNoneLinearLayout, "Search");
		selectItem = new OnStringItemSelectListener() {

			@Override
			public void onItemSelect(String item) {
				// Re-runs a stored keyword; this path calls getNewsListByKey directly, with no
				// network-type check and no change to the history order.
				searchEdit.clearFocus();
				showLoadDialog();
				key = item;
				searchEdit.setText(key);
				dataList.clear();
				getNewsListByKey();
				historyAdapter.notifyDataSetChanged();
			}
		};
		deleteItem = new OnStringItemSelectListener() {

			@Override
			public void onItemSelect(String item) {
				// The "clear all" label stays visible only while keywords remain.
				removeHistorySearchKey(item);
				historyAdapter.notifyDataSetChanged();
				if (keyList.size() > 0) {
					clearText.setVisibility(View.VISIBLE);
				} else {
					clearText.setVisibility(View.GONE);
				}
			}
		};
		if (historyAdapter == null) {
			historyAdapter = new HistoryAdapter(context, keyList, selectItem,
					deleteItem);
			historyLV.setAdapter(historyAdapter);
		} else {
			historyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 从本地文件取出历史搜索记录，得到历史搜索记录列表
	 */
	private String[] getHistorySearch() {
		// An empty or missing value maps to null, so callers treat "no history" with one null
		// check; e.g. "bob%%%ann" yields ["bob", "ann"].
		String historystr = preferences.getString(
				"contact_search_history", "");
		if (historystr.equals("")) {
			return null;
		} else {
			return historystr.split("%%%");
		}

	}

	/**
	 * 添加一条历史搜索关键词
	 */
	public void addHistorySearchKey(String searchKey) {
		// Duplicates are ignored, so re-searching an existing keyword keeps its old position; e.g.
		// ["b","a"] plus "c" gives ["c","b","a"], stored as "c%%%b%%%a".
		if (!keyList.contains(searchKey)) {
			keyList.add(0, searchKey);
			historyAdapter.notifyDataSetChanged();
			saveSearchHistoryToSP();
		}
	}

	/**
	 * 删除一条历史搜索关键词
	 */
	public void removeHistorySearchKey(String searchKey) {
		// Matching uses String.equals, and the shrunken list is saved immediately.
		if (keyList.contains(searchKey)) {
			keyList.remove(searchKey);
			saveSearchHistoryToSP();
		}
	}

	/**
	 * 将历史搜索关键词保存到SharedPreferences
	 */
	private void saveSearchHistoryToSP() {
		// An empty list is stored as "", which getHistorySearch reads back as null.
		if (keyList != null && keyList.size() > 0) {
			String strlist = "";
			for (String oldSearchKey : keyList) {
				if (strlist.equals("")) {
					strlist = oldSearchKey;
				} else {
					strlist += "%%%" + oldSearchKey;
				}
			}
			editor.putString("contact_search_history",
					strlist);
		} else {
			editor.putString("contact_search_history", "");
		}
		editor.commit();
	}

	/**
	 * 清空历史搜索记录
	 */
	private void clearHistorySearch() {
		// Removing the key makes getString fall back to its "" default on the next read.
		editor.remove("contact_search_history");
		editor.commit();
		keyList.clear();
		historyAdapter.notifyDataSetChanged();
	}

	private void setListener() {
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pattern rejects empty text and text made only of spaces; " bob " passes and
				// is searched as "bob".
				if (!searchEdit.getText().toString().matches("^ *$")) {
					key = searchEdit.getText().toString().trim();
					showLoadDialog();
					addHistorySearchKey(key);
					searchEdit.clearFocus();
					// Connection type 0 is treated as offline; the local lookup runs on the UI
					// thread and its result goes through the same message-4 path as the remote
					// one.
					if (NetStateUtil.getNetType(context).getConnType() != 0) {
						getNewsListByKey();
					} else {
						List<ContactInfo> list = db
								.SearchContactByKeyList(key);
						Message msg = handler.obtainMessage(4, list);
						handler.sendMessage(msg);
					}
				} else {
					ToastUtil.showMsg(context, "请输入搜索内容");
				}
			}
		});
		// 清空历史记录
		clearText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearHistorySearch();
				clearText.setVisibility(View.GONE);
			}
		});
		// Focusing the box brings the history back, which is why every search clears focus before
		// results arrive.
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showNoneLayout(news_list, mNoneLinearLayout, "Search");
				}
			}
		});
	}

	/**
	 * 通过关键字获取通讯录列表
	 */
	protected void getNewsListByKey() {
		// A new task object is created each time because an AsyncTask instance can be executed
		// only once.
		GetNewListByKeyTask task = new GetNewListByKeyTask();
		task.execute(key);
	}

	/**
	 * 显示网络连接的等待框
	 */
	private void showLoadDialog() {
		// Each call builds a new dialog and overwrites the field, so closeDialog can dismiss only
		// the latest one.
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	/**
	 * 等待连接网络的Dialog关闭
	 */
	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	/**
	 * Message 4 carries a result list; message 1000 carries an error text. ContactBLImpl gets this
	 * handler and can post to it.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 4:// 返回结果集
				closeDialog();
				// A null result only closes the dialog, leaving the previous results and panel as
				// they were.
				if (msg.obj != null) {
					dataList.clear();
					dataList.addAll((List<ContactInfo>) msg.obj);
					if (dataList.size() > 0) {
						showNoneLayout(news_list, mNoneLinearLayout, "Data");
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						} else {
							// The adapter is created on the first non-empty result and bound to
							// dataList and the "module_name" extra.
							adapter = new ContactsListAdapter(SearchVC.this,
									dataList,getIntent().getStringExtra("module_name"));
							news_list.setAdapter(adapter);
						}
					} else {
						showNoneLayout(news_list, mNoneLinearLayout, "noneData");
					}
				}
				break;
			case 1000:// 网络异常
				closeDialog();
				if (msg.obj != null) {
					String code = getResources().getString(R.string.load_error);
					// When the text equals the generic load_error string, the load_data_error
					// message is shown instead; any other text is shown as is.
					if (!code.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context, msg.obj.toString());
					} else {
						ToastUtil.showMsg(context, getResources().getString(
								R.string.load_data_error));
					}
				}
				showNoneLayout(news_list, mNoneLinearLayout, "serviceError");
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 异步任务:获取搜索关键字搜索通讯录列表
	 */
	class GetNewListByKeyTask extends
			AsyncTask<Object, Integer, List<ContactInfo>> {
		@Override
		protected List<ContactInfo> doInBackground(Object... args) {
			// args[0] is the keyword passed to execute in getNewsListByKey.
			String keyStr = (String) args[0];
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("name", keyStr);
			params.put("userName", userName);
			ContactBLImpl service = new ContactBLImpl(handler, context);
			return service.getContatListByName(params);
		}

		@Override
		protected void onPostExecute(List<ContactInfo> result) {
			// The result, null or not, goes through the same message-4 handling as the offline
			// path.
			Message msg = handler.obtainMessage(4, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	/**
	 * Modes: "noneData" and "serviceError" show the placeholder panel with their own image and
	 * text; "Data" shows only results; "Search" shows history. Any other value changes nothing.
	 */
	private void showNoneLayout(View DataLayout, View noneDataLayout, String cmd) {
		if ("noneData".equals(cmd)) {
			findViewById(R.id.common_none_image).setBackgroundResource(
					R.drawable.none_content);
			((TextView) findViewById(R.id.common_none_text)).setText(getResources().getString(
					R.string.none_search_data));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
			historyLV.setVisibility(View.GONE);
			clearText.setVisibility(View.GONE);
		} else if ("serviceError".equals(cmd)) {
			findViewById(R.id.common_none_image).setBackgroundResource(
					R.drawable.service_error);
			((TextView) findViewById(R.id.common_none_text)).setText(getResources().getString(
					R.string.service_error));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
			historyLV.setVisibility(View.GONE);
			clearText.setVisibility(View.GONE);
		} else if ("Data".equals(cmd)) {
			noneDataLayout.setVisibility(View.GONE);
			DataLayout.setVisibility(View.VISIBLE);
			historyLV.setVisibility(View.GONE);
			clearText.setVisibility(View.GONE);
		} else if ("Search".equals(cmd)) {
			noneDataLayout.setVisibility(View.GONE);
			DataLayout.setVisibility(View.GONE);
			historyLV.setVisibility(View.VISIBLE);
			if (keyList.size() > 0) {
				clearText.setVisibility(View.VISIBLE);
			} else {
				clearText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press finishes with a slide-right animation; the event is still passed to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public String getPageName() {
		return "contact_search";
	}
}
