/*
 * Logs the user out on the device whenever this receiver gets a broadcast, since onReceive never
 * checks the intent's action. It always clears the session key and the user-related static state
 * in MyApplication, then stores an "is_logout" flag. Only when checkAppIsRunning finds a task of
 * this package does it also show a toast, open LoginVC, remove WebView cookies and finish the
 * tracked activities other than HomeVC.
 */
package com.pelnevel.android.lyyd.app.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.pelnevel.android.lyyd.app.activities.HomeVC;
import com.pelnevel.android.lyyd.app.activities.LoginVC;
import com.pelnevel.android.lyyd.app.application.MyApplication;

import common.core.SessionManager;
import common.util.ToastUtil;

import java.util.List;

/**
 * sessionKey更新的广播接收器
 */
public class SessionKeyUpdateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
		SessionManager.newInstance().clearSessionKey();
		((MyApplication) context.getApplicationContext()).saveAppSort(context, 1);
		MyApplication.user = null;
		// The home, app and message-subscription lists are shared static state, so they are
		// emptied in place rather than replaced.
		MyApplication.homeAppList.clear();
		MyApplication.allAppList.clear();
		MyApplication.allMessageSubList.clear();
		MyApplication.msgNum = 0;
		MyApplication.IS_REGISTER = false;
		MyApplication.editor.putBoolean("is_logout", true);
		// The flag is committed before the running check, so it is saved whether or not the UI
		// branch below runs.
		MyApplication.editor.commit();
		if (checkAppIsRunning(context)) {
			// 当前应用处于运行状态
			ToastUtil.toastShow(context, "您的账号已在别处登录，请重新登录");

			Intent intentHome = new Intent(context, LoginVC.class);
			// A receiver's context is not an Activity, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentHome);

			// 清空cookie
			CookieSyncManager.createInstance(context.getApplicationContext());
			// CookieSyncManager.createInstance is called first for older platform versions;
			// removeAllCookie then drops every WebView cookie, including those from the old login.
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();

			// 关闭除首页外的所有页面
			for (int i = 0; i < MyApplication.activityList.size(); i++) {
				// Null entries are skipped. The class check uses equals, so only objects whose
				// class is exactly HomeVC survive; subclasses of HomeVC are finished too.
				if (null != MyApplication.activityList.get(i)) {
					if (!MyApplication.activityList.get(i)
							.getClass().equals(HomeVC.class)) {
						MyApplication.activityList.get(i).finish();
					}
				}
			}
		}
	}

	/**
	 * 判断是否有属于本应用的任务正在运行
	 * 
	 * @param context
	 * @return
	 */
	private boolean checkAppIsRunning(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 running tasks are examined.
		List<ActivityManager.RunningTaskInfo> appList = activityManager.getRunningTasks(100);
		String packageName = context.getApplicationContext().getPackageName();
		boolean isAppRunning = false;
		for (ActivityManager.RunningTaskInfo appInfo : appList) {
			// A task counts only when both its top and its base activity belong to this package; a
			// task that merely hosts one of our activities on top of another app does not count.
			if (appInfo.topActivity.getPackageName().equals(packageName)
					&& appInfo.baseActivity.getPackageName().equals(
							packageName)) {
				isAppRunning = true;
				break;
			}
		}
		// An empty task list, or no match, gives false, so the caller skips the toast and
		// navigation.
		return isAppRunning;
	}

}
