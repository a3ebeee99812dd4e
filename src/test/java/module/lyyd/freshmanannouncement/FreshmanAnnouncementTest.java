package module.lyyd.freshmanannouncement;

import static module.ModuleScreens.appIntent;
import static module.ModuleScreens.idleUntil;
import static module.ModuleScreens.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import module.CampusServerRule;
import module.ModuleScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import common.core.BaseApplication;
import common.widget.pullreflash.PullToRefreshListView;

/**
 * The freshman announcement module: the list, an announcement's detail with its attachments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FreshmanAnnouncementTest {

    @Rule
    public CampusServerRule server = new CampusServerRule();

    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    private FreshmanAnnouncementListVC openList() {
        return ModuleScreens.start(FreshmanAnnouncementListVC.class, appIntent(
                "com.pelnevel.android.lyyd.app.freshmanannouncement.FreshmanAnnouncementListVC", "t1", "",
                "新生公告", "freshmanAnnouncement"));
    }

    private ListView shownList(FreshmanAnnouncementListVC list) throws Exception {
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.announce_list)).getRefreshableView();
        idleUntil(() -> rows.getAdapter() != null);
        return rows;
    }

    private void answerItems() throws Exception {
        server.answer("FreshmanAnnouncement", "getList", "[{\"xwid\":\"x1\",\"xwbt\":\"报到须知\"}]");
    }

    @Test
    public void listsTheItemsOfTheType() throws Exception {
        answerItems();
        ListView rows = shownList(openList());

        assertEquals("报到须知", ((FreshmanAnnouncement) rows.getAdapter().getItem(0)).getXwbt());
        assertTrue(server.log("FreshmanAnnouncement", "getList").contains("\"userName\":\"t1\""));
    }

    @Test
    public void detailListsAttachmentAndDownloadsItWhenAsked() throws Exception {
        common.core.Constants.ATTMENT_PATH = files.getRoot().getPath();
        answerItems();
        server.answer("FreshmanAnnouncement", "getDetail", "{\"by:xwid\":{\"x1\":{\"xwnr\":\"<p>须知</p>\","
                + "\"xwfbsj\":\"2024-08-20\",\"attachmentList\":[{\"filename\":\"海报.jpg\",\"url\":\"/d/hb.jpg\"}]}}}");
        FreshmanAnnouncementListVC list = openList();
        ListView rows = shownList(list);
        rows.getAdapter().getView(0, null, rows).performClick();
        FreshmanAnnouncementDetailVC detail = ModuleScreens.next(list, FreshmanAnnouncementDetailVC.class);
        LinearLayout attachments = (LinearLayout) detail.findViewById(R.id.fj_list);
        idleUntil(() -> attachments.getChildCount() > 0);
        View row = attachments.getChildAt(0);

        assertEquals("报到须知", ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
        assertEquals("海报.jpg", ((TextView) row.findViewById(R.id.attment_title)).getText().toString());
        // signed in: the session cookie the download sends
        CookieManager.getInstance().setCookie(common.core.Constants.BASE_URL, "JSESSIONID=s1");
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        idleUntil(() -> logged(server, "FreshmanAnnouncement", "download").length() > 0);
        String asked = server.log("FreshmanAnnouncement", "download");
        assertTrue(asked.contains("\"fileName\":\"海报.jpg\"") && asked.contains("\"fileUrl\":\"/d/hb.jpg\""));
    }

    @Test
    public void emptyListShowsNoData() throws Exception {
        server.answer("FreshmanAnnouncement", "getList", "[]");
        FreshmanAnnouncementListVC list = openList();
        View none = list.findViewById(R.id.none_intro);
        idleUntil(() -> none.getVisibility() == View.VISIBLE);

        assertEquals("暂无数据", ((TextView) list.findViewById(R.id.none_text)).getText().toString());
    }

    @Test
    public void noServerShowsNetworkTipAndServiceError() throws Exception {
        server.stop();
        FreshmanAnnouncementListVC list = openList();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("网络错误，请检查网络设置或服务器正在维护", ShadowToast.getTextOfLatestToast());
        assertEquals("服务器异常，请稍后再试", ((TextView) list.findViewById(R.id.none_text)).getText().toString());
    }
}
