/*
 * Lists the current user's messages from the DataProvider content URI and opens, marks read or
 * deletes them. updateMsgList reads the rows, keeps those addressed to the user, sorts unread
 * before read and newer before older, and the swipe adapter draws them. The shared ACTION_MODE
 * field holds the mode: 0 is normal, 1 is multi-choice and 2 means a row is swiped open; the list
 * listeners, the adapter and the back key all read it. Opening a message marks it read, broadcasts
 * a count update and picks a target by message type; some targets first need an AsyncTask result,
 * and one of those reaches the UI through the handler. setBoolListten must be called before any
 * long press, cancel, delete or back key in choice mode, because those call mListten without a
 * null check.
 */
package com.pelnevel.android.lyyd.app.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NavUtils;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.bean.IndependentInfo;
import com.pelnevel.android.lyyd.app.bean.MessageInfo;
import com.pelnevel.android.lyyd.app.database.DataProvider;
import com.pelnevel.android.lyyd.app.listener.FragmentBackKeyLisnter;
import com.pelnevel.android.lyyd.app.services.appmanger.AppServiceBLImpl;
import com.pelnevel.android.lyyd.app.swipelayout.BaseSwipeAdapter;
import com.pelnevel.android.lyyd.app.swipelayout.SimpleSwipeListener;
import com.pelnevel.android.lyyd.app.swipelayout.SwipeLayout;
import com.pelnevel.android.lyyd.app.util.IndependTipDialog;

import common.core.BaseFragment;
import common.interfaces.BooleanListener;
import common.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心
 * 
 */
public class MsgCenterFragment extends BaseFragment implements FragmentBackKeyLisnter{
	/**
	 * Parses the stored 14-digit send time; DATE_TO_STRING turns it into a minute-precision label
	 * for each row.
	 */
	private static final SimpleDateFormat STRING_TO_DATE = new SimpleDateFormat(
			"yyyyMMddHHmmss");
	private static final SimpleDateFormat DATE_TO_STRING = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	public View mRootView;

	public ListView mListView;
	public RelativeLayout mHeaderInChoiceMode;
	public RelativeLayout mHeaderInSwipeMode;

	public ImageView mBackAction;

	public TextView mTitleInSwipeMode;

	public TextView mCancelChoiceMode;
	public TextView mTitleInChoiceMode;
	public TextView mAllSelected;
	public ImageView mDelete;

	/**
	 * Keyed by list position. updateMsgList puts one false entry per message, so mChecks.size()
	 * matches mMsgList.size(), and the cancel and select-all loops rely on that.
	 */
	public SparseBooleanArray mChecks = new SparseBooleanArray();

	// 0: 普通模式, 1: 多选模式, 2: 侧滑打开
	public int ACTION_MODE = 0;

	/**
	 * Holds only rows for the current user, in comparator order; each position here is also the
	 * key into mChecks and the adapter position.
	 */
	public List<MessageInfo> mMsgList = new ArrayList<MessageInfo>();
	public MessageReceiver mMessageReceiver;
	public BaseAdapter mAdapter;
	/**
	 * Application context, set in onCreateView and used for toasts and for the AppServiceBLImpl
	 * instances built inside the background tasks.
	 */
	private Context context;
	/**
	 * Gets false when choice mode starts, and true when it ends through cancel, delete or the back
	 * key.
	 */
	private BooleanListener mListten;

	// 绑定模块id
	private String[] mModuleIds;
	// 绑定模块的action
	private String[] mModuleDetailAction;

	/**
	 * Runs on the main thread. What 12 carries the IndependentInfo posted by GetIndependInfoTask,
	 * and it is ignored when that result is null. What 1000 turns msg.obj into a toast.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 12:{
				if (msg.obj != null) {
					IndependentInfo info = (IndependentInfo) msg.obj;
					// Only the value "1" allows a launch; any other value shows the not-supported
					// toast.
					if (info.getSfzcAndroid().equals("1")) {
						// 支持安卓系统
						PackageManager packageManager = getActivity().getPackageManager();
						// Drops everything from the first '?' and splits the rest on ':' into
						// package, activity class and parameters. For example "p.q:p.q.Main:k=v,f"
						// gives component p.q/p.q.Main with extras k="v" and f="".
						String[] pageInfo = info.getIndependentPackage().split("\\?")[0].split(
								":");
						Intent intent = packageManager
								.getLaunchIntentForPackage(pageInfo[0]);
						// No launch intent means the package cannot be launched on this device, so
						// the tip dialog is shown instead.
						if (intent == null) {
							ShowIndependDialog(info);
							return;
						} else {
							// 携带参数
							if (pageInfo.length > 2) {
								Intent mIntent = new Intent();
								ComponentName comp = new ComponentName(
										pageInfo[0], pageInfo[1]);
								mIntent.setComponent(comp);
								String[] param = pageInfo[2].split(",");
								if (param != null) {
									for (String s : param) {
										String[] paramItem = s.split("=");
										if (paramItem != null) {
											// A parameter with no '=' gets an empty string. For
											// "a=b=c", only the first two pieces are used, so a
											// gets "b".
											if (paramItem.length >= 2)
												mIntent.putExtra(paramItem[0],
														paramItem[1]);
											else
												mIntent.putExtra(paramItem[0],
														"");
										}
									}
								}
								startActivity(mIntent);

								getActivity()
										.overridePendingTransition(
												android.R.anim.fade_in,
												android.R.anim.fade_out);
							} else {
								startActivity(intent);
								getActivity()
										.overridePendingTransition(
												android.R.anim.fade_in,
												android.R.anim.fade_out);
							}
						}
					} else {
						ToastUtil.showMsg(getActivity(), "对不起，该应用暂不支持安卓系统");
					}
				}
				break;
			}
			case 1000:
				if (msg.obj != null) {
					String code = getResources().getString(R.string.load_error);
					// An obj equal to the load_error resource text is replaced by the
					// load_data_error text; any other text is shown as it is.
					if (!code.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context, msg.obj.toString());
					} else {
						ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};;

	// 消息排序器
	private MessageComparator mMsgComparator = new MessageComparator();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without attaching to the container, because the framework attaches the returned
		// view itself.
		mRootView = inflater.inflate(R.layout.msg_center_list, container, false);
		context = getActivity().getApplicationContext();

		mModuleIds = getResources().getStringArray(R.array.app_dm);
		mModuleDetailAction = getResources().getStringArray(
				R.array.module_detail_action);

		// 判断是否需要解析Intent
		Bundle bundle = getActivity().getIntent().getExtras();
		// When the host activity was started with a "msg" extra, that message is opened right
		// away. This runs before initView and the adapter exist, so openMsgDetail must not touch
		// them.
		if (bundle != null) {
			MessageInfo msg = (MessageInfo) bundle.getSerializable("msg");
			if (msg != null) {
				openMsgDetail(msg);
			}
		}

		// 初始化view;
		initView();

		// 绑定adapter
		mListView = (ListView) mRootView.findViewById(R.id.list);
		mAdapter = new ListViewAdapter(getActivity());
		mListView.setAdapter(mAdapter);

		mListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Long press only starts choice mode from normal mode, with the pressed
						// row already checked. While a row is swiped open (mode 2), the press is
						// consumed and nothing happens.
						if (ACTION_MODE == 0) {
							mChecks.put(position, true);
							initViewMode(1);

							mListten.onSetResult(false);
							mAdapter.notifyDataSetChanged();
						}
						return true;
					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In choice mode a tap toggles the row's check; in mode 2 a tap does nothing.
				if (ACTION_MODE == 1) {
					mChecks.put(position, !mChecks.get(position));
					mAdapter.notifyDataSetChanged();
					return;
				}
				if (ACTION_MODE == 0) {
					openMsgDetail(mMsgList.get(position));
				}
			}
		});
		registerMessageReceiver();
		return mRootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerMessageReceiver in onCreateView; it uses the same activity that
		// registered the receiver.
		getActivity().unregisterReceiver(mMessageReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here also resets the mode to normal and clears every check, so the list
		// reflects messages marked read or added while the fragment was away.
		updateMsgList();
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The priority only matters for ordered broadcasts of this action.
		filter.setPriority(800);
		filter.addAction("action_receiver_new_message");
		getActivity().registerReceiver(mMessageReceiver, filter);
	}

	/**
	 * Rebuilds mMsgList and mChecks from scratch. An exception while reading stops the loop but
	 * keeps the rows read so far, and the cursor is closed either way.
	 */
	private void updateMsgList() {
		initViewMode(0);

		Cursor cursor = null;

		mMsgList.clear();
		mChecks.clear();
		try {
			cursor = getActivity().getContentResolver().query(
					DataProvider.mUri, DataProvider.PROJECTION, null, null,
					"st desc");
			while (cursor.moveToNext()) {
				MessageInfo info = new MessageInfo();
				// 接收人
				String receiverId = cursor.getString(cursor
						.getColumnIndex("receiver"));
				// A row is kept only when its receiver equals the user's zgh or xlh. A null
				// receiver column throws here and ends the read through the catch below.
				if (receiverId.equals(MyApplication.user.getZgh())
						|| receiverId.equals(MyApplication.user.getXlh())) {
					info.setContent(cursor.getString(cursor
							.getColumnIndex("content")));
					info.setId(cursor.getString(cursor
							.getColumnIndex("_id")));
					info.setInside_dataid(cursor.getString(cursor
							.getColumnIndex("in_did")));
					info.setInside_moduleid(cursor.getString(cursor
							.getColumnIndex("in_mid")));
					info.setInterface_messageid(cursor.getString(cursor
							.getColumnIndex("if_mid")));
					info.setIsRead(cursor.getString(cursor
							.getColumnIndex("isRead")));
					info.setLight_authenticatetype(cursor
							.getString(cursor
									.getColumnIndex("li_au_t")));
					info.setLight_isauthenticate(cursor.getString(cursor
							.getColumnIndex("li_is_au")));
					info.setLight_url(cursor.getString(cursor
							.getColumnIndex("li_url")));
					info.setMessage_type(cursor.getString(cursor
							.getColumnIndex("mt")));
					info.setModule_code(cursor.getString(cursor
							.getColumnIndex("mc")));
					info.setReceiver(cursor.getString(cursor
							.getColumnIndex("receiver")));
					info.setRecommend_moduleid(cursor.getString(cursor
							.getColumnIndex("re_mid")));
					info.setRecommend_apptype(cursor.getString(cursor
							.getColumnIndex("re_at")));
					info.setSend_identity(cursor.getString(cursor
							.getColumnIndex("sid")));
					info.setSend_time(cursor.getString(cursor
							.getColumnIndex("st")));
					info.setTitle(cursor.getString(cursor
							.getColumnIndex("title")));

					info.setExtra(cursor.getString(cursor
							.getColumnIndex("extra")));
					info.setRe_an(cursor.getString(cursor
							.getColumnIndex("re_an")));

					mMsgList.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// The query sorts only by send time, so the comparator is applied to put unread messages
		// first. A send time that is not numeric makes this sort throw, because it runs outside
		// the try.
		Collections.sort(mMsgList, mMsgComparator);
		// One false entry per message, keyed by sorted position, before the adapter redraws.
		for (int i = 0; i < mMsgList.size(); i++) {
			mChecks.put(i, false);
		}

		mAdapter.notifyDataSetChanged();
	}

	private void initView() {
		mHeaderInSwipeMode = (RelativeLayout) mRootView
				.findViewById(R.id.title_in_swipe);
		mHeaderInChoiceMode = (RelativeLayout) mRootView
				.findViewById(R.id.title_in_multiple_choice);

		mBackAction = (ImageView) mRootView.findViewById(R.id.left_action);
		mBackAction.setBackgroundResource(R.drawable.btn_back);
		// The back arrow is hidden, but it keeps a click handler that navigates up.
		mBackAction.setVisibility(View.GONE);

		mTitleInSwipeMode = (TextView) mRootView.findViewById(R.id.title);
		mCancelChoiceMode = (TextView) mRootView
				.findViewById(R.id.left_action_1);
		mCancelChoiceMode.setText("取消");
		mTitleInChoiceMode = (TextView) mRootView.findViewById(R.id.title_1);
		mAllSelected = (TextView) mRootView.findViewById(R.id.right_action_1);
		mAllSelected.setText("全选");
		mDelete = (ImageView) mRootView.findViewById(R.id.delete);

		initViewMode(0);
		mTitleInSwipeMode.setText("消息");

		mBackAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavUtils.navigateUpFromSameTask(getActivity());
			}
		});
		// Clears every check, returns to normal mode and reports true to the listener.
		mCancelChoiceMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < mChecks.size(); i++) {
					mChecks.put(i, false);
				}
				initViewMode(0);

				mListten.onSetResult(true);
				mAdapter.notifyDataSetChanged();
			}
		});

		// Checks every row but stays in choice mode, so the user still has to press delete.
		mAllSelected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int j = 0; j < mChecks.size(); j++) {
					mChecks.put(j, true);
				}

				mAdapter.notifyDataSetChanged();
			}
		});

		// Collects the ids of checked rows into one IN clause, deletes them in a single call, then
		// reports true to the listener.
		mDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StringBuilder rowIds = new StringBuilder();

				for (int i = 0; i < mMsgList.size(); i++) {
					if (mChecks.get(i)) {
						rowIds.append(", " + mMsgList.get(i).getId());
					}
				}
				// 没有选中的消息
				if (rowIds.length() == 0) {
					return;
				}

				// substring(1) drops the leading comma. For ids 3 and 7, ", 3, 7" becomes " 3, 7"
				// and the clause becomes " _id IN ( 3, 7)".
				String where = " _id IN ("
						+ rowIds.substring(1) + ")";
				deleteMsg(DataProvider.mUri, where, null);
				mListten.onSetResult(true);
			}
		});

	}

	/**
	 * Deletes, broadcasts a count update and then reloads. The reload also puts the view back in
	 * normal mode and clears the checks.
	 */
	private void deleteMsg(Uri uri, String where, String[] selectionArgs) {

		getActivity().getContentResolver().delete(uri, where, selectionArgs);

		// 通知更新消息数
		Intent intent = new Intent();
		intent.setAction("action_update_message_count");
		getActivity().sendBroadcast(intent, null);
		updateMsgList();
	}

	/**
	 * Mode 1 shows the delete button and the choice header; mode 0 shows only the swipe header;
	 * mode 2 hides both headers.
	 */
	private void initViewMode(int mode) {
		ACTION_MODE = mode;

		mDelete.setVisibility(ACTION_MODE == 1 ? View.VISIBLE
				: View.GONE);
		mHeaderInChoiceMode
				.setVisibility(ACTION_MODE == 1 ? View.VISIBLE
						: View.GONE);
		mHeaderInSwipeMode.setVisibility(ACTION_MODE == 0 ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * Reads mMsgList and mChecks straight from the fragment, so it must be notified after either
	 * one changes. Item ids are simply positions.
	 */
	public class ListViewAdapter extends BaseSwipeAdapter {

		private Context mContext;

		public ListViewAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mMsgList.size();
		}

		@Override
		public MessageInfo getItem(int position) {
			return mMsgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getSwipeLayoutResourceId(int position) {
			return R.id.swipe;
		}

		@Override
		public View generateView(final int position, ViewGroup parent) {
			// Inflated with no parent; fillValues later casts the root of this layout to
			// SwipeLayout.
			return LayoutInflater.from(mContext).inflate(
					R.layout.msgcenter_list_item, null);
		}

		/**
		 * Runs on every bind. Checkboxes show only in mode 1, the unread marker shows when isRead
		 * is "0", and swiping works only in mode 0.
		 */
		@Override
		public void fillValues(final int position, View convertView) {

			final CheckBox isChecked = (CheckBox) convertView
					.findViewById(R.id.select);
			isChecked
					.setVisibility(ACTION_MODE == 1 ? View.VISIBLE
							: View.GONE);
			isChecked.setChecked(mChecks.get(position));

			TextView mName = (TextView) convertView.findViewById(R.id.title);
			mName.setText(getItem(position).getTitle());

			TextView mTime = (TextView) convertView.findViewById(R.id.time);
			mTime.setText(format(getItem(position).getSend_time()));

			ImageView toRead = (ImageView) convertView
					.findViewById(R.id.to_read);
			toRead.setVisibility("0".equals(getItem(position).getIsRead()) ? View.VISIBLE
					: View.GONE);

			SwipeLayout swipeLayout = (SwipeLayout) convertView;
			swipeLayout
					.setSwipeEnabled(ACTION_MODE == 0 ? true
							: false);
			// Opening a row sets mode 2, which blocks the tap and long-press handlers; closing it
			// sets mode 0 again.
			swipeLayout.addSwipeListener(new SimpleSwipeListener() {
				@Override
				public void onOpen(SwipeLayout layout) {
					ACTION_MODE = 2;
				}

				@Override
				public void onClose(SwipeLayout layout) {
					ACTION_MODE = 0;
				}
			});
			// The per-row delete closes the row, resets the mode and deletes by _id as a bound
			// argument; deleteMsg then reloads the list.
			swipeLayout.findViewById(R.id.delete).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							closeItem(position);
							ACTION_MODE = 0;

							deleteMsg(DataProvider.mUri,
									"_id=?",
									new String[] { getItem(position).getId() });
						}
					});

			// Marks the row's front view as selected when its position is checked.
			swipeLayout.findViewById(R.id.fontview).setSelected(
					mChecks.get(position));

			// Toggles the same mChecks entry as a row tap in choice mode.
			isChecked.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mChecks.put(position, !mChecks.get(position));

					mAdapter.notifyDataSetChanged();

				}
			});
		}

		/**
		 * Returns an empty string when the time is null or does not match yyyyMMddHHmmss.
		 */
		private String format(String time) {
			String msgTime = "";
			try {
				Date date = STRING_TO_DATE.parse(time);
				msgTime = DATE_TO_STRING.format(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return msgTime;
		}

	}

	/**
	 * Marks the message read only where both _id and receiver match; receiver is compared with the
	 * stored "alias" preference, not with the zgh or xlh used to filter the list. It then
	 * broadcasts the count update and picks a target by message type: "in", "if", "li" or "re".
	 * Any other type only marks the message read.
	 */
	void openMsgDetail(MessageInfo msgInfo) {
		// 更新消息的状态为已读
		ContentValues values = new ContentValues();
		values.put("isRead", "1");
		getActivity().getContentResolver().update(
				DataProvider.mUri,
				values,
				"_id=? and receiver=?",
				new String[] { msgInfo.getId(),
						MyApplication.sharedPreferences.getString("alias", "") });

		Intent msgUpdate = new Intent();
		msgUpdate.setAction("action_update_message_count");
		getActivity().sendBroadcast(msgUpdate, null);

		// The user name is zgh, or xh when zgh is the empty string.
		String msgType = msgInfo.getMessage_type();

		String userName = MyApplication.user.getZgh().equals("") ? MyApplication.user
				.getXh() : MyApplication.user.getZgh();

		// 内部消息,跳转到对应模块的详情
		if (msgType.equals("in")) {
			// Looks up the detail action in the parallel arrays cached in onCreateView; an unknown
			// module id opens nothing.
			String action = getDetailAction(msgInfo.getInside_moduleid());
			if (action != null) {
				Intent intent = new Intent(action);
				intent.putExtra("userName", userName);
				intent.putExtra("xlh", msgInfo.getInside_dataid());
				intent.putExtra("extra", msgInfo.getExtra());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
		// 接口消息
		else if (msgType.equals("if")) {
			String dataId = msgInfo.getInterface_messageid();
			Intent intent = new Intent(getActivity(), IMsgVC.class);
			intent.putExtra("dataId", dataId);
			intent.putExtra("module_name", msgInfo.getContent());
			startActivity(intent);
		}
		// 轻应用
		else if (msgType.equals("li")) {
			// Stored in the field so GetLightLoginUrlTask.onPostExecute can name the light app
			// after the login URL arrives.
			light_name = msgInfo.getContent();
			// Only "1" means authentication is needed and sends the URL through the login-URL
			// task; any other value opens the URL directly.
			if (msgInfo.getLight_isauthenticate().equals("1")) {// 有认证
				getLightUrl(msgInfo.getLight_authenticatetype(),
						msgInfo.getLight_url(), userName);
			} else {// 无认证
				Intent intent = new Intent(
						getResources().getString(R.string.action_light_app));
				intent.putExtra("url", msgInfo.getLight_url());
				intent.putExtra("lightName", msgInfo.getContent());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
		// 推荐消息
		else if (msgType.equals("re")) {
			// 内部应用
			if (msgInfo.getRecommend_apptype().equals("insideApp")) {
				// Uses the module's action when app_dm lists the id; otherwise it falls back to
				// the app center screen.
				Intent intent = new Intent();
				String action = getAction(msgInfo.getRecommend_moduleid());
				if (action == null) {
					intent.setClass(getActivity(), AppCenterVC.class);
				} else {
					intent.setAction(action);
				}
				intent.putExtra(
						"userName",
						MyApplication.user.getZgh().equals("") ? MyApplication.user
								.getXh() : MyApplication.user.getZgh());
				intent.putExtra("module_name", msgInfo.getRe_an());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			// 轻应用
			else if (msgInfo.getRecommend_apptype().equals("lightApp")) {
				// 跳转到轻应用页面,并将参数传过去
				lightName = msgInfo.getContent();
				// This light-app launch passes the module code as "gndm" instead of a URL.
				Intent intent = new Intent(
						getResources().getString(R.string.action_light_app));
				intent.putExtra("gndm", msgInfo.getRecommend_moduleid());
				intent.putExtra("lightName", lightName);
				startActivity(intent);
				getActivity().overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
			}
			// 微应用
			else if (msgInfo.getRecommend_apptype().equals("independentApp")) {
				// Results in handler message 12 once the background lookup finishes.
				getIndepedentInfo(msgInfo.getRecommend_moduleid());
			}
		}
	}

	protected void getIndepedentInfo(String gndm) {
		GetIndependInfoTask task = new GetIndependInfoTask();
		task.execute(gndm);
	}

	/**
	 * 通过模块Id获取跳转的action
	 */
	protected String getAction(String moduleid) {
		// app_action and app_dm are read as parallel arrays. The first index whose module id
		// matches picks the action, and no match returns null.
		String[] actions = getResources().getStringArray(R.array.app_action);
		String[] appModuleId = getResources().getStringArray(R.array.app_dm);
		for (int i = 0; i < appModuleId.length; i++) {
			if (moduleid.equals(appModuleId[i])) {
				return actions[i];
			}
		}
		return null;
	}

	/**
	 * 通过模块id获取详情的跳转action
	 *
	 */
	protected String getDetailAction(String mid) {
		// Uses the same app_dm ids as getAction, but maps them to the detail actions cached in
		// onCreateView.
		for (int i = 0; i < mModuleIds.length; i++) {
			if (mid.equals(mModuleIds[i])) {
				return mModuleDetailAction[i];
			}
		}
		return null;
	}

	/**
	 * The task works out the user name itself from MyApplication.user, so only type and url are
	 * passed to it.
	 */
	protected void getLightUrl(String type, String url, String userName) {
		GetLightLoginUrlTask task = new GetLightLoginUrlTask();
		task.execute(type, url);
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the list on each new-message broadcast; the reload also ends choice or swipe
			// mode.
			if ("action_receiver_new_message".equals(intent.getAction())) {
				updateMsgList();
			}
		}
	}

	/**
	 * Two messages with the same read state ("0" or "1") order newest first by numeric send time.
	 * An unread "0" before a read "1" gives -1, and every other mixed pair gives 1. For example,
	 * an unread older message sorts above a read newer one.
	 */
	private class MessageComparator implements Comparator<MessageInfo> {
		@Override
		public int compare(MessageInfo lhs, MessageInfo rhs) {
			int result;
			if ("0".equals(lhs.getIsRead()) && "0".equals(rhs.getIsRead())
					|| ("1".equals(lhs.getIsRead()) && "1".equals(rhs
							.getIsRead()))) {
				long lhstime = Long.parseLong(lhs.getSend_time());
				long rhstime = Long.parseLong(rhs.getSend_time());
				result = Long.compare(rhstime, lhstime);
			} else {
				if ("0".equals(lhs.getIsRead()) && "1".equals(rhs.getIsRead())) {
					result = -1;
				} else {
					result = 1;
				}
			}
			return result;
		}
	}

	/**
	 * Takes type and url in that order. It asks the service for the login URL off the main thread,
	 * and the service gets the handler so it can post errors as toasts.
	 */
	public class GetLightLoginUrlTask extends AsyncTask<Object, Integer, String> {
		@Override
		protected String doInBackground(Object... params) {
			Map<String, Object> h = new HashMap<String, Object>();
			h.put("userName", MyApplication.user == null ? ""
					: (MyApplication.user.getZgh().equals("") ? MyApplication.user
							.getXh() : MyApplication.user.getZgh()));
			h.put("type", params[0]);
			h.put("url", params[1]);
			AppServiceBLImpl service = new AppServiceBLImpl(handler, context);
			String url = service.getLoginUrl(h);

			return url;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null URL opens nothing; any error is left to what the service posted through the
			// handler.
			if (result != null) {
				Intent intent = new Intent(getResources().getString(
						R.string.action_light_app));
				// 如果已经登陆，就传递用户名
				if (MyApplication.IS_REGISTER && MyApplication.user != null) {
					String userName = "";
					if (MyApplication.user.getZgh() != null
							|| MyApplication.user.getXh() != null) {
						if (!MyApplication.user.getZgh().equals("")) {// zgh不为空，传递zgh
							userName = MyApplication.user.getZgh();
						} else {// zgh为空，传递xh
							userName = MyApplication.user.getXh();
						}
					}
					intent.putExtra("userName", userName);
				}
				intent.putExtra("url", result);
				intent.putExtra("lightName", light_name);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	}

	/**
	 * Takes the module code and fetches the app info off the main thread. onPostExecute passes the
	 * result, even a null one, to the handler as what 12.
	 */
	public class GetIndependInfoTask extends
			AsyncTask<Object, Integer, IndependentInfo> {
		@Override
		protected IndependentInfo doInBackground(Object... params) {
			Map<String, Object> h = new HashMap<String, Object>();
			h.put("userName", MyApplication.user == null ? ""
					: (MyApplication.user.getZgh().equals("") ? MyApplication.user
							.getXh() : MyApplication.user.getZgh()));
			h.put("module", params[0]);
			AppServiceBLImpl service = new AppServiceBLImpl(handler, context);
			return service.getIndependentUrl(h);
		}

		@Override
		protected void onPostExecute(IndependentInfo result) {
			super.onPostExecute(result);
			Message msg = handler.obtainMessage(12, result);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Shown when the independent app's package has no launch intent.
	 */
	protected void ShowIndependDialog(final IndependentInfo info) {
		IndependTipDialog dialog = new IndependTipDialog(getActivity(),
				R.style.dialog, info);
		dialog.show();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first back press (repeat count 0) in choice mode is consumed: it clears the
		// checks and returns to normal mode. Every other key returns false so the host handles it.
		if (ACTION_MODE == 1) {
			if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)
					&& (event.getRepeatCount() == 0)) {
				for (int i = 0; i < mChecks.size(); i++) {
					mChecks.put(i, false);
				}
				initViewMode(0);
				mAdapter.notifyDataSetChanged();

				mListten.onSetResult(true);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Must be set before choice mode can start, since the long-press, cancel, delete and back-key
	 * paths call it directly.
	 */
	public void setBoolListten(BooleanListener listen) {
		this.mListten = listen;

	}
	
	@Override
	public String getPageName() {
		return null;
	}
	public static final String TAG = "devuser";
    /**
     * Read by GetLightLoginUrlTask; lightName is set and read only within the recommended
     * light-app branch.
     */
    protected String light_name;
    protected String lightName;
}
