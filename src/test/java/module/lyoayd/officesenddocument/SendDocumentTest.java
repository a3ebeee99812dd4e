package module.lyoayd.officesenddocument;

import static module.OaTestServer.idleUntil;
import static module.OaTestServer.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToast;

import common.core.BaseApplication;
import common.widget.pullreflash.PullToRefreshListView;
import module.OaTestServer;

/**
 * Sent official documents: the list by type, a document's detail and the search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SendDocumentTest {

    private static final String ACTION = "com.pelnevel.android.lyyd.app.officesenddocument.OfficeDocumentListVC";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private OaTestServer server;

    @Before
    public void startServer() throws Exception {
        server = new OaTestServer(folder.getRoot());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private OfficeDocumentListVC openList() throws Exception {
        return OaTestServer.open(ACTION, "发文", "lyoa_send_document");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void writeTypes() throws Exception {
        server.write("officeSendDocument/getTypeList.json", "[{\"dm\":\"s1\",\"mc\":\"校发\"},{\"dm\":\"s2\",\"mc\":\"党发\"}]");
    }

    @Test
    public void listShowsDocumentsOfTypeAndOpensOne() throws Exception {
        writeTypes();
        server.write("officeSendDocument/getListByType.json", "{\"by:type\":{\"s1\":[{\"xlh\":\"f1\","
                + "\"bt\":\"年度工作要点\",\"wh\":\"校发[2024]3号\",\"ngsj\":\"2024-03-01 10:00\"}]}}");
        OfficeDocumentListVC activity = openList();
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.viewpagerLayout);
        idleUntil(() -> OaTestServer.loadedPage(pager, R.id.news_list) != null);
        ListView list = OaTestServer.loadedPage(pager, R.id.news_list);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.category_layout).getVisibility());
        assertEquals("年度工作要点", rowText(list, 0, R.id.newsTitle));
        assertEquals("2024-03-01", rowText(list, 0, R.id.newsTime));
        assertTrue(server.log("officeSendDocument/getListByType.log").contains("\"type\":\"s1\""));

        list.getAdapter().getView(0, null, list).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfficeDocumentDetailVC.class.getName(), detail.getComponent().getClassName());
        assertEquals("f1", detail.getStringExtra("xlh"));
    }

    @Test
    public void noTypesShowsNoData() throws Exception {
        server.write("officeSendDocument/getTypeList.json", "[]");
        OfficeDocumentListVC activity = openList();
        View none = activity.findViewById(R.id.none_oa_send_list);
        idleUntil(() -> none.getVisibility() == View.VISIBLE);

        assertEquals("暂无数据", text(none, R.id.common_none_text));
    }

    @Test
    public void noServerShowsServiceError() throws Exception {
        server.stop();
        OfficeDocumentListVC activity = openList();
        View none = activity.findViewById(R.id.none_oa_send_list);
        idleUntil(() -> none.getVisibility() == View.VISIBLE);

        assertEquals("服务器异常，请稍后再试", text(none, R.id.common_none_text));
        assertEquals("网络错误，请检查网络设置或服务器正在维护", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailShowsDocumentAndAttachments() throws Exception {
        server.write("officeSendDocument/getDetail.json", "{\"by:xlh\":{\"f1\":{\"bt\":\"年度工作要点\","
                + "\"wh\":\"校发[2024]3号\",\"nr\":\"<p>正文</p>\",\"attachment\":"
                + "\"[{\\\"mc\\\":\\\"要点.doc\\\",\\\"dz\\\":\\\"/files/doc/a.doc\\\"}]\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficeDocumentDetailVC.class);
        intent.putExtra("xlh", "f1");
        intent.putExtra("userName", "t1");
        OfficeDocumentDetailVC activity = OaTestServer.start(OfficeDocumentDetailVC.class, intent);
        idleUntil(() -> text(activity.getWindow().getDecorView(), R.id.title_text).length() > 0);

        assertEquals("年度工作要点", text(activity.getWindow().getDecorView(), R.id.title_text));
        assertEquals("校发[2024]3号", text(activity.getWindow().getDecorView(), R.id.fwh_text));
        LinearLayout attachments = (LinearLayout) activity.findViewById(R.id.attachment_list);
        assertEquals("要点.doc", text(attachments.getChildAt(0), R.id.attment_title));
    }

    /** Opens the search from the list's search button, on the type shown. */
    private SearchVC openSearch() throws Exception {
        writeTypes();
        OfficeDocumentListVC list = openList();
        ViewGroup pager = (ViewGroup) list.findViewById(R.id.viewpagerLayout);
        idleUntil(() -> pager.getChildCount() > 0);
        list.findViewById(R.id.common_title_right1).performClick();
        return OaTestServer.start(SearchVC.class, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void searchShowsDocumentsByTitle() throws Exception {
        server.write("officeSendDocument/getListByTitle.json",
                "[{\"xlh\":\"f1\",\"bt\":\"年度工作要点\",\"wh\":\"校发[2024]3号\",\"ngsj\":\"2024-03-01\"}]");
        SearchVC activity = openSearch();
        ((TextView) activity.findViewById(R.id.search_key_txt)).setText("要点");
        activity.findViewById(R.id.search_search_btn).performClick();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.search_result_list_view)).getRefreshableView();
        idleUntil(() -> list.getAdapter() != null);

        assertEquals("年度工作要点", rowText(list, 0, R.id.newsTitle));
        String asked = server.log("officeSendDocument/getListByTitle.log");
        assertTrue(asked.contains("\"title\":\"要点\"") && asked.contains("\"type\":\"s1\""));
    }

    @Test
    public void emptySearchFieldSendsNothing() throws Exception {
        SearchVC activity = openSearch();
        ((TextView) activity.findViewById(R.id.search_key_txt)).setText("");
        activity.findViewById(R.id.search_search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", server.log("officeSendDocument/getListByTitle.log"));
    }
}
