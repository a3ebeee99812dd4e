/*
 * Tests the campus activities module, opened through the app center with module id activity. The
 * list screen fetches getTypeList and makes one ViewPager page per type. For the page on show it
 * asks getTypeCount and getListByType with the type's code. A row opens ActivitesDetailVC, filled
 * from getDetail, whose operations panel offers sharing. The search icon opens SearchVC, which
 * sends the typed text to getNameCount and getListByName. Further tests cover an activity with no
 * start time, leaving and returning to a tab, an empty type list, an empty search field and a
 * stopped server.
 */
package module.lyyd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import module.AppCenterStart;
import module.CampusServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The campus activities module: the list, an activity's detail and sharing it, search.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitesTest {

    /**
     * The intent action the app center uses to open the activity list.
     */
    private static final String ACTION = "com.pelnevel.android.lyyd.app.activities.ActivitesListVC";
    /**
     * One activity record with id xlh h1, title, place, start and end times and zbf, reused by the
     * list, detail and search answers.
     */
    private static final String CONCERT = "{\"xlh\":\"h1\",\"bt\":\"迎新晚会\",\"hddd\":\"礼堂\","
            + "\"kssj\":\"2024-09-01 19:00\",\"jssj\":\"2024-09-01 21:00\",\"zbf\":\"校团委\"}";

    @Rule
    public CampusServerRule server = new CampusServerRule();

    private ActivitesListVC openList() throws Exception {
        return (ActivitesListVC) AppCenterStart.start(AppCenterStart.intent(ACTION, "校园活动", "activity"));
    }

    private void answerActivities() throws Exception {
        server.answer("activity", "getTypeList", "[{\"dm\":\"wt\",\"mc\":\"文体\"}]");
        // The count comes as a string and says one activity, matching the one-element list below.
        server.answer("activity", "getTypeCount", "{\"count\":\"1\"}");
        server.answer("activity", "getListByType", "[" + CONCERT + "]");
    }

    /** The list of the page on show: the one that has been given rows. */
    private static ListView shownList(ActivitesListVC list) {
        // The page on show is taken to be the first page whose list has been given an adapter;
        // returns null if none has one.
        ViewPager vp = (ViewPager) list.findViewById(R.id.viewpagerLayout);
        for (int i = 0; i < vp.getChildCount(); i++) {
            ListView rows = (ListView) vp.getChildAt(i).findViewById(R.id.news_list);
            if (rows.getAdapter() != null) {
                return rows;
            }
        }
        return null;
    }

    @Test
    public void listsTheActivitiesOfTheType() throws Exception {
        answerActivities();
        ListView rows = shownList(openList());
        View row = rows.getAdapter().getView(0, null, rows);

        assertEquals("迎新晚会", ((TextView) row.findViewById(R.id.activites_title)).getText().toString());
        assertEquals("地    点:礼堂", ((TextView) row.findViewById(R.id.activites_address)).getText().toString());
        // The list request carries the type's dm code, wt, not its display name mc.
        assertTrue(server.log("activity", "getListByType").contains("\"type\":\"wt\""));
    }

    @Test
    public void anActivityWithoutAStartTimeIsListed() throws Exception {
        server.answer("activity", "getTypeList", "[{\"dm\":\"wt\",\"mc\":\"文体\"}]");
        server.answer("activity", "getTypeCount", "{\"count\":\"1\"}");
        // This record has no kssj, and its row must still be built and show the title.
        server.answer("activity", "getListByType", "[{\"xlh\":\"h2\",\"bt\":\"讲座\",\"jssj\":\"2024-09-01 21:00\"}]");
        ListView rows = shownList(openList());
        View row = rows.getAdapter().getView(0, null, rows);

        assertEquals("讲座", ((TextView) row.findViewById(R.id.activites_title)).getText().toString());
    }

    @Test
    public void aCountForATabLeftStaysWithThatTab() throws Exception {
        // Two types make two pages, and the same count and list answers serve both.
        server.answer("activity", "getTypeList", "[{\"dm\":\"wt\",\"mc\":\"文体\"},{\"dm\":\"xs\",\"mc\":\"学术\"}]");
        server.answer("activity", "getTypeCount", "{\"count\":\"1\"}");
        server.answer("activity", "getListByType", "[" + CONCERT + "]");
        ActivitesListVC list = openList();
        ListView first = shownList(list);
        ViewPager vp = (ViewPager) list.findViewById(R.id.viewpagerLayout);

        // Leaving page 0 for page 1 and coming straight back, then idling, lets any answers
        // requested during the switch arrive late; the first page must keep its one row, and no
        // dialog may be left showing.
        vp.setCurrentItem(1);
        vp.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, first.getAdapter().getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rowOpensDetailWhichShares() throws Exception {
        answerActivities();
        // The detail answer holds the record under h1, the xlh of the row that is clicked.
        server.answer("activity", "getDetail", "{\"by:xlh\":{\"h1\":" + CONCERT + "}}");
        ActivitesListVC list = openList();
        ListView rows = shownList(list);
        rows.getAdapter().getView(0, null, rows).performClick();
        // The row click starts the detail, and next(list) returns the activity it started.
        ActivitesDetailVC detail = (ActivitesDetailVC) AppCenterStart.next(list);

        assertEquals("迎新晚会", ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
        // Times are shown with slashes, and start and end are joined by a hyphen: "2024-09-01
        // 19:00" and "2024-09-01 21:00" become "2024/09/01 19:00-2024/09/01 21:00".
        assertEquals("2024/09/01 19:00-2024/09/01 21:00",
                ((TextView) detail.findViewById(R.id.activites_time)).getText().toString());
        // the share service is a stand-in: the share is built and handed over without a fault
        detail.findViewById(R.id.op_btn).performClick();
        detail.findViewById(R.id.share_layout).performClick();
        // Choosing share hides the operations panel that op_btn opened.
        assertEquals(View.GONE, detail.findViewById(R.id.op_layout).getVisibility());
    }

    private SearchVC openSearch() throws Exception {
        ActivitesListVC list = openList();
        list.findViewById(R.id.img_search).performClick();
        return (SearchVC) AppCenterStart.next(list);
    }

    @Test
    public void searchListsWhatTheNameFinds() throws Exception {
        server.answer("activity", "getNameCount", "{\"count\":\"1\"}");
        server.answer("activity", "getListByName", "[" + CONCERT + "]");
        SearchVC search = openSearch();
        ((EditText) search.findViewById(R.id.search_edit)).setText("晚会");
        search.findViewById(R.id.search_go).performClick();
        // idle() runs the queued work, so the search answer is in the list before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = (ListView) search.findViewById(R.id.news_list);

        // The adapter's items are Activites objects, and getBt gives the title field bt.
        assertEquals("迎新晚会", ((Activites) rows.getAdapter().getItem(0)).getBt());
        // The typed text goes out as name.
        assertTrue(server.log("activity", "getListByName").contains("\"name\":\"晚会\""));
    }

    @Test
    public void emptySearchFieldAsksForAKey() throws Exception {
        SearchVC search = openSearch();
        search.findViewById(R.id.search_go).performClick();

        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noTypesShowsNoData() throws Exception {
        // With an empty type list there are no pages, so the screen shows its no-data view and
        // text.
        server.answer("activity", "getTypeList", "[]");
        ActivitesListVC list = openList();

        assertEquals(View.VISIBLE, list.findViewById(R.id.none_activities_list).getVisibility());
        assertEquals("暂无数据", ((TextView) list.findViewById(R.id.none_text)).getText().toString());
    }

    @Test
    public void noServerShowsNetworkTip() throws Exception {
        // The server is stopped before the list opens, so its requests fail and a network-error
        // toast is shown.
        server.stop();
        openList();

        assertEquals("网络错误，请检查网络设置或服务器正在维护", ShadowToast.getTextOfLatestToast());
    }
}
