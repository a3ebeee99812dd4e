/*
 * Opens the notice screens through AppCenterStart, with CampusServerRule giving each test a server
 * whose replies are set by answer and whose requests are read by log. The list screen shows
 * notices per type in a ViewPager. Tapping a row opens the detail screen, whose attachment rows
 * download into a temporary folder, and the search button opens a search screen.
 * AppCenterStart.next builds the activity a screen last started, since Robolectric only records
 * it.
 */
package module.lyyd.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.io.File;
import java.io.IOException;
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

import common.core.Constants;

/**
 * The notice module: notices by type, a notice's detail with its attachments, search.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /**
     * The action the app center uses to open the notice list.
     */
    private static final String ACTION = "com.pelnevel.android.lyyd.app.notice.NoticeListVC";

    @Rule
    public CampusServerRule server = new CampusServerRule();

    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    private NoticeListVC openList() throws Exception {
        // Title 通知公告 and module notice, as the app center passes them.
        return (NoticeListVC) AppCenterStart.start(AppCenterStart.intent(ACTION, "通知公告", "notice"));
    }

    /** The list of the page on show: the one that has been given rows. */
    private static ListView shownList(NoticeListVC list) {
        // Only the shown page's list is given an adapter, so the first list with one is the page
        // on show; null when no page has rows.
        ViewPager vp = (ViewPager) list.findViewById(R.id.viewpagerLayout);
        for (int i = 0; i < vp.getChildCount(); i++) {
            ListView rows = (ListView) vp.getChildAt(i).findViewById(R.id.news_list);
            if (rows.getAdapter() != null) {
                return rows;
            }
        }
        return null;
    }

    private void answerNotices() throws Exception {
        // One type tz with a count of 1 and one notice a1 in it.
        server.answer("notice", "getTypeList", "[{\"dm\":\"tz\",\"mc\":\"通知\"}]");
        server.answer("notice", "getTypeCount", "{\"count\":\"1\"}");
        server.answer("notice", "getListByType", "[{\"xlh\":\"a1\",\"bt\":\"放假通知\",\"fbbm\":\"校办\"}]");
    }

    @Test
    public void listsTheNoticesOfTheType() throws Exception {
        answerNotices();
        ListView rows = shownList(openList());

        assertEquals("放假通知", ((Notice) rows.getAdapter().getItem(0)).getBt());
        String asked = server.log("notice", "getListByType");
        // The list request names the type and the signed-in user s1.
        assertTrue(asked.contains("\"type\":\"tz\"") && asked.contains("\"userName\":\"s1\""));
    }

    /** The row of a notice's attachment, which holds text, on the notice's detail screen. */
    private View attachmentRow(String text) throws Exception {
        // ATTMENT_PATH is static; pointing it at the temporary folder puts downloads where
        // download looks for them, under notice/.
        Constants.ATTMENT_PATH = files.getRoot().getPath();
        // The attachment's content, served for its address /f/1.doc.
        server.write("files/f/1.doc", text);
        answerNotices();
        // The detail reply for notice a1, with one doc attachment 安排.doc of 10KB.
        server.answer("notice", "getDetail", "{\"by:xlh\":{\"a1\":{\"bt\":\"放假通知\",\"fbbm\":\"校办\","
                + "\"nr\":\"<p>放假</p>\",\"attachmentList\":[{\"wjm\":\"安排.doc\",\"wjdz\":\"/f/1.doc\","
                + "\"wjlx\":\"doc\",\"wjdx\":\"10KB\"}]}}}");
        NoticeListVC list = openList();
        ListView rows = shownList(list);
        // The row view for position 0 is built from the adapter and clicked, which does not depend
        // on the ListView having laid out its children.
        rows.getAdapter().getView(0, null, rows).performClick();
        NoticeDetailVC detail = (NoticeDetailVC) AppCenterStart.next(list);
        // The first child of the attachment list is the only attachment's row.
        return ((LinearLayout) detail.findViewById(R.id.fj_list)).getChildAt(0);
    }

    /** Taps the row and confirms the download; the text of the file saved. */
    private String download(View row) throws Exception {
        row.performClick();
        // Tapping the row asks before downloading; ok_btn confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // Runs the queued main-thread work so the download completes before the file is read.
        shadowOf(Looper.getMainLooper()).idle();
        File saved = new File(files.getRoot(), "notice/安排.doc");
        // null when no file was saved, so a failed download fails the later assertEquals instead
        // of throwing here.
        return saved.exists() ? new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8) : null;
    }

    @Test
    public void detailListsAttachmentAndDownloadsItWhenAsked() throws Exception {
        View row = attachmentRow("放假安排");

        assertEquals("安排.doc", ((TextView) row.findViewById(R.id.attment_title)).getText().toString());
        String text = download(row);
        String asked = server.log("notice", "download");
        assertTrue(asked.contains("\"fileName\":\"安排.doc\"") && asked.contains("\"fileUrl\":\"/f/1.doc\""));
        assertEquals("放假安排", text);
        // The download dialog shows the file's name followed by 下载完成.
        assertEquals("安排.doc 下载完成", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.download_name)).getText().toString());
    }

    @Test
    public void attachmentWhoseTextHoldsTheWordCodeIsKept() throws Exception {
        // The saved file must equal the served text even when that text holds the word code.
        assertEquals("postal code 130012", download(attachmentRow("postal code 130012")));
    }

    private SearchVC openSearch() throws Exception {
        NoticeListVC list = openList();
        list.findViewById(R.id.img_search).performClick();
        return (SearchVC) AppCenterStart.next(list);
    }

    @Test
    public void searchListsWhatTheNameFinds() throws Exception {
        server.answer("notice", "getNameCount", "{\"count\":\"1\"}");
        server.answer("notice", "getListByName", "[{\"xlh\":\"a2\",\"bt\":\"选课通知\"}]");
        SearchVC search = openSearch();
        ((EditText) search.findViewById(R.id.search_edit)).setText("选课");
        search.findViewById(R.id.search_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = (ListView) search.findViewById(R.id.news_list);

        assertEquals("选课通知", ((Notice) rows.getAdapter().getItem(0)).getBt());
        assertTrue(server.log("notice", "getListByName").contains("\"name\":\"选课\""));
    }

    @Test
    public void emptySearchFieldAsksNothing() throws Exception {
        SearchVC search = openSearch();
        // Whatever dialog is shown before the click; if the search showed a loading mask, the
        // latest dialog would change.
        Dialog shown = ShadowDialog.getLatestDialog();
        search.findViewById(R.id.search_go).performClick();

        // no loading mask, no request
        assertSame(shown, ShadowDialog.getLatestDialog());
        // No getNameCount log exists when no request was made, so reading it throws IOException.
        assertThrows(IOException.class, () -> server.log("notice", "getNameCount"));
    }

    @Test
    public void noTypesShowsNoData() throws Exception {
        // No types at all, so the list has no pages to show.
        server.answer("notice", "getTypeList", "[]");
        NoticeListVC list = openList();

        assertEquals(View.VISIBLE, list.findViewById(R.id.none_notice_list).getVisibility());
        assertEquals("暂无数据", ((TextView) list.findViewById(R.id.none_text)).getText().toString());
    }

    @Test
    public void noServerShowsNetworkTip() throws Exception {
        // With no server, opening the list is expected to show the network tip as a toast.
        server.stop();
        openList();

        assertEquals("网络错误，请检查网络设置或服务器正在维护", ShadowToast.getTextOfLatestToast());
    }
}
