/*
 * Robolectric tests of the announcement module, each run against a fresh local server from
 * CampusServerRule. A test writes the JSON answers for jlyoa_announcement and starts the list
 * screen through AppCenterStart, as the app centre does. Where needed it follows the intent the
 * list started, into the detail or search screen. Rows are read through PagerLists and the fields
 * the server received from its per-action log; toasts and dialogs come from Robolectric shadows.
 * The failure cases are no types, a stopped server, a detail with no answer, and a blank search.
 */
package module.lyoayd.announcementj;

import static module.PagerLists.loadedPage;
import static module.PagerLists.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.io.File;
import java.nio.file.NoSuchFileException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import common.core.Constants;
import common.util.FileUtil;
import common.widget.pullreflash.PullToRefreshListView;
import module.AppCenterStart;
import module.CampusServerRule;

/**
 * OA announcements: the list by type, an announcement with its attachment downloaded and opened,
 * and the search by title.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    /**
     * The data directory the server answers this module's requests from, and where it logs them.
     */
    private static final String MODULE = "jlyoa_announcement";

    /**
     * Public, as JUnit requires, so the server starts before each test and stops after it.
     */
    @Rule
    public CampusServerRule server = new CampusServerRule();

    private Activity startList() throws Exception {
        // The action string is resolved through the manifest to the list activity; the module name
        // and dm go in as extras.
        return AppCenterStart.start(AppCenterStart.intent(
                "com.pelnevel.android.lyyd.app.announcementj.AnnouncementListVC", "通知公告", "lyoa_announcement"));
    }

    /** The list with its first type's announcements, and the detail of the first one opened. */
    private Activity startDetail() throws Exception {
        // Two types, so the pager has a neighbour page; only t1 has announcements.
        server.answer(MODULE, "getTypeList", "[{\"dm\":\"t1\",\"mc\":\"通知\"},{\"dm\":\"t2\",\"mc\":\"公示\"}]");
        // The list answer is keyed by the type the app asks for, here only t1.
        server.answer(MODULE, "getListByType", "{\"by:type\":{\"t1\":[{\"xlh\":\"a1\",\"bt\":\"放假通知\","
                + "\"bmmc\":\"校办\",\"fbsj\":\"2024-01-02 08:00\",\"isreaded\":\"false\"}]}}");
        Activity list = startList();
        // Of the pages the pager holds, only the page on show has loaded, so this finds the t1
        // list.
        ListView rows = loadedPage((ViewGroup) list.findViewById(R.id.viewpagerLayout), R.id.announcement_list);
        // The row's click opens the detail, which AppCenterStart.next then starts.
        rows.getAdapter().getView(0, null, rows).performClick();
        return AppCenterStart.next(list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The log file exists only once the server has received a request for the action, so reading
     * it throws NoSuchFileException if none was sent.
     */
    private boolean asked(String action) throws Exception {
        try {
            server.log(MODULE, action);
            return true;
        } catch (NoSuchFileException e) {
            return false;
        }
    }

    @Test
    public void listShowsAnnouncementsOfFirstType() throws Exception {
        server.answer(MODULE, "getTypeList", "[{\"dm\":\"t1\",\"mc\":\"通知\"},{\"dm\":\"t2\",\"mc\":\"公示\"}]");
        server.answer(MODULE, "getListByType", "{\"by:type\":{\"t1\":[{\"xlh\":\"a1\",\"bt\":\"放假通知\","
                + "\"bmmc\":\"校办\",\"fbsj\":\"2024-01-02 08:00\",\"isreaded\":\"false\"}]}}");

        Activity activity = startList();

        // The tab strip shows once the type list has arrived.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_announcement_layout).getVisibility());
        ListView rows = loadedPage((ViewGroup) activity.findViewById(R.id.viewpagerLayout), R.id.announcement_list);
        assertEquals("放假通知", rowText(rows, 0, R.id.ann_item_title));
        // The time column keeps only the date part of fbsj and drops the clock time.
        assertEquals("2024-01-02", rowText(rows, 0, R.id.ann_item_time));
        String asked = server.log(MODULE, "getListByType");
        // The first page request carries the first type's dm, page 1 and a page size of 10.
        assertTrue(asked.contains("\"type\":\"t1\"") && asked.contains("\"currentPage\":\"1\"")
                && asked.contains("\"pageSize\":\"10\""));
    }

    @Test
    public void laterReplyStaysWithItsTab() throws Exception {
        server.answer(MODULE, "getTypeList", "[{\"dm\":\"t1\",\"mc\":\"通知\"},{\"dm\":\"t2\",\"mc\":\"公示\"}]");
        server.answer(MODULE, "getListByType", "{\"by:type\":{\"t1\":[{\"xlh\":\"a1\",\"bt\":\"放假通知\","
                + "\"isreaded\":\"true\"}],\"t2\":[{\"xlh\":\"b1\",\"bt\":\"评优公示\",\"isreaded\":\"true\"}]}}");
        Activity activity = startList();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpagerLayout);
        // Holds the first page's list before any tab switch, so the check below reads this same
        // view.
        ListView first = loadedPage(pager, R.id.announcement_list);

        // the second tab asks for its list; the user is back on the first before the reply lands
        pager.setCurrentItem(1);
        // Back on the first tab before idling, so the t2 reply is delivered only after the user
        // has left its tab.
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        // The first list still shows t1's row, so the later t2 reply was not drawn into the page
        // that was on show.
        assertEquals("放假通知", rowText(first, 0, R.id.ann_item_title));
    }

    @Test
    public void noTypesShowsNoData() throws Exception {
        // An empty type list gives no tabs and nothing to load.
        server.answer(MODULE, "getTypeList", "[]");

        Activity activity = startList();

        View none = activity.findViewById(R.id.none_announ_list);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("暂无数据", text(none, R.id.common_none_text));
    }

    @Test
    public void noServerShowsServiceError() throws Exception {
        // Requests now go to a port with nothing listening, so each one fails to connect.
        server.stop();

        Activity activity = startList();

        View none = activity.findViewById(R.id.none_announ_list);
        assertEquals(View.VISIBLE, none.getVisibility());
        // The failed request shows a service-error text in the empty view, and a network-error
        // toast as well.
        assertEquals("服务器异常，请稍后再试", text(none, R.id.common_none_text));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络错误"));
    }

    @Test
    public void detailDownloadsAndOpensAttachment() throws Exception {
        // Serves the attachment body at files/doc/plan.json.
        server.answer("files/doc", "plan", "周计划");
        // bpm_attachment is a JSON array written as a string inside the JSON, hence the escaped
        // quotes. Its dz is a full URL built from BASE_URL, which the rule has already set by the
        // time the test body runs.
        server.answer(MODULE, "getDetail", "{\"by:xlh\":{\"a1\":{\"bt\":\"放假通知\",\"bmmc\":\"校办\","
                + "\"fbsj\":\"2024-01-02 08:00\",\"nr\":\"<p>寒假安排</p>\",\"bpm_attachment\":"
                + "\"[{\\\"mc\\\":\\\"plan.txt\\\",\\\"dz\\\":\\\"" + Constants.BASE_URL + "/files/doc/plan.json\\\"}]\"}}}");
        Activity detail = startDetail();

        assertEquals("放假通知", text(detail.getWindow().getDecorView(), R.id.title_text));
        LinearLayout attachments = (LinearLayout) detail.findViewById(R.id.fj_list);
        // Each attachment entry gets a row titled with its mc.
        assertEquals("plan.txt", text(attachments.getChildAt(0), R.id.attment_title));

        attachments.getChildAt(0).performClick();
        // The row opens a confirm dialog; ok_btn starts the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // the download runs on its own thread and reports through the screen's handler
        for (int i = 0; i < 200 && shadowOf(detail).peekNextStartedActivity() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Taking the intent off the queue also ends the wait above.
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file is saved in the attachment directory under mc, not under the URL's name
        // plan.json.
        assertEquals(new File(FileUtil.getAttachmentDir(), "plan.txt").getAbsolutePath(), open.getData().getPath());
        // The MIME type follows the saved name's .txt extension.
        assertEquals("text/plain", open.getType());
    }

    @Test
    public void downloadTipNamesTheAttachment() throws Exception {
        // Here dz is a path on the server rather than a full URL; only the dialog text is checked.
        server.answer(MODULE, "getDetail", "{\"by:xlh\":{\"a1\":{\"bt\":\"放假通知\",\"bmmc\":\"校办\","
                + "\"fbsj\":\"2024-01-02 08:00\",\"nr\":\"<p>寒假安排</p>\",\"bpm_attachment\":"
                + "\"[{\\\"mc\\\":\\\"plan.pdf\\\",\\\"dz\\\":\\\"/files/doc/plan.pdf\\\"}]\"}}}");
        Activity detail = startDetail();

        ((LinearLayout) detail.findViewById(R.id.fj_list)).getChildAt(0).performClick();

        // The dialog text is a download prefix followed by the attachment's mc.
        assertEquals("下载 plan.pdf", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtContent));
    }

    @Test
    public void detailWithoutDataShowsNoData() throws Exception {
        // No getDetail answer is written for a1, so the detail request returns no data.
        Activity detail = startDetail();

        View none = detail.findViewById(R.id.none_ann_detail);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("暂无数据", text(none, R.id.none_text));
    }

    /** The list, then its search button. */
    private Activity startSearch() throws Exception {
        // One type is enough; the search screen only needs the list to have loaded.
        server.answer(MODULE, "getTypeList", "[{\"dm\":\"t1\",\"mc\":\"通知\"}]");
        Activity list = startList();
        // common_title_right1 is the title bar's search button.
        list.findViewById(R.id.common_title_right1).performClick();
        return AppCenterStart.next(list);
    }

    @Test
    public void searchByTitleShowsResults() throws Exception {
        server.answer(MODULE, "getListByTitle",
                "[{\"xlh\":\"a1\",\"bt\":\"放假通知\",\"bmmc\":\"校办\",\"fbsj\":\"2024-01-02\",\"isreaded\":\"true\"}]");
        Activity search = startSearch();

        ((TextView) search.findViewById(R.id.search_key_txt)).setText("放假");
        search.findViewById(R.id.search_search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView rows = ((PullToRefreshListView) search.findViewById(R.id.search_result_list_view)).getRefreshableView();
        assertEquals("放假通知", rowText(rows, 0, R.id.ann_item_title));
        // The logged request's title field is the text typed into the search box.
        assertTrue(server.log(MODULE, "getListByTitle").contains("\"title\":\"放假\""));
    }

    @Test
    public void emptySearchFieldSendsNothing() throws Exception {
        Activity search = startSearch();

        ((TextView) search.findViewById(R.id.search_key_txt)).setText("  ");
        search.findViewById(R.id.search_search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Blank input sends no request at all, so no log file exists for getListByTitle.
        assertFalse(asked("getListByTitle"));
        // The history list stays on show in place of results.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_history_list_view).getVisibility());
    }
}
