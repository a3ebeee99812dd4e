package com.pelnevel.android.lyyd.app.swipelayout;

/**
 * A SwipeListener that does nothing; override the calls you need.
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    /**
     * This is called only on a change from closed to open, not on every open() call.
     */
    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
