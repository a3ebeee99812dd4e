package common.widget.pullreflash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

/**
 * A scrolling view that can be pulled down to refresh and, when pull loading is enabled, pulled
 * up to load more. A header above the view and a footer below it grow with the pull (half the
 * finger's travel); letting go once one is at full height starts the refresh or load and tells
 * the listener. The screen ends it with onPullDownRefreshComplete / onPullUpRefreshComplete.
 *
 * @param <T> the scrolling view, e.g. a ListView
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Told when the user asks for fresh data (pull-down) or for more data (pull-up). */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected T mRefreshableView;
    private OnRefreshListener<T> mListener;
    private View mHeader;
    private ImageView mHeaderArrow;
    private View mHeaderProgress;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private View mFooter;
    /** Height of a full header or footer; a pull released at it starts the refresh. */
    private int mFullHeight;
    private int mTouchSlop;
    private boolean mPullLoadEnabled;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;
    /** 1 while the header is pulled, -1 while the footer is pulled, 0 otherwise. */
    private int mPulling;
    /** Whether the pulled header or footer has reached full height. */
    private boolean mReady;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A move shorter than the touch slop is left to the wrapped view as a tap or scroll.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Full height in pixels; a released pull starts a refresh or load only at this height or
        // more.
        mFullHeight = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_height);
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeader = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
        mHeaderArrow = (ImageView) mHeader.findViewById(R.id.pull_to_refresh_header_arrow);
        mHeaderProgress = mHeader.findViewById(R.id.pull_to_refresh_header_progressbar);
        mHeaderHint = (TextView) mHeader.findViewById(R.id.pull_to_refresh_header_hint_textview);
        mHeaderTime = (TextView) mHeader.findViewById(R.id.pull_to_refresh_header_time);
        mFooter = inflater.inflate(R.layout.pull_to_load_footer, this, false);
        // Called during this constructor, before any subclass fields are initialised, so
        // createRefreshableView can't rely on them.
        mRefreshableView = createRefreshableView(context);
        // Header and footer start at height 0; with weight 1 the view takes all the rest.
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** Makes the scrolling view this layout wraps. */
    protected abstract T createRefreshableView(Context context);

    /** Whether the view shows its first row in full, so a pull down refreshes. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the view shows its last row in full, so a pull up loads more. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    /** Turns loading more by pulling up at the end of the view on or off (off at first). */
    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    /** Sets the time shown in the header, e.g. "03-07 14:05". */
    public void setLastUpdatedLabel(CharSequence label) {
        // The label fills the string's format argument.
        mHeaderTime.setText(getContext().getString(R.string.pull_to_refresh_header_last_time, label));
    }

    /** Ends a pull-down refresh: the header closes. */
    public void onPullDownRefreshComplete() {
        mRefreshing = false;
        // The header closes at once, with no animation.
        setHeight(mHeader, 0);
        mHeaderArrow.setVisibility(View.VISIBLE);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderHint.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    /** Ends a load of more data: the footer closes. */
    public void onPullUpRefreshComplete() {
        mLoading = false;
        setHeight(mFooter, 0);
        showFooter(mFooter, R.string.pull_to_load_footer_hint_normal, false);
    }

    protected boolean isRefreshing() {
        return mRefreshing;
    }

    protected boolean isLoading() {
        return mLoading;
    }

    /** Marks a load as running and asks the listener for more data. */
    protected void startLoading() {
        // Set before the listener is called, so a listener that finishes at once and calls
        // onPullUpRefreshComplete leaves mLoading false.
        mLoading = true;
        if (mListener != null) {
            mListener.onPullUpToRefresh(this);
        }
    }

    /** Sets the hint of a pull_to_load_footer view and shows its spinner while loading. */
    static void showFooter(View footer, int hintId, boolean loading) {
        ((TextView) footer.findViewById(R.id.pull_to_load_footer_hint_textview)).setText(hintId);
        footer.findViewById(R.id.pull_to_load_footer_progressbar).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each new gesture starts unpulled.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing && !mLoading) {
            float dy = ev.getY() - mDownY;
            // A positive dy means the finger moved down. A pull starts only past the slop and only
            // with the first row fully shown.
            if (dy > mTouchSlop && isReadyForPullDown()) {
                mPulling = 1;
            } else if (dy < -mTouchSlop && mPullLoadEnabled && isReadyForPullUp()) {
                mPulling = -1;
            }
        }
        // Returning true takes the gesture from the wrapped view; the rest of it comes to
        // onTouchEvent.
        return mPulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not pulling: the event is left to others.
        if (mPulling == 0) {
            return false;
        }
        View pulled = mPulling > 0 ? mHeader : mFooter;
        // Half the finger's travel, with its sign turned so both pulls give a positive height.
        // E.g. 300 px down from mDownY makes the header 150 px; a finger back past its start gives
        // 0.
        int height = (int) Math.max(0, mPulling * (ev.getY() - mDownY) / 2);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            setHeight(pulled, height);
            boolean ready = height >= mFullHeight;
            if (mPulling > 0) {
                // The arrow turns only when readiness changes, not on every move.
                if (ready != mReady) {
                    mHeaderArrow.startAnimation(AnimationUtils.loadAnimation(getContext(),
                            ready ? R.anim.pull_arrow_up : R.anim.pull_arrow_down));
                }
                mHeaderHint.setText(ready ? R.string.pull_to_refresh_header_hint_ready
                        : R.string.pull_to_refresh_header_hint_normal);
            } else {
                showFooter(mFooter, ready ? R.string.pull_to_load_footer_hint_ready
                        : R.string.pull_to_load_footer_hint_normal, false);
            }
            mReady = ready;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture never starts a refresh or load, even at full height.
            boolean start = ev.getAction() == MotionEvent.ACTION_UP && height >= mFullHeight;
            // The header or footer stays at full height while the refresh or load runs, and closes
            // otherwise.
            setHeight(pulled, start ? mFullHeight : 0);
            if (start && mPulling > 0) {
                startRefreshing();
            } else if (start) {
                // The footer shows its spinner before the listener is asked.
                showFooter(mFooter, R.string.pull_to_refresh_loading, true);
                startLoading();
            }
            mHeaderArrow.clearAnimation();
            // Reset so the next gesture starts clean.
            mPulling = 0;
            mReady = false;
        }
        return true;
    }

    private void startRefreshing() {
        // Set before the listener is called, so a listener that calls onPullDownRefreshComplete at
        // once leaves mRefreshing false.
        mRefreshing = true;
        mHeaderArrow.setVisibility(View.INVISIBLE);
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderHint.setText(R.string.pull_to_refresh_loading);
        if (mListener != null) {
            mListener.onPullDownToRefresh(this);
        }
    }

    /**
     * The view must already have layout params; the constructor gives them when adding it.
     */
    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
