package com.pelnevel.android.lyyd.app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.application.MyApplication;

/**
 * Asks before signing out (operaType 1) or leaving the app (operaType 2). On "确定" the home
 * screen's app order is saved first, and MyApplication.saveAppSort then signs out or exits.
 */
public class LogoutDialog extends Dialog {

    public LogoutDialog(final Context context, int theme, String text, final int operaType) {
        super(context, theme);
        // requestWindowFeature must come before setContentView; Android throws if a window feature
        // is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.logout);
        ((TextView) findViewById(R.id.requestTitle)).setText(text);
        ((Button) findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed first, so the dialog is not left showing over screens that saveAppSort
                // may close when it signs out or exits.
                dismiss();
                ((MyApplication) context.getApplicationContext()).saveAppSort(context, operaType);
            }
        });
        ((Button) findViewById(R.id.cancle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
