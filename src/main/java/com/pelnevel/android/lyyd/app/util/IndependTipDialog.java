/*
 * Dialog that asks whether to install an app described by an IndependentInfo. Cancel only closes
 * it. Confirm names the download file after the app's getGndm() value, starts DownloadService with
 * the download URL and display name, and then marks that app as having nothing new in both shared
 * app lists while saving its getBbh() value in preferences under the getGndm() key.
 */
package com.pelnevel.android.lyyd.app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.bean.IndependentInfo;
import com.pelnevel.android.lyyd.app.update.DownloadService;

public class IndependTipDialog extends Dialog{
	public Context mContext;
	private TextView contentText;
	public IndependTipDialog(Context context, int theme, final IndependentInfo info) {
		super(context, theme);
		mContext = context;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.independ_app_tip);
		
		// Shrinks the window to its content; the cast is needed because setAttributes takes
		// WindowManager.LayoutParams.
		ViewGroup.LayoutParams wl = getWindow().getAttributes();
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes((WindowManager.LayoutParams) wl);
		contentText = (TextView)findViewById(R.id.content);
		contentText.setText("您还没有安装该应用，是否安装？");
		
        Button closeBtn = (Button) findViewById(R.id.cancel);
        closeBtn.setOnClickListener(new View.OnClickListener() {
             @Override
            public void onClick(View v) {
                dismiss();
            }
        }); 
        
        Button okBtn = (Button) findViewById(R.id.load);
        okBtn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
            	 // Sets the shared file name before the service starts; for example, a getGndm()
            	 // of "abc" gives "abc.apk".
            	 MyApplication.fileName = new StringBuilder(String.valueOf(info.getGndm())).append(".apk").toString();
			        Intent intent = new Intent();
			        intent.setClass(mContext, DownloadService.class);
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        Bundle b = new Bundle();
			        // The service gets the download URL and the display name under the keys "url"
			        // and "app_name".
			        b.putString("url", info.getAndroidWjm());
			        b.putString("app_name", info.getMc());
			        intent.putExtras(b);
			        mContext.startService(intent);
                dismiss();
                // Each matching entry in homeAppList and then allAppList gets haveNew "0"; the
                // preference is written and committed once per match, so duplicates only repeat
                // the same write.
                for (int i = 0; i < MyApplication.homeAppList.size(); i ++) {
                	if (MyApplication.homeAppList.get(i).getGndm().equals(info.getGndm())) {
                		MyApplication.homeAppList.get(i).setHaveNew("0");
                		MyApplication.editor.putString(info.getGndm(), info.getBb());
                		MyApplication.editor.commit();
                	}
                }
                for (int i = 0; i < MyApplication.allAppList.size(); i ++) {
                	if (MyApplication.allAppList.get(i).getGndm().equals(info.getGndm())) {
                		MyApplication.allAppList.get(i).setHaveNew("0");
                		MyApplication.editor.putString(info.getGndm(), info.getBb());
                		MyApplication.editor.commit();
                	}
                }
            }
         }); 
	}
}
