package module.lyoayd.publicinformationj;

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
 * Public information: the list by type, an item's detail with its attachments and the search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PublicInfoTest {

    private static final String ACTION = "com.pelnevel.android.lyyd.app.publicinformationj.PublicInfoListVC";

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

    private PublicInfoListVC openList() throws Exception {
        return OaTestServer.open(ACTION, "公共信息", "lyoa_publicInformation");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsItemsOfTypeAndOpensOne() throws Exception {
        server.write("jlyoa_publicInformation/getTypeList.json", "[{\"dm\":\"p1\",\"mc\":\"制度\"}]");
        server.write("jlyoa_publicInformation/getListByType.json", "{\"by:type\":{\"p1\":[{\"xlh\":\"i1\","
                + "\"bt\":\"财务报销办法\",\"bmmc\":\"财务处\",\"fbsj\":\"2024-04-01 08:00\",\"sfzd\":\"1\"}]}}");
        PublicInfoListVC activity = openList();
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.viewpagerLayout);
        idleUntil(() -> OaTestServer.loadedPage(pager, R.id.public_list) != null);
        ListView list = OaTestServer.loadedPage(pager, R.id.public_list);

        assertEquals("财务报销办法", rowText(list, 0, R.id.newsTitle));
        assertEquals("财务处", rowText(list, 0, R.id.info_item_bm));
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.tip_img).getVisibility());
        assertTrue(server.log("jlyoa_publicInformation/getListByType.log").contains("\"type\":\"p1\""));

        list.getAdapter().getView(0, null, list).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublicInfoDetailVC.class.getName(), detail.getComponent().getClassName());
        assertEquals("i1", detail.getStringExtra("xlh"));
    }

    @Test
    public void noTypesShowsNoData() throws Exception {
        server.write("jlyoa_publicInformation/getTypeList.json", "[]");
        PublicInfoListVC activity = openList();
        View none = activity.findViewById(R.id.none_public_info_list);
        idleUntil(() -> none.getVisibility() == View.VISIBLE);

        assertEquals("暂无数据", text(none, R.id.common_none_text));
    }

    @Test
    public void noServerShowsServiceError() throws Exception {
        server.stop();
        PublicInfoListVC activity = openList();
        View none = activity.findViewById(R.id.none_public_info_list);
        idleUntil(() -> none.getVisibility() == View.VISIBLE);

        assertEquals("服务器异常，请稍后再试", text(none, R.id.common_none_text));
        assertEquals("网络错误，请检查网络设置或服务器正在维护", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailShowsItemAndAttachments() throws Exception {
        server.write("jlyoa_publicInformation/getDetail.json", "{\"by:xlh\":{\"i1\":{\"bt\":\"财务报销办法\","
                + "\"bmmc\":\"财务处\",\"fbsj\":\"2024-04-01 08:00\",\"nr\":\"<p>正文</p>\",\"oa_attachment\":"
                + "\"[{\\\"fileName\\\":\\\"办法.pdf\\\",\\\"downloadUrl\\\":\\\"/files/doc/a.pdf\\\"}]\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicInfoDetailVC.class);
        intent.putExtra("xlh", "i1");
        intent.putExtra("userName", "t1");
        PublicInfoDetailVC activity = OaTestServer.start(PublicInfoDetailVC.class, intent);
        idleUntil(() -> text(activity.getWindow().getDecorView(), R.id.title_layout).length() > 0);

        assertEquals("财务处", text(activity.getWindow().getDecorView(), R.id.time_bm));
        assertEquals("2024-04-01", text(activity.getWindow().getDecorView(), R.id.time_text));
        LinearLayout attachments = (LinearLayout) activity.findViewById(R.id.attachment_list);
        assertEquals("办法.pdf", text(attachments.getChildAt(0), R.id.attment_title));
    }

    @Test
    public void searchShowsItemsByTitle() throws Exception {
        server.write("jlyoa_publicInformation/getListByTitle.json",
                "[{\"xlh\":\"i1\",\"bt\":\"财务报销办法\",\"bmmc\":\"财务处\",\"fbsj\":\"2024-04-01\",\"sfzd\":\"0\"}]");
        SearchVC activity = openSearch();
        ((TextView) activity.findViewById(R.id.search_key_txt)).setText("报销");
        activity.findViewById(R.id.search_search_btn).performClick();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.search_result_list_view)).getRefreshableView();
        idleUntil(() -> list.getAdapter() != null);

        assertEquals("财务报销办法", rowText(list, 0, R.id.newsTitle));
        assertTrue(server.log("jlyoa_publicInformation/getListByTitle.log").contains("\"title\":\"报销\""));
    }

    @Test
    public void emptySearchFieldSendsNothing() throws Exception {
        SearchVC activity = openSearch();
        activity.findViewById(R.id.search_search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", server.log("jlyoa_publicInformation/getListByTitle.log"));
    }

    private SearchVC openSearch() {
        // as the list's search button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchVC.class);
        intent.putExtra("module_name", "公共信息");
        intent.putExtra("userName", "t1");
        intent.putExtra("type", "p1");
        return OaTestServer.start(SearchVC.class, intent);
    }
}
