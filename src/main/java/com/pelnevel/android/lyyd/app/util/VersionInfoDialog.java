/*
 * Update dialog for a ClientVersion that shows its version number and HTML notes and offers later
 * or update now. Update now sets MyApplication.fileName to the SchoolName string, an underscore,
 * the version number and ".apk", starts DownloadService with the file URL and app name, and
 * dismisses; later only dismisses. Unlike UpdateDialog it starts no timer and has no ignore
 * option.
 */
package com.pelnevel.android.lyyd.app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.bean.ClientVersion;
import com.pelnevel.android.lyyd.app.update.DownloadService;

public class VersionInfoDialog extends Dialog{
	public Context mContext;
	private TextView versionText;
	private TextView contentText;
	private TextView sizeText;

	public VersionInfoDialog(final Context context, int theme,  final ClientVersion version) {
		super(context, theme);
		mContext = context;

		// Must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.version_update_dialog);
		
		// Sizes the window to its content; the cast matches the type setAttributes takes.
		ViewGroup.LayoutParams wl = getWindow().getAttributes();
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes((WindowManager.LayoutParams) wl);
		
		versionText = (TextView)findViewById(R.id.version_info);
		versionText.setText("新版本" + version.getBbh());
		
		contentText = (TextView)findViewById(R.id.version_content);
		contentText.setText(Html.fromHtml(version.getGxnr()));
		
        Button closeBtn = (Button) findViewById(R.id.later_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
             @Override
            public void onClick(View v) {
                dismiss();
            }
        }); 
        Button okBtn = (Button) findViewById(R.id.now_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
            	 // Example: a SchoolName of "X" and getBbh() "2.1" give "X_2.1.apk", stored in the
            	 // shared static field before the service starts.
            	 MyApplication.fileName = new StringBuilder(String.valueOf(mContext.getResources().getString(R.string.SchoolName)))
  				.append("_").append(version.getBbh()).append(".apk").toString();
			        Intent intent = new Intent();
			        intent.setClass(mContext, DownloadService.class);
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        Bundle b = new Bundle();
			        b.putString("url", version.getWjm());
			        b.putString("app_name", context.getResources().getString(R.string.app_name));
			        intent.putExtras(b);
			        mContext.startService(intent);
                dismiss();
            }
         }); 
	}
}
