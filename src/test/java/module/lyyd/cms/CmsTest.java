package module.lyyd.cms;

import static module.ModuleScreens.appIntent;
import static module.ModuleScreens.idleUntil;
import static module.ModuleScreens.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import module.CampusServerRule;
import module.ModuleScreens;
import module.lyyd.cms.entity.Cms;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import common.core.BaseApplication;
import common.widget.pullreflash.PullToRefreshListView;

/**
 * The CMS news module: articles by column, an article's detail with its attachments, an article
 * that is only a file, search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CmsTest {

    @Rule
    public CampusServerRule server = new CampusServerRule();

    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    @Before
    public void attachmentFolder() {
        common.core.Constants.ATTMENT_PATH = files.getRoot().getPath();
    }

    /** Started as AppCenterVC starts a CMSModuleApp: action_cmsnews and the app's cs. */
    private CmsListVC openList() {
        return ModuleScreens.start(CmsListVC.class, appIntent("com.pelnevel.android.lyyd.app.cms.CmsListVC", "t1",
                "treetype:1;treeid:t0;owner:o1;ownername:学院新闻;isShare:1", "学院新闻", "cmsnews"));
    }

    private void answerColumns() throws Exception {
        server.answer("CMSModule", "getTypeList", "[{\"wbtreeid\":\"c1\",\"wbname\":\"要闻\"},"
                + "{\"wbtreeid\":\"c2\",\"wbname\":\"通知\"}]");
        server.answer("CMSModule", "getListByType", "{\"by:type\":{\"c1\":["
                + "{\"wbnewsid\":\"w1\",\"wbtitle\":\"校庆\",\"wbdate\":\"2024-09-01 10:00:00\",\"wbhasattach\":\"1\"},"
                + "{\"wbnewsid\":\"w2\",\"wbtitle\":\"章程\",\"wblinkurl\":\"zc.pdf\",\"wbdate\":\"2024-09-02\"}]}}");
    }

    /** The list of the column page that has been given rows. */
    private ListView shownList(CmsListVC list) throws Exception {
        ViewGroup pager = (ViewGroup) list.findViewById(R.id.viewpagerLayout);
        ListView[] shown = new ListView[1];
        idleUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ListView rows = ((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.cms_list))
                        .getRefreshableView();
                if (rows.getAdapter() != null) {
                    shown[0] = rows;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    @Test
    public void listsTheArticlesOfTheFirstColumn() throws Exception {
        answerColumns();
        ListView rows = shownList(openList());

        assertEquals("校庆", ((Cms) rows.getAdapter().getItem(0)).getWbtitle());
        assertEquals("章程", ((Cms) rows.getAdapter().getItem(1)).getWbtitle());
        String asked = server.log("CMSModule", "getListByType");
        assertTrue(asked.contains("\"type\":\"c1\"") && asked.contains("\"owner\":\"o1\""));
    }

    @Test
    public void detailListsAttachmentAndDownloadsItWhenAsked() throws Exception {
        answerColumns();
        server.answer("CMSModule", "getDetail", "{\"by:xlh\":{\"w1\":{\"wbtitle\":\"校庆\",\"wbcontent\":\"<p>校庆</p>\","
                + "\"attachmentlist\":[{\"wbshowname\":\"日程\",\"wbext\":\".pdf\",\"wbfilepath\":\"/a/rc.pdf\"}]}}}");
        CmsListVC list = openList();
        ListView rows = shownList(list);
        rows.getAdapter().getView(0, null, rows).performClick();
        CmsDetailVC detail = ModuleScreens.next(list, CmsDetailVC.class);
        LinearLayout attachments = (LinearLayout) detail.findViewById(R.id.fj_list);
        idleUntil(() -> attachments.getChildCount() > 0);
        View row = attachments.getChildAt(0);

        assertEquals("日程", ((TextView) row.findViewById(R.id.attment_title)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.share_btn_cms).getVisibility());
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        idleUntil(() -> logged(server, "CMSModule", "download").length() > 0);
        String asked = server.log("CMSModule", "download");
        assertTrue(asked.contains("\"fileUrl\":\"/a/rc.pdf\"") && asked.contains("\"ownername\":\"学院新闻\""));
    }

    @Test
    public void fileArticleDownloadsTheFileWhenAsked() throws Exception {
        answerColumns();
        CmsListVC list = openList();
        ListView rows = shownList(list);
        // signed in: the session cookie the download sends
        CookieManager.getInstance().setCookie(common.core.Constants.BASE_URL, "JSESSIONID=s1");
        rows.getAdapter().getView(1, null, rows).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        idleUntil(() -> logged(server, "CMSModule", "getContentFile").length() > 0);

        assertTrue(server.log("CMSModule", "getContentFile").contains("\"path\":\"zc.pdf\""));
    }

    @Test
    public void searchListsWhatTheTitleFinds() throws Exception {
        answerColumns();
        server.answer("CMSModule", "getListByTitle", "[{\"wbnewsid\":\"w3\",\"wbtitle\":\"校庆公告\",\"wbdate\":\"\"}]");
        CmsListVC list = openList();
        shownList(list);
        list.findViewById(R.id.img_search).performClick();
        SearchVC search = ModuleScreens.next(list, SearchVC.class);
        ((EditText) search.findViewById(R.id.search_edit_cmssearch)).setText("校庆");
        search.findViewById(R.id.search_go_cmssearch).performClick();
        ListView rows = ((PullToRefreshListView) search.findViewById(R.id.cms_list_search_cmssearch))
                .getRefreshableView();
        idleUntil(() -> rows.getAdapter() != null);

        assertEquals("校庆公告", ((Cms) rows.getAdapter().getItem(0)).getWbtitle());
        String asked = server.log("CMSModule", "getListByTitle");
        assertTrue(asked.contains("\"title\":\"校庆\"") && asked.contains("\"type\":\"c1\""));
    }

    @Test
    public void noColumnsShowsNoData() throws Exception {
        server.answer("CMSModule", "getTypeList", "[]");
        CmsListVC list = openList();
        View none = list.findViewById(R.id.none_cms);
        idleUntil(() -> none.getVisibility() == View.VISIBLE);

        assertEquals("暂无数据", ((TextView) list.findViewById(R.id.none_text)).getText().toString());
    }

    @Test
    public void noServerShowsServiceError() throws Exception {
        server.stop();
        CmsListVC list = openList();
        View none = list.findViewById(R.id.none_cms);
        idleUntil(() -> none.getVisibility() == View.VISIBLE);

        assertEquals("服务器异常，请稍后再试", ((TextView) list.findViewById(R.id.none_text)).getText().toString());
    }
}
