package common.widget.pullreflash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pelnevel.android.lyyd.app.R;

/**
 * A ListView that can be pulled down to refresh, and loads more either by a pull up at its end
 * (setPullLoadEnabled) or, with setScrollLoadEnabled, by itself when a scroll stops at its end:
 * a "load more" footer row then shows 正在加载... and the listener's onPullUpToRefresh is called.
 * After setHasMoreData(false) the footer says there is no more and scrolling loads nothing.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
    private View mLoadMoreFooter;
    private boolean mScrollLoadEnabled;
    private boolean mHasMoreData = true;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The row is inflated with the list as parent only for its layout params; attachToRoot is
        // false, so it joins the list only through setScrollLoadEnabled(true).
        mLoadMoreFooter = LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, mRefreshableView, false);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(this);
        return listView;
    }

    /** Turns loading more at the end of a scroll on or off, adding or removing the footer row. */
    public void setScrollLoadEnabled(boolean enabled) {
        mScrollLoadEnabled = enabled;
        if (enabled) {
            mRefreshableView.addFooterView(mLoadMoreFooter);
        } else {
            mRefreshableView.removeFooterView(mLoadMoreFooter);
        }
    }

    /** The "load more" footer row, for screens that take it off the list and put it back. */
    public View getFooterLoadingLayout() {
        return mLoadMoreFooter;
    }

    /** Says whether there are more pages; without them the footer says so and scrolling loads nothing. */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        showFooter(mLoadMoreFooter, hasMoreData ? R.string.pull_to_load_footer_hint_normal
                : R.string.pull_to_load_no_more, false);
    }

    public boolean hasMoreData() {
        return mHasMoreData;
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        // Puts the footer text back for the current mHasMoreData, replacing the loading text that
        // onScrollStateChanged set when the load began.
        setHasMoreData(mHasMoreData);
    }

    @Override
    protected boolean isReadyForPullDown() {
        View first = mRefreshableView.getChildAt(0);
        // An empty list has no first child and counts as at the top. Otherwise item 0 must be
        // shown with its top not above the list's top.
        return first == null || (mRefreshableView.getFirstVisiblePosition() == 0 && first.getTop() >= 0);
    }

    @Override
    protected boolean isReadyForPullUp() {
        // On an empty list the index is -1, getChildAt returns null, and the list counts as at its
        // end.
        View last = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
        return last == null || (mRefreshableView.getLastVisiblePosition() == mRefreshableView.getCount() - 1
                && last.getBottom() <= mRefreshableView.getHeight());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollLoadEnabled && mHasMoreData && !isRefreshing() && !isLoading()
                && scrollState != SCROLL_STATE_TOUCH_SCROLL && isReadyForPullUp()) {
            showFooter(mLoadMoreFooter, R.string.pull_to_refresh_loading, true);
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
