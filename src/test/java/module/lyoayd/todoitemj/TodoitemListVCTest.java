/*
 * Exercises the to-do and done list screen. Canned getToDoList answers keyed by currentPage give
 * ten rows on page one and one row on page two, and getDoneList gives two rows. The test checks
 * the tab counts, the page load when the list is scrolled to its end, the done tab, and a row
 * click. The two pages are told apart by whether their adapter is set yet, since the pager keeps
 * no fixed child order. The no-server test checks that the tabs keep bare titles and the loading
 * dialog is closed.
 */
package module.lyoayd.todoitemj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import common.widget.TypeTabLayout;
import common.widget.pullreflash.PullToRefreshListView;
import module.AppCenterStart;
import module.lyoayd.todoitemj.entity.TodoitemInfo;

/**
 * The to-do list and the done list: counts on the tabs, a page of rows, the next page when the
 * list is scrolled to its end, the done tab, and a row opening its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class TodoitemListVCTest extends TodoitemTestBase {

    /** n rows named prefix1..prefixn, as the server lists them. */
    private static String rows(String prefix, int n) {
        // Builds a JSON array of n rows with subject prefix+i, processId p+i and orUnid d+i. An n
        // of 0 gives "[]".
        StringBuilder s = new StringBuilder("[");
        for (int i = 1; i <= n; i++) {
            s.append(i > 1 ? "," : "").append("{\"subject\":\"").append(prefix).append(i)
                    .append("\",\"addName_cn\":\"张三\",\"docCreated\":\"2024-05-0").append(i % 10)
                    .append("\",\"processId\":\"p").append(i).append("\",\"orUnid\":\"d").append(i).append("\"}");
        }
        return s.append("]").toString();
    }

    /** Starts the screen AppCenterVC's intent resolves to. */
    private static TodoitemListVC start() throws Exception {
        return (TodoitemListVC) AppCenterStart.start(appCenterIntent());
    }

    private static ListAdapter rowsOf(PullToRefreshListView pull) {
        // The list may wrap its adapter in a HeaderViewListAdapter. Unwrapping it keeps counts and
        // positions free of header and footer rows. The result is null when no adapter is set yet.
        ListAdapter adapter = pull.getRefreshableView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void showsTodoPagesAndDoneItems() throws Exception {
        // Page 1 reports a total of 11 but holds only 10 rows, so one more page is due, and page 2
        // holds the eleventh row.
        answer("jlyoa_todoitem", "getToDoList", "{\"by:currentPage\":{\"1\":{\"total\":\"11\",\"rows\":"
                + rows("待办", 10) + "},\"2\":{\"total\":\"11\",\"rows\":" + rows("续页", 1) + "}}}");
        answer("jlyoa_todoitem", "getDoneList", "{\"total\":\"2\",\"rows\":" + rows("已办", 2) + "}");
        TodoitemListVC activity = start();
        List<PullToRefreshListView> pages = find(activity.getWindow().getDecorView(), PullToRefreshListView.class);
        // the to-do page is the one filled first (the pager holds its pages in no fixed order)
        final PullToRefreshListView todo = rowsOf(pages.get(0)) != null ? pages.get(0) : pages.get(1);
        final PullToRefreshListView done = todo == pages.get(0) ? pages.get(1) : pages.get(0);

        List<String> tabs = find(activity.getWindow().getDecorView(), TypeTabLayout.class).get(0).array;
        // Each tab title carries its list's total in brackets.
        assertEquals("我的待办[11]", tabs.get(0));
        assertEquals("我的已办[2]", tabs.get(1));
        assertEquals(10, rowsOf(todo).getCount());
        assertTrue(received("jlyoa_todoitem", "getToDoList").contains("\"userName\":\"s1\""));

        // scrolled to the end: the next page is appended
        ListView list = todo.getRefreshableView();
        // Selecting the last row and then reporting an idle scroll state is what makes the list
        // ask for the next page. Idling in between lets the selection take effect first.
        list.setSelection(list.getCount() - 1);
        idle();
        todo.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
        assertTrue(received("jlyoa_todoitem", "getToDoList").contains("\"currentPage\":\"2\""));
        // The appended row lands at position 10, right after page one's ten rows.
        assertEquals("续页1", ((TodoitemInfo) rowsOf(todo).getItem(10)).getSubject());
        // 10 plus 1 rows reach the total of 11, so no more data is expected.
        assertFalse(todo.hasMoreData());

        ((ViewPager) activity.findViewById(R.id.viewpagerLayout)).setCurrentItem(1);
        idle();
        // The done page had no adapter at start, so its rows arrive only after switching to that
        // tab.
        assertEquals("已办2", ((TodoitemInfo) rowsOf(done).getItem(1)).getSubject());

        // a row opens its detail with the item's ids
        rowsOf(done).getView(0, null, done.getRefreshableView()).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TodoitemDetailVC.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(Constants.REQUEST_TODO_ITEM_DETAIL, next.requestCode);
        assertEquals("p1", next.intent.getStringExtra("processId"));
        assertEquals(1, next.intent.getIntExtra("type", 0));
    }

    @Test
    public void noAnswerKeepsTabsAndClosesMask() throws Exception {
        noServer();

        TodoitemListVC activity = start();
        // The latest dialog is the loading mask, which must be dismissed after the failed request.
        Dialog loading = ShadowDialog.getLatestDialog();

        assertFalse(loading.isShowing());
        List<String> tabs = find(activity.getWindow().getDecorView(), TypeTabLayout.class).get(0).array;
        // Without an answer, the tab titles carry no count.
        assertEquals("我的待办", tabs.get(0));
        assertEquals("我的已办", tabs.get(1));
    }
}
