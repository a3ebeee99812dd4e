/*
 * An Android screen that searches announcements by title keyword, shows the results in a paged
 * pull-to-refresh list and keeps a history of past keywords. A search from the button or from a
 * history entry resets to page one and starts GetAnnAsnyTask. That task builds a query map and
 * calls AnnouncementBLImpl off the UI thread, then posts the result to the handler as message 1.
 * The handler merges the page into dataList and calls showNoneLayout to choose which view is
 * visible. The keyword history lives in keyList and is mirrored into shared preferences as one
 * "%%%"-joined string.
 */
package module.lyoayd.announcement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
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

import module.lyoayd.announcement.adapter.AnnouncementAdapter;
import module.lyoayd.announcement.data.AnnouncementBLImpl;
import module.lyoayd.announcement.entity.Announcement;

public class SearchVC extends BaseVC {

	/**
	 * Current keyword, sent as the "title" query parameter; set by the search button or a history
	 * entry and reused unchanged by pull refreshes.
	 */
	String key = "";
	/**
	 * A response holding exactly this many items is taken to mean another page may exist.
	 */
	private Integer pageSize = 10;// 每页显示的记录数
	private int currentPage = 1;// 当前页
	private String userKey;
	/**
	 * 0 lets a pull gesture start a load; a pull sets it to 1 and only handler case 1 sets it back
	 * to 0.
	 */
	private int tag = 0; // 用来判断是否让用户执行刷新操作
	private List<Announcement> dataList = new ArrayList<Announcement>();// 通知公告数据
	private ListView listview;
	private PullToRefreshListView mPullListView;
	private LoadingView loadDialog;
	private ImageView img_back;
	private AnnouncementAdapter adapter;
	private LinearLayout mNoneLinearLayout;
	private ImageView searchBtn;
	private EditText searchTxt;
	private Context context;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	// 历史搜索
	private HistoryAdapter historyAdapter;// 历史搜索的adapter
	/**
	 * Newest first and free of duplicates, because addHistorySearchKey inserts at index 0 only
	 * when the keyword is absent.
	 */
	private List<String> keyList = new ArrayList<String>();// 存放历史搜索关键字
	private ListView historyLV;// 历史搜索的listview
	private TextView clearText;// 清空历史搜索
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private OnStringItemSelectListener selectItem;// 选择事项
	private OnStringItemSelectListener deleteItem;// 删除事项
	private TranslateAnimation mShowAction;
	private TranslateAnimation mHiddenAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_search);
		context = this;
		// The launching intent must carry extras; userKey is sent to the service as userName and
		// passed on to the detail screen.
		userKey = getIntent().getExtras().getString("userKey");
		initView();
		setListener();

		// Slides from one view-height above into place over 300 ms; mHiddenAction below is the
		// reverse movement.
		mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(300);

		mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f);
		mHiddenAction.setDuration(300);
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		mPullListView = (PullToRefreshListView) findViewById(R.id.search_result_list_view);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);

		listview = mPullListView.getRefreshableView();
		listview.setCacheColorHint(0);
		listview.setDivider(null);
		searchBtn = (ImageView) findViewById(R.id.search_search_btn);
		searchTxt = (EditText) findViewById(R.id.search_key_txt);

		historyLV = (ListView) findViewById(R.id.search_history_list_view);// 历史搜索列表显示
		clearText = (TextView) findViewById(R.id.search_title_text);// 清空搜索
		mNoneLinearLayout = (LinearLayout) findViewById(R.id.none_search_list);// 没有数据和搜索记录显示界面

		// Must run after the views above are found, since it calls showNoneLayout and binds
		// historyLV.
		initHistoryData();
	}

	private void initHistoryData() {
		preferences = getApplication().getSharedPreferences("lyyd_share_file",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		// 历史搜索数据
		if (getHistorySearch() != null) {
			// getHistorySearch returns null when nothing is stored, so keyList stays empty in that
			// case.
			keyList.addAll(Arrays.asList(getHistorySearch()));
		}
		// 默认显示历史搜索界面
		showNoneLayout(mPullListView, mNoneLinearLayout, "Search");

		// 点击某一搜索记录条目
		selectItem = new OnStringItemSelectListener() {
			@Override
			public void onItemSelect(String value) {
				// Selecting a history entry starts a new search from page one.
				searchTxt.clearFocus();
				showLoadDialog();
				// key is set before getAnnList because the task reads the field at execute time.
				key = value;
				searchTxt.setText(key);
				dataList.clear();
				currentPage = 1;
				getAnnList();
				// Selecting an entry does not reorder the history; only the search button adds
				// keywords.
				historyAdapter.notifyDataSetChanged();
			}
		};
		// 删除某一项搜索记录
		deleteItem = new OnStringItemSelectListener() {
			@Override
			public void onItemSelect(String value) {
				// keyList is the list the adapter holds, so notifying it is enough to redraw.
				removeHistorySearchKey(value);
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

	/*---------------------历史搜索数据处理 begin-----------------------*/
	// 获得历史搜索数据
	private String[] getHistorySearch() {
		String historystr = preferences.getString("announcement_search_history", "");
		// The stored default "" yields null rather than a one-element array; otherwise "b%%%a"
		// gives {"b","a"} in keyList order.
		return historystr.equals("") ? null : historystr.split("%%%");
	}

	// 添加关键字到搜索记录中
	public void addHistorySearchKey(String searchKey) {
		// A keyword that is already present stays where it is rather than moving to the front.
		if (!keyList.contains(searchKey)) {
			keyList.add(0, searchKey);
			// 将历史搜索数据存入SharedPreference
			saveSearchHistoryToSP();
		}
	}

	// 关键字从历史搜索中移除
	public void removeHistorySearchKey(String searchKey) {
		if (keyList.contains(searchKey)) {
			keyList.remove(searchKey);
			// 将历史搜索数据存入SharedPreference
			saveSearchHistoryToSP();
		}
	}

	/**
	 * Joins keyList with "%%%", e.g. ["b","a"] becomes "b%%%a"; an empty list stores "", which
	 * getHistorySearch reads back as no history.
	 */
	private void saveSearchHistoryToSP() {
		if (keyList != null && keyList.size() > 0) {
			String strlist = "";
			for (String oldSearchKey : keyList) {
				if (strlist.equals("")) {
					strlist = oldSearchKey;
				} else {
					strlist += "%%%" + oldSearchKey;
				}
			}
			editor.putString("announcement_search_history", strlist);
		} else {
			editor.putString("announcement_search_history", "");
		}
		editor.commit();
	}

	// 清空历史搜索
	private void clearHistorySearch() {
		// After the key is removed, getHistorySearch falls back to the default "" and reports no
		// history.
		editor.remove("announcement_search_history");
		editor.commit();
		keyList.clear();
		historyAdapter.notifyDataSetChanged();
	}

	/*---------------------历史搜索数据处理 end-----------------------*/

	private void setListener() {
		// 返回键点击事件
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		// 搜索按钮点击事件
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 计数器
				StatisticAnalysisUtil.countKeyEvent(context,
						"lyoa_announemnt_list_click_search");

				searchTxt.clearFocus();
				// Input is trimmed, so blank input does nothing: no request and no history entry.
				key = searchTxt.getText().toString().trim();
				if (!key.equals("")) {
					showLoadDialog();
					dataList.clear();
					currentPage = 1;
					// The keyword goes into history as soon as the request starts, whatever the
					// result turns out to be.
					getAnnList(); // 获取通知列表
					// 将搜索关键字添加到历史搜索
					addHistorySearchKey(key);
				}
			}
		});

		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Reloading page 1 makes the handler replace dataList instead of appending
						// to it.
						if (tag == 0) {
							tag = 1;
							currentPage = 1;
							// Puts back the loading footer that the handler removes after a short
							// page.
							if (!mPullListView.hasMoreData()) {
								listview.addFooterView(mPullListView
										.getFooterLoadingLayout());
							}
							getAnnList();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (tag == 0) {
							tag = 1;
							// The page number is advanced before the request, so the handler
							// appends the new page to dataList.
							currentPage++;
							getAnnList();
						}
					}
				});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
									View convertView, int position, long id) {
				// 未读的条目点击后标题改为已读颜色
				if (dataList.get(position).getIsreaded().equals("false")) {
					// An unread row shows the read title colour at once, without waiting for the
					// list to reload.
					TextView titleText = (TextView) convertView
							.findViewById(R.id.ann_item_title);
					titleText.setTextColor(Color.parseColor("#444444"));
				}
				// The row position indexes dataList directly; the item's xlh and userKey are
				// handed to the detail screen.
				String xlh = dataList.get(position).getXlh();
				Intent intent = new Intent(context,
						AnnouncementDetailVC.class);
				intent.putExtra("xlh", xlh);
				intent.putExtra("userName", userKey);
				startActivity(intent);
			}

		});
		/*------------------历史搜索 listener ---------------------*/
		// 清除历史点击事件
		clearText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empties keyList and the stored string, then hides the clear link because nothing
				// is left to clear.
				clearHistorySearch();
				clearText.setVisibility(View.GONE);
			}
		});

		// 搜索框获得焦点时显示历史搜索
		searchTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing the box switches back to the history view; the search paths call
				// clearFocus first so that results can then be shown.
				if (hasFocus) {
					showNoneLayout(mPullListView, mNoneLinearLayout, "Search");
				}
			}
		});
	}

	protected void getAnnList() {

		GetAnnAsnyTask task = new GetAnnAsnyTask();
		// Every argument is a String, and doInBackground casts them in this order: keyword, page,
		// page size, user.
		task.execute(key, currentPage + "", pageSize + "", userKey);
	}

	public class GetAnnAsnyTask extends
			AsyncTask<Object, Integer, List<Announcement>> {
		@Override
		protected List<Announcement> doInBackground(Object... params) {

			String titleKey = (String) params[0];
			String currentPage = (String) params[1];
			String pageSize = (String) params[2];
			String userName = (String) params[3];

			// 保存查询参数
			Map<String, Object> queryParams = new HashMap<String, Object>();

			queryParams.put("userName", userName);
			queryParams.put("title", titleKey);
			queryParams.put("currentPage", currentPage);
			queryParams.put("pageSize", pageSize);
			// The service receives the same handler that onPostExecute posts to.
			AnnouncementBLImpl service = new AnnouncementBLImpl(handler, context);

			return service.getListByTitle(queryParams);
		}

		@Override
		protected void onPostExecute(List<Announcement> result) {
			super.onPostExecute(result);
			// A null result is still posted, and the handler then shows the service-error view.
			Message msg = handler.obtainMessage(1, result);
			handler.sendMessage(msg);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:// 获取通知公告列表完成
					closeDialog();

					if (null != msg.obj) {
						// Page 1 replaces earlier results, and later pages are appended.
						if (currentPage == 1) {
							dataList.clear();
						}
						dataList.addAll((List<Announcement>) msg.obj);
						if (dataList.size() > 0) {
							if (adapter == null) {
								adapter = new AnnouncementAdapter(context,
										dataList, userKey);
								listview.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
							mPullListView.onPullDownRefreshComplete();
							mPullListView.onPullUpRefreshComplete();
							// An exact-size check: with pageSize 10, a page of 10 items keeps
							// loading enabled and a page of 7 disables it.
							if (((List<Announcement>) msg.obj).size() == pageSize) {
								mPullListView.setHasMoreData(true);
							} else {
								mPullListView.setHasMoreData(false);
							}
							String text = formatDateTime(System
									.currentTimeMillis());
							mPullListView.setLastUpdatedLabel(text);
							showNoneLayout(mPullListView, mNoneLinearLayout,
									"Data");
						} else {
							showNoneLayout(mPullListView, mNoneLinearLayout,
									"noneData");

						}

						// 如果返回的数据量小于分页数量，不让继续刷新
						if (null != msg.obj
								&& ((List<Announcement>) msg.obj).size() == pageSize) {
							// On a short page this also removes the loading footer, which
							// onPullDownToRefresh adds again before reloading.
							mPullListView.setHasMoreData(true);
						} else {
							mPullListView.setHasMoreData(false);
							listview.removeFooterView(mPullListView
									.getFooterLoadingLayout());

						}
					} else {
						showNoneLayout(mPullListView, mNoneLinearLayout,
								"serviceError");
					}
					// Releases the pull guard only after a list result has been handled.
					tag = 0;
					break;
				// Shows an error text carried in msg.obj; the generic load_error text is swapped
				// for load_data_error, and any other text is shown as it is.
				case 1000:
					closeDialog();

					if (null != msg.obj) {
						String error = msg.obj.toString();
						if (getResources().getString(R.string.load_error)
								.equals(error)) {
							ToastUtil.showMsg(context,
									getResources().getString(R.string.load_data_error));
						} else {
							ToastUtil.showMsg(context, msg.obj.toString());
						}
					}
					break;
			}
		}
	};

	/**
	 * 关闭加载对话框
	 */
	protected void closeDialog() {
		// loadDialog is null until the first search starts.
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	/**
	 * 加载对话框
	 */
	private void showLoadDialog() {

		// A new dialog is created on each call, and closeDialog dismisses only the most recent
		// one.
		loadDialog = new LoadingView(context, R.style.dialog);

		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label; any other value is formatted as month-day hour:minute.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	@Override
	public String getPageName() {
		return "lyoa_announment_search";
	}

	/**
	 * Accepts four modes; any other cmd leaves all views unchanged. noneData and serviceError
	 * share one layout but use a different image and text.
	 */
	private void showNoneLayout(View DataLayout, View noneDataLayout, String cmd) {
		if ("noneData".equals(cmd)) { // 没有数据显示界面
			this.findViewById(R.id.common_none_image).setBackgroundResource(
					R.drawable.none_content);
			((TextView) this.findViewById(R.id.common_none_text))
					.setText(getResources().getString(R.string.none_search_data));

			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
			historyLV.setVisibility(View.GONE);
			clearText.setVisibility(View.GONE);
		} else if ("serviceError".equals(cmd)) { // 服务器错误界面
			this.findViewById(R.id.common_none_image).setBackgroundResource(
					R.drawable.service_error);
			((TextView) this.findViewById(R.id.common_none_text)).setText(getResources()
					.getString(R.string.service_error));
			noneDataLayout.setVisibility(View.VISIBLE);
			DataLayout.setVisibility(View.GONE);
			historyLV.setVisibility(View.GONE);
			clearText.setVisibility(View.GONE);
		} else if ("Data".equals(cmd)) { // 有数据显示数据列表
			noneDataLayout.setVisibility(View.GONE);
			DataLayout.setVisibility(View.VISIBLE);
			historyLV.setVisibility(View.GONE);
			clearText.setVisibility(View.GONE);
		} else if ("Search".equals(cmd)) { // 搜索显示界面
			noneDataLayout.setVisibility(View.GONE);
			DataLayout.setVisibility(View.GONE);
			historyLV.setVisibility(View.VISIBLE);
			// The clear link is shown only when there is history to clear.
			if (keyList.size() > 0) {
				clearText.setVisibility(View.VISIBLE);
			} else {
				clearText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press finishes with a slide animation, and the event is still passed on
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
