/*
 * Tests the received-documents module under Robolectric: the type tabs with their counts and
 * lists, a document's detail and attachment download, and the search. setUp points
 * Constants.ATTMENT_PATH at the app's files dir and primes a single type r1; tests that need other
 * types answer getTypeList again before starting. rows uses PagerLists.loadedPage to find the
 * pager page whose list is loaded. asked reports whether the server recorded an action at all, so
 * tests can check that a request was skipped.
 */
package module.lyyd.officedocument;

import static module.PagerLists.loadedPage;
import static module.PagerLists.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import common.core.Constants;
import common.widget.pullreflash.PullToRefreshListView;
import module.AppCenterStart;
import module.CampusServerRule;

/**
 * Received official documents: the list by type, a document's detail with its attachment
 * downloaded through AttmentLoadDialog, and the search.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeDocumentTest {

    private static final String MODULE = "officeDocument";

    @Rule
    public CampusServerRule server = new CampusServerRule();

    @Before
    public void setUp() throws Exception {
        // the attachment folder in the test's files dir instead of the device's storage
        Constants.ATTMENT_PATH = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();
        // Default tab list of one type r1; tests with other types answer getTypeList again before
        // starting the list.
        server.answer(MODULE, "getTypeList", "[{\"dm\":\"r1\",\"mc\":\"收文\"}]");
    }

    private Activity startList() throws Exception {
        // The module code passed here is lyoa_document, not MODULE, which is the name the answers
        // are primed under.
        return AppCenterStart.start(AppCenterStart.intent(
                "com.pelnevel.android.lyyd.app.officedocument.OfficeDocumentListVC", "公文", "lyoa_document"));
    }

    private static ListView rows(Activity list) {
        return loadedPage((ViewGroup) list.findViewById(R.id.viewpagerLayout), R.id.news_list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * server.log throws NoSuchFileException for an action that was never requested, and this turns
     * that case into false; any other failure still propagates.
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
    public void listShowsDocumentsOfType() throws Exception {
        // A count of one lets the list request go out for the tab's type.
        server.answer(MODULE, "getTypeCount", "{\"count\":\"1\"}");
        server.answer(MODULE, "getListByType", "{\"by:type\":{\"r1\":[{\"xlh\":\"d1\","
                + "\"bt\":\"关于开学的通知\",\"fwzh\":\"校发[2024]1号\",\"fbsj\":\"2024-02-20 09:00\"}]}}");

        Activity list = startList();

        assertEquals("公文", text(list.getWindow().getDecorView(), R.id.module_name_txt));
        assertEquals("关于开学的通知", rowText(rows(list), 0, R.id.newsTitle));
        assertEquals("校发[2024]1号", rowText(rows(list), 0, R.id.newsDes));
        // The list request carries the tab's type code.
        assertTrue(server.log(MODULE, "getListByType").contains("\"type\":\"r1\""));
    }

    @Test
    public void countZeroShowsNoData() throws Exception {
        // A zero count shows none_content and leaves the list unrequested.
        server.answer(MODULE, "getTypeCount", "{\"count\":\"0\"}");

        Activity list = startList();

        assertEquals(View.VISIBLE, list.findViewById(R.id.none_content).getVisibility());
        assertFalse(asked("getListByType"));
    }

    @Test
    public void noTypesOpensWithoutAskingForACount() throws Exception {
        // With no types, the screen still opens with its title and asks for no count.
        server.answer(MODULE, "getTypeList", "[]");

        Activity list = startList();

        assertEquals("公文", text(list.getWindow().getDecorView(), R.id.module_name_txt));
        assertFalse(asked("getTypeCount"));
    }

    @Test
    public void aTabLeftBeforeItsCountStillLoadsItsOwnList() throws Exception {
        // Two types, each counted at one, and each keyed to its own single row.
        server.answer(MODULE, "getTypeList", "[{\"dm\":\"r1\",\"mc\":\"收文\"},{\"dm\":\"r2\",\"mc\":\"发文\"}]");
        server.answer(MODULE, "getTypeCount", "{\"count\":\"1\"}");
        server.answer(MODULE, "getListByType", "{\"by:type\":{\"r1\":[{\"xlh\":\"d1\",\"bt\":\"收文1\"}],"
                + "\"r2\":[{\"xlh\":\"d2\",\"bt\":\"发文1\"}]}}");
        Activity list = startList();
        ViewPager pager = (ViewPager) list.findViewById(R.id.viewpagerLayout);

        // Switching to the second tab and straight back, before idling, leaves the second tab's
        // work pending while the first is current; its row must still land in the second tab's
        // page.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);   // back before 发文's count arrives
        shadowOf(Looper.getMainLooper()).idle();

        // each tab's page holds its own one row, 收文1 not twice
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView page = (ListView) pager.getChildAt(i).findViewById(R.id.news_list);
            // Pages without an adapter add no rows; the null check comes first so getCount never
            // runs on a missing adapter.
            for (int row = 0; page.getAdapter() != null && row < page.getAdapter().getCount(); row++) {
                shown.add(rowText(page, row, R.id.newsTitle));
            }
        }
        // Sorting makes the check independent of page order in the pager.
        Collections.sort(shown);
        assertEquals(Arrays.asList("发文1", "收文1"), shown);
        // The second type's list was requested as well.
        assertTrue(server.log(MODULE, "getListByType").contains("\"type\":\"r2\""));
    }

    @Test
    public void noServerShowsNetworkTip() throws Exception {
        server.stop();

        startList();

        // Only the start of the tip is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络错误"));
    }

    @Test
    public void detailDownloadsAttachmentThroughLoadDialog() throws Exception {
        // Places the attachment body on the server side; the test later reads the same text back
        // from the saved file.
        server.write("files/doc/plan.txt", "周计划");
        server.answer(MODULE, "getTypeCount", "{\"count\":\"1\"}");
        server.answer(MODULE, "getListByType", "{\"by:type\":{\"r1\":[{\"xlh\":\"d1\",\"bt\":\"关于开学的通知\"}]}}");
        // attachmentList is a JSON string that holds an array, so its inner quotes are escaped
        // twice: once for the JSON string and once for the Java literal.
        server.answer(MODULE, "getDetail", "{\"by:xlh\":{\"d1\":{\"bt\":\"关于开学的通知\","
                + "\"fwzh\":\"校发[2024]1号\",\"fbsj\":\"2024-02-20 09:00\",\"nr\":\"<p>正文</p>\",\"attachmentList\":"
                + "\"[{\\\"wjm\\\":\\\"plan.txt\\\",\\\"wjdz\\\":\\\"/doc/plan.txt\\\",\\\"wjlx\\\":\\\"txt\\\",\\\"wjdx\\\":\\\"1KB\\\"}]\"}}}");
        Activity list = startList();
        // rows(list) is looked up once for the adapter and again for the parent; both calls find
        // the same loaded page.
        rows(list).getAdapter().getView(0, null, rows(list)).performClick();
        Activity detail = AppCenterStart.next(list);

        assertEquals("校发[2024]1号", text(detail.getWindow().getDecorView(), R.id.fwh_text));
        LinearLayout attachments = (LinearLayout) detail.findViewById(R.id.fj_list);
        assertEquals("plan.txt", text(attachments.getChildAt(0), R.id.attment_title));
        // The row shows wjm as the title and wjdx as the size, unchanged.
        assertEquals("1KB", text(attachments.getChildAt(0), R.id.attment_size));

        attachments.getChildAt(0).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Tapping an attachment row opens an AttmentLoadDialog, and the download starts from its
        // ok_btn.
        assertTrue(ask instanceof AttmentLoadDialog);
        ask.findViewById(R.id.ok_btn).performClick();
        // The download finishes on the main looper, so it is idled before the log and the file are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        String asked = server.log(MODULE, "download");
        // The download request names the file, its server path wjdz and the user.
        assertTrue(asked.contains("\"fileName\":\"plan.txt\"") && asked.contains("\"fileUrl\":\"/doc/plan.txt\"")
                && asked.contains("\"userName\":\"s1\""));
        // The file is saved under ATTMENT_PATH in an office_doc folder, under its wjm name.
        File saved = new File(Constants.ATTMENT_PATH + "/office_doc", "plan.txt");
        assertEquals("周计划", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        // By now the latest dialog reports the finished download by file name.
        assertEquals("plan.txt 下载完成", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.download_name));
    }

    /** The list, then its search button. */
    private Activity startSearch() throws Exception {
        Activity list = startList();
        list.findViewById(R.id.img_search).performClick();
        return AppCenterStart.next(list);
    }

    @Test
    public void searchShowsDocumentsByTitleInListType() throws Exception {
        server.answer(MODULE, "getListByName",
                "[{\"xlh\":\"d1\",\"bt\":\"关于开学的通知\",\"fwzh\":\"校发[2024]1号\",\"fbsj\":\"2024-02-20\"}]");
        Activity search = startSearch();

        ((TextView) search.findViewById(R.id.search_key_txt)).setText("开学");
        // Idled so the search result reaches the list before it is read.
        search.findViewById(R.id.search_search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The results list sits inside a PullToRefreshListView.
        ListView rows = ((PullToRefreshListView) search.findViewById(R.id.search_result_list_view)).getRefreshableView();
        assertEquals("关于开学的通知", rowText(rows, 0, R.id.newsTitle));
        String asked = server.log(MODULE, "getListByName");
        // The key goes out as title, together with the current tab's type r1.
        assertTrue(asked.contains("\"title\":\"开学\"") && asked.contains("\"type\":\"r1\""));
    }

    @Test
    public void emptySearchFieldSendsNothing() throws Exception {
        Activity search = startSearch();

        ((TextView) search.findViewById(R.id.search_key_txt)).setText(" ");
        // A key of a single space counts as empty, so no getListByName request is recorded.
        search.findViewById(R.id.search_search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(asked("getListByName"));
    }
}
