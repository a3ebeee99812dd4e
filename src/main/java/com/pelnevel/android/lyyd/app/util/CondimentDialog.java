package com.pelnevel.android.lyyd.app.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

/**
 * A waiting dialog with a turning image and a line of text, e.g. "正在登录" while signing in.
 */
public class CondimentDialog extends Dialog {

    private ImageView loadImage;

    public CondimentDialog(Context context, int theme, String text) {
        super(context, theme);
        // This must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog);
        // The background of requestLoad must be an AnimationDrawable, or the cast in startAnim
        // fails.
        loadImage = (ImageView) findViewById(R.id.requestLoad);
        ((TextView) findViewById(R.id.requestTitle)).setText(text);
    }

    /** Starts the image's frame animation; it runs until the dialog goes. */
    public void startAnim() {
        ((AnimationDrawable) loadImage.getBackground()).start();
    }
}
