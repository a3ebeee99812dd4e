/*
 * A started service that checks for a newer client version when its start intent carries the extra
 * action "updateApp"; any other start does nothing. GetClientVersionTask fetches the version off
 * the main thread and hands the result to handler as message 13. The handler compares it with the
 * installed version and, if the server's is newer, posts a notification that opens
 * UpdateActivityDialog with the version attached. Every message 13, whether it ends in success, no
 * update or failure, ends with stopSelf.
 */
package com.pelnevel.android.lyyd.app.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.bean.ClientVersion;
import com.pelnevel.android.lyyd.app.services.support.SupportBLImpl;
import com.pelnevel.android.lyyd.app.util.UpdateActivityDialog;

import common.util.PhoneStateUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdateAppService extends Service {
	/**
	 * Captured at construction so the inner task can pass the service to SupportBLImpl.
	 */
	private Context context = this;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A service restarted by the system can be handed a null intent, which is ignored here.
		if (intent != null) {
			String action = intent.getStringExtra("action");
			if ("updateApp".equals(action)) {
				getClientVersion();// 检查更新
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 请求获取客户端版本号
	 */
	protected void getClientVersion() {
		GetClientVersionTask getClientVersionTask = new GetClientVersionTask();
		// A new task is built on each call because an AsyncTask instance can be executed only
		// once.
		getClientVersionTask.execute();
	}

	/**
	 * 获取客户端版本及描述的异步任务
	 */
	class GetClientVersionTask extends AsyncTask<Object, Integer, ClientVersion> {

		@Override
		protected ClientVersion doInBackground(Object... arg0) {
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("type", "Android");
			SupportBLImpl supportBLImpl = new SupportBLImpl(handler, context);
			ClientVersion version;
			try {
				// Any exception becomes a null result, which the handler logs as a failed fetch.
				version = supportBLImpl.getVersion(parameters);
			} catch (Exception e) {
				e.printStackTrace();
				version = null;
			}
			return version;
		}

		@Override
		protected void onPostExecute(ClientVersion result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread; the code 13 must match the case in
			// handleMessage.
			Message message = handler.obtainMessage(13, result);
			handler.sendMessage(message);
		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 13:
				// A null obj means the fetch failed or returned nothing; the service still stops
				// below.
				if (msg.obj != null) {
					ClientVersion version = (ClientVersion) msg.obj;
					String localVersionName = PhoneStateUtil.getAppVersion();
					// Dot-separated parts are compared numerically, so "1.10" ranks above "1.9".
					if (PhoneStateUtil.compareVersion(localVersionName,
							version.getBbh()) < 0) {
						// 当前版本小于服务器中的版本 应该更新
						NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						// The ticker text is the app name followed by "有新版本"; the same text is
						// used as the title in setLatestEventInfo.
						Notification notification = new Notification(
								R.drawable.app_icon,
								(getResources()
										.getString(R.string.app_name))
										+ "有新版本",
								System.currentTimeMillis());
						// FLAG_AUTO_CANCEL removes the notification once it is tapped; the |= adds
						// vibration and keeps any other defaults.
						notification.flags = Notification.FLAG_AUTO_CANCEL;
						notification.defaults |= Notification.DEFAULT_VIBRATE;// 默认振动

						// 设置notification的点击事件
						Intent intent = new Intent(
								UpdateAppService.this.getApplicationContext(),
								UpdateActivityDialog.class);
						// The intent is fired from a notification outside any activity, so it
						// needs a new task.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						Bundle bundle = new Bundle();
						// The server's version object travels to UpdateActivityDialog as a
						// Serializable extra under the key "version".
						bundle.putSerializable("version", version);
						intent.putExtras(bundle);

						PendingIntent pi = PendingIntent.getActivity(
								UpdateAppService.this.getApplicationContext(),
								0, intent, 0);
						notification.setLatestEventInfo(
								UpdateAppService.this.getApplicationContext(),
								(getResources()
										.getString(R.string.app_name))
										+ "有新版本", "触摸查看详细的更新内容", pi);
						// The fixed id 0 makes a later notice replace an earlier one instead of
						// stacking.
						notificationmanager.notify(0, notification);
					} else {
						Log.i("yeah", getClass().getSimpleName());
						Log.i(getClass().getName(), "当前版本" + localVersionName
								+ "已经是最新版本！");
					}
				} else {
					Log.i(getClass().getName(), "获取数据失败");
				}
				// Stops the service after every message 13, so each check needs a fresh start with
				// "updateApp".
				stopSelf();
				break;
			}
		}
	};

}
