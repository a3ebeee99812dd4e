package com.pelnevel.android.lyyd.app.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row that slides open sideways: its first child is the bottom view (the actions, laid
 * out at the right edge), its last child the surface view. Dragging the surface to the left
 * uncovers the bottom view; let go past half its width the row opens, otherwise it closes.
 */
public class SwipeLayout extends FrameLayout {

    /** Told when a row has opened or closed. */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    /**
     * Listeners can be added but never removed.
     */
    private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
    private final int touchSlop;
    private boolean swipeEnabled = true;
    private boolean open;
    private boolean dragging;
    private float downX;
    private float downY;
    private float startTranslation;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    private int bottomWidth() {
        return getChildAt(0).getWidth();
    }

    /** Slides the surface aside, uncovering the bottom view. */
    public void open() {
        // The translation runs from 0 (closed) to -bottomWidth (open); a 200 px bottom view puts
        // the open surface at -200.
        surface().setTranslationX(-bottomWidth());
        // Listeners hear only a change of state. Opening a row that is already open just resets
        // the translation.
        if (!open) {
            open = true;
            // This iterates over a copy, so a listener may add listeners during the call without a
            // ConcurrentModificationException.
            for (SwipeListener l : new ArrayList<SwipeListener>(listeners)) {
                l.onOpen(this);
            }
        }
    }

    /** Slides the surface back over the bottom view. */
    public void close() {
        surface().setTranslationX(0);
        if (open) {
            open = false;
            for (SwipeListener l : new ArrayList<SwipeListener>(listeners)) {
                l.onClose(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With fewer than two children the surface is also the bottom view, so touches pass
        // straight through.
        if (!swipeEnabled || getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            startTranslation = surface().getTranslationX();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = Math.abs(ev.getX() - downX);
            // A drag starts only past the touch slop and only when the move is more sideways than
            // vertical, so vertical moves still scroll the list.
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                dragging = true;
                // This stops the parent list from taking the gesture once the row is dragging.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        default:
            break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getChildCount() < 2) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // A down reaches this point only when no child took it, so the start is recorded again
            // here.
            downX = ev.getX();
            downY = ev.getY();
            startTranslation = surface().getTranslationX();
            return true;
        case MotionEvent.ACTION_MOVE:
            // The surface follows the finger from where it started: a start of -200 and a move of
            // +50 give -150.
            float x = startTranslation + ev.getX() - downX;
            // The result is clamped to [-bottomWidth, 0], so the surface never goes left of fully
            // open or right of closed.
            surface().setTranslationX(Math.max(-bottomWidth(), Math.min(0, x)));
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            // bottomWidth()/2 uses integer division. With a 200 px bottom view, -120 opens the
            // row, and -100 or -80 closes it.
            if (-surface().getTranslationX() > bottomWidth() / 2) {
                open();
            } else {
                close();
            }
            return true;
        default:
            return super.onTouchEvent(ev);
        }
    }
}
