/*
 * Tests the school news module under Robolectric: the type tabs and paged list of
 * SchoolNewsListVC, the detail and its share button, and SearchVC. Each test primes
 * CampusServerRule answers for the schoolNews actions, opens the list through AppCenterStart, and
 * reaches each next activity by a click followed by AppCenterStart.next. The paging test assumes
 * pages of ten rows: a count of eleven leaves one item for page 2, which loads once the last row
 * is selected.
 */
package module.lyyd.news;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowToast;

/**
 * The school news module: the list by type with paging, an item's detail and sharing it, search.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolNewsTest {

    private static final String ACTION = "com.pelnevel.android.lyyd.app.news.SchoolNewsListVC";

    @Rule
    public CampusServerRule server = new CampusServerRule();

    private SchoolNewsListVC openList() throws Exception {
        return (SchoolNewsListVC) AppCenterStart.start(AppCenterStart.intent(ACTION, "校园新闻", "schoolNews"));
    }

    /** Two types; eleven items of the first: ten on page 1, one on page 2. */
    private void answerNews() throws Exception {
        // Two types, but only xw gets a count in the next answer, so the list is loaded for the
        // first tab.
        server.answer("schoolNews", "getTypeList", "[{\"dm\":\"xw\",\"mc\":\"要闻\"},{\"dm\":\"mt\",\"mc\":\"媒体\"}]");
        server.answer("schoolNews", "getTypeCount", "{\"by:type\":{\"xw\":{\"count\":\"11\"}}}");
        StringBuilder page1 = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            // Appends ten items, n1 to n10, with a comma before each one except the first.
            page1.append(i == 1 ? "" : ",").append("{\"xlh\":\"n" + i + "\",\"bt\":\"新闻" + i + "\"}");
        }
        // List answers keyed by currentPage: ten items for page 1 and n11 alone for page 2.
        server.answer("schoolNews", "getListByType", "{\"by:currentPage\":{\"1\":[" + page1
                + "],\"2\":[{\"xlh\":\"n11\",\"bt\":\"新闻11\"}]}}");
    }

    /** The list of the page on show: the one that has been given rows. */
    private static ListView shownList(SchoolNewsListVC list) {
        ViewPager vp = (ViewPager) list.findViewById(R.id.viewpagerLayout);
        for (int i = 0; i < vp.getChildCount(); i++) {
            ListView rows = (ListView) vp.getChildAt(i).findViewById(R.id.news_list);
            // A page counts as shown once its news_list has an adapter; unloaded pages have none.
            if (rows.getAdapter() != null) {
                return rows;
            }
        }
        return null;
    }

    @Test
    public void listsFirstTypeAndLoadsNextPageAtTheBottom() throws Exception {
        answerNews();
        ListView rows = shownList(openList());
        // Page 1 holds ten of the eleven counted items.
        assertEquals(10, rows.getAdapter().getCount());

        // the user scrolls to the last row
        rows.setSelection(9);
        // Selecting the last row starts the next-page request, and idling lets its rows reach the
        // adapter.
        shadowOf(Looper.getMainLooper()).idle();

        // Page 2 is appended to page 1 rather than replacing it: eleven rows, with n11 last.
        assertEquals(11, rows.getAdapter().getCount());
        assertEquals("新闻11", ((SchoolNews) rows.getAdapter().getItem(10)).getBt());
        assertTrue(server.log("schoolNews", "getListByType").contains("\"currentPage\":\"2\""));
    }

    @Test
    public void rowOpensDetailWhichShares() throws Exception {
        answerNews();
        // Detail answer keyed by xlh n1, the id of the first row.
        server.answer("schoolNews", "getDetail", "{\"by:xlh\":{\"n1\":{\"xlh\":\"n1\",\"bt\":\"新闻1\","
                + "\"fbsj\":\"2024-09-01\",\"zz\":\"王五\",\"ly\":\"宣传部\",\"nr\":\"<p>正文</p>\"}}}");
        SchoolNewsListVC list = openList();
        ListView rows = shownList(list);
        rows.getAdapter().getView(0, null, rows).performClick();
        SchoolNewsDetailVC detail = (SchoolNewsDetailVC) AppCenterStart.next(list);

        assertEquals("新闻1", ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
        // The byline combines the author (zz) and the source (ly) into one bracketed line.
        assertEquals("【 文/王五  来自：宣传部】", ((TextView) detail.findViewById(R.id.bottom_des)).getText().toString());
        // the share service is a stand-in: the share is built and handed over without a fault
        detail.findViewById(R.id.share_btn).performClick();
    }

    @Test
    public void shareOnADetailThatFailedToLoadDoesNotCrash() throws Exception {
        answerNews();
        SchoolNewsListVC list = openList();
        ListView rows = shownList(list);
        rows.getAdapter().getView(0, null, rows).performClick();
        // The server stops after the tap, so the detail's own request fails and the share button
        // acts on a detail that never loaded.
        server.stop();
        SchoolNewsDetailVC detail = (SchoolNewsDetailVC) AppCenterStart.next(list);

        // The test passes as long as the click throws nothing.
        detail.findViewById(R.id.share_btn).performClick();
    }

    private SearchVC openSearch() throws Exception {
        SchoolNewsListVC list = openList();
        list.findViewById(R.id.img_search).performClick();
        return (SearchVC) AppCenterStart.next(list);
    }

    @Test
    public void searchListsWhatTheKeyFinds() throws Exception {
        // The key search is answered with a count of one and a one-row list.
        server.answer("schoolNews", "getKeyCount", "{\"count\":\"1\"}");
        server.answer("schoolNews", "getListByKey", "[{\"xlh\":\"n3\",\"bt\":\"开学典礼\"}]");
        SearchVC search = openSearch();
        ((EditText) search.findViewById(R.id.search_edit)).setText("开学");
        search.findViewById(R.id.search_go).performClick();
        // Results are handled on the main looper, so the looper is idled before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = (ListView) search.findViewById(R.id.news_list);

        assertEquals("开学典礼", ((SchoolNews) rows.getAdapter().getItem(0)).getBt());
        // The typed text goes out as the key parameter.
        assertTrue(server.log("schoolNews", "getListByKey").contains("\"key\":\"开学\""));
    }

    @Test
    public void emptySearchFieldAsksForAKey() throws Exception {
        SearchVC search = openSearch();
        // With nothing typed, the search stops at a toast asking for a key.
        search.findViewById(R.id.search_go).performClick();

        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noTypesShowsNoData() throws Exception {
        // With no types at all, the page-wide none_news_list view shows 暂无数据.
        server.answer("schoolNews", "getTypeList", "[]");
        SchoolNewsListVC list = openList();

        assertEquals(View.VISIBLE, list.findViewById(R.id.none_news_list).getVisibility());
        assertEquals("暂无数据", ((TextView) list.findViewById(R.id.none_text)).getText().toString());
    }

    @Test
    public void noServerShowsNetworkTip() throws Exception {
        server.stop();
        openList();

        // A stopped server surfaces as the network tip toast while the list opens.
        assertEquals("网络错误，请检查网络设置或服务器正在维护", ShadowToast.getTextOfLatestToast());
    }
}
