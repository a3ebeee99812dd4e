/*
 * Sets up process-wide state when the app starts. onCreate starts crash reporting, the file,
 * setting, database and phone-state helpers and the session manager, then opens two preference
 * files and builds the server base URL. It also records the OS version, device model and app
 * version. Static fields hold state shared across screens: the current user, home and full app
 * lists, subscription list and login flags. saveAppSort turns the home-app order into a string and
 * sends it through SaveAppListAsnyTask when it has changed, and exit saves a logout flag, finishes
 * every tracked activity and ends the process.
 */
package com.pelnevel.android.lyyd.app.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.crashlytics.android.Crashlytics;
import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.activities.MyPageVC;
import com.pelnevel.android.lyyd.app.activities.PersonVC;
import com.pelnevel.android.lyyd.app.bean.ApplicationInfo;
import com.pelnevel.android.lyyd.app.bean.MsgSubBean;
import com.pelnevel.android.lyyd.app.bean.PersonalInfoModifyResult;
import com.pelnevel.android.lyyd.app.bean.UserInfo;
import com.pelnevel.android.lyyd.app.database.DataProvider;
import com.pelnevel.android.lyyd.app.services.appmanger.AppServiceBLImpl;
import com.pelnevel.android.lyyd.app.util.SettingUtil;

import common.core.BaseApplication;
import common.core.Constants;
import common.core.SessionManager;
import common.net.HttpClientManager;
import common.util.FileUtil;
import common.util.PhoneStateUtil;
import common.util.StatisticAnalysisUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

public class MyApplication extends BaseApplication {

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static int msgNum;

	public static SharedPreferences sharedPreferences;
	public static SharedPreferences mUserPreferences;
	/**
	 * Editor over the log_msg file, not over user_login; exit writes is_logout through it and
	 * commits.
	 */
	public static SharedPreferences.Editor editor;

	public static String fileName;

	public static CookieManager cookieManager;

	/**
	 * Holds the last saved home-app order in the same code:index form that saveAppSort builds; a
	 * save is sent only when the current order differs from it.
	 */
	public static String homeAppSorts = "";// 用于保存之前首页应用的记录

	private static MyApplication application = null;
	public static UserInfo user = new UserInfo();
	public static boolean IS_REGISTER = false;
	public static boolean needGetVersion = true;// 是否需要去获取版本
	public static String roleId = "";
	public static String imgPath;
	public static int downloadSuccess = 0;
	public static String httpJSON = null;

	public static List<ApplicationInfo> homeAppList = new ArrayList<ApplicationInfo>();
	public static List<ApplicationInfo> allAppList = new ArrayList<ApplicationInfo>();
	public static List<MsgSubBean> allMessageSubList = new ArrayList<MsgSubBean>();

	/*************** 获取用户可用应用列表的控制位 *******************
	 * 默认为false，即还未获取
	 */
	public static boolean REPUEST_ALL_APP_LIST_DONE = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first because initStatisticAnalysis and quitStatistic are both passed this static
		// field rather than this.
		application = this;
		// Crashlytics初始化
		Crashlytics.start(this);
		// 初始化文件夹
		FileUtil.init(this);
		SettingUtil.setContext(this);
		DataProvider.setContext(this);
		PhoneStateUtil.init(this);
		SessionManager.newInstance().init(getApplicationContext());
        // Both preference files must be opened before initBaseUrl runs, because initBaseUrl reads
        // base_host and base_port from sharedPreferences; calling it earlier would dereference a
        // null field.
        sharedPreferences = getApplicationContext().getSharedPreferences(
                "log_msg", Context.MODE_PRIVATE);
        mUserPreferences = getApplicationContext().getSharedPreferences(
                "user_login", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
        // 文件目录的绝对路径，后面要加/
		imgPath = getFilesDir().getAbsoluteFile() + File.separator;
		// 初始化服务器地址
		initBaseUrl();
		StatisticAnalysisUtil.initStatisticAnalysis(application);

		// Build values cannot throw; only getPackageInfo can, and if it does, version stays null
		// while sysVersion and mtype are already set.
		try {
			// 获取系统版本和手机型号
			sysVersion = android.os.Build.VERSION.RELEASE;
			mtype = android.os.Build.MODEL;
			// 获取apk版本
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void initBaseUrl() {
		Constants.BASE_HOST = getResources().getString(R.string.school_ip);
		Constants.BASE_PORT = getResources().getString(R.string.school_port);
        Constants.OPERATIONCENTER_URL = getResources().getString(R.string.operationcenter_base_url);
        Constants.ATTMENT_PATH = getResources().getString(R.string.att_path);
        Constants.IMAGE_PATH = getResources().getString(R.string.img_path);
		String base_host= MyApplication.sharedPreferences.getString("base_host", Constants.BASE_HOST);
		String base_port = MyApplication.sharedPreferences.getString("base_port", Constants.BASE_PORT);
		Constants.BASE_URL = "http://" + base_host + ":" + base_port;
	}

    public String mtype, sysVersion, version;

	@Override
	public void onTerminate() {
		// Android清cookie的处理方法
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		// Clears WebView session cookies so a later WebView does not reuse the old login session.
		CookieManager.getInstance().removeSessionCookie();
		super.onTerminate();
	}

	/**
	 * 退出应用
	 */
	public void exit() {
		// is_logout is stored as the inverse of IS_REGISTER, so a registered user is saved as not
		// logged out.
		editor.putBoolean("is_logout", !IS_REGISTER);
		editor.commit();
		// activityList comes from BaseApplication; null entries are skipped.
		for (int i = 0; i < activityList.size(); i++) {
			if (null != activityList.get(i)) {
				activityList.get(i).finish();
			}
		}

		ActivityManager activityMgr = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		activityMgr.restartPackage(getPackageName());
		StatisticAnalysisUtil.quitStatistic(application);
		// Ends the process, so nothing after this call runs and the caller never regains control.
		System.exit(0);
	}

    private static final int CWJ_HEAP_SIZE = 10*1024* 1024 ; // 10m内存
    private static final float TARGET_HEAP_UTILIZATION = 0.75F;

	/**
	 * Writes the stack trace of ex, then of each nested cause in turn, into one string, logs its
	 * length and text, and returns it. ex must not be null.
	 */
	public String getErrorLog(Throwable ex) {
		// 获取出错日志
		StringBuffer sb = new StringBuffer();
		Writer writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		ex.printStackTrace(pw);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();
		String result = writer.toString();
		sb.append(result);
		Log.e("=============", "msg:" + sb.toString().length() + ">>>:" + sb.toString());
		return sb.toString();
	}

	/**
	 * 获取cookie，解决WebView登录问题
	 * 
	 * @param context
	 */
	public static void getSession(Context context) {
		// Copies each cookie from the shared HttpClient cookie store into the WebView cookie store
		// for BASE_URL, which is the common.core Constants field and not the bean class. Each
		// cookie becomes name=value with Path=/ and is synced at once. A null cookie list copies
		// nothing.
		CookieSyncManager.createInstance(context);
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		List<Cookie> cookies = HttpClientManager.getHttpClient().getCookieStore().getCookies();
		if (cookies != null) {
			for (Cookie c : cookies) {
				String Cookie = c.getName() + "=" + c.getValue()
						+ "; Path=/; ";
				cookieManager.setCookie(Constants.BASE_URL, Cookie); // 同步到webView
				CookieSyncManager.getInstance().sync();
			}
		}
	}

	/**
	 * Sends the home-app order in the background; operaType is the saveAppSort mode, and it
	 * decides what happens once the request returns.
	 */
	public class SaveAppListAsnyTask extends
			AsyncTask<Object, Integer, PersonalInfoModifyResult> {
		int operaType;

		public SaveAppListAsnyTask(int operaType) {
			this.operaType = operaType;
		}

		@Override
		protected PersonalInfoModifyResult doInBackground(Object... arg0) {
			AppServiceBLImpl appService = new AppServiceBLImpl(
					null, getApplicationContext());
			Map<String, Object> urlParams = new HashMap<String, Object>();
			// userName is getZgh() unless that is empty, in which case getXh() is used.
			if (null != user) {
				urlParams.put(
						"userName",
						user.getZgh().equals("") ? user.getXh() : user
								.getZgh());
			}
			// arg0[0] is the sorts string passed to execute by saveAppSort.
			urlParams.put("sorts", arg0[0]);// 格式要求：gndm:sort
			PersonalInfoModifyResult result = appService.sort(urlParams);
			return result;
		}

		@Override
		protected void onPostExecute(PersonalInfoModifyResult result) {
			super.onPostExecute(result);
			// Mode 2 exits here, after the save request has returned, whatever its result, so
			// quitting does not cut the request off.
			if (operaType == 2) {
				exit();
			}
		}

	}
	
	/**
	 * Joins each home app's getGndm() value with its list position. For codes A, B, C this gives
	 * A:0,B:1,C:2, and an empty list gives an empty string. Mode 1 logs out, 2 quits and 3 only
	 * saves; any other value does nothing.
	 */
	public void saveAppSort(Context ctx, int operaType) {
		String sorts = "";
		for (int i = 0; i < homeAppList.size(); i++) {
			sorts += homeAppList.get(i).getGndm() + ":" + i;
			if (i < homeAppList.size() - 1) {
				sorts += ",";
			}
		}
		// Logout does not wait for the save; logout is called at once on PersonVC or MyPageVC, and
		// any other context is left alone.
		if (operaType == 1) {//注销
			if (MyApplication.IS_REGISTER) {
				if (!sorts.equals(homeAppSorts)) {
					SaveAppListAsnyTask mSaveAppListAsnyTask = new SaveAppListAsnyTask(operaType);
					mSaveAppListAsnyTask.execute(sorts);
				}
			}
			
			if(ctx instanceof PersonVC){
				((PersonVC)ctx).logout();
			}else if(ctx instanceof MyPageVC){
				((MyPageVC)ctx).logout();
			}
		} else if (operaType == 2) {//退出应用
			// Every path here ends in exit, either directly or later from onPostExecute.
			if (MyApplication.IS_REGISTER) {
				if (!sorts.equals(homeAppSorts)) {
					SaveAppListAsnyTask mSaveAppListAsnyTask = new SaveAppListAsnyTask(operaType);
					mSaveAppListAsnyTask.execute(sorts);
				}else{
					exit();
				}
			}else{
				exit();
			}
		}else if(operaType == 3){
			if (MyApplication.IS_REGISTER) {
				if (!sorts.equals(homeAppSorts)) {
					SaveAppListAsnyTask mSaveAppListAsnyTask = new SaveAppListAsnyTask(operaType);
					mSaveAppListAsnyTask.execute(sorts);
				}
			}
		}
	}
}
