package module.lyoayd.announcementj;

import static module.OaTestServer.idleUntil;
import static module.OaTestServer.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.io.File;
import java.util.ArrayList;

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
import common.core.Constants;
import common.util.FileUtil;
import common.widget.pullreflash.PullToRefreshListView;
import module.OaTestServer;
import module.lyoayd.announcementj.entity.AnnouncementType;

/**
 * OA announcements: the list by type, an announcement with its attachment downloaded and opened,
 * and the search by title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AnnouncementTest {

    private static final String ACTION = "com.pelnevel.android.lyyd.app.announcementj.AnnouncementListVC";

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

    private AnnouncementListVC openList() throws Exception {
        return OaTestServer.open(ACTION, "通知公告", "lyoa_announcement");
    }

    private SearchVC openSearch() {
        // as the list's search button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchVC.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("type", new ArrayList<AnnouncementType>());
        bundle.putString("userKey", "t1");
        bundle.putInt("typePos", 0);
        intent.putExtras(bundle);
        return OaTestServer.start(SearchVC.class, intent);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTypeTabsAndOpensAnnouncement() throws Exception {
        server.write("jlyoa_announcement/getTypeList.json",
                "[{\"dm\":\"t1\",\"mc\":\"通知\"},{\"dm\":\"t2\",\"mc\":\"公示\"}]");
        server.write("jlyoa_announcement/getListByType.json", "{\"by:type\":{\"t1\":["
                + "{\"xlh\":\"a1\",\"bt\":\"放假通知\",\"bmmc\":\"校办\",\"fbsj\":\"2024-01-02 08:00\",\"isreaded\":\"false\"}]}}");
        AnnouncementListVC activity = openList();
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.viewpagerLayout);
        idleUntil(() -> OaTestServer.loadedPage(pager, R.id.announcement_list) != null);
        ListView list = OaTestServer.loadedPage(pager, R.id.announcement_list);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_announcement_layout).getVisibility());
        assertEquals("放假通知", rowText(list, 0, R.id.ann_item_title));
        assertEquals("2024-01-02", rowText(list, 0, R.id.ann_item_time));
        String asked = server.log("jlyoa_announcement/getListByType.log");
        assertTrue(asked.contains("\"type\":\"t1\"") && asked.contains("\"currentPage\":\"1\"")
                && asked.contains("\"pageSize\":\"10\""));

        list.getAdapter().getView(0, null, list).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnnouncementDetailVC.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1", detail.getStringExtra("xlh"));
        assertEquals("t1", detail.getStringExtra("userName"));
    }

    @Test
    public void noTypesShowsNoData() throws Exception {
        server.write("jlyoa_announcement/getTypeList.json", "[]");
        AnnouncementListVC activity = openList();
        View none = activity.findViewById(R.id.none_announ_list);
        idleUntil(() -> none.getVisibility() == View.VISIBLE);

        assertEquals("暂无数据", text(none, R.id.common_none_text));
    }

    @Test
    public void noServerShowsServiceError() throws Exception {
        server.stop();
        AnnouncementListVC activity = openList();
        View none = activity.findViewById(R.id.none_announ_list);
        idleUntil(() -> none.getVisibility() == View.VISIBLE);

        assertEquals("服务器异常，请稍后再试", text(none, R.id.common_none_text));
        assertEquals("网络错误，请检查网络设置或服务器正在维护", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailDownloadsAndOpensAttachment() throws Exception {
        server.write("files/doc/plan.txt", "周计划");
        server.write("jlyoa_announcement/getDetail.json", "{\"by:xlh\":{\"a1\":{\"bt\":\"放假通知\",\"bmmc\":\"校办\","
                + "\"fbsj\":\"2024-01-02 08:00\",\"nr\":\"<p>寒假安排</p>\",\"bpm_attachment\":"
                + "\"[{\\\"mc\\\":\\\"plan.txt\\\",\\\"dz\\\":\\\"" + Constants.BASE_URL + "/files/doc/plan.txt\\\"}]\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnnouncementDetailVC.class);
        intent.putExtra("xlh", "a1");
        intent.putExtra("userName", "t1");
        AnnouncementDetailVC activity = OaTestServer.start(AnnouncementDetailVC.class, intent);
        idleUntil(() -> text(activity.getWindow().getDecorView(), R.id.title_text).length() > 0);

        assertEquals("校办", text(activity.getWindow().getDecorView(), R.id.fwh_text));
        assertEquals("2024-01-02", text(activity.getWindow().getDecorView(), R.id.time_text));
        LinearLayout attachments = (LinearLayout) activity.findViewById(R.id.fj_list);
        assertEquals("plan.txt", text(attachments.getChildAt(0), R.id.attment_title));

        attachments.getChildAt(0).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.ok_btn).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(new File(FileUtil.getAttachmentDir(), "plan.txt").getAbsolutePath(), open.getData().getPath());
        assertEquals("text/plain", open.getType());
    }

    @Test
    public void detailWithoutDataShowsNoData() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnnouncementDetailVC.class);
        intent.putExtra("xlh", "a9");
        intent.putExtra("userName", "t1");
        AnnouncementDetailVC activity = OaTestServer.start(AnnouncementDetailVC.class, intent);
        View none = activity.findViewById(R.id.none_ann_detail);
        idleUntil(() -> none.getVisibility() == View.VISIBLE);

        assertEquals("暂无数据", text(none, R.id.none_text));
    }

    @Test
    public void searchByTitleShowsResults() throws Exception {
        server.write("jlyoa_announcement/getListByTitle.json",
                "[{\"xlh\":\"a1\",\"bt\":\"放假通知\",\"bmmc\":\"校办\",\"fbsj\":\"2024-01-02\",\"isreaded\":\"true\"}]");
        SearchVC activity = openSearch();
        ((TextView) activity.findViewById(R.id.search_key_txt)).setText("放假");
        activity.findViewById(R.id.search_search_btn).performClick();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.search_result_list_view)).getRefreshableView();
        idleUntil(() -> list.getAdapter() != null);

        assertEquals("放假通知", rowText(list, 0, R.id.ann_item_title));
        assertTrue(server.log("jlyoa_announcement/getListByTitle.log").contains("\"title\":\"放假\""));
    }

    @Test
    public void emptySearchFieldSendsNothing() throws Exception {
        SearchVC activity = openSearch();
        ((TextView) activity.findViewById(R.id.search_key_txt)).setText("  ");
        activity.findViewById(R.id.search_search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", server.log("jlyoa_announcement/getListByTitle.log"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_history_list_view).getVisibility());
    }
}
