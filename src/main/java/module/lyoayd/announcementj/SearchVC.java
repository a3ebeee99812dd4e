/*
 * Searches announcements by title keyword and shows a list of past keywords until results arrive.
 * A search from the button or a history item resets to page 1, shows a loading dialog and starts
 * GetAnnAsnyTask. That task queries AnnouncementBLImpl in the background and posts the result to
 * the handler as message 1. The handler merges the result into dataList, refreshes the adapter,
 * decides whether more pages exist and picks the visible layout through showNoneLayout. History
 * keywords live in keyList and are saved in SharedPreferences as one string joined by "%%%". The
 * field tag blocks overlapping scroll or pull loads.
 */
package module.lyoayd.announcementj;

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

import module.lyoayd.announcementj.adapter.AnnouncementAdapter;
import module.lyoayd.announcementj.data.AnnouncementBLImpl;
import module.lyoayd.announcementj.entity.Announcement;

/**
 * 公告检索界面
 */
public class SearchVC extends BaseVC {

	/**
	 * 上下文
	 */
	private Context context;

	/*-----------------------------------------------
	  以下为页面共用属性
	 *----------------------------------------------*/
	private ImageView img_back;

	/*-----------------------------------------------
	        以下为数据展示列表界面属性
	 *----------------------------------------------*/
	/**
	 * 下拉刷新列表
	 */
	private PullToRefreshListView mPullListView;
	/**
	 * 实际的ListView
	 */
	private ListView listview;
	// 搜索标题栏
	/**
	 * 输入框控件
	 */
	private EditText searchEdit;
	/**
	 * 搜索按钮
	 */
	private ImageView searchBtn;
	/**
	 * 历史检索
	 */
	private ListView historyLV;


	/**
	 * 检索关键字
	 */
	String key = "";

	/**
	 * 页面检索出的数据适配器
	 */
	private AnnouncementAdapter adapter;
	/**
	 * 每页显示的最大条数
	 */
	private Integer pageSize = 10;
	/**
	 * 当前页数
	 */
	private int currentPage = 1;
	/**
	 * 异步加载数据标示 0 可加载，1 不能加载
	 */
	private int tag = 0;
	/**
	 * 数据加载进度条
	 */
	private LoadingView loadDialog;
	/**
	 * 公告列表
	 */
	private List<Announcement> dataList = new ArrayList<Announcement>();
	/**
	 * 检索关键字list
	 */
	private List<String> keyList = new ArrayList<String>();
	/**
	 * 日期格式类
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * 当前用户账号
	 */
	private String userKey;

	/**
	 * 历史检索的适配器
	 */
	private HistoryAdapter historyAdapter;
	/**
	 * 历史项的选择和删除事件
	 */
	private OnStringItemSelectListener selectItem, deleteItem;
	/**
	 * 存放历史检索的SP
	 */
	private SharedPreferences preferences;
	/**
	 * SP编辑器
	 */
	private SharedPreferences.Editor editor;
	/**
	 * 无数据时显示的布局
	 */
	private LinearLayout mNoneLinearLayout;

	/**
	 * 显示动画
	 */
	private TranslateAnimation mShowAction;
	/**
	 * 隐藏动画
	 */
	private TranslateAnimation mHiddenAction;

	/**
	 * 清除历史记录文本
	 */
	private TextView clearText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_search);
		context = this;
		// getExtras() returns null when the launching intent has no extras, so this screen expects
		// to be started with a bundle holding "userKey"; the value is later sent as the query's
		// userName and passed to the detail page.
		userKey = getIntent().getExtras().getString("userKey");
		initView();
		setListener();

		// The show animation moves the view from one full own height above its place down to rest;
		// the hide animation moves it from rest up by one own height; both take 300 ms.
		mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
				0.0f);
		mShowAction.setDuration(300);
		mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f);
		mHiddenAction.setDuration(300);

	}

	/**
	 * 初始化页面组件
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		mPullListView = (PullToRefreshListView) findViewById(R.id.search_result_list_view);
		// Pull-up loading is off and scroll loading is on, so onPullUpToRefresh fires when the
		// list is scrolled to its end rather than by dragging.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);// 设置滚动到底部自动加载
		listview = mPullListView.getRefreshableView();
		listview.setCacheColorHint(0);
		listview.setDivider(null);
		searchBtn = (ImageView) findViewById(R.id.search_search_btn);
		searchEdit = (EditText) findViewById(R.id.search_key_txt);
		historyLV = (ListView) findViewById(R.id.search_history_list_view);
		clearText = (TextView) findViewById(R.id.search_title_text);
		mNoneLinearLayout = (LinearLayout) findViewById(R.id.none_search_list);
		// This call must stay last, because initHistoryData calls showNoneLayout, which touches
		// historyLV, clearText and the result views found above.
		initHistoryData();
	}

	/**
	 * 初始化历史检索显示
	 */
	private void initHistoryData() { // 拉取历史检索
		// preferences must be assigned before getHistorySearch runs, since that method reads from
		// it.
		preferences = getApplication().getSharedPreferences(
				"lyyd_share_file", Context.MODE_PRIVATE);
		editor = preferences.edit();
		if (getHistorySearch() != null) {
			keyList.addAll(Arrays.asList(getHistorySearch())); // 填充历史
		}
		// The screen opens in the "Search" state: history visible, results and empty-state layout
		// hidden.
		showNoneLayout(mPullListView, mNoneLinearLayout, "Search");

		// A chosen history item becomes the keyword. Resetting currentPage to 1 and clearing
		// dataList makes the handler replace the results rather than append to them. The keyword
		// is already in keyList, so it is not added again.
		selectItem = new OnStringItemSelectListener() {// 历史项选择事件
			@Override
			public void onItemSelect(String item) {
				searchEdit.clearFocus();
				showLoadDialog();
				key = item;
				currentPage = 1;
				searchEdit.setText(key);
				dataList.clear();
				getAnnList();
				historyAdapter.notifyDataSetChanged();
			}
		};
		// Deleting removes the keyword from keyList and from storage; the clear-history label
		// stays visible only while at least one keyword remains.
		deleteItem = new OnStringItemSelectListener() {// 历史项删除事件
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
		// The adapter is given keyList itself, so every later change to keyList shows once
		// notifyDataSetChanged is called.
		if (historyAdapter == null) {
			historyAdapter = new HistoryAdapter(context, keyList, selectItem,
					deleteItem);
			historyLV.setAdapter(historyAdapter);
		} else {
			historyAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * An empty stored string yields null rather than a one-element array holding "". For example,
	 * "b%%%a" splits into ["b", "a"].
	 */
	private String[] getHistorySearch() {
		String historystr = preferences
				.getString("announcement_search_history", "");
		return historystr.equals("") ? null : historystr
				.split("%%%");
	}

	/**
	 * New keywords go to the front, so the newest comes first. A keyword already present is
	 * neither added again nor moved.
	 */
	public void addHistorySearchKey(String searchKey) {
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
	 * Joins keyList in order with "%%%", for example ["b", "a"] becomes "b%%%a". An empty list
	 * stores "", which getHistorySearch turns back into null. commit() writes synchronously.
	 */
	private void saveSearchHistoryToSP() {
		if (keyList != null && keyList.size() > 0) {
			String strlist = "";
			for (String oldSearchKey : keyList) {
				if (strlist.equals("")) {
					strlist = oldSearchKey;
				} else {
					strlist += ("%%%" + oldSearchKey);
				}
			}
			editor.putString("announcement_search_history", strlist);
		} else {
			editor.putString("announcement_search_history", "");
		}
		editor.commit();
	}
	/**
	 * Removing the key makes later reads fall back to the "" default, so getHistorySearch returns
	 * null.
	 */
	private void clearHistorySearch() {
		editor.remove("announcement_search_history");
		editor.commit();
		keyList.clear();
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * 页面事件监听
	 */
	private void setListener() {
		// 返回按钮功能
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		// 搜索按钮功能
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click is counted before the keyword is checked. A keyword that is empty
				// after trimming starts no search.
				StatisticAnalysisUtil.countKeyEvent(context,
						"lyoa_announemnt_list_click_search");
				searchEdit.clearFocus();
				key = searchEdit.getText().toString().trim();
				if(!key.equals("")){
					currentPage = 1;
					showLoadDialog();
					// Old results are cleared and the adapter is refreshed, so stale rows do not
					// show while the new page loads.
					dataList.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					getAnnList();
					addHistorySearchKey(key);
				}
			}
		});
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// tag is 1 while a load is in flight; only the message-1 branch of the
						// handler sets it back to 0.
						if (tag == 0) {
							tag = 1;
							currentPage = 1;
							// When the last page was reached, the handler removed the loading
							// footer; it is added back here because paging restarts from page 1.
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
							// The page number advances before the request, for example from 2 to
							// 3; since it is not 1, the handler appends the result.
							currentPage += 1;
							getAnnList();
						}
					}
				});

		// 点击事项跳转到公告详细事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions past the data, such as the footer row, are ignored.
				if (position >= dataList.size()) {
					return;
				}
				// Unread items are recolored grey directly in the clicked row view; the read flag
				// is compared as the string "false".
				if (dataList.get(position).getIsreaded().equals("false")) {
					TextView titleText = (TextView) view
							.findViewById(R.id.ann_item_title);
					titleText.setTextColor(Color.parseColor("#444444"));
				}
				// 显示详细公告页
				String xlh = dataList.get(position).getXlh();
				Intent intent = new Intent(context,
						AnnouncementDetailVC.class);
				intent.putExtra("xlh", xlh);
				intent.putExtra("userName", userKey);
				startActivity(intent);
			}
		});
		// 添加清除历史记录事件
		clearText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearHistorySearch();
				clearText.setVisibility(View.GONE);
			}
		});
		// 检索框获得焦点时显示历史检索
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showNoneLayout(mPullListView, mNoneLinearLayout, "Search");
				}
			}
		});

	}

	/**
	 * 根据关键字查询公告数据
	 */
	protected void getAnnList() {
		// A new task is created per call. It receives the keyword, current page, page size and
		// user key as strings, read at the moment of the call.
		GetAnnAsnyTask task = new GetAnnAsnyTask();
		task.execute(key, currentPage + "", pageSize + "", userKey);
	}

	/**
	 * 关闭提示框
	 */
	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	/**
	 * Each call creates a new dialog. It can be cancelled with the back key but not by touching
	 * outside it.
	 */
	private void showLoadDialog() {
		loadDialog = new LoadingView(context, R.style.dialog); // 加载对话框
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 数据加载完成
				closeDialog();
				// 界面赋值
				if (msg.obj != null) {
					// Page 1 replaces the list; later pages are appended.
					if (currentPage == 1) {
						dataList.clear();
					}
					dataList.addAll((List<Announcement>) msg.obj);
					// When a later page comes back empty but earlier rows exist, this branch still
					// runs. Because 0 differs from pageSize, it marks that there are no more
					// pages.
					if (dataList.size() > 0) {// 有数据
						if (adapter == null) {
							adapter = new AnnouncementAdapter(context, dataList,
									userKey);
							listview.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						// 设置是否还有更多数据
						if (((List<Announcement>) msg.obj).size() == pageSize) {
							mPullListView.setHasMoreData(true);
						} else {
							mPullListView.setHasMoreData(false);
							listview.removeFooterView(mPullListView
									.getFooterLoadingLayout());
						}
						// 设置最后更新时间
						String text = formatDateTime(System.currentTimeMillis());
						mPullListView.setLastUpdatedLabel(text);
						showNoneLayout(mPullListView, mNoneLinearLayout, "Data");
					} else {
						// 无数据
						showNoneLayout(mPullListView, mNoneLinearLayout, "noneData");
					}
				} else { // 加载失败
					showNoneLayout(mPullListView, mNoneLinearLayout, "serviceError");
				}
				tag = 0;
				break;
			case 1000: // 错误消息
				closeDialog();
				if (msg.obj != null) {
					// When the error text equals the load_error string, a load_data_error message
					// is shown instead; any other text is shown as is.
					if (getResources().getString(R.string.load_error).equals(
							msg.obj.toString())) {
						ToastUtil.showMsg(context,
								getResources().getString(R.string.load_data_error));
					} else {
						ToastUtil.showMsg(context, msg.obj.toString());
					}
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 异步获取公告列表
	 */
	public class GetAnnAsnyTask extends
			AsyncTask<Object, Integer, List<Announcement>> {

		@Override
		protected List<Announcement> doInBackground(Object... params) {
			// All four parameters must be Strings, as getAnnList passes them; the local
			// currentPage and pageSize hide the activity fields of the same name.
			String titleKey = (String) params[0];
			String currentPage = (String) params[1];
			String pageSize = (String) params[2];
			String userName = (String) params[3];

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userName", userName);
			map.put("title", titleKey);
			map.put("currentPage", currentPage);
			map.put("pageSize", pageSize);
			// The service is given the handler, so it can post messages to this screen.
			AnnouncementBLImpl service = new AnnouncementBLImpl(handler, context);
			List<Announcement> data = service.getListByTitle(map);
			return data;
		}

		@Override
		protected void onPostExecute(List<Announcement> result) {
			super.onPostExecute(result);
			// onPostExecute already runs on the UI thread. The result, possibly null, still goes
			// through the handler so that every update is applied in one place.
			Message msg = handler.obtainMessage(1, result);
			handler.sendMessage(msg);
		}

	}

	private String formatDateTime(long time) {
		// A time of 0 yields an empty label. Otherwise the label is month-day hour:minute, for
		// example "03-07 14:05".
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
	 * 根据数据状态显示需要的组件
	 * 
	 * @param dataLayout
	 *            数据展示组件
	 * @param noneDataLayout
	 *            无数据展示组件
	 * @param cmd
	 *            状态
	 */
	private void showNoneLayout(View dataLayout, View noneDataLayout, String cmd) {
		// Four states are handled, and any other cmd leaves every view unchanged. "noneData" and
		// "serviceError" share one layout with a different image and text. "Search" shows history,
		// plus the clear label when keyList is not empty.
		if ("noneData".equals(cmd)) {
			findViewById(R.id.common_none_image).setBackgroundResource(
					R.drawable.none_content);
			((TextView) findViewById(R.id.common_none_text)).setText(getResources()
					.getString(R.string.none_search_data));
			noneDataLayout.setVisibility(View.VISIBLE);
			dataLayout.setVisibility(View.GONE);
			historyLV.setVisibility(View.GONE);
			clearText.setVisibility(View.GONE);
		} else if ("serviceError".equals(cmd)) {
			findViewById(R.id.common_none_image).setBackgroundResource(
					R.drawable.service_error);
			((TextView) findViewById(R.id.common_none_text)).setText(getResources()
					.getString(R.string.service_error));
			noneDataLayout.setVisibility(View.VISIBLE);
			dataLayout.setVisibility(View.GONE);
			historyLV.setVisibility(View.GONE);
			clearText.setVisibility(View.GONE);
		} else if ("Data".equals(cmd)) {
			noneDataLayout.setVisibility(View.GONE);
			dataLayout.setVisibility(View.VISIBLE);
			historyLV.setVisibility(View.GONE);
			clearText.setVisibility(View.GONE);
		} else if ("Search".equals(cmd)) {
			noneDataLayout.setVisibility(View.GONE);
			dataLayout.setVisibility(View.GONE);
			historyLV.setVisibility(View.VISIBLE);
			if (keyList.size() > 0) {
				clearText.setVisibility(View.VISIBLE);
			} else {
				clearText.setVisibility(View.GONE);
			}
		}
	}

	/*
	 * 返回键关闭页面并播放退出动画
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back press, not auto-repeats, finishes the screen with the slide-out
		// transition; the event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
