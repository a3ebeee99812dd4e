package common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.widget.ImageView;

import com.pelnevel.android.lyyd.app.R;

/**
 * The "loading" mask every screen shows while a request runs: a dialog holding a turning image
 * (the frames of request_loading_anim) and a line of text. Screens make one, call startAnim and
 * show, and dismiss it when the answer is in.
 */
public class LoadingView extends Dialog {

    private ImageView loadingImage;

    public LoadingView(Context context, int theme) {
        super(context, theme);
        // Must come before setContentView; Android throws when a window feature is requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading);
        // Its background must be an AnimationDrawable, as startAnim casts it.
        loadingImage = (ImageView) findViewById(R.id.loading_img);
    }

    /**
     * Starts the image's frame animation; it runs until the dialog goes.
     */
    public void startAnim() {
        ((AnimationDrawable) loadingImage.getBackground()).start();
    }
}
