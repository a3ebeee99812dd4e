package com.pelnevel.android.lyyd.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.bean.MessageInfo;
import com.pelnevel.android.lyyd.app.database.DataProvider;
import com.pelnevel.android.lyyd.app.util.LogoutDialog;

import common.core.BaseFragmentActivity;
import common.interfaces.BooleanListener;

public class MsgCenterVC extends BaseFragmentActivity {
	public TextView homeTabBtn;
	public TextView myMoreTabBtn;
	public TextView new_msg_count;
	public MsgCenterFragment mFragment;
	private BooleanListener mBoolListener;
	public LinearLayout bottom_layout;
	public MessageReceiver mMessageReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msgcenter_fragment);
		initView();
		registerMessageReceiver();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			MessageInfo msgInfo = (MessageInfo) bundle.getSerializable("msg");
			if(msgInfo != null){
				mFragment.openMsgDetail(msgInfo);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterMessageReceiver();
	}

	private void initView() {
		homeTabBtn = (TextView) findViewById(R.id.index_home_page);
		myMoreTabBtn = (TextView) findViewById(R.id.index_more_page);
		new_msg_count = (TextView) findViewById(R.id.new_msg_num);
		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		mFragment = (MsgCenterFragment) getSupportFragmentManager().findFragmentById(R.id.msgcenter_fragment);  
		mBoolListener = new BooleanListener() {
			@Override
			public void onSetResult(boolean b) {
				if(b){
					bottom_layout.setVisibility(View.VISIBLE);
				} else {
					bottom_layout.setVisibility(View.GONE);
				}
			}
        };
        mFragment.setBoolListten(mBoolListener);
		homeTabBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MsgCenterVC.this,
						HomeVC.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
		myMoreTabBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MsgCenterVC.this, MyPageVC.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
		initMsgCount();
	}

	private void getCountMsg() {
		Cursor c = getContentResolver().query(
				DataProvider.mUri,
				null,
				"receiver=? and isRead=?",
				new String[] {
						MyApplication.user.getZgh().equals("") ? MyApplication.user
								.getXh() : MyApplication.user.getZgh(), "0" },
				null);
		MyApplication.msgNum = c.getCount();
		c.close();
	}
	
	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		if (KeyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (mFragment.onKeyDown(KeyCode, event)) {  
	            return true;  
	        }
			LogoutDialog logoutDialog = new LogoutDialog(this, R.style.dialog,
					"确认要退出移动平台？",2);
			logoutDialog.setCanceledOnTouchOutside(false);
			logoutDialog.show();
		}
		return super.onKeyDown(KeyCode, event);
	}
	
	private void initMsgCount() {
		if (MyApplication.IS_REGISTER) {
			getCountMsg();
			if (MyApplication.msgNum > 0) {
				new_msg_count.setText(MyApplication.msgNum + "");
				new_msg_count.setVisibility(View.VISIBLE);
			} else {
				new_msg_count.setVisibility(View.GONE);
			}
		} else {
			new_msg_count.setVisibility(View.GONE);
		}
	}
	
	@Override
	public String getPageName() {
		return null;
	}
	
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			initMsgCount();
		}
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_receiver_new_message");
		filter.addAction("action_update_message_count");
		registerReceiver(mMessageReceiver, filter);
	}

	public void unregisterMessageReceiver() {
		unregisterReceiver(mMessageReceiver);
	}
}
