/*
 * Activity screen that searches received documents by title keyword and lists the results page by
 * page in a pull-to-refresh list, with a keyword history kept in shared preferences. A search from
 * the button or a history tap sets key, clears dataList, resets currentPage to 1 and starts
 * GetNewListByKeyTask. The task's result comes back through handler message 4, which fills
 * dataList, refreshes the adapter and decides whether more pages exist. The tag flag stops the
 * pull handlers from starting a request while one is pending, and case 4 clears it. showNoneLayout
 * switches the screen between the history, results, empty and error views.
 */
package module.lyyd.officedocument;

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

import module.lyyd.officedocument.adapter.OfficeDocumentListAdapter;
import module.lyyd.officedocument.data.OfficeDocumentBLImpl;
import module.lyyd.officedocument.entity.OfficeDocument;

/**
 * 收文查询
 */
public class SearchVC extends BaseVC {
	/**
	 * Current search keyword, read by getNewsListByKey when it builds the task arguments, so it
	 * must be set before each search starts.
	 */
	private String key;
	private EditText searchEdit;
	private ListView historyLV; //历史关键词
	private PullToRefreshListView mPullListView;
	private ListView news_list;//收文列表列表
	/**
	 * Compared with each returned page's size to decide whether more pages may exist.
	 */
	private int pageSize = 10;//每页条数
	/**
	 * Starts at 1; a new search or a pull-down sets it back to 1, and a scroll load raises it by
	 * one.
	 */
	private int currentPage = 1;//当前页
	/**
	 * Set to 1 only by the refresh handlers and set back to 0 only in handler case 4.
	 */
	private int tag = 0;// 加载状态 0：空闲,1：正在刷新或加载更多
	private OfficeDocumentListAdapter adapter;
	/**
	 * The same list instance is handed to OfficeDocumentListAdapter, so it is changed in place and
	 * the adapter is only notified.
	 */
	private List<OfficeDocument> dataList = new ArrayList<OfficeDocument>();
	private LoadingView loadDialog;
	private LinearLayout mNoneLinearLayout;
	private TextView clearText;//显示清空历史
	private Context context;
	private String userName;//用户名
	private String type;//收文类型
	private ImageView img_back;
	private ImageView searchBtn;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private HistoryAdapter historyAdapter;
	/**
	 * Newest keyword first; the same instance backs HistoryAdapter.
	 */
	private List<String> keyList = new ArrayList<String>();// 存放历史关键词

	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_search);
		context = this;
		// Both extras are passed unchanged into every query's parameters.
		userName = getIntent().getStringExtra("userName");
		type = getIntent().getStringExtra("type");
		// Views must be found before setListener attaches listeners to them.
		initViews();
		setListener();
	}

	private void initViews() {
		img_back = (ImageView) findViewById(R.id.img_back);
		mPullListView = (PullToRefreshListView)findViewById(R.id.search_result_list_view);
		/**关闭上拉加载，改为滚动到底部时自动加载*/
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		news_list = mPullListView.getRefreshableView();
		news_list.setCacheColorHint(0); // 防止抖动
		news_list.setDividerHeight(0); // 去掉listview自带的分隔线
		searchBtn = (ImageView)this.findViewById(R.id.search_search_btn);
		searchEdit = (EditText)this.findViewById(R.id.search_key_txt);
		historyLV = (ListView)this.findViewById(R.id.search_history_list_view);
		clearText = (TextView)this.findViewById(R.id.search_title_text);
		mNoneLinearLayout = (LinearLayout) findViewById(R.id.none_search_list);

		// Needs historyLV and clearText found above, because it shows the history view at once.
		initHistoryData();
	}

	private void initHistoryData() {
		// Mode 0 is private mode; the same file holds the history string.
		preferences = getApplication().getSharedPreferences("lyyd_share_file", 0);
		editor = preferences.edit();
		if ((getHistorySearch()) != null) {
			keyList.addAll(Arrays.asList(getHistorySearch()));
		}
		// Starts in the history view; the clear-history text shows only when saved keys exist.
		showNoneLayout(mPullListView, mNoneLinearLayout, "Search");
		// Tapping a history key reruns that search from page 1 without adding it to history again.
		selectItem = new OnStringItemSelectListener(){
			@Override
			public void onItemSelect(String item) {
				searchEdit.clearFocus();
				showLoadDialog();
				key = item;
				searchEdit.setText(key);
				dataList.clear();
				currentPage = 1;
				getNewsListByKey();
				historyAdapter.notifyDataSetChanged();
			}
		};
		deleteItem = new OnStringItemSelectListener() {
			@Override
			public void onItemSelect(String item) {
				removeHistorySearchKey(item);
				historyAdapter.notifyDataSetChanged();
			}
		};
		// On the first call the adapter is created over keyList; otherwise it is only refreshed.
		if (historyAdapter == null) {
			historyAdapter = new HistoryAdapter(context, keyList, selectItem, deleteItem);
			historyLV.setAdapter(historyAdapter);
		} else {
			historyAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * An empty stored string gives null, so callers skip it; otherwise the keys are split on the
	 * "%%%" separator.
	 */
	private String[] getHistorySearch() {
		String historystr = preferences.getString("officedocument_search_history", "");

		return historystr.equals("") ? null : historystr.split("%%%");
	}

    /**
     * 添加一条关键字到历史搜索记录保存到SP文件中
     *
     * @param searchKey
     */
    public void addHistorySearchKey(String searchKey) {
        // Duplicates are ignored and keep their place; for history [a, b], adding c gives [c, a,
        // b], while adding a changes nothing.
        if (!keyList.contains(searchKey)) {// 在List中不存在该关键字
            keyList.add(0, searchKey);// keyList对象中添加该关键字
            saveSearchHistoryToSP();
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 去掉一条关键字的历史搜索记录
     *
     * @param searchKey
     */
    public void removeHistorySearchKey(String searchKey) {
        // Does not refresh the adapter itself; the deleteItem listener does that.
        if (keyList.contains(searchKey)) {// 在List中存在该关键字
            keyList.remove(searchKey);// keyList对象中移除该关键字
            saveSearchHistoryToSP();
        }
    }

    /**
     * 向SP文件里保存搜索关键字
     */
    private void saveSearchHistoryToSP() {
        // Joins keys with "%%%", for example [c, a, b] becomes "c%%%a%%%b"; an empty list writes
        // "", which getHistorySearch reads back as null.
        if (keyList != null && keyList.size() > 0) {
            String strlist = "";
            for (String oldSearchKey : keyList) {
                if (strlist.equals("")) {
                    strlist = oldSearchKey;
                } else {
                    strlist += "%%%" + oldSearchKey;
                }
            }
            editor.putString("officedocument_search_history", strlist);
        } else {
            editor.putString("officedocument_search_history", "");
        }
        editor.commit();
    }

    /**
     * 清空所有历史记录
     */
    private void clearHistorySearch() {
        // Removing the key makes getString return the default "", so the next load sees no
        // history.
        editor.remove("officedocument_search_history");
        editor.commit();
        keyList.clear();
        historyAdapter.notifyDataSetChanged();
    }

	private OnStringItemSelectListener selectItem;
	private OnStringItemSelectListener deleteItem;

	/**
	 * 设置监听
	 */
	private void setListener() {
		img_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchEdit.clearFocus();
				// Input is trimmed, so blank or all-space input starts no search.
				key = searchEdit.getText().toString().trim();
				if(!key.equals("")){
					showLoadDialog();
					dataList.clear();
					currentPage = 1;
					getNewsListByKey();
					// Saved only after the request starts; keyList and the preferences change on
					// the main thread.
					addHistorySearchKey(key);
				}
			}

		});

		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Ignored while a request is pending, so a pull cannot overlap a running refresh
				// or load.
				if(tag == 0){
					tag = 1;
					currentPage = 1;
					getNewsListByKey();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(tag == 0){
					tag = 1;
					// The page number rises before the request, so the task asks for the next
					// page.
					currentPage = currentPage + 1;
					getNewsListByKey();
				}
			}
		});

		clearText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearHistorySearch();
			}
		});
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing the field switches back to the history view.
				if(hasFocus){
					showNoneLayout(mPullListView, mNoneLinearLayout, "Search");
				}
			}
		});
	}

	/**
	 * 根据关键字搜索
	 */
	protected void getNewsListByKey() {
		GetNewListByKeyTask task = new GetNewListByKeyTask();
		// Page numbers go in as strings, and doInBackground casts each argument back to String.
		task.execute(key,currentPage+"",pageSize+"");
	}

	/**
	 *
	 * 根据关键字查询收文
	 *
	 */
	class GetNewListByKeyTask extends AsyncTask<Object, Integer, List<OfficeDocument>>{

		@Override
		protected List<OfficeDocument> doInBackground(Object... arg0) {
			// The argument order is keyword, page, page size, matching getNewsListByKey.
			String keyStr = (String) arg0[0];
			String currentPage = (String) arg0[1];
			String pageSize = (String) arg0[2];
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("title", keyStr);
			params.put("currentPage", currentPage);
			params.put("pageSize", pageSize);
			params.put("type", type);
			// The service is given the activity's handler and context.
			OfficeDocumentBLImpl service = new OfficeDocumentBLImpl(
					handler, context);
			return service.getListByKey(params);
		}

		@Override
		protected void onPostExecute(List<OfficeDocument> result) {
			// The list, which may be null, goes to the handler as what 4 and is handled on the
			// main thread.
			Message msg = handler.obtainMessage(4, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	/**
	 * 显示加载等待框
	 */
	private void showLoadDialog() {
		// Back can cancel the dialog, but touching outside cannot.
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	protected void closeDialog() {
		// Does nothing when no dialog exists or it is already hidden.
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	/**
	 * 消息处理
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				/**获取数据后的操作*/
				case 4:
					closeDialog();
					if (msg.obj != null) {
						// Page 1 replaces the list and later pages append; a pull-down relies on
						// this clear because it does not clear dataList itself.
						if(currentPage == 1)
							dataList.clear();
						dataList.addAll((List<OfficeDocument>)msg.obj);
						if(dataList.size() > 0){
							if(adapter == null){
								adapter = new OfficeDocumentListAdapter(SearchVC.this, dataList, userName);
								news_list.setAdapter(adapter);
							}else{
								adapter.notifyDataSetChanged();
							}
							mPullListView.onPullDownRefreshComplete();
							mPullListView.onPullUpRefreshComplete();
							// A full page means more may exist: with pageSize 10, 10 items leave
							// loading on and 7 items turn it off.
							if (((List<OfficeDocument>)msg.obj).size() == pageSize){
								mPullListView.setHasMoreData(true);
							} else {
								mPullListView.setHasMoreData(false);//加载完所有数据
							}
							String label = formatDateTime(System.currentTimeMillis());
							mPullListView.setLastUpdatedLabel(label);
							showNoneLayout(mPullListView, mNoneLinearLayout, "Data");
						} else {
							// Reached only when the whole result set is empty, not when a later
							// page is empty.
							showNoneLayout(mPullListView, mNoneLinearLayout, "noneData");
						}
					}else {
						// A null result shows the error view instead of the empty view.
						showNoneLayout(mPullListView, mNoneLinearLayout, "serviceError");
					}
					tag = 0;
					break;
				/**服务器异常或者网络出错*/
				case 1000:
					closeDialog();
					if (msg.obj != null) {
						String error = getResources().getString(
								R.string.load_error);
						// The generic load-error text is replaced by the load_data_error string;
						// any other message is shown as it is.
						if (!error.equals(msg.obj.toString())) {
							ToastUtil.showMsg(context, msg.obj.toString());
						} else {
							ToastUtil.showMsg(context, getResources()
									.getString(R.string.load_data_error));
						}
					}				showNoneLayout(mPullListView, mNoneLinearLayout, "serviceError");
					break;
			}
			super.handleMessage(msg);
		}

	};

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	@Override
	public String getPageName() {
		return "lyoa_receivedocument_search";
	}

	/**
	 * cmd is one of "noneData", "serviceError", "Data" or "Search"; any other value leaves the
	 * views as they are. The two no-result cases differ only in their image and text.
	 */
	private void showNoneLayout(View DataLayout, View noneDataLayout,
								String cmd) {
		if ("noneData".equals(cmd)) {
			findViewById(R.id.common_none_image)
					.setBackgroundResource(R.drawable.none_content);
			TextView txt = (TextView)findViewById(R.id.common_none_text);
			txt.setText(getResources().getString(R.string.none_search_data));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
			historyLV.setVisibility(View.GONE);
			clearText.setVisibility(View.GONE);
		} else if ("serviceError".equals(cmd)) {
			findViewById(R.id.common_none_image)
					.setBackgroundResource(R.drawable.service_error);
			TextView txt = (TextView)findViewById(R.id.common_none_text);
			txt.setText(getResources().getString(R.string.service_error));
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
		// Runs only on the first back event, not on key repeats; the event still goes to super
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			SearchVC.this.finish();
			// Plays a right-slide transition as the screen closes.
			SearchVC.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
