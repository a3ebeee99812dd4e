package com.pelnevel.android.lyyd.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The title bar at the top of a page.
 */
public class HeadTitleActionbar extends RelativeLayout {

    public HeadTitleActionbar(Context context) {
        super(context);
    }

    /**
     * Used when the bar is inflated from a layout; attrs carries its XML attributes.
     */
    public HeadTitleActionbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
