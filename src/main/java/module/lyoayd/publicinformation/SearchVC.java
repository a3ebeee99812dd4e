/*
 * Searches public information entries by title and shows the results page by page in a
 * pull-to-refresh list, with a search history kept in shared preferences. A search from the button
 * or a history item clears the results, resets to page 1 and starts GetNewListByKeyTask. The task
 * hands its list to the handler as message 4, which appends to dataList, creates or refreshes the
 * adapter and decides whether more pages exist. showNoneLayout switches the screen between
 * history, results, empty and error views. The handler is also given to PublicInfoBLImpl, and
 * message 1000 is treated as a load failure.
 */
package module.lyoayd.publicinformation;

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

import module.lyoayd.publicinformation.adapter.InfoAdapter;
import module.lyoayd.publicinformation.data.PublicInfoBLImpl;
import module.lyoayd.publicinformation.entity.PublicInfo;

public class SearchVC extends BaseVC {
	private ListView publicInfoList;
	private Context context;

	private String userName;

	private PullToRefreshListView mPullListView;

	private LinearLayout mNoneLinearLayout;

	/**
	 * Only the message 4 branch of the handler resets this to 0; message 1000 leaves it unchanged.
	 */
	private int tag = 0;// 1 while a request is in flight

	private InfoAdapter adapter;

	private LoadingView loadDialog;

	/**
	 * A page holding exactly pageSize items means more may follow; a shorter page marks the end.
	 */
	private int pageSize = 10;
	private int currentPage = 1;

	/**
	 * InfoAdapter is built once around this list, so it is cleared and appended in place and never
	 * replaced.
	 */
	private List<PublicInfo> dataList = new ArrayList<PublicInfo>();
	private String key;
	private ListView historyLV;

	private HistoryAdapter historyAdapter;

	/**
	 * Newest key first; HistoryAdapter shows this list, and it is also what gets saved to
	 * preferences.
	 */
	private List<String> keyList = new ArrayList<String>();

	private OnStringItemSelectListener selectItem;

	private OnStringItemSelectListener deleteItem;

	private SharedPreferences.Editor editor;

	private SharedPreferences preferences;

	private TextView clearText;

	private ImageView img_back;

	private ImageView searchBtn;

	private EditText searchEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_search);

		this.context = SearchVC.this;

		// Sent with every request and passed to InfoAdapter.
		userName = this.getIntent().getStringExtra("userName");

		initViews();

		setListener();

	}

	private void initViews() {

		img_back = (ImageView) this.findViewById(R.id.img_back);

		mPullListView = (PullToRefreshListView) findViewById(R.id.search_result_list_view);
		// Further pages load when the list is scrolled to the bottom, not with a pull-up gesture.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		publicInfoList = mPullListView.getRefreshableView();
		publicInfoList.setCacheColorHint(0);
		publicInfoList.setDividerHeight(0);

		searchBtn = (ImageView) findViewById(R.id.search_search_btn);
		searchEdit = (EditText) findViewById(R.id.search_key_txt);
		historyLV = (ListView) findViewById(R.id.search_history_list_view);
		clearText = (TextView) findViewById(R.id.search_title_text);
		mNoneLinearLayout = (LinearLayout) findViewById(R.id.none_search_list);

		initHistoryData();
	}

	private void initHistoryData() {
		preferences = getApplication().getSharedPreferences("lyyd_share_file",
				MODE_PRIVATE);
		editor = preferences.edit();

		// getHistorySearch returns null when nothing is stored, so the list then stays empty.
		if (getHistorySearch() != null) {
			keyList.addAll(Arrays.asList(getHistorySearch()));
		}
		// The screen opens on the history view, not on results.
		showNoneLayout(mPullListView, mNoneLinearLayout, "Search");

		selectItem = new OnStringItemSelectListener() {

			@Override
			public void onItemSelect(String item) {
				searchEdit.clearFocus();
				showLoadDialog();
				key = item;
				searchEdit.setText(key);
				// Results are cleared before the new search. Unlike pull-down, this path neither
				// checks nor sets tag, and it restarts from page 1.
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
				if (keyList.size() > 0) {
					clearText.setVisibility(View.VISIBLE);
				} else {
					clearText.setVisibility(View.GONE);
				}
			}
		};
		// The adapter holds keyList, so later changes to that list only need a notify.
		if (historyAdapter == null) {
			historyAdapter = new HistoryAdapter(context, keyList, selectItem,
					deleteItem);
			historyLV.setAdapter(historyAdapter);
		} else {
			historyAdapter.notifyDataSetChanged();
		}

	}

	// History keys are stored as one string joined by "%%%"
	private String[] getHistorySearch() {
		String historystr = preferences.getString(
				"publicinformation_search_history", "");
		// "c%%%b" becomes ["c", "b"]; an empty stored string gives null rather than an array. The
		// separator has no regex metacharacters, so split treats it literally.
		return historystr.equals("") ? null : historystr.split("%%%");
	}

	public void addHistorySearchKey(String searchKey) {

		// Duplicates are ignored, so a repeated key keeps its place: with [b, a], searching "a"
		// changes nothing, while "c" gives [c, b, a].
		if (!keyList.contains(searchKey)) {
			keyList.add(0, searchKey);
			saveSearchHistoryToSP();
		}

	}

	public void removeHistorySearchKey(String searchKey) {
		if (keyList.contains(searchKey)) {
			keyList.remove(searchKey);
			saveSearchHistoryToSP();
		}
	}

	/**
	 * [c, b, a] is saved as "c%%%b%%%a". An empty list saves "", which getHistorySearch reads back
	 * as null.
	 */
	private void saveSearchHistoryToSP() {
		if (keyList != null && keyList.size() > 0) {
			String strlist = "";
			for (String oldSearchKey : keyList) {
				if (strlist.equals("")) {
					strlist += oldSearchKey;
				} else {
					strlist += ("%%%" + oldSearchKey);
				}
			}
			editor.putString("publicinformation_search_history", strlist);
		} else {
			editor.putString("publicinformation_search_history", "");
		}
		editor.commit();
	}

	private void clearHistorySearch() {
		// Once the key is removed, getString returns the "" default, which reads as no history.
		editor.remove("publicinformation_search_history");
		editor.commit();
		keyList.clear();
		historyAdapter.notifyDataSetChanged();
	}

	private void setListener() {
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticAnalysisUtil.countKeyEvent(context,
						"lyoa_public_list_click_detail");
				searchEdit.clearFocus();
				key = searchEdit.getText().toString().trim();
				// Input that is blank after trimming starts no search and is not added to history.
				if (!key.equals("")) {
					showLoadDialog();
					dataList.clear();
					currentPage = 1;
					getNewsListByKey();
					addHistorySearchKey(key);
				}
			}
		});

		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> listView) {
						// Ignored while an earlier pull request is still pending.
						if (tag == 0) {
							tag = 1;
							currentPage = 1;
							// The footer is added back when the last load removed it after a short
							// page.
							if (!mPullListView.hasMoreData()) {
								publicInfoList
										.addFooterView(mPullListView
												.getFooterLoadingLayout());
							}
							getNewsListByKey();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> listView) {
						if (tag == 0) {
							tag = 1;
							// The page number goes up before the request is sent.
							currentPage++;
							getNewsListByKey();
						}
					}
				});

		clearText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearHistorySearch();
				clearText.setVisibility(View.GONE);
			}
		});

		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showNoneLayout(mPullListView, mNoneLinearLayout, "Search");
				}
			}
		});
	}

	protected void getNewsListByKey() {
		GetNewListByKeyTask task = new GetNewListByKeyTask();
		// The task reads these by position as key, page number and page size, all as strings.
		task.execute(key, currentPage + "", pageSize + "");
	}

	class GetNewListByKeyTask extends
			AsyncTask<Object, Integer, List<PublicInfo>> {
		@Override
		protected List<PublicInfo> doInBackground(Object... args) {
			// These locals hide the fields of the same names; userName is still read from the
			// activity.
			String key = (String) args[0];
			String currentPage = (String) args[1];
			String pageSize = (String) args[2];

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("title", key);
			params.put("currentPage", currentPage);
			params.put("pageSize", pageSize);
			PublicInfoBLImpl service = new PublicInfoBLImpl(handler, context);
			return service.getListByTitle(params);
		}

		@Override
		protected void onPostExecute(List<PublicInfo> result) {
			// Successful and null results are both handled in the handler's message 4 branch.
			Message msg = handler.obtainMessage(4, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}

	}

	private void showLoadDialog() {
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

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				closeDialog();
				if (msg.obj != null) {
					// If the message text equals load_error, the generic load_data_error text is
					// shown instead; any other text is shown as is.
					String code = getResources().getString(R.string.load_error);
					if (!code.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context, msg.obj.toString());
					} else {
						ToastUtil.showMsg(
								context,
								getResources().getString(
										R.string.load_data_error));
					}
				}
				showNoneLayout(mPullListView, mNoneLinearLayout, "serviceError");
				break;
			case 4:
				closeDialog();
				if (msg.obj != null) {
					// Pull-down refresh does not clear the list itself, so page 1 results replace
					// the old ones here.
					if (currentPage == 1) {
						dataList.clear();
					}

					dataList.addAll((List<PublicInfo>) msg.obj);
					if (dataList.size() > 0) {

						if (adapter == null) {
							adapter = new InfoAdapter(SearchVC.this, dataList,
									userName);
							publicInfoList.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}

						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();

						// Only this page's size counts, not the total: with pageSize 10, a page of
						// 10 keeps loading on, while 7 stops it and removes the footer.
						if (((List<PublicInfo>) msg.obj).size() == pageSize) {
							mPullListView.setHasMoreData(true);
						} else {
							mPullListView.setHasMoreData(false);
							publicInfoList
									.removeFooterView(mPullListView
											.getFooterLoadingLayout());
						}

						// Shows the time of this load as "MM-dd HH:mm".
						String text = formatDateTime(System.currentTimeMillis());
						mPullListView.setLastUpdatedLabel(text);

						showNoneLayout(mPullListView, mNoneLinearLayout,
								"Data");
					} else {
						showNoneLayout(mPullListView, mNoneLinearLayout,
								"noneData");
					}
				} else {
					// A null result means the request produced no list.
					showNoneLayout(mPullListView, mNoneLinearLayout,
							"serviceError");
				}
				// Clearing tag here lets the next pull refresh start.
				tag = 0;
				break;
			}
			super.handleMessage(msg);
		}
	};

	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	/**
	 * The cmd values are "noneData", "serviceError", "Data" and "Search"; any other value changes
	 * no view.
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
			// The clear-history text shows only while there is history to clear.
			if (keyList.size() > 0) {
				clearText.setVisibility(View.VISIBLE);
			} else {
				clearText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public String getPageName() {
		return "lyoa_public_search";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back key press closes the screen with a slide-out animation, and the event
		// still goes on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
