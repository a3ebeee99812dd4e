/*
 * Hosts the "my page" screen. It has a bottom bar linking to home and the message center, an
 * unread-count badge, and the logout flow. logout either posts success directly (login mode 1) or
 * runs LogoutAsnyTask, which calls AuthenticationBLImpl.logout off the main thread; both routes
 * end in handler message 14. On success, message 14 clears cookies, the cached user, the app and
 * message lists and the stored password, and sets is_logout; in every case it then goes home. A
 * receiver, registered from onCreate to onDestroy, updates the badge when a new message arrives.
 */
package com.pelnevel.android.lyyd.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.services.authentication.AuthenticationBLImpl;
import com.pelnevel.android.lyyd.app.util.LoginTipDialog;
import com.pelnevel.android.lyyd.app.util.LogoutDialog;

import common.core.SessionManager;
import common.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class MyPageVC extends FragmentActivity {
	
	public TextView mHome;
	public RelativeLayout mMessage;  
	public TextView mMessageCount;
	
	public LinearLayout mIndexBottom;
	public RelativeLayout mPageTopLayout;
	public ImageView mImgBack;
	
	/**
	 * Opened by the back key and closed when message 14 arrives.
	 */
	public LogoutDialog mLogoutDialog;
	private Context context;
	
	/**
	 * Config string; "0" hides the bottom bar and shows the top bar with its back button.
	 */
	private String CenterIsOpen;
	private MessageReceiver mMessageReceiver;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 14:
				// 关闭对话框
				if (mLogoutDialog != null && mLogoutDialog.isShowing()) {
					mLogoutDialog.dismiss();
				}
				// obj is the Boolean posted by logout or LogoutAsnyTask.
				Boolean ret = (Boolean)msg.obj;
				if(ret){
					//这里需要退出的时候清空会话过期信息
					if (SessionManager.newInstance().getLoginMode() == 0) {
						clearSession();
					}
					clearUserState();
                    MyApplication.IS_REGISTER = false;
                    //标记用户注销完成
                    MyApplication.editor.putBoolean("is_logout", true);
					// commit writes synchronously, so the flag is stored before navigating away.
					MyApplication.editor.commit();
				}else{
					ToastUtil.showMsg(MyPageVC.this, "注销失败！");
				}
				// Runs on success and on failure, opening HomeVC through the home button's
				// listener.
				mHome.performClick();
				break;
			case 1000:
				// Code 1000 always shows the generic load error, ignoring msg.obj.
				ToastUtil.showMsg(context, getResources().getString(R.string.load_data_error));
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	public class LogoutAsnyTask extends AsyncTask<Object, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(Object... params) {
			// params[0] is the user name chosen by logout.
			String userName =  (String)params[0];
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("user", userName);
			AuthenticationBLImpl service = new AuthenticationBLImpl(handler, context);
			return   service.logout(map);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			Message msg = handler.obtainMessage(14,result);
			handler.sendMessage(msg);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypage);
		context = this;
		initView();
		// 注册消息接收器
		registerMessageReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mMessageReceiver);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Only a logged-in user's badge is refreshed; when logged out the badge is left as it is.
	    if(MyApplication.IS_REGISTER){
	    	if(MyApplication.msgNum>0){
	    		mMessageCount.setText(new StringBuilder().append(MyApplication.msgNum).toString());
	    		mMessageCount.setVisibility(View.VISIBLE);
	    	}else{
	    		mMessageCount.setVisibility(View.GONE);
	    	}
	    }
	}
	
	private void initView() {
		mHome = (TextView) findViewById(R.id.home);
		mMessage = (RelativeLayout) findViewById(R.id.message);  
		mMessageCount = (TextView) findViewById(R.id.message_count);

		mIndexBottom = (LinearLayout) findViewById(R.id.indexBottom);
		mPageTopLayout = (RelativeLayout) findViewById(R.id.page_top_layout);
		mImgBack = (ImageView) findViewById(R.id.img_back);
		CenterIsOpen = getResources().getString(R.string.CenterIsOpen);
		if (CenterIsOpen.equals("0")) {
			mIndexBottom.setVisibility(View.GONE);
			mPageTopLayout.setVisibility(View.VISIBLE);
		}

		mHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPageVC.this, HomeVC.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		mMessage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				if(MyApplication.IS_REGISTER){
					Intent intent = new Intent(MyPageVC.this, MsgCenterVC.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}else{	
					 // Logged-out users get a login tip dialog instead of the message center.
					 LoginTipDialog d =new LoginTipDialog(MyPageVC.this,R.style.dialog);
					 d.show();
				}	
			}
		});
		

		mImgBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	/** 注销
	 */
	public void logout(){
		// Mode 1 skips the server call and reports success straight to message 14.
		if (SessionManager.newInstance().getLoginMode() == 1) {
			Message msg = handler.obtainMessage(
					14, true);
			handler.sendMessage(msg);
		} else {
			// Sends Zgh, or Xh when Zgh is null or empty.
			new LogoutAsnyTask()
			.execute((MyApplication.user.getZgh() == null || MyApplication.user.getZgh().equals("")) ?
					MyApplication.user.getXh() : MyApplication.user.getZgh());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first press of a held key opens the dialog, using
		// mode 2.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			mLogoutDialog = new LogoutDialog(this, R.style.dialog, getResources().getString(R.string.drop_out_text), 2);
			mLogoutDialog.setCanceledOnTouchOutside(false);
			mLogoutDialog.show();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 清空会话
	 */
	private void clearSession() {
		MyApplication.cookieManager.removeAllCookie();// 清sessionid
	}
	
	/**
	 * 清空用户状态
	 */
	private void clearUserState() {
		// The user object and stored password are removed before the shared lists are cleared.
		clearUserInfo();
		MyApplication.homeAppList.clear();
		MyApplication.allAppList.clear();
		MyApplication.allMessageSubList.clear();
		MyApplication.msgNum = 0;
		MyApplication.REPUEST_ALL_APP_LIST_DONE = false;
		// 同时清除WebView的cookie
		CookieSyncManager.createInstance(getApplicationContext());
		CookieManager.getInstance().removeAllCookie();
	}
	/**
	 * 清空相关信息
	 */
	private void clearUserInfo() {

		MyApplication.user = null;
		SharedPreferences.Editor editor = MyApplication.sharedPreferences.edit();
		// Only the saved password is removed; other stored preferences stay.
		editor.remove("password");
		editor.commit();

	}
	
	public  void registerMessageReceiver() {
		// Registered in onCreate, unregistered in onDestroy.
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The priority decides this receiver's place among others when the broadcast is sent as an
		// ordered broadcast.
		filter.setPriority(800);
		filter.addAction("action_receiver_new_message");
		registerReceiver(mMessageReceiver, filter);
	}
	
	public class MessageReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("action_receiver_new_message".equals(intent.getAction())) {
				// The badge shows the count only when logged in with at least one message;
				// otherwise it is hidden.
				if(MyApplication.IS_REGISTER && MyApplication.msgNum>0){
					mMessageCount.setText(new StringBuilder().append(MyApplication.msgNum).toString());
					mMessageCount.setVisibility(View.VISIBLE);
				}else{
					mMessageCount.setVisibility(View.GONE);
				}
			}
		}
	}
}
