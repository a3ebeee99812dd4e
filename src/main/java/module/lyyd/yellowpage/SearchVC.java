/*
 * Searches yellow-page entries by name and keeps a search history for the screen. A search starts
 * from the search button or from tapping a history item: either sets key, shows a loading dialog
 * and runs GetNewListByKeyTask. That task calls PhoneBLImpl off the main thread and posts the
 * result to handler as message 4, which builds one row per entry and closes the dialog. The
 * handler is also passed to PhoneBLImpl, and it shows an error for message 1000. showNoneLayout
 * switches the page between results, the empty or error notice, and the history list. History
 * lives in keyList, which backs HistoryAdapter, and is saved to SharedPreferences as one string
 * joined by "%%%".
 */
package module.lyyd.yellowpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.StatisticAnalysisUtil;
import common.util.ToastUtil;
import common.widget.LYNetImageView;
import common.widget.LoadingView;
import common.widget.PhoneDialog;
import common.widget.PhoneOPOptionDialog;
import common.widget.common.HistoryAdapter;
import common.widget.common.OnStringItemSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.lyyd.contact.LyContantsDatabase;
import module.lyyd.yellowpage.data.PhoneBLImpl;
import module.lyyd.yellowpage.entity.Phone;

/**
 * 功能 模糊搜索
 */
@SuppressLint("InflateParams")
public class SearchVC extends BaseVC {
	private Context context;

	private LinearLayout mNoneLinearLayout;
	private EditText searchEdit; // 搜索输入框

	private ImageView searchBtn; // 搜索按钮
	private ListView historyLV; // 历史记录下拉列表
	private TextView clearText; // 清空历史记录

	/**
	 * Current search term. It must be set before getNewsListByKey, because that method passes it
	 * to the task.
	 */
	protected String key;

	/**
	 * Full result of the last search. newsList and newsList1 are subList views over it, split at
	 * Constants.index.
	 */
	protected List<Phone> newsList0 = new ArrayList<Phone>();
	protected List<Phone> newsList = new ArrayList<Phone>();
	protected List<Phone> newsList1 = new ArrayList<Phone>();
	private LoadingView loadDialog;

	private ImageView img_back;
	private ScrollView result_content;
	private LinearLayout phone_listview;

	// 下拉列表的元素是 List
	private List<String> keyList = new ArrayList<String>();
	private OnStringItemSelectListener selectItem;
	SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private OnStringItemSelectListener deleteItem;
	private HistoryAdapter historyAdapter;
	LyContantsDatabase db;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 4:
				// Rows from the previous search are dropped before the new ones are added, so
				// results never pile up.
				phone_listview.removeAllViews();

				// A null result from the task is shown as "no data", the same as an empty list.
				if (msg.obj != null) {
					newsList0.clear();
					newsList0.addAll((List<Phone>) msg.obj);
					// The first Constants.index entries use the common phone item layout with an
					// icon; the remaining entries use the plainer depart_child layout.
					newsList = newsList0.subList(0, Constants.index);
					newsList1 = newsList0.subList(Constants.index, newsList0.size());
					if (newsList0.size() > 0) {
						showNoneLayout(result_content, mNoneLinearLayout, "Data");

						LayoutInflater inflater = LayoutInflater.from(context);
						// 在for循环外层定义
						LinearLayout groupItem;

						for (int i = 0; i < newsList.size(); i++) {
							groupItem = (LinearLayout) inflater.inflate(
									R.layout.yellowpage_common_phone_item, null);
							TextView depart_txt = (TextView) groupItem
									.findViewById(R.id.depart_name_text);
							TextView num_txt = (TextView) groupItem
									.findViewById(R.id.number_text);
							LYNetImageView icon = (LYNetImageView) groupItem.findViewById(R.id.img_icon);
							ImageButton phone_icon = (ImageButton) groupItem
									.findViewById(R.id.phone_icon);

							depart_txt.setText(newsList.get(i).getMc());

							// Each entry's phone list is cast to PhoneBean. The same list feeds
							// the text, the call button and the row tap.
							final List<PhoneBean> numlist = (List<PhoneBean>)newsList.get(i).getPhoneList();
							String numStr = getPhoneStr(numlist);
							num_txt.setText(numStr);
							icon.setImageUrl(newsList.get(i).getTp(), false, true,
									true, R.drawable.no_photo);

							// i is copied to a final local so the click listeners can look up the
							// matching entry later.
							final int index = i;
							phone_icon.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									StatisticAnalysisUtil.countKeyEvent(
											context,
											"yellowPage_common_click_call");
									// With one number, ACTION_DIAL opens the dialer prefilled with
									// it and does not place the call. With several, PhoneDialog
									// lets the user pick one. With none, a toast is shown.
									if (numlist.size() == 1) {
										Intent intent = new Intent(
												Intent.ACTION_DIAL,Uri.parse("tel:"
														+ numlist.get(0).getPhone()));
										SearchVC.this.context
												.startActivity(intent);
									} else if (numlist.size() > 1) {
										PhoneDialog dialog = new PhoneDialog(
												SearchVC.this.context,
												R.style.dialog,
												newsList.get(index).getMc(),
												getPhone(numlist));
										dialog.show();
									} else {
										ToastUtil.showMsg(context, "无电话号码!");
									}
								}
							});
							// Tapping the row opens the option dialog only when the entry has at
							// least one number; otherwise the tap does nothing.
							groupItem.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (numlist.size() > 0) {
										PhoneOPOptionDialog opd = new PhoneOPOptionDialog(
												context, R.style.dialog,
												newsList.get(index).getMc(),
												getPhone(numlist), "");
										opd.setCanceledOnTouchOutside(true);
										opd.show();
									}
								}
							});

							phone_listview.addView(groupItem);
						}

						// These rows mirror the loop above, without the image and without the
						// statistics count on the call button.
						for (int i = 0; i < newsList1.size(); i++) {
							groupItem = (LinearLayout) inflater.inflate(
									R.layout.yellowpage_depart_child, null);
							TextView depart_txt = (TextView) groupItem
									.findViewById(R.id.depart_txt);
							TextView num_txt = (TextView) groupItem
									.findViewById(R.id.num_txt);
							ImageButton child_phone_icon = (ImageButton) groupItem
									.findViewById(R.id.child_phone_icon);

							depart_txt.setText(newsList1.get(i).getMc());

							final List<PhoneBean> numlist = (List<PhoneBean>)newsList1.get(i).getPhoneList();
							String numStr = getPhoneStr(numlist);
							num_txt.setText(numStr);

							final int index = i;
							child_phone_icon.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (numlist.size() == 1) {
										Intent intent = new Intent(
												Intent.ACTION_DIAL,Uri.parse("tel:"
														+ numlist.get(0).getPhone()));
										SearchVC.this.context
												.startActivity(intent);
									} else if (numlist.size() > 1) {
										PhoneDialog dialog = new PhoneDialog(
												SearchVC.this.context,
												R.style.dialog,
												newsList1.get(index).getMc(),
												getPhone(numlist));
										dialog.show();
									} else {
										ToastUtil.showMsg(context, "无电话号码!");
									}
								}
							});
							groupItem.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (numlist.size() > 0) {
										PhoneOPOptionDialog opd = new PhoneOPOptionDialog(
												context, R.style.dialog,
												newsList1.get(index).getMc(),
												getPhone(numlist), "");
										opd.setCanceledOnTouchOutside(true);
										opd.show();
									}
								}
							});
							phone_listview.addView(groupItem);
						}

					} else {
						showNoneLayout(result_content, mNoneLinearLayout, "noneData");
					}
				} else {
					showNoneLayout(result_content, mNoneLinearLayout, "noneData");
				}
				// The loading dialog is closed on every path of message 4, including empty and
				// null results.
				closeDialog();
				break;
			// 获取数据错误时
			case 1000:
				if (msg.obj != null) {
					String code = getResources().getString(
							R.string.load_error);
					// If the error text equals the generic load_error string, the friendlier
					// load_data_error text is shown. Any other text is shown as it is.
					if (!code.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context, msg.obj.toString());
					} else {
						ToastUtil.showMsg(
								context,
								getResources()
										.getString(
												R.string.load_data_error));
					}
				}
				showNoneLayout(result_content, mNoneLinearLayout,
						"serviceError");

				closeDialog();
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
		// initViews must run before setListener, because the listeners are attached to views that
		// initViews looks up.
		setContentView(R.layout.common_search_scrollview);
		context = SearchVC.this;
		initViews();

		setListener();
	}

	/**
	 * 功能 获取Views
	 * 
	 */
	private void initViews() {
		phone_listview = (LinearLayout) findViewById(R.id.phone_listview1);
		result_content = (ScrollView) findViewById(R.id.search_result_list_view);
		img_back = (ImageView) findViewById(R.id.img_back);
		mNoneLinearLayout = (LinearLayout) findViewById(R.id.none_search_list);

		searchBtn = (ImageView) findViewById(R.id.search_search_btn);
		searchEdit = (EditText) findViewById(R.id.search_key_txt);
		historyLV = (ListView) findViewById(R.id.search_history_list_view);
		clearText = (TextView) findViewById(R.id.search_title_text);
		initHistoryData();
	}

	/**
	 * 功能 初始化历史记录的数据
	 * 
	 */
	private void initHistoryData() {
		// Uses the application context, so the history file is shared across the app under the key
		// yellowpage_search_history.
		preferences = getApplication().getSharedPreferences("lyyd_share_file", MODE_PRIVATE);
		editor = preferences.edit();
		if (getHistorySearch() != null) {
			keyList.addAll(Arrays.asList(getHistorySearch()));
		}
		// The page opens in the history state, with results and the empty notice hidden.
		showNoneLayout(result_content, mNoneLinearLayout, "Search");

		// Tapping a history item runs a new search for it. It is not added to history again, since
		// it is already there.
		selectItem = new OnStringItemSelectListener() {

			@Override
			public void onItemSelect(String item) {
				searchEdit.clearFocus();
				showLoadDialog();
				key = item;
				searchEdit.setText(key);
				newsList0.clear();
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
		// The adapter holds keyList itself, so later add, remove and clear calls on keyList only
		// need notifyDataSetChanged.
		if (historyAdapter == null) {
			// 加载Listview
			historyAdapter = new HistoryAdapter(context, keyList,
					selectItem, deleteItem);
			historyLV.setAdapter(historyAdapter);
		} else {
			historyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 功能 获取历史记录保存到SharedPreferences中的String数组，无记录时返回null
	 * 
	 */
	private String[] getHistorySearch() {
		String historystr = preferences.getString(
				"yellowpage_search_history", "");
		// An absent key and an empty string both mean no history. For example, "b%%%a" splits into
		// ["b", "a"].
		if (historystr.equals("")) {
			return null;
		} else {
			return historystr.split("%%%");
		}
	}

	/**
	 * 功能 添加一个关键字到历史记录中
	 * 
	 * @param searchKey
	 */
	public void addHistorySearchKey(String searchKey) {
		// Duplicates are ignored and are not moved to the front. New keys go to index 0, so the
		// newest appears first.
		if (!keyList.contains(searchKey)) {
			keyList.add(0, searchKey);
			historyAdapter.notifyDataSetChanged();
			saveSearchHistoryToSP();
		}
	}

	/**
	 * 功能 删除一个历史纪录中某一个item
	 * 
	 * @param searchKey
	 */
	public void removeHistorySearchKey(String searchKey) {
		// Only the first equal entry is removed, and the list is saved straight away.
		if (keyList.contains(searchKey)) {
			keyList.remove(searchKey);
			saveSearchHistoryToSP();
		}
	}

	/**
	 * 功能 将历史记录保存到SharedPreferences中
	 */
	private void saveSearchHistoryToSP() {
		// Joins keys with "%%%" in list order; ["b", "a"] is stored as "b%%%a". An empty list is
		// stored as "".
		if (keyList != null && keyList.size() > 0) {
			String strlist = "";
			for (String oldSearchKey : keyList) {
				if (strlist.equals("")) {
					strlist = oldSearchKey;
				} else {
					strlist += "%%%" + oldSearchKey;
				}
			}
			editor.putString("yellowpage_search_history", strlist);
		} else {
			editor.putString("yellowpage_search_history", "");
		}
		// commit writes synchronously, so the stored history matches keyList as soon as this
		// returns.
		editor.commit();
	}

	/**
	 * 功能 清空历史记录
	 */
	private void clearHistorySearch() {
		// Removing the key has the same effect on getHistorySearch as storing "": it returns null.
		editor.remove("yellowpage_search_history");
		editor.commit();
		keyList.clear();
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * 功能 设置监听
	 * 
	 */
	private void setListener() {
		// 返回按钮的监听
		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SearchVC.this.finish();
				SearchVC.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		// *** 当获取到值时进行搜索 ***
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The regex only rejects input made of spaces. Input such as a lone tab passes it,
				// becomes "" after trim, and is then ignored silently by the check below.
				if (!searchEdit.getText().toString().matches("^ *$")) {
					key = searchEdit.getText().toString().trim();
					searchEdit.clearFocus();
					if (!key.equals("")) {
						showLoadDialog();
						getNewsListByKey();
						// The search is started before the key is recorded. The task reads its
						// argument at execute time, so this order has no effect on the query.
						addHistorySearchKey(key);
					}
				} else {
					ToastUtil.showMsg(context, "请输入搜索内容");
				}
			}
		});
		// *** 清空历史记录 ***
		clearText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clearHistorySearch();
				clearText.setVisibility(View.GONE);
			}
		});
		// 输入框焦点改变监听
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// Focusing the input swaps any results for the history list. Results return only when
			// a search finishes.
			public void onFocusChange(View v, boolean hasFocus) {
				// 若得到焦点则显示历史记录
				if (hasFocus) {
					showNoneLayout(result_content, mNoneLinearLayout,
							"Search");
				}
			}
		});
	}

	protected void getNewsListByKey() {
		GetNewListByKeyTask task = new GetNewListByKeyTask();
		task.execute(key);
	}

	/**
	 * 功能 显示页面的等待框
	 * 
	 */
	private void showLoadDialog() {

		// A new LoadingView is made for each search. closeDialog only dismisses the latest one.
		loadDialog = new LoadingView(context, R.style.dialog);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setCancelable(true);
		loadDialog.startAnim();
		loadDialog.show();
	}

	/**
	 * 功能 关闭页面的等待框
	 * 
	 */
	protected void closeDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	protected List<String> getPhone(List<PhoneBean> numlist) {
		List<String> arr = new ArrayList<String>();
		for (int i = 0; i < numlist.size(); i++) {
			arr.add(numlist.get(i).getPhone());
		}
		return arr;
	}

	/** 整理电话号码 */
	private String getPhoneStr(List<PhoneBean> list) {
		String str = "";
		for (int i = 0; i < list.size(); i++) {
			str += list.get(i).getPhone();
			if (i < list.size() - 1) {
				str += ",";
			}
		}

		return str;
	}

	/**
	 * 根据状态切换搜索结果、无数据提示和历史记录的显示
	 */
	private void showNoneLayout(View d, View none, String d1) {
		// Supports four states: noneData, serviceError, Data and Search. Any other string leaves
		// visibility unchanged.
		if ("noneData".equals(d1)) {
			findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.none_content);
			((TextView) findViewById(R.id.common_none_text))
					.setText(getResources().getString(
							R.string.none_search_data));

			none.setVisibility(View.VISIBLE);
			d.setVisibility(View.GONE);
			historyLV.setVisibility(View.GONE);
			clearText.setVisibility(View.GONE);
		} else if ("serviceError".equals(d1)) {
			findViewById(R.id.common_none_image).setBackgroundResource(R.drawable.service_error);
			((TextView) findViewById(R.id.common_none_text))
					.setText(getResources().getString(R.string.service_error));
			none.setVisibility(View.VISIBLE);
			d.setVisibility(View.GONE);
			historyLV.setVisibility(View.GONE);
			clearText.setVisibility(View.GONE);
		} else if ("Data".equals(d1)) {
			none.setVisibility(View.GONE);
			d.setVisibility(View.VISIBLE);
			historyLV.setVisibility(View.GONE);
			clearText.setVisibility(View.GONE);
		}  else if ("Search".equals(d1)) {
			none.setVisibility(View.GONE);
			d.setVisibility(View.GONE);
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
		// The page closes only on the first back event, not on key repeats. The event is still
		// passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			this.finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	class GetNewListByKeyTask extends
			AsyncTask<Object, Integer, List<Phone>> {

		@Override
		protected List<Phone> doInBackground(Object... params) {
			// params[0] is the search key given to execute; the query map sends it as "name".
			String keyStr = (String)params[0];
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", keyStr);
			PhoneBLImpl service = new PhoneBLImpl(handler,context);
			List<Phone> beanList = service.getListByName(map);
			return beanList;
		}

		protected void onPostExecute(List<Phone> result) {
			// onPostExecute runs on the main thread; the result goes through the handler so that
			// message 4 does all the rendering.
			Message msg = handler.obtainMessage(4, result);
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	@Override
	public String getPageName() {
		return "yellowpage";
	}
}
