/*
 * Drives the public-information screens against a stubbed campus server. Each test queues canned
 * JSON answers per module action, starts the list screen through the app-centre launcher, then
 * taps through to the detail or search screen. It checks both the rendered views and the request
 * bodies the server logged. Answers must be queued before startList, because the tests read the
 * list straight after it returns. The attachment test polls the main looper until the download
 * thread's result starts a viewer.
 */
package module.lyoayd.publicinformationj;

import static module.PagerLists.loadedPage;
import static module.PagerLists.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
 * Public information: the list by type, an item's detail with its attachments and the search.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicInfoTest {

    /**
     * Answers and log lookups are filed under this name, which differs from the module id that
     * startList puts in the launch intent.
     */
    private static final String MODULE = "jlyoa_publicInformation";

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own rule
     * object.
     */
    @Rule
    public CampusServerRule server = new CampusServerRule();

    /**
     * Builds the intent the app centre would send, from the screen's action name, its title and
     * its module id. Tests read rows right after this returns, so the answers must already be
     * queued.
     */
    private Activity startList() throws Exception {
        return AppCenterStart.start(AppCenterStart.intent(
                "com.pelnevel.android.lyyd.app.publicinformationj.PublicInfoListVC", "公共信息", "lyoa_publicInformation"));
    }

    /** One type with one pinned item. */
    private void answerList() throws Exception {
        // The type code p1 is what the list request must carry, as listShowsItemsOfType checks.
        server.answer(MODULE, "getTypeList", "[{\"dm\":\"p1\",\"mc\":\"制度\"}]");
        // The items answer is keyed by the request's type value p1, matching the type above. sfzd
        // "1" is the item that the list marks with a visible tip image.
        server.answer(MODULE, "getListByType", "{\"by:type\":{\"p1\":[{\"xlh\":\"i1\","
                + "\"bt\":\"财务报销办法\",\"bmmc\":\"财务处\",\"fbsj\":\"2024-04-01 08:00\",\"sfzd\":\"1\"}]}}");
    }

    /**
     * The list sits inside a view pager, and loadedPage picks the page holding public_list. Tests
     * call this again each time they need the rows.
     */
    private static ListView rows(Activity list) {
        return loadedPage((ViewGroup) list.findViewById(R.id.viewpagerLayout), R.id.public_list);
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reports whether the screen sent action at all. server.log throws NoSuchFileException when
     * nothing was logged for that action, and that case becomes false. Any other exception still
     * propagates.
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
    public void listShowsItemsOfType() throws Exception {
        answerList();

        Activity list = startList();

        assertEquals("财务报销办法", rowText(rows(list), 0, R.id.newsTitle));
        assertEquals("财务处", rowText(rows(list), 0, R.id.info_item_bm));
        // A null convertView makes the adapter build a fresh row, so the tip image's visibility
        // comes from this item's sfzd value.
        View row = rows(list).getAdapter().getView(0, null, rows(list));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tip_img).getVisibility());
        // The request body must name the type, tying the items answer to the type answer.
        assertTrue(server.log(MODULE, "getListByType").contains("\"type\":\"p1\""));
    }

    @Test
    public void noTypesShowsNoData() throws Exception {
        // With an empty type array there is no page to fill, so the screen shows its none view
        // with the no-data text.
        server.answer(MODULE, "getTypeList", "[]");

        Activity list = startList();

        View none = list.findViewById(R.id.none_public_info_list);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("暂无数据", text(none, R.id.common_none_text));
    }

    @Test
    public void noServerShowsServiceError() throws Exception {
        // With the server stopped, the request fails. The none view then shows the server-error
        // text, and a toast starting with the network-error text appears as well.
        server.stop();

        Activity list = startList();

        View none = list.findViewById(R.id.none_public_info_list);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("服务器异常，请稍后再试", text(none, R.id.common_none_text));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络错误"));
    }

    @Test
    public void detailShowsItemAndOpensAttachment() throws Exception {
        answerList();
        // Queues the attachment body under files/doc and plan, the path that the downloadUrl below
        // names.
        server.answer("files/doc", "plan", "办法");
        // oa_attachment is a JSON string nested inside the JSON, hence the doubly escaped quotes.
        // Its content is a list of fileName and downloadUrl pairs.
        server.answer(MODULE, "getDetail", "{\"by:xlh\":{\"i1\":{\"bt\":\"财务报销办法\","
                + "\"bmmc\":\"财务处\",\"fbsj\":\"2024-04-01 08:00\",\"nr\":\"<p>正文</p>\",\"oa_attachment\":"
                + "\"[{\\\"fileName\\\":\\\"办法.txt\\\",\\\"downloadUrl\\\":\\\"" + Constants.BASE_URL
                + "/files/doc/plan.json\\\"}]\"}}}");
        Activity list = startList();
        // Clicking the freshly built row starts the detail screen, which next() then picks up.
        rows(list).getAdapter().getView(0, null, rows(list)).performClick();

        Activity detail = AppCenterStart.next(list);

        assertEquals("财务报销办法", text(detail.getWindow().getDecorView(), R.id.title_layout));
        // fbsj carries hours and minutes, but the time text holds only the date part, 2024-04-01.
        assertEquals("2024-04-01", text(detail.getWindow().getDecorView(), R.id.time_text));
        LinearLayout attachments = (LinearLayout) detail.findViewById(R.id.attachment_list);
        assertEquals("办法.txt", text(attachments.getChildAt(0), R.id.attment_title));

        attachments.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // the download runs on its own thread and reports through the screen's handler
        for (int i = 0; i < 200 && shadowOf(detail).peekNextStartedActivity() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The viewer must point at the saved file under the attachment directory, which keeps the
        // attachment's own file name.
        assertEquals(new File(FileUtil.getAttachmentDir(), "办法.txt").getAbsolutePath(), open.getData().getPath());
    }

    /** The list, then its search button, on the type shown. */
    private Activity startSearch() throws Exception {
        // Queues the list answers itself, so tests that use startSearch must not depend on a
        // different type list.
        answerList();
        Activity list = startList();
        // The right-hand title button is the one that opens search.
        list.findViewById(R.id.common_title_right1).performClick();
        return AppCenterStart.next(list);
    }

    @Test
    public void searchOpensWhenThereAreNoTypes() throws Exception {
        server.answer(MODULE, "getTypeList", "[]");
        Activity list = startList();

        list.findViewById(R.id.common_title_right1).performClick();

        // the search goes by title only, so it opens without a type
        Activity search = AppCenterStart.next(list);
        assertEquals(SearchVC.class, search.getClass());
    }

    @Test
    public void searchShowsItemsByTitle() throws Exception {
        // The title search answer is a bare array, not keyed by any request field.
        server.answer(MODULE, "getListByTitle",
                "[{\"xlh\":\"i1\",\"bt\":\"财务报销办法\",\"bmmc\":\"财务处\",\"fbsj\":\"2024-04-01\",\"sfzd\":\"0\"}]");
        Activity search = startSearch();

        ((TextView) search.findViewById(R.id.search_key_txt)).setText("报销");
        search.findViewById(R.id.search_search_btn).performClick();
        // Idling applies the result posted back to the main thread before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The result list is a pull-to-refresh wrapper, and the rows sit in its refreshable view.
        ListView rows = ((PullToRefreshListView) search.findViewById(R.id.search_result_list_view)).getRefreshableView();
        assertEquals("财务报销办法", rowText(rows, 0, R.id.newsTitle));
        assertTrue(server.log(MODULE, "getListByTitle").contains("\"title\":\"报销\""));
    }

    @Test
    public void emptySearchFieldSendsNothing() throws Exception {
        Activity search = startSearch();

        search.findViewById(R.id.search_search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // With nothing typed, the click must send no getListByTitle request at all, so the log has
        // no entry for it.
        assertFalse(asked("getListByTitle"));
    }
}
