package common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

/**
 * The title bar at the top of a screen: an item on the left (usually the back arrow), a title in
 * the middle and an optional button on the right. Screens place it in their layout and fill it
 * with the add methods.
 */
public class CommonViewTitle extends LinearLayout {
    private TextView leftText;
    private TextView centerText;
    private ImageView rightBtn1;

    public CommonViewTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated into this layout, so the three views are found on this view itself.
        LayoutInflater.from(context).inflate(R.layout.common_view_title, this);
        leftText = (TextView) findViewById(R.id.common_title_left);
        centerText = (TextView) findViewById(R.id.common_title_center);
        rightBtn1 = (ImageView) findViewById(R.id.common_title_right1);
    }

    /**
     * Shows the left item.
     *
     * @param color  text colour, or 0 to keep the bar's default
     * @param size   text size in sp, or 0 to keep the default
     * @param iconId icon drawn before the text, e.g. R.drawable.common_back
     * @param action 1 makes a tap finish the screen, as a back button
     * @param text   text after the icon, may be empty
     */
    public void addLeftText(int color, float size, int iconId, int action, String text) {
        setText(leftText, color, size, text);
        // Replaces any earlier icon; iconId 0 shows no icon.
        leftText.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        leftText.setVisibility(View.VISIBLE);
        // Any other action leaves the tap to the screen. A listener set by an earlier call with 1
        // stays in place.
        if (action == 1) {
            // With action 1 the context must be an Activity, or the tap throws ClassCastException.
            leftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) getContext()).finish();
                }
            });
        }
    }

    /**
     * Shows the title.
     *
     * @param color  text colour, or 0 to keep the bar's default
     * @param size   text size in sp, or 0 to keep the default
     * @param iconId icon drawn after the title, or R.id.none for no icon
     * @param text   the title
     */
    public void addCenterText(int color, float size, int iconId, String text) {
        setText(centerText, color, size, text);
        // R.id.none only marks "no icon" here; when it is passed, an icon set by an earlier call
        // stays.
        if (iconId != R.id.none) {
            centerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconId, 0);
        }
    }

    /**
     * Shows the right button with the given image; a later call replaces the image.
     */
    public void addRightBtn1(int imageId) {
        rightBtn1.setImageResource(imageId);
        rightBtn1.setVisibility(View.VISIBLE);
    }

    /** The right button, for the screen to set its click listener. */
    public ImageView getRightBtn1() {
        // Returned so the screen can set the button's click listener.
        return rightBtn1;
    }

    /** The title view, for screens that change the title later. */
    public TextView getCenterTextView() {
        return centerText;
    }

    /**
     * 0 stands for "keep the default", so a fully transparent colour or a size of 0 can't be set
     * through here.
     */
    private static void setText(TextView view, int color, float size, String text) {
        if (color != 0) {
            view.setTextColor(color);
        }
        if (size != 0) {
            // setTextSize(float) takes sp.
            view.setTextSize(size);
        }
        view.setText(text);
    }
}
