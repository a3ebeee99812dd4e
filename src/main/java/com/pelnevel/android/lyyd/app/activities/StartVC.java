/*
 * Splash activity that shows a launch image, checks the server for a newer client version, and
 * then runs a rotation effect on the start layout. onCreate reads the launch extras and starts a
 * background CheckUpdateTask. When no update dialog is needed, or the check returns null,
 * MyTimerTask is scheduled: it stops the timer and posts message 0, and the handler then rotates
 * startLayout. The handler is also given to SupportBLImpl, and message 1000 applies the default
 * school server settings. naviToIndex passes the saved extras on to HomeVC and closes this
 * activity.
 */
package com.pelnevel.android.lyyd.app.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.bean.ClientVersion;
import com.pelnevel.android.lyyd.app.bean.MessageInfo;
import com.pelnevel.android.lyyd.app.services.support.SupportBLImpl;
import com.pelnevel.android.lyyd.app.util.UpdateDialog;

import common.animation.RotateEffect;
import common.core.BaseVC;
import common.core.Constants;
import common.util.PhoneStateUtil;
import common.util.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class StartVC extends BaseVC {
	public RelativeLayout startLayout;

	private RotateEffect rotateEffect;

	/**
	 * MyTimerTask cancels this timer and sets it to null on its first run, so the task fires only
	 * once.
	 */
	public Timer timer = new Timer();

	public TimerTask task = new MyTimerTask();

	/**
	 * Created on the main thread, so the view work for messages that MyTimerTask posts from the
	 * Timer thread runs there too.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 turns startLayout from 0 to -90 degrees.
				rotateEffect = new RotateEffect(StartVC.this, 1);
				rotateEffect.applyRotation(startLayout, 0, -90);
				break;
			case 1000:
				if (msg.obj != null) {
					// mode_lost starts at 0 and nothing in this class changes it.
					if (mode_lost == 0) {
						ToastUtil.showMsg(context, msg.obj.toString());
						// 使用默认学校配置
						MyApplication.editor.putBoolean("isFirstIn", false);
						// The first commit stores isFirstIn and project_place. The host and port
						// are committed separately just after.
						MyApplication.editor.putString("project_place", getResources()
								.getString(R.string.school_dm));
						MyApplication.editor.commit();
						MyApplication.editor.putString("base_host", getResources()
								.getString(R.string.school_ip));
						MyApplication.editor.putString("base_port", getResources()
								.getString(R.string.school_port));
						// BASE_URL is rebuilt from the same resources so that requests use the
						// default host at once, without reading the preferences again.
						MyApplication.editor.commit();

						// 同步更新请求地址
						Constants.BASE_URL = "http://"
								+ getResources().getString(R.string.school_ip)
								+ ":"
								+ getResources().getString(R.string.school_port);
						break;
					}
				}
			// A 1000 message with a null obj, or with mode_lost not 0, falls through to here and
			// does nothing.
			default:
				break;
			}
		}
	};

	private String m_package;
	private String m_sign;
	private String m_schoolcode;
	private String action;
	private MessageInfo msg;
	private String type;

	private String dataId;

	private String owner;
	private String ownername;
	private Context context;
	private int mode_lost = 0;
	
	private ImageView startImg;
	private int flipperTimes = 0;
	/**
	 * With a 200 ms period, the counter goes 1..5 and then wraps to 0 on the sixth tick, so one
	 * cycle is 1200 ms.
	 */
	private static int SIZE = 6;
	private final int flipperPeriod = 200;// 切换间隔（毫秒）
	private Timer flipperTimer = new Timer();
	private TimerTask flipperTimerTask = new TimerTask() {

		@Override
		public void run() {
			flipperHandler.sendEmptyMessage(0);
		}
	};

	private Handler flipperHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// flipperTimes is always below SIZE after this runs, so the check holds on every tick.
			if (flipperTimes < SIZE) {

				flipperTimes++;
				if (flipperTimes == SIZE) {
					flipperTimes = 0;
				}
			}
		}
	};
	
	private MyApplication constants;
	private String LAUNCH_IMG_PATH;
	private void initImagePath(){
		// For example, an img_path of "/sdcard/app" gives "/sdcard/app/launth_img/". saveFile
		// writes into this directory.
		LAUNCH_IMG_PATH = getResources().getString(R.string.img_path) + "/launth_img/";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		// Set before the version check starts, so background requests can use it.
		Constants.OPERATIONCENTER_BASE_URL = getResources().getString(R.string.operationcenter_base_url);
		
		initImagePath();
		// Must be set before versionUpate, because CheckUpdateTask builds SupportBLImpl with this
		// context.
		context = this;
		m_package = getIntent().getStringExtra("m_package");
		m_sign = getIntent().getStringExtra("m_sign");
		m_schoolcode = getIntent().getStringExtra("m_schoolcode");

		Bundle bundle = getIntent().getExtras();

		// With no extras these fields stay null, and naviToIndex then leaves them out.
		if (bundle != null) {
			action = getIntent().getExtras().getString("action");
			msg = (MessageInfo) getIntent().getExtras().getSerializable("msg");
			type = bundle.getString("type");
			dataId = bundle.getString("dataId");
			owner = bundle.getString("owner");
			ownername = bundle.getString("ownername");
		}

		startLayout = (RelativeLayout) findViewById(R.id.startlayout);
		startImg = (ImageView)findViewById(R.id.start_img);
		
		constants = (MyApplication) getApplication();
		

		// First fires after 200 ms and then every 200 ms, until onDestroy cancels it.
		flipperTimer.schedule(flipperTimerTask, flipperPeriod, flipperPeriod);

		startImg.setBackgroundResource(R.drawable.launch_image);

		versionUpate();

	}

	/**
	 * 启动旋转动画
	 */
	public void startAnim() {
		// Uses the same one-shot task as the version path, with a 2000 ms first delay.
		timer.schedule(task, 2000, 1000);
	}

	/**
	 * 终端版本更新
	 */
	public void versionUpate() {
		CheckUpdateTask task = new CheckUpdateTask();
		task.execute();
	}

	/**
	 * 获取最新版本客户端
	 */

	public class CheckUpdateTask extends AsyncTask<Object, Integer, ClientVersion> {

		@Override
		protected ClientVersion doInBackground(Object... params) {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("type", "Android");
			// handler is passed in so SupportBLImpl can post messages, such as 1000, back to this
			// activity.
			SupportBLImpl blImpl = new SupportBLImpl(handler, context);
			return blImpl.getVersion(paramsMap);
		}

		@Override
		protected void onPostExecute(ClientVersion result) {
			// A null result goes straight to the rotation after 1 s, so a failed check does not
			// block startup.
			if (result != null) {
				checkVersion(result);
			} else {
				timer.schedule(task, 1000, 1000);
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * 停止计时器并开始旋转动画
	 * 
	 */
	public class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Cancelling from inside the task stops further runs. The rotation itself is handed to
			// the main thread by message 0.
			timer.cancel();
			timer.purge();
			timer = null;
			handler.sendEmptyMessage(0);
		}

	}

	UpdateDialog dialog;

	private boolean dialogPausedShowing = false;

	/**
	 * 判断当前版本
	 * 
	 */
	public void checkVersion(ClientVersion version) {
		String ignoreVersion = MyApplication.sharedPreferences.getString("ignore_version", "");
		String bbh = PhoneStateUtil.getAppVersion();
		// The dialog appears only when the installed version compares lower and the server version
		// is not the one stored as ignored.
		if (PhoneStateUtil.compareVersion(bbh, version.getBbh()) < 0 && !ignoreVersion.equals(version.getBbh())) {
			dialog = new UpdateDialog(this,R.style.dialog, version);
			dialog.setCanceledOnTouchOutside(false);
			// Not cancelable, so neither back nor an outside touch can close it.
			dialog.setCancelable(false);
			dialog.show();
		} else {
			timer.schedule(task, 1000, 1000);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the dialog again only if onPause hid it. The flag is cleared either way.
		if (dialogPausedShowing && dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		dialogPausedShowing = false;
	}

	@Override
	protected void onDestroy() {
		flipperTimer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (dialog != null && dialog.isShowing()) {
			dialogPausedShowing = true;
			dialog.dismiss();
		}
	}

	@Override
	public void naviToIndex() {
		// The three m_ values are passed on even when null.
		Intent intent = new Intent(context, HomeVC.class);

		intent.putExtra("m_package", m_package);
		intent.putExtra("m_sign", m_sign);
		intent.putExtra("m_schoolcode", m_schoolcode);

		Bundle bundle = new Bundle();
		bundle.putString("isRotateShow", "true");
		if (action != null) {
			bundle.putString("action", action);
		}
		if (msg != null) {
			bundle.putSerializable("msg", msg);
		}

		// dataId, owner and ownername are passed on only together with a non-empty type.
		if (type != null && !type.equals("")) {
			bundle.putString("type", type);
			if (dataId != null && !dataId.equals("")) {
				bundle.putString("dataId", dataId);
			}
			if (owner != null && !owner.equals("")) {
				bundle.putString("owner", owner);
			}

			if (ownername != null && !ownername.equals("")) {
				bundle.putString("ownername", ownername);
			}
		}
		// Tells HomeVC that it was opened from this screen.
		bundle.putString("lastactivity", "startvc");
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press calls exit, not repeats. The event still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			constants.exit();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 保存图片
	 * 
	 * @param bm
	 * @param fileName
	 * @throws Exception
	 */
	public void saveFile(Bitmap bm, String fileName) throws Exception {
		File dirFile = new File(LAUNCH_IMG_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		File myCaptureFile = new File(LAUNCH_IMG_PATH, fileName + ".png");
		if (!myCaptureFile.exists()) {
			myCaptureFile.createNewFile();
		}
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		// PNG is lossless, so Android ignores the quality value 80.
		bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
		bos.flush();
		bos.close();

	}

	@Override
	public String getPageName() {
		// This screen reports no page name.
		return null;
	}
}
