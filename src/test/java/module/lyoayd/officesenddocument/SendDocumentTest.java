/*
 * Robolectric tests of the sent-documents module against a local server from CampusServerRule,
 * with answers written under officeSendDocument. Each test starts the list screen through
 * AppCenterStart, then, where needed, the detail or search screen the list went on to. Rows come
 * from the loaded pager page through PagerLists, and sent fields from the server's per-action log.
 * It checks the list, the no-data and server-error views, a detail with an attachment, and a
 * search that carries the list's type.
 */
package module.lyoayd.officesenddocument;

import static module.PagerLists.loadedPage;
import static module.PagerLists.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.nio.file.NoSuchFileException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import common.widget.pullreflash.PullToRefreshListView;
import module.AppCenterStart;
import module.CampusServerRule;

/**
 * Sent official documents: the list by type, a document's detail and the search.
 */
@RunWith(RobolectricTestRunner.class)
public class SendDocumentTest {

    /**
     * The data directory holding this module's answers and request logs.
     */
    private static final String MODULE = "officeSendDocument";

    /**
     * Public so JUnit runs the server's setup and teardown around each test.
     */
    @Rule
    public CampusServerRule server = new CampusServerRule();

    private Activity startList() throws Exception {
        // The manifest resolves this action to the document list screen.
        return AppCenterStart.start(AppCenterStart.intent(
                "com.pelnevel.android.lyyd.app.officesenddocument.OfficeDocumentListVC", "发文", "lyoa_send_document"));
    }

    /** Two types, the first with one document. */
    private void answerList() throws Exception {
        // Two types; the list answer has a document only for s1.
        server.answer(MODULE, "getTypeList", "[{\"dm\":\"s1\",\"mc\":\"校发\"},{\"dm\":\"s2\",\"mc\":\"党发\"}]");
        server.answer(MODULE, "getListByType", "{\"by:type\":{\"s1\":[{\"xlh\":\"f1\","
                + "\"bt\":\"年度工作要点\",\"wh\":\"校发[2024]3号\",\"ngsj\":\"2024-03-01 10:00\"}]}}");
    }

    /**
     * Looks the page up again on each call, returning the pager page whose news_list has an
     * adapter.
     */
    private static ListView rows(Activity list) {
        return loadedPage((ViewGroup) list.findViewById(R.id.viewpagerLayout), R.id.news_list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * True only if the server logged at least one request for the action; with none the log file
     * is absent.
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
    public void listShowsDocumentsOfFirstType() throws Exception {
        answerList();

        Activity list = startList();

        // The type bar shows once the types have arrived.
        assertEquals(View.VISIBLE, list.findViewById(R.id.category_layout).getVisibility());
        assertEquals("年度工作要点", rowText(rows(list), 0, R.id.newsTitle));
        // The time column keeps only the date part of ngsj.
        assertEquals("2024-03-01", rowText(rows(list), 0, R.id.newsTime));
        // The list was asked for with the first type's dm.
        assertTrue(server.log(MODULE, "getListByType").contains("\"type\":\"s1\""));
    }

    @Test
    public void noTypesShowsNoData() throws Exception {
        // No types means no pages and nothing to load.
        server.answer(MODULE, "getTypeList", "[]");

        Activity list = startList();

        View none = list.findViewById(R.id.none_oa_send_list);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("暂无数据", text(none, R.id.common_none_text));
    }

    @Test
    public void noServerShowsServiceError() throws Exception {
        // BASE_URL now points at a port where nothing answers.
        server.stop();

        Activity list = startList();

        View none = list.findViewById(R.id.none_oa_send_list);
        assertEquals(View.VISIBLE, none.getVisibility());
        // A failed request shows the service-error text, plus a toast that starts with the
        // network-error text.
        assertEquals("服务器异常，请稍后再试", text(none, R.id.common_none_text));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络错误"));
    }

    @Test
    public void detailShowsDocumentAndAttachments() throws Exception {
        answerList();
        // attachment is a JSON array packed as a string inside the detail JSON; the answer is
        // keyed by the xlh the detail asks for.
        server.answer(MODULE, "getDetail", "{\"by:xlh\":{\"f1\":{\"bt\":\"年度工作要点\","
                + "\"wh\":\"校发[2024]3号\",\"nr\":\"<p>正文</p>\",\"attachment\":"
                + "\"[{\\\"mc\\\":\\\"要点.doc\\\",\\\"dz\\\":\\\"/files/doc/a.doc\\\"}]\"}}}");
        Activity list = startList();
        // The first row's click starts the detail for f1.
        rows(list).getAdapter().getView(0, null, rows(list)).performClick();

        Activity detail = AppCenterStart.next(list);

        assertEquals("年度工作要点", text(detail.getWindow().getDecorView(), R.id.title_text));
        // The document number wh goes into fwh_text.
        assertEquals("校发[2024]3号", text(detail.getWindow().getDecorView(), R.id.fwh_text));
        LinearLayout attachments = (LinearLayout) detail.findViewById(R.id.attachment_list);
        // Each attachment entry becomes a row titled with its mc.
        assertEquals("要点.doc", text(attachments.getChildAt(0), R.id.attment_title));
    }

    /** The list, then its search button, on the type shown. */
    private Activity startSearch() throws Exception {
        answerList();
        Activity list = startList();
        // The search button is pressed while the s1 page is on show.
        list.findViewById(R.id.common_title_right1).performClick();
        return AppCenterStart.next(list);
    }

    @Test
    public void searchShowsDocumentsByTitleInListType() throws Exception {
        server.answer(MODULE, "getListByTitle",
                "[{\"xlh\":\"f1\",\"bt\":\"年度工作要点\",\"wh\":\"校发[2024]3号\",\"ngsj\":\"2024-03-01\"}]");
        Activity search = startSearch();

        ((TextView) search.findViewById(R.id.search_key_txt)).setText("要点");
        search.findViewById(R.id.search_search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView rows = ((PullToRefreshListView) search.findViewById(R.id.search_result_list_view)).getRefreshableView();
        assertEquals("年度工作要点", rowText(rows, 0, R.id.newsTitle));
        String asked = server.log(MODULE, "getListByTitle");
        // The search request sends the typed title together with the type of the list it was
        // opened from.
        assertTrue(asked.contains("\"title\":\"要点\"") && asked.contains("\"type\":\"s1\""));
    }

    @Test
    public void emptySearchFieldSendsNothing() throws Exception {
        Activity search = startSearch();

        // The field is left untouched, so it is empty.
        search.findViewById(R.id.search_search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // An empty field sends no request, so no log exists for getListByTitle.
        assertFalse(asked("getListByTitle"));
    }
}
