/*
 * Drives the freshman announcement screens under Robolectric against a canned server. It covers
 * the list, a later page that fails, an announcement's detail with the download of its attachment,
 * and the empty and no-server states. openList starts the list by its action, rows reaches the
 * ListView inside the pull-to-refresh wrapper, and AppCenterStart.next picks up the detail that a
 * row click opens.
 */
package module.lyyd.freshmanannouncement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import module.AppCenterStart;
import module.CampusServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import common.widget.pullreflash.PullToRefreshListView;

/**
 * The freshman announcement module: the list, an announcement's detail with its attachments.
 */
@RunWith(RobolectricTestRunner.class)
public class FreshmanAnnouncementTest {

    private static final String ACTION =
            "com.pelnevel.android.lyyd.app.freshmanannouncement.FreshmanAnnouncementListVC";

    @Rule
    public CampusServerRule server = new CampusServerRule();

    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    private FreshmanAnnouncementListVC openList() throws Exception {
        return (FreshmanAnnouncementListVC) AppCenterStart.start(
                AppCenterStart.intent(ACTION, "新生公告", "freshmanAnnouncement"));
    }

    /**
     * Rows and footers live on the inner ListView, which is why the count below subtracts its
     * footers.
     */
    private static ListView rows(FreshmanAnnouncementListVC list) {
        return ((PullToRefreshListView) list.findViewById(R.id.announce_list)).getRefreshableView();
    }

    @Test
    public void listsTheAnnouncements() throws Exception {
        // The module name FreshmanAnnouncement is capitalised here, unlike the key passed to
        // AppCenterStart.
        server.answer("FreshmanAnnouncement", "getList", "[{\"xwid\":\"x1\",\"xwbt\":\"报到须知\"}]");
        ListView rows = rows(openList());

        assertEquals("报到须知", ((FreshmanAnnouncement) rows.getAdapter().getItem(0)).getXwbt());
        // The first load asks for page 1.
        assertTrue(server.log("FreshmanAnnouncement", "getList").contains("\"currentPage\":\"1\""));
    }

    @Test
    public void aFailedLaterPageKeepsTheRowsShown() throws Exception {
        // Ten rows, so index 9 below is the last.
        StringBuilder page = new StringBuilder("[");
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"xwid\":\"x").append(i).append("\",\"xwbt\":\"公告").append(i).append("\"}");
        }
        server.answer("FreshmanAnnouncement", "getList", page.append("]").toString());
        FreshmanAnnouncementListVC list = openList();
        PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.announce_list);
        // Stopped only after page 1 has loaded, so the page-2 request is the one that fails.
        server.stop();

        // scrolled to the last row and come to rest there, which asks for page 2
        rows(list).setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        pull.onScrollStateChanged(rows(list), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();

        // The list stays visible after the failed request.
        assertEquals(View.VISIBLE, pull.getVisibility());
        // Footer views are subtracted so the count holds only announcement rows, still the ten of
        // page 1.
        assertEquals(10, rows(list).getAdapter().getCount() - rows(list).getFooterViewsCount());
    }

    @Test
    public void detailListsAttachmentAndDownloadsItWhenAsked() throws Exception {
        // Set before the screen opens, so the download lands in the temporary folder, which the
        // rule deletes after the test.
        common.core.Constants.ATTMENT_PATH = files.getRoot().getPath();
        server.write("files/p/xz.pdf", "须知");
        server.signIn();
        server.answer("FreshmanAnnouncement", "getList", "[{\"xwid\":\"x1\",\"xwbt\":\"报到须知\"}]");
        // The detail reply spells filename in lower case and has no title, while the download
        // request is checked for fileName.
        server.answer("FreshmanAnnouncement", "getDetail", "{\"by:xwid\":{\"x1\":{\"xwnr\":\"<p>须知</p>\","
                + "\"xwfbsj\":\"2024-08-20\",\"attachmentList\":[{\"filename\":\"须知.pdf\",\"url\":\"/p/xz.pdf\"}]}}}");
        FreshmanAnnouncementListVC list = openList();
        ListView rows = rows(list);
        rows.getAdapter().getView(0, null, rows).performClick();
        FreshmanAnnouncementDetailVC detail = (FreshmanAnnouncementDetailVC) AppCenterStart.next(list);
        View row = ((LinearLayout) detail.findViewById(R.id.fj_list)).getChildAt(0);

        // The title is 报到须知 though the detail reply has no title field, so it is carried over from
        // the list row's xwbt.
        assertEquals("报到须知", ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
        assertEquals("须知.pdf", ((TextView) row.findViewById(R.id.attment_title)).getText().toString());
        row.performClick();
        // ok_btn confirms the download, and the idle lets it finish before the log and the file
        // are read.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String asked = server.log("FreshmanAnnouncement", "download");
        assertTrue(asked.contains("\"fileName\":\"须知.pdf\"") && asked.contains("\"fileUrl\":\"/p/xz.pdf\""));
        // Stored under post/ with the shown file name, not as the server path's xz.pdf.
        File saved = new File(files.getRoot(), "post/须知.pdf");
        assertEquals("须知", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        // the row's button turns to "open"
        assertEquals(R.drawable.app_exit_btn,
                shadowOf(row.findViewById(R.id.attment_op_icon).getBackground()).getCreatedFromResId());
    }

    @Test
    public void emptyListShowsNoData() throws Exception {
        // An empty array shows the none_intro view and the no-data text.
        server.answer("FreshmanAnnouncement", "getList", "[]");
        FreshmanAnnouncementListVC list = openList();

        assertEquals(View.VISIBLE, list.findViewById(R.id.none_intro).getVisibility());
        assertEquals("暂无数据", ((TextView) list.findViewById(R.id.none_text)).getText().toString());
    }

    @Test
    public void noServerShowsNetworkTipAndServiceError() throws Exception {
        // With no server, both the network toast and the service-error text appear.
        server.stop();
        FreshmanAnnouncementListVC list = openList();

        assertEquals("网络错误，请检查网络设置或服务器正在维护", ShadowToast.getTextOfLatestToast());
        assertEquals("服务器异常，请稍后再试", ((TextView) list.findViewById(R.id.none_text)).getText().toString());
    }
}
