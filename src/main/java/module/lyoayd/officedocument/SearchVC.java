/*
 * An Android screen that searches office documents by title keyword, pages through the results,
 * and keeps a history of past keywords. A search from the button or a history pick sets key,
 * resets currentPage to 1, clears dataList and starts GetNewListByKeyTask. That task calls
 * OfficeDocumentBLImpl off the UI thread and posts the list to handler as message 4. The handler
 * appends the page, decides whether more pages exist and picks which view to show through
 * showNoneLayout. History lives in keyList and in SharedPreferences as one "%%%"-joined string,
 * and the tag field blocks pull gestures until the current page result arrives.
 */
package module.lyoayd.officedocument;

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

import module.lyoayd.officedocument.adapter.OfficeDocumentListAdapter;
import module.lyoayd.officedocument.data.OfficeDocumentBLImpl;
import module.lyoayd.officedocument.entity.OfficeDocument;

/**
 * 公文查询
 */
public class SearchVC extends BaseVC {
	private ImageView img_back;
	private Context context;
	private PullToRefreshListView mPullListView;
	private ListView historyLV;
	/**
	 * Sent to the server as the page size, and compared with each page's result size to decide
	 * whether another page exists.
	 */
	private int pageSize = 10;
	/**
	 * Page numbers start at 1; when a result arrives for page 1, the handler clears dataList
	 * before appending.
	 */
	private int currentPage = 1;
	/**
	 * Only the what == 4 branch of handler puts this back to 0, so a message 1000 alone leaves
	 * pulls blocked.
	 */
	private int tag = 0;// tag=0是初始状态，==1是正在刷新过程中，不需要另外的刷新
	private String key;
	private ImageView searchBtn;
	private EditText searchEdit;
	private ListView news_list;
	/**
	 * Handed to OfficeDocumentListAdapter as the same object, so clearing and appending in place
	 * followed by notifyDataSetChanged updates the list.
	 */
	private List<OfficeDocument> dataList = new ArrayList<OfficeDocument>();
	private OfficeDocumentListAdapter adapter;
	private LinearLayout mNoneLinearLayout;
	private String userName;// 当前用户值
	private LoadingView loadDialog;// 加载提示框
	private HistoryAdapter historyAdapter;// 历史搜索适配器
	/**
	 * 历史搜索字列表
	 */
	private List<String> keyList = new ArrayList<String>();
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;// sp存储编辑器
	private TextView clearText;// 清空按钮
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private String type;
	private OnStringItemSelectListener selectItem;// 点击历史搜索关键字的监听器
	private OnStringItemSelectListener deleteItem;// 点击历史搜索关键字删除按钮的监听器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_search);
		context = this;
		// Both extras go into every search request built in GetNewListByKeyTask.
		userName = getIntent().getStringExtra("userName");
		type = getIntent().getStringExtra("type");
		initViews();
		setListener();
	}

	private void initViews() {
		img_back = (ImageView) this.findViewById(R.id.img_back);
		mPullListView = (PullToRefreshListView) this
				.findViewById(R.id.search_result_list_view);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		news_list = mPullListView.getRefreshableView();
		news_list.setCacheColorHint(0);
		news_list.setDividerHeight(0);
		// 搜索按钮
		searchBtn = (ImageView) this.findViewById(R.id.search_search_btn);
		// 搜索关键字输入框
		searchEdit = (EditText) this.findViewById(R.id.search_key_txt);
		// 历史搜索结果列表
		historyLV = (ListView) this.findViewById(R.id.search_history_list_view);
		// 清除按钮
		clearText = (TextView) this.findViewById(R.id.search_title_text);
		// 暂无数据
		mNoneLinearLayout = (LinearLayout) this
				.findViewById(R.id.none_search_list);
		// 加载保存在sp中的历史搜索值
		initHistoryData();
	}

	/**
	 * 加载保存在sp中的历史搜索值
	 */
	private void initHistoryData() {
		preferences = getApplication().getSharedPreferences("lyyd_share_file",
				MODE_PRIVATE);
		editor = preferences.edit();
		if (null != getHistorySearch()) {
			// keyList is the same list object given to HistoryAdapter below, so later changes show
			// once notifyDataSetChanged is called.
			keyList.addAll(Arrays.asList(getHistorySearch()));
		}
		// The screen opens in history mode: the result list and the empty view are hidden, and the
		// history list is visible.
		showNoneLayout(mPullListView, mNoneLinearLayout, "Search");
		// 历史搜索项点击事件处理
		selectItem = new OnStringItemSelectListener() {
			@Override
			public void onItemSelect(String selectedString) {
				searchEdit.clearFocus();
				showLoadDialog();
				// Picking a history item searches with that key from page 1.
				key = selectedString;
				currentPage = 1;
				searchEdit.setText(key);
				dataList.clear();
				// getNewsListByKey reads the key and currentPage fields, so both must be set
				// before this call.
				getNewsListByKey();
				historyAdapter.notifyDataSetChanged();
			}
		};
		// 删除历史搜索字
		deleteItem = new OnStringItemSelectListener() {
			@Override
			public void onItemSelect(String selectedString) {
				// 存储历史搜索值
				removeHistorySearchKey(selectedString);
				historyAdapter.notifyDataSetChanged();
				// After a removal, the clear button stays visible only while keys remain.
				if (keyList.size() > 0) {
					clearText.setVisibility(View.VISIBLE);
				} else {
					clearText.setVisibility(View.GONE);
				}
			}
		};
		// Null on the first call, so the adapter is created once and bound to keyList.
		if (null == historyAdapter) {
			historyAdapter = new HistoryAdapter(context, keyList, selectItem,
					deleteItem);
			historyLV.setAdapter(historyAdapter);
		} else {
			historyAdapter.notifyDataSetChanged();
		}
	}

	private String[] getHistorySearch() {
		String historystr = preferences.getString(
				"officedocument_search_history", "");
		// An empty or missing value returns null so the caller adds nothing; otherwise "b%%%a"
		// splits into ["b", "a"].
		if (historystr.equals("")) {
			return null;
		}
		return historystr.split("%%%");
	}

	/**
	 * 向历史搜索中添加历史搜索值
	 * 
	 * @param searchKey
	 */
	public void addHistorySearchKey(String searchKey) {
		// A key already in the list is ignored and is not moved to the front: with [b, a],
		// searching "a" leaves [b, a].
		if (!keyList.contains(searchKey)) {
			keyList.add(0, searchKey);
			saveSearchHistoryToSP();
		}
	}

	/**
	 * 向历史搜索中删除历史搜索值
	 * 
	 * @param searchKey
	 */
	public void removeHistorySearchKey(String searchKey) {
		if (keyList.contains(searchKey)) {
			keyList.remove(searchKey);
			saveSearchHistoryToSP();
		}
	}

	/**
	 * 保存更新后的历史搜索记录到SharedPrefrences
	 */
	private void saveSearchHistoryToSP() {
		if (keyList != null && keyList.size() > 0) {
			String strlist = "";
			// Joins newest-first keys with "%%%", for example [c, b, a] becomes "c%%%b%%%a", which
			// getHistorySearch splits back.
			for (String OldSearchKey : keyList) {
				if (strlist.equals(""))
					strlist = OldSearchKey;
				else
					strlist += "%%%"
							+ OldSearchKey;
			}
			editor.putString("officedocument_search_history", strlist);
		} else {
			// An empty list is stored as "", which getHistorySearch reads back as null.
			editor.putString("officedocument_search_history", "");
		}
		editor.commit();
	}

	/**
	 * 清除所有历史搜索数据
	 */
	private void clearHistorySearch() {
		// After removal, getString falls back to the default "", so the next read returns null.
		editor.remove("officedocument_search_history");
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
				StatisticAnalysisUtil.countKeyEvent(context,
						"lyoa_receiveDocument_list_click_search");
				searchEdit.clearFocus();
				// Keys are trimmed, and a blank key starts no search and shows no message.
				key = searchEdit.getText().toString().trim();
				if (!key.equals("")) {
					showLoadDialog();
					dataList.clear();
					currentPage = 1;
					getNewsListByKey();
					// Only non-blank keys reach the history; the search is started first, and
					// results are shown when message 4 arrives.
					addHistorySearchKey(key);
				}
			}
		});
		// 下拉刷新、上拉加载
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					// 下拉刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (tag == 0) {
							tag = 1;
							// Pull-down reloads from page 1 and leaves dataList as it is; the
							// handler clears it when page 1 arrives.
							currentPage = 1;
							// The handler removes the loading footer after a short last page, so
							// it is added back before reloading from page 1.
							if (!mPullListView.hasMoreData()) {
								news_list.addFooterView(mPullListView
										.getFooterLoadingLayout());// 加上加载提示项footer
							}
							getNewsListByKey();
						}
					}

					// 上拉刷新
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (tag == 0) {
							tag = 1;
							// The page is advanced before the request and is not moved back if the
							// request fails.
							currentPage += 1;
							getNewsListByKey();
						}
					}
				});
		// 清除所有历史搜索值
		clearText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearHistorySearch();
				clearText.setVisibility(View.GONE);
			}
		});
		// 搜索框焦点变化时改变界面
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showNoneLayout(mPullListView, mNoneLinearLayout, "Search");
				}
			}
		});
	}

	class GetNewListByKeyTask extends
			AsyncTask<Object, Integer, List<OfficeDocument>> {
		@Override
		protected List<OfficeDocument> doInBackground(Object... params) {
			// Arguments arrive in the order given by execute in getNewsListByKey: key, page and
			// page size, all as strings.
			String keyStr = (String) params[0];
			String currentPage = (String) params[1];
			String pageSize = (String) params[2];
			Map<String, Object> parmas = new HashMap<String, Object>();
			parmas.put("userName", userName);
			parmas.put("title", keyStr);
			parmas.put("currentPage", currentPage);
			parmas.put("pageSize", pageSize);
			parmas.put("type", type);
			// The service is given handler and context, so it can post messages to handler from
			// its own code.
			OfficeDocumentBLImpl service = new OfficeDocumentBLImpl(handler,
					context);
			List<OfficeDocument> result = service.getListByKey(parmas);
			return result;
		}

		@Override
		protected void onPostExecute(List<OfficeDocument> result) {
			// A null result is passed through as well; the handler shows the service-error view
			// for it.
			Message msg = handler.obtainMessage(4, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	protected void getNewsListByKey() {
		// 启动后台任务获取查询结果
		GetNewListByKeyTask newsTask = new GetNewListByKeyTask();
		// Numbers are converted to strings here because doInBackground casts every parameter to
		// String.
		newsTask.execute(key, String.valueOf(currentPage), String.valueOf(pageSize));
	}

	// ---------------------加载框处理-----------------begin-----------------
	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing())
			loadDialog.dismiss();
	}

	// ---------------------加载框处理-----------------end-----------------
	/**
	 * 格式化刷新时间
	 */
	private String formatDateTime(long time) {
		// A time of 0 yields an empty label instead of a formatted date.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 加载出错
			case 1000:
				closeDialog();
				if (null != msg.obj) {
					String error = getResources()
							.getString(R.string.load_error);
					// An error text equal to the load_error resource is shown as the
					// load_data_error text; any other text is shown as it is.
					if (error.equals(msg.obj.toString()))
						ToastUtil.showMsg(context, getResources().getString(
								R.string.load_data_error));
					else
						ToastUtil.showMsg(context, msg.obj.toString());
				}
				break;
			// 搜索结果返回
			case 4: {
				closeDialog();

				List<OfficeDocument> result = null;
				if (msg.obj != null) {
					// Page 1 replaces the previous results, because neither pull-down nor the
					// search paths rely on the list being empty before this point.
					if (currentPage == 1) {
						dataList.clear();
					}
					result = (List<OfficeDocument>) msg.obj;
					dataList.addAll(result);
					// This checks the accumulated list, not the new page: if page 3 returns 0
					// items while 20 are shown, the data view stays visible and hasMoreData
					// becomes false.
					if (dataList.size() > 0) {
						if (adapter == null) {
							adapter = new OfficeDocumentListAdapter(
									SearchVC.this, dataList, userName);
							news_list.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						// With pageSize 10, a full page of 10 means more may follow; a page of 7
						// marks the end and removes the loading footer.
						if (result.size() == pageSize) {
							mPullListView.setHasMoreData(true);
						} else {
							mPullListView.setHasMoreData(false);
							news_list
									.removeFooterView(mPullListView
											.getFooterLoadingLayout());
						}

						// 更新刷新时间
						String label = formatDateTime(System
								.currentTimeMillis());
						mPullListView.setLastUpdatedLabel(label);

						showNoneLayout(mPullListView, mNoneLinearLayout, "Data");
					} else {
						// An empty first page hides the history as well and shows the no-results
						// image and text.
						showNoneLayout(mPullListView, mNoneLinearLayout,
								"noneData");
					}
				} else {
					// A null result from the task shows the service-error image and text instead
					// of any list.
					showNoneLayout(mPullListView, mNoneLinearLayout,
							"serviceError");
				}
				tag = 0;// 设定本次刷新结束
			}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public String getPageName() {
		return "lyoa_receivedocument_search";
	}

	/**
	 * Switches between four modes by cmd: "noneData" and "serviceError" show the empty view with a
	 * different image and text, "Data" shows results, and "Search" shows the history; any other
	 * cmd changes nothing.
	 */
	private void showNoneLayout(View DataLayout, View noneDataLayout, String cmd) {
		if ("noneData".equals(cmd)) {
			View imageView = this.findViewById(R.id.common_none_image);
			imageView.setBackgroundResource(R.drawable.none_content);
			TextView textView = (TextView) this.findViewById(R.id.common_none_text);
			textView.setText(getResources().getString(R.string.none_search_data));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
			historyLV.setVisibility(View.GONE);
			clearText.setVisibility(View.GONE);
		} else if ("serviceError".equals(cmd)) {
			View imageView = this.findViewById(R.id.common_none_image);
			imageView.setBackgroundResource(R.drawable.service_error);
			TextView textView = (TextView) this.findViewById(R.id.common_none_text);
			textView.setText(getResources().getString(R.string.service_error));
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
			// In history mode, the clear button is shown only while there are saved keys.
			if (keyList.size() > 0) {
				clearText.setVisibility(View.VISIBLE);
			} else {
				clearText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press finishes with a slide animation, and the event is still passed on to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
