/*
 * Builds an update prompt dialog from a version string and a semicolon-separated change list, with
 * chainable setters for its two buttons' click listeners and backgrounds. The back key is
 * swallowed, so the dialog closes only through whatever the button listeners do.
 */
package com.pelnevel.android.lyyd.app.update;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

public class UpdateInofDialog extends Dialog {
	private Button mBtnCancel;
	private Button mBtnOk;
	private TextView versionText;
	private TextView contentText;

	public UpdateInofDialog(Context context, String content, String version, String size) {
		super(context, R.style.NoTitleDialog);

		View view = View.inflate(context, R.layout.version_update_dialog, null);
		setContentView(view);

		versionText = (TextView)findViewById(R.id.version_info);
		// Title is the app name, a "V" and the version, so version "2.1" is shown after the app
		// name as "V2.1".
		versionText.setText(new StringBuilder(context.getResources().getString(R.string.app_name))
		.append("V").append(version).toString());
		contentText = (TextView)findViewById(R.id.version_content);
		// Each ';'-separated item becomes a numbered line counting from 0, so "fix;add" is shown
		// as "0.fix" and "1.add" on separate lines.
		String[] contentArr = content.split(";");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < contentArr.length; i ++) {
			sb.append(new StringBuilder(String.valueOf(i)).append(".").append(contentArr[i]).append("\n").toString());
		}
		contentText.setText(sb.toString());
		mBtnCancel = (Button)findViewById(R.id.later_btn);
		mBtnOk = (Button)findViewById(R.id.now_btn);
	}
	
	public UpdateInofDialog setBtnOkListener(android.view.View.OnClickListener btn_ok_listener){
		mBtnOk.setOnClickListener(btn_ok_listener);
		return this;
	}
	
	public UpdateInofDialog setBtnCancelListener(android.view.View.OnClickListener btn_cancel_listener){
		mBtnCancel.setOnClickListener(btn_cancel_listener);
		return this;
	}
	
	public UpdateInofDialog setBtnOkIcon(int resid){
		mBtnOk.setBackgroundResource(resid);
		return this;
	}
	
	public UpdateInofDialog setBtnCancelIcon(int resid){
		mBtnCancel.setBackgroundResource(resid);
		return this;
	}
	
	/**
	 * Returning true for the back key consumes it and keeps the dialog open; other keys get
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void hideBtnCancel(){
		mBtnCancel.setVisibility(View.GONE);
	}
}
