package module.lyyd.officedocument;

import static module.OaTestServer.idleUntil;
import static module.OaTestServer.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import common.core.BaseApplication;
import common.widget.pullreflash.PullToRefreshListView;
import module.OaTestServer;

/**
 * Received official documents: the list by type, a document's detail with its attachment asked
 * for through AttmentLoadDialog, and the search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OfficeDocumentTest {

    private static final String ACTION = "com.pelnevel.android.lyyd.app.officedocument.OfficeDocumentListVC";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private OaTestServer server;

    @Before
    public void startServer() throws Exception {
        server = new OaTestServer(folder.getRoot());
        server.write("officeDocument/getTypeList.json", "[{\"dm\":\"r1\",\"mc\":\"收文\"}]");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private OfficeDocumentListVC openList() throws Exception {
        return OaTestServer.open(ACTION, "公文", "lyoa_document");
    }

    /** Opens the search from the list's search button, on the list's type. */
    private SearchVC openSearch() throws Exception {
        OfficeDocumentListVC list = openList();
        ViewGroup pager = (ViewGroup) list.findViewById(R.id.viewpagerLayout);
        idleUntil(() -> pager.getChildCount() > 0);
        list.findViewById(R.id.img_search).performClick();
        return OaTestServer.start(SearchVC.class, shadowOf(list).getNextStartedActivity());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsDocumentsOfTypeAndOpensOne() throws Exception {
        server.write("officeDocument/getTypeCount.json", "{\"count\":\"1\"}");
        server.write("officeDocument/getListByType.json", "{\"by:type\":{\"r1\":[{\"xlh\":\"d1\","
                + "\"bt\":\"关于开学的通知\",\"fwzh\":\"校发[2024]1号\",\"fbsj\":\"2024-02-20 09:00\"}]}}");
        OfficeDocumentListVC activity = openList();
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.viewpagerLayout);
        idleUntil(() -> OaTestServer.loadedPage(pager, R.id.news_list) != null);
        ListView list = OaTestServer.loadedPage(pager, R.id.news_list);

        assertEquals("公文", text(activity.getWindow().getDecorView(), R.id.module_name_txt));
        assertEquals("关于开学的通知", rowText(list, 0, R.id.newsTitle));
        assertEquals("校发[2024]1号", rowText(list, 0, R.id.newsDes));
        assertTrue(server.log("officeDocument/getListByType.log").contains("\"type\":\"r1\""));

        list.getAdapter().getView(0, null, list).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfficeDocumentDetailVC.class.getName(), detail.getComponent().getClassName());
        assertEquals("d1", detail.getStringExtra("xlh"));
    }

    @Test
    public void countZeroShowsNoData() throws Exception {
        server.write("officeDocument/getTypeCount.json", "{\"count\":\"0\"}");
        OfficeDocumentListVC activity = openList();
        idleUntil(() -> activity.findViewById(R.id.none_content) != null
                && activity.findViewById(R.id.none_content).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.none_content).getVisibility());
        assertEquals("", server.log("officeDocument/getListByType.log"));
    }

    @Test
    public void noServerShowsNetworkTip() throws Exception {
        server.stop();
        openList();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("网络错误，请检查网络设置或服务器正在维护", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailAsksForAttachmentThroughLoadDialog() throws Exception {
        server.write("officeDocument/getDetail.json", "{\"by:xlh\":{\"d1\":{\"bt\":\"关于开学的通知\","
                + "\"fwzh\":\"校发[2024]1号\",\"fbsj\":\"2024-02-20 09:00\",\"nr\":\"<p>正文</p>\",\"attachmentList\":"
                + "\"[{\\\"wjm\\\":\\\"plan.txt\\\",\\\"wjdz\\\":\\\"/doc/plan.txt\\\",\\\"wjlx\\\":\\\"txt\\\",\\\"wjdx\\\":\\\"1KB\\\"}]\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficeDocumentDetailVC.class);
        intent.putExtra("xlh", "d1");
        intent.putExtra("userName", "t1");
        OfficeDocumentDetailVC activity = OaTestServer.start(OfficeDocumentDetailVC.class, intent);
        idleUntil(() -> text(activity.getWindow().getDecorView(), R.id.title_text).length() > 0);

        assertEquals("校发[2024]1号", text(activity.getWindow().getDecorView(), R.id.fwh_text));
        LinearLayout attachments = (LinearLayout) activity.findViewById(R.id.fj_list);
        assertEquals("plan.txt", text(attachments.getChildAt(0), R.id.attment_title));
        assertEquals("1KB", text(attachments.getChildAt(0), R.id.attment_size));

        attachments.getChildAt(0).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof AttmentLoadDialog);
        ask.findViewById(R.id.ok_btn).performClick();
        idleUntil(() -> server.log("officeDocument/download.log").length() > 0);

        String asked = server.log("officeDocument/download.log");
        assertTrue(asked.contains("\"fileName\":\"plan.txt\"") && asked.contains("\"fileUrl\":\"/doc/plan.txt\"")
                && asked.contains("\"userName\":\"t1\""));
    }

    @Test
    public void searchShowsDocumentsByTitle() throws Exception {
        server.write("officeDocument/getListByName.json",
                "[{\"xlh\":\"d1\",\"bt\":\"关于开学的通知\",\"fwzh\":\"校发[2024]1号\",\"fbsj\":\"2024-02-20\"}]");
        SearchVC activity = openSearch();
        ((TextView) activity.findViewById(R.id.search_key_txt)).setText("开学");
        activity.findViewById(R.id.search_search_btn).performClick();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.search_result_list_view)).getRefreshableView();
        idleUntil(() -> list.getAdapter() != null);

        assertEquals("关于开学的通知", rowText(list, 0, R.id.newsTitle));
        String asked = server.log("officeDocument/getListByName.log");
        assertTrue(asked.contains("\"title\":\"开学\"") && asked.contains("\"type\":\"r1\""));
    }

    @Test
    public void emptySearchFieldSendsNothing() throws Exception {
        SearchVC activity = openSearch();
        ((TextView) activity.findViewById(R.id.search_key_txt)).setText(" ");
        activity.findViewById(R.id.search_search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", server.log("officeDocument/getListByName.log"));
    }
}
