/*
 * Runs the login screen. Optional extras from the launching intent are kept in fields and passed
 * on to HomeVC after a successful login. A login starts from the button or the keyboard's Done
 * action: the fields are checked, a progress dialog that cannot be cancelled is shown, and
 * LoginAsnyTask authenticates in the background. The task posts its UserInfo to the activity's
 * Handler as message 1. On success, the handler saves the typed account, stores the user in
 * MyApplication's static fields, picks a session mode, sets the push alias and opens HomeVC. The
 * handler also turns message 1000 into a toast.
 */
package com.pelnevel.android.lyyd.app.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.bean.MessageInfo;
import com.pelnevel.android.lyyd.app.bean.UserInfo;
import com.pelnevel.android.lyyd.app.services.authentication.AuthenticationBLImpl;
import com.pelnevel.android.lyyd.app.services.support.SupportBLImpl;
import com.pelnevel.android.lyyd.app.util.CondimentDialog;
import com.pelnevel.android.lyyd.app.util.JPushUtil;
import com.pelnevel.android.lyyd.app.util.LogoutDialog;

import common.core.BaseJVC;
import common.core.SessionManager;
import common.util.PhoneStateUtil;
import common.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginVC extends BaseJVC {
	private ImageView imgBack;
	private CondimentDialog loginDialog;
	private EditText userNameText;
	private EditText passwordText;
	private TextView btnLogin;
	/**
	 * These six fields stay null when the activity is started without extras, and the handler then
	 * leaves them out of the HomeVC bundle.
	 */
	private String action;
	private MessageInfo msgInfo;
	private String type;
	private String dataId;
	private String owner;
	private String ownername;
	public Context context;
	LogoutDialog logoutDialog;
	private int operaType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// getExtras() returns null when the intent has no extras, so this check protects the field
		// reads below.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			action = bundle.getString("action");
			msgInfo = (MessageInfo) bundle.getSerializable("msg");
			type = bundle.getString("type");
			dataId = bundle.getString("dataId");
			owner = bundle.getString("owner");
			ownername = bundle.getString("ownername");
		}
		MyApplication.registerActivity(this);
		// 设置开启日志,发布时请关闭日志
		JPushInterface.setDebugMode(true);
		// context must be set before initView(), because initView reads resources through it, and
		// the click handlers and tasks use it later.
		context = LoginVC.this;
		initView();
		setListener();
	}

	private void setListener() {
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The slide-out animation is set after finish() so that it applies to leaving this
				// screen.
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is shown before login() starts the task, so the handler's message 1
				// will find it showing and dismiss it whether or not login succeeded.
				if (valid()) {
					// 显示正在登录对话框
					loginDialog = new CondimentDialog(LoginVC.this,
							R.style.dialog,
							getResources().getString(R.string.logining));
					loginDialog.setCanceledOnTouchOutside(false);
					loginDialog.setCancelable(false);
					loginDialog.startAnim();
					loginDialog.show();
					login();
				}
			}
		});

		passwordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The listener returns true for every action ID, so the keyboard's own handling
				// never runs, but only Done starts a login.
				if(actionId==EditorInfo.IME_ACTION_DONE) {//当按了完成   
	                if(valid()){
	                	//显示正在登录对话框  
	    				loginDialog = new CondimentDialog(LoginVC.this,  
	    						R.style.dialog, getResources().getString(R.string.logining));  
	    				loginDialog.setCanceledOnTouchOutside(false);  
	    				loginDialog.setCancelable(false);  
	    				loginDialog .startAnim();     //开始动画  
	    				loginDialog.show();
	                	//连接服务器验证  
	                	login();
	                }
	            }
	            return true;  
			}
		});
		
		// Tapping anywhere on the background hides the soft keyboard.
		findViewById(R.id.loginLayout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager) v
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						}
					}
				});
	}

	private void initView() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		LinearLayout showLayout = (LinearLayout) findViewById(R.id.infoLayout);
		int width = metric.widthPixels;
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) showLayout
				.getLayoutParams();
		// The info block takes 80% of the screen width, for example 1080 px becomes 864 px, cast
		// down to an int.
		linearParams.width = (int) (width * 0.8);
		showLayout.setLayoutParams(linearParams);
		imgBack = (ImageView) findViewById(R.id.img_back);
		btnLogin = (TextView) findViewById(R.id.btnLogin);
		userNameText = (EditText) findViewById(R.id.edUserName);
		passwordText = (EditText) findViewById(R.id.edPassword);
		imgBack.setVisibility(View.VISIBLE);
		((RelativeLayout) findViewById(R.id.login_head_layout))
				.setVisibility(View.VISIBLE);
		// The logo stays visible only when the LOGIN_LOGO_IS resource is exactly "1".
		if (!"1".equals(context.getResources().getString(R.string.LOGIN_LOGO_IS))) {
			((ImageView)findViewById(R.id.login_img)).setVisibility(View.GONE);
		}
		setEditTextState();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread, so handleMessage can touch views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:			//登陆
				if (loginDialog != null && loginDialog.isShowing()) {
					loginDialog.dismiss();
				}
				// A null obj means the service returned no user or threw an exception. Only the
				// dialog is dismissed and the screen stays open for a new try.
				if (msg.obj != null) {
					// The trimmed text from the fields is saved, not values from the returned
					// UserInfo.
					saveUser(userNameText.getText().toString().trim(),
							passwordText.getText().toString().trim());
					MyApplication.user = ((UserInfo) msg.obj);
					// 1. 登录注册成功时表示该用户应用已注册过
					MyApplication.IS_REGISTER = true;
					// An empty or null session key gives mode 0 and a non-empty one gives mode 1.
					// For example, sk "" gives 0 and sk "abc" gives 1.
					SessionManager.newInstance()
							.loginMode(
									TextUtils.isEmpty(MyApplication.user
											.getSk()) ? 0 : 1);
					// In mode 1 the user and the key are saved locally. In mode 0 the session is
					// fetched through MyApplication.getSession instead.
					if (SessionManager.newInstance().getLoginMode() == 1) { // 判断session模式是否为简单模式
						MyApplication.user
								.saveToPreferences(MyApplication.mUserPreferences);
						SessionManager.newInstance().saveSessionKey(
								MyApplication.user.getSk());
					} else {
						MyApplication.getSession(context);
					}
					// The push alias is zgh, or xh when zgh is the empty string.
					JPushUtil.initJPush(
							getApplicationContext(),
							MyApplication.user.getZgh().equals("") ? MyApplication.user
									.getXh() : MyApplication.user.getZgh());
					// Both cached app lists are emptied before HomeVC starts, and isCanGetHomeApp
					// is passed as true.
					MyApplication.homeAppList.clear();
					MyApplication.allAppList.clear();
					Intent intent = new Intent(context, HomeVC.class);
					Bundle bundle = new Bundle();
					bundle.putString("isRotateShow", "true");
					if (action != null) {
						bundle.putString("action", action);
					}
					if (msgInfo != null) {
						bundle.putSerializable("msg", msgInfo);
					}
					// dataId, owner and ownername are passed on only when type is non-empty, and
					// each one only when it is non-empty itself.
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
					bundle.putString("lastactivity", "loginvc");
					bundle.putBoolean("isCanGetHomeApp", true);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
				break;
			case 25:
				if (msg.obj != null) {
					String result = (String) msg.obj;
					if (result.equals("0")) {
					} else {
					}
				}
				break;
			case 1000:	//发生错误 
				if (msg.obj != null) {
					String title = getResources().getString(R.string.load_error);
					// A message equal to the generic load_error text is replaced by the
					// load_data_error text. Any other message is shown as it is.
					if (!title.equals(msg.obj.toString())) {
						ToastUtil.showMsg(context, msg.obj.toString());
					} else {
						ToastUtil.showMsg(
								context,
								getResources().getString(
										R.string.load_data_error));
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void setEditTextState() {
		// The account last saved by saveUser fills the field, or nothing if none was saved.
		userNameText.setText(MyApplication.sharedPreferences.getString(
				"userName", ""));
	}

	public void login() {
		// Both branches start a new LoginAsnyTask with the trimmed account and password. A new
		// task is created each time because an AsyncTask instance can be executed only once.
		if (!userNameText.getText().toString().trim().matches("[0-9]+")
				&& MyApplication.sharedPreferences.getString("sfzcncdl", "0")
						.equals("0")) {
			LoginAsnyTask loginTask = new LoginAsnyTask();
			loginTask.execute(userNameText.getText().toString().trim(),
					passwordText.getText().toString().trim());
		} else {
			LoginAsnyTask loginTask = new LoginAsnyTask();
			loginTask.execute(userNameText.getText().toString().trim(),
					passwordText.getText().toString().trim());
		}
	}

	public class LoginAsnyTask extends AsyncTask<Object, Integer, UserInfo> {

		@Override
		protected UserInfo doInBackground(Object... arg0) {
			// The location can be null. Then longitude (jd) and latitude (wd) are sent as empty
			// strings.
			Location location = PhoneStateUtil.getLoaction(context);
			String userName = (String) arg0[0];
			String password = (String) arg0[1];
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userName", userName);
			params.put("password", password);
			params.put("jd", location == null ? "" : location.getLongitude()
					+ "");
			params.put("wd", location == null ? "" : location.getLatitude()
					+ "");
			// The service gets the same handler, so it can post messages such as error message
			// 1000 to this screen.
			AuthenticationBLImpl service = new AuthenticationBLImpl(handler,
					context);
			UserInfo result = null;
			try {
				result = service.login(params);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(UserInfo result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread and always posts message 1, even when the
			// result is null.
			Message msg = handler.obtainMessage(1, result);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Sends a login record with the device, app version, user and location details, and posts the
	 * server's reply as message 25.
	 */
	public void addLoginLog() {
		AddLoginLogAsnyTask task = new AddLoginLogAsnyTask();
		task.execute();
	}

	public class AddLoginLogAsnyTask extends
			AsyncTask<Object, Integer, String> {

		@Override
		protected String doInBackground(Object... arg0) {
			// No handler is passed, so this service has no handler from this screen to post to.
			SupportBLImpl service = new SupportBLImpl(null, context);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("bbh", PhoneStateUtil.appVersion);
			params.put("sbxh", PhoneStateUtil.getPhoneModel());
			params.put("sbxt", PhoneStateUtil.getOsVersion());
			// The user name is xh, or zgh when xh is null or empty. This is the reverse of the
			// order used for the push alias.
			params.put(
					"yhm",
					MyApplication.user.getXh() == null
							|| MyApplication.user.getXh().equals("") ? MyApplication.user
							.getZgh() : MyApplication.user.getXh());
			Location location = PhoneStateUtil.getLoaction(context);
			params.put("jd", location == null ? "" : location.getLongitude()
					+ "");
			params.put("wd", location == null ? "" : location.getLatitude()
					+ "");
			params.put("ip", PhoneStateUtil.getLocalIpAddress());
			params.put("imei", PhoneStateUtil.IMEI);
			params.put("xmd", MyApplication.sharedPreferences.getString(
					"project_place", ""));
			String result = service.addLoginLog(params);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Message msg = handler.obtainMessage(25, result);
			handler.sendMessage(msg);
		}
	}

	public boolean valid() {
		boolean flag = false;
		// The account is checked before the password, so only one toast appears, for the first
		// empty field. The raw text is checked, not the trimmed text.
		if ("".equals(userNameText.getText().toString())) {
			ToastUtil.showMsg(
					context,
					getResources().getString(
							R.string.please_enter_your_login_account));
		} else if ("".equals(passwordText.getText().toString())) {
			ToastUtil.showMsg(context,
					getResources()
							.getString(R.string.please_enter_your_login_password));
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * commit() writes to disk synchronously. It also clears the isModifyPwd and is_logout flags,
	 * so the next start sees a logged-in, unchanged password.
	 */
	public void saveUser(String userName, String password) {
		Editor editor = MyApplication.editor;
		editor.putString("userName", userName);
		editor.putString("password", password);
		editor.putBoolean("isModifyPwd", false);
		editor.putBoolean("is_logout", false);
		editor.commit();
	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		// Only the first key-down of a held Back key finishes the screen with a fade.
		// super.onKeyDown is still called for every key.
		if (KeyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
		return super.onKeyDown(KeyCode, event);
	}

	@Override
	public String getPageName() {
		return "login";
	}

}
