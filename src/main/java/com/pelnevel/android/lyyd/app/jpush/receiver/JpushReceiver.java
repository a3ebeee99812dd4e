/*
 * Handles JPush broadcasts. A custom message of type "up" starts an update service. A received
 * notification is parsed into a MessageInfo, handed to MessageService for storage and cached in
 * the static map under its notification id. A background detail fetch then rewrites the stored row
 * by msgId and broadcasts the new values inside the app. Opening a notification routes to the
 * message center, the home screen or the launcher entry, depending on whether the app's task is
 * running and on the registration flag. A MESSAGE_INSERT broadcast attaches the database _id to
 * the cached message and rebroadcasts it.
 */
package com.pelnevel.android.lyyd.app.jpush.receiver;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.activities.HomeVC;
import com.pelnevel.android.lyyd.app.activities.IndexVC;
import com.pelnevel.android.lyyd.app.activities.MsgCenterVC;
import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.bean.MessageInfo;
import com.pelnevel.android.lyyd.app.database.DataProvider;
import com.pelnevel.android.lyyd.app.services.MessageService;
import com.pelnevel.android.lyyd.app.services.subscription.SubscriptionBLImpl;

import common.util.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JpushReceiver extends BroadcastReceiver {

	private static final String TAG = "JpushReceiver";
	/**
	 * Ids of received notifications. The list is static, so it is shared across receiver
	 * instances, and it is cleared whenever any notification is opened.
	 */
	public static List<Integer> ids=new ArrayList<Integer>();
	private Context mContext;
	/**
	 * Produces a 14-digit local timestamp, used as the send time of parsed messages.
	 */
	SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Keyed by the notification id as a string (id 7 gives the key "7"), so the opened and
	 * MESSAGE_INSERT branches can find the message parsed at receipt.
	 */
	public static Map<String, MessageInfo> map = new HashMap<String, MessageInfo>();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Stored for the handler and the async task, which use it after onReceive has returned.
		this.mContext = context;
		Log.d(TAG,
				"onReceive2 - " + intent.getAction() + ", extras: "
						+ printBundle(bundle));
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "接收UnRegistration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "接收到推送下来的自定义消息: "
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// Only the message type "up" is acted on; every other custom message is just logged.
			MessageInfo message = parseJpushExtras(bundle);
			if (message != null
					&& !TextUtils.isEmpty(message.getMessage_type())) {
				if (message.getMessage_type().equals("up")) {
					Intent i = new Intent("cn.jpush.android.intent.UPDATEAPP");
					i.putExtra("action", "updateApp");
					context.startService(i);
				}
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "接收到推送下来的通知");
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "接收到推送下来的通知的ID: " + notifactionId);
			
			
			int notificationId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			// The id is recorded before parsing, so it is kept even when the extras do not parse
			// into a message.
			ids.add(notificationId);
			MessageInfo message = parseJpushExtras(bundle);
			if (message != null) {
				insertData(context, message,notificationId);
				
				map.put(notificationId+"", message);
			}
			if(message != null){
				// The msgId is "" when the pushed JSON had no "id" key; the detail fetch still
				// runs with that value.
				getInterfaceMsg(message.getMsgId());
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			int notificationId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			// This is null when nothing was cached for this id, and the null is then passed on as
			// the "msg" extra.
			MessageInfo message = map.get(notificationId+"");
			
			ids.clear();
			// While the app's task is running, the registration flag chooses between the message
			// center (given the message) and the home screen.
			if(checkAppIsRunning(context)){
				if(MyApplication.IS_REGISTER){
					Intent i = new Intent(context, MsgCenterVC.class);  //自定义打开的界面
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					Bundle b=new Bundle();  
					b.putSerializable("msg", message);
					i.putExtras(b);
					context.startActivity(i);
				}else {
					Intent i = new Intent(context, HomeVC.class);  //自定义打开的界面
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					context.startActivity(i);
				}
				
			}else{
				// When the app is not running, it starts fresh through IndexVC as a launcher
				// entry, carrying the message and an action string to route on.
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_LAUNCHER);
				Bundle b=new Bundle();  
				b.putSerializable("msg", message);
				b.putString("action", "com.schooloa.action.messagecenter");
				i.putExtras(b);
				i.setClass(context, IndexVC.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				Context mContext = context.getApplicationContext();
				PendingIntent.getActivity(mContext, 0, intent, 0); 
				context.startActivity(i);
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if ("cn.jpush.android.intent.MESSAGE_INSERT".equals(intent
				.getAction())) {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
			String _id = intent.getStringExtra("_id");
			int no_id=intent.getIntExtra("no_id", 0);
			MessageInfo info = map.get(no_id+"");
			if (info != null) {
				info.setId(_id);
			}
			Intent msgIntent = new Intent();
			msgIntent.setAction("action_receiver_new_message");
			msgIntent.setPackage(context.getPackageName());
			msgIntent.putExtra("message", info);
			context.sendBroadcast(msgIntent, null);
		}
	}

	/**
	 * Looks at up to 100 running tasks. It returns true when one task has both its top and base
	 * activity in the package named by the MY_PKG_NAME resource.
	 */
	private boolean checkAppIsRunning(Context context){
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);
		String pkgName = context.getResources().getString(R.string.MY_PKG_NAME);
		// 遍近所有前台任务activity，判断是否处理前台
		for (RunningTaskInfo taskInfo : runningTaskInfos) {
			if (taskInfo.topActivity.getPackageName().equals(pkgName)
					&& taskInfo.baseActivity.getPackageName().equals(pkgName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Storage happens in MessageService. The notification id travels with the message so a later
	 * MESSAGE_INSERT can be matched back to the map entry.
	 */
	private void insertData(Context context,MessageInfo message,int no_id){
		Intent intent = new Intent(context, MessageService.class);
		intent.setAction("cn.com.lianyioa.message_service");
		Bundle bundle = new Bundle();
		bundle.putSerializable("MessageInfo", message);
		bundle.putInt("no_id", no_id);
		intent.putExtras(bundle);
		context.startService(intent);
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Title and content both come from the alert text. The EXTRA_EXTRA JSON supplies every other
	 * field, and an absent key becomes "". The JSON key "ext" maps to extra and "id" to msgId. The
	 * result is null when the bundle or the JSON is missing, the parsed map is empty, or parsing
	 * throws. For example, {"mt":"up"} yields a message of type "up" with the other fields "", the
	 * receive time as send time and the stored alias as receiver.
	 */
	private MessageInfo parseJpushExtras(Bundle bundle) {
		MessageInfo message = null;
		if (bundle != null) {

			String title = bundle.getString(JPushInterface.EXTRA_ALERT);
			String content = bundle.getString(JPushInterface.EXTRA_ALERT);
			String myValue = bundle.getString(JPushInterface.EXTRA_EXTRA);
			if (myValue != null) {
				try {
					Map<String, Object> roleObject = JsonUtil.json2Map(myValue);
					if (roleObject != null && roleObject.size() > 0) {
						message = new MessageInfo();
						message.setTitle(title);
						message.setContent(content);
						message.setInside_dataid(roleObject.get("in_did") == null ? "" : roleObject.get("in_did").toString());
						message.setInside_moduleid(roleObject.get("in_mid") == null ? "" : roleObject.get("in_mid").toString());
						message.setInterface_messageid(roleObject.get("if_mid") == null ? "" : roleObject.get("if_mid").toString());
						message.setLight_authenticatetype(roleObject.get("li_au_t") == null ? "" : roleObject.get("li_au_t").toString());
						message.setLight_isauthenticate(roleObject.get("li_is_au") == null ? "" : roleObject.get("li_is_au").toString());
						message.setLight_url(roleObject.get("li_url") == null ? "" : roleObject.get("li_url").toString());
						message.setMessage_type(roleObject.get("mt") == null ? "" : roleObject.get("mt").toString());
						message.setModule_code(roleObject.get("mc") == null ? "" : roleObject.get("mc").toString());
						message.setRecommend_moduleid(roleObject.get("re_mid") == null ? "" : roleObject.get("re_mid").toString());
						message.setRecommend_apptype(roleObject.get("re_at") == null ? "" : roleObject.get("re_at").toString());
						message.setSend_identity(roleObject.get("sid") == null ? "" : roleObject.get("sid").toString());
						message.setSend_time(sdf.format(new Date()));
						message.setReceiver(MyApplication.sharedPreferences.getString("alias", ""));
						message.setExtra(roleObject.get("ext") == null ? "" : roleObject.get("ext").toString());
						message.setMsgId(roleObject.get("id") == null ? "" : roleObject.get("id").toString());
						message.setRe_an(roleObject.get("re_an") == null ? "" : roleObject.get("re_an").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		return message;
	}

	/**
	 * Created without an explicit Looper, so it runs on the thread that built the receiver. Code
	 * 1111 carries the fetched detail from GetMessageDetail; any other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1111:
				if (msg.obj != null) {
					MessageInfo  message = (MessageInfo) msg.obj;
					if (message != null) {
						ContentValues values = new ContentValues();
						values.put("mc", message.getModule_code());
						values.put("if_mid",
								message.getInterface_messageid());
						values.put("mt", message.getMessage_type());
						values.put("receiver", message.getReceiver());
						values.put("in_did", message.getInside_dataid());
						values.put("li_au_t",
								message.getLight_authenticatetype());
						values.put("li_is_au", message.getLight_isauthenticate());
						values.put("li_url", message.getLight_url());
						values.put("re_mid",
								message.getRecommend_moduleid());
						values.put("re_at", message.getRecommend_apptype());
						values.put("sid", message.getSend_identity());
						values.put("extra", message.getExtra());
						values.put("msgId", message.getMsgId());
						values.put("in_mid", message.getInside_moduleid());
						values.put("re_an", message.getRe_an());

						// Overwrites the stored row that has the same msgId with the fetched
						// fields. If no row matches, nothing changes, but the broadcast below is
						// still sent.
						mContext.getContentResolver().update(DataProvider.mUri,
								values, "msgId=? ",
								new String[] { message.getMsgId() });
						Intent msgIntent = new Intent();
						msgIntent.setAction("action_receiver_new_message");
						msgIntent.setPackage(mContext.getPackageName());
						// This extra holds a ContentValues here, while the MESSAGE_INSERT branch
						// sends a MessageInfo under the same key, so listeners for this action
						// receive either type.
						msgIntent.putExtra("message", values);
						mContext.sendBroadcast(msgIntent, null);
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The argument is the message's msgId, not its interface message id.
	 */
	protected void getInterfaceMsg(String interface_messageid) {
		GetMessageDetail task = new GetMessageDetail();
		task.execute(interface_messageid);
	}

	/**
	 * doInBackground passes {"msgId": id} to SubscriptionBLImpl.getMsgDetail off the main thread.
	 * onPostExecute then posts the result to the handler as code 1111, and the handler drops a
	 * null result.
	 */
	public class GetMessageDetail extends AsyncTask<Object, Integer, MessageInfo> {

		@Override
		protected MessageInfo doInBackground(Object... arg0) {
			Map<String,Object> params = new HashMap<String, Object>(); 
			params.put("msgId", arg0[0]); 
			SubscriptionBLImpl service =  new SubscriptionBLImpl(handler,mContext);
			MessageInfo message = service.getMsgDetail(params);
			return message;
		}

		@Override
		protected void onPostExecute(MessageInfo result) {
			//任务执行完成，更新数据
			super.onPostExecute(result);
			Message msg =handler.obtainMessage(1111, result);
			handler.sendMessage(msg);
		}
	}
}
