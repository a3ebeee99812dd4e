/*
 * Builds a titleless dialog from login_tip_dialog with two buttons: sure closes it and opens
 * LoginVC, cancle only closes it.
 */
package com.pelnevel.android.lyyd.app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.activities.LoginVC;

/**
 * Tells a visitor that the page needs signing in, and offers the sign-in screen.
 */
public class LoginTipDialog extends Dialog {

    public LoginTipDialog(final Context context, int theme) {
        super(context, theme);
        // Must come before setContentView; Android rejects a window feature requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_tip_dialog);
        ((Button) findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before LoginVC starts, so it is gone when the user comes
                // back to this screen.
                dismiss();
                context.startActivity(new Intent(context, LoginVC.class));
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
