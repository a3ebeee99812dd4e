package module.lyyd.smilewall.widget.ListView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.pelnevel.android.lyyd.app.R;

/**
 * A ListView whose rows slide open sideways: each row holds a back view (swipeBackView, e.g. a
 * delete button) under its front view (swipeFrontView). Dragging a row to the left moves the
 * front view aside by the back view's width; let go past half of it the row stays open, otherwise
 * it closes. Touching another row closes the open one. In a ViewPager, such drags are the
 * list's, not the pager's.
 */
public class SwipeListView extends ListView {

    private int frontViewId;
    private int backViewId;
    /**
     * Distance in pixels, scaled to the screen density, that a touch must move before it can
     * become a swipe.
     */
    private int touchSlop;

    private float downX;
    private float downY;
    /**
     * True from the move that starts a swipe until its up or cancel. While it is set, every event
     * goes to onTouchEvent.
     */
    private boolean swiping;
    /** The front and back views of the row being touched; null when the touch is on no row. */
    private View front;
    private View back;
    /** The front view of the row that is open, or null. */
    private View openedFront;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
        // 0 when the layout leaves the attribute out.
        frontViewId = a.getResourceId(R.styleable.SwipeListView_swipeFrontView, 0);
        backViewId = a.getResourceId(R.styleable.SwipeListView_swipeBackView, 0);
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // a row's clickable views take the touch first; a sideways drag is taken from them here
        if (!swiping && beginsSwipe(ev)) {
            // Returning true sends this and later events to onTouchEvent, and the child that had
            // them gets ACTION_CANCEL.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swiping) {
            if (!beginsSwipe(ev)) {
                return super.onTouchEvent(ev);
            }
            // the list had the touch so far: it lets go of it (pressed row, scrolling)
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        // front and back are non-null here, because beginsSwipe starts a swipe only on a row that
        // has both.
        int backWidth = back.getWidth();
        // An open row's drag starts from its open place, so it can only move back to the right.
        float start = front == openedFront ? -backWidth : 0;
        // Clamped to [-backWidth, 0]. With backWidth 200, a closed row dragged 50 px left gives
        // -50, and an open row dragged 250 px right gives 0 (-200 + 250, clamped).
        float offset = Math.max(-backWidth, Math.min(0, start + ev.getX() - downX));
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            front.setTranslationX(offset);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            swiping = false;
            // With backWidth 200, the row opens when the drag ends below -100.
            if (offset < -backWidth / 2f) {
                front.animate().translationX(-backWidth);
                openedFront = front;
            } else {
                front.animate().translationX(0);
                if (openedFront == front) {
                    openedFront = null;
                }
            }
            break;
        }
        // The swipe's events are consumed, so the list neither scrolls nor clicks with them.
        return true;
    }

    /**
     * Tells a parent that scrolls sideways (a ViewPager) to leave the drag to the list: a row under
     * the touch opens to the left, and an open row closes to the right.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (direction > 0) {
            // A positive direction is a finger dragging to the left.
            return front != null && back != null;
        }
        return front != null && front == openedFront;
    }

    /**
     * Follows a touch until it turns into a sideways drag of a row: notes the row under a touch
     * going down (closing another open row), and is true once the touch has moved further
     * sideways than up or down, by more than the touch slop.
     */
    private boolean beginsSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            // Cleared first, so a touch below the last row leaves no row from an earlier touch.
            front = null;
            back = null;
            int position = pointToPosition((int) downX, (int) downY);
            if (position != INVALID_POSITION) {
                // pointToPosition counts from the adapter's start, while children count from the
                // first visible position.
                View row = getChildAt(position - getFirstVisiblePosition());
                front = row.findViewById(frontViewId);
                back = row.findViewById(backViewId);
            }
            // Touching the open row itself keeps it open, so that it can be dragged shut.
            if (openedFront != null && openedFront != front) {
                closeOpenedItems();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = Math.abs(ev.getX() - downX);
            float dy = Math.abs(ev.getY() - downY);
            // With touchSlop 8, a move of 10 across and 6 down starts a swipe; 10 across and 12
            // down stays a scroll.
            if (front != null && back != null && dx > touchSlop && dx > dy) {
                swiping = true;
                // From here on, a ViewPager or other parent cannot take the drag over.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        }
        // A down never sets swiping, so the down itself is never intercepted.
        return swiping;
    }

    /** Slides every open row shut. */
    public void closeOpenedItems() {
        for (int i = 0; i < getChildCount(); i++) {
            View rowFront = getChildAt(i).findViewById(frontViewId);
            // Each visible row is judged by its own offset, whatever openedFront holds.
            if (rowFront != null && rowFront.getTranslationX() != 0) {
                rowFront.animate().translationX(0);
            }
        }
        openedFront = null;
    }
}
