/*
 * Tests the CMS news module end to end with canned answers and a temporary download folder. The
 * list is started with a cs string carrying tree and owner settings, and the first column's
 * articles are fetched with the column id as type along with the owner. An article row opens a
 * detail screen whose attachments download after a confirm dialog; a row with a wblinkurl
 * downloads that file directly and then opens it. Search sends the title with the current column,
 * and an empty or failed column list shows the none_cms panel.
 */
package module.lyyd.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import module.AppCenterStart;
import module.CampusServerRule;
import module.lyyd.cms.entity.Cms;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import common.widget.pullreflash.PullToRefreshListView;

/**
 * The CMS news module: articles by column, an article's detail with its attachments, an article
 * that is only a file, search.
 */
@RunWith(RobolectricTestRunner.class)
public class CmsTest {

    @Rule
    public CampusServerRule server = new CampusServerRule();

    /**
     * Holds the downloaded files; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    @Before
    public void attachmentFolder() {
        // ATTMENT_PATH is a static field shared by every test, so it is pointed at this test's
        // folder before each one, and the saved files are looked up under it.
        common.core.Constants.ATTMENT_PATH = files.getRoot().getPath();
    }

    /** Started as AppCenterVC starts a CMSModuleApp: action_cmsnews with the app's cs and dm. */
    private CmsListVC openList() throws Exception {
        Intent intent = AppCenterStart.intent("com.pelnevel.android.lyyd.app.cms.CmsListVC", "学院新闻", "cmsnews");
        // cs is a list of key:value pairs split by ';'; owner o1 and ownername 学院新闻 are expected
        // to reappear in the getListByType and download requests.
        intent.putExtra("cs", "treetype:1;treeid:t0;owner:o1;ownername:学院新闻;isShare:1");
        return (CmsListVC) AppCenterStart.start(intent);
    }

    private void answerColumns() throws Exception {
        // Two columns are answered, c1 and c2, but only c1 has articles in the keyed getListByType
        // answer; w2 carries a wblinkurl and serves as the file article.
        server.answer("CMSModule", "getTypeList", "[{\"wbtreeid\":\"c1\",\"wbname\":\"要闻\"},"
                + "{\"wbtreeid\":\"c2\",\"wbname\":\"通知\"}]");
        server.answer("CMSModule", "getListByType", "{\"by:type\":{\"c1\":["
                + "{\"wbnewsid\":\"w1\",\"wbtitle\":\"校庆\",\"wbdate\":\"2024-09-01 10:00:00\"},"
                + "{\"wbnewsid\":\"w2\",\"wbtitle\":\"章程\",\"wblinkurl\":\"/files/cms/zx.xlsx\",\"wbdate\":\"2024-09-02\"}]}}");
    }

    /** The list of the column page on show: the one that has been given rows. */
    private static ListView shownList(CmsListVC list) {
        // The ViewPager keeps several column pages as children; the page whose list has an adapter
        // is the one that was filled, and null means no page got rows.
        ViewPager vp = (ViewPager) list.findViewById(R.id.viewpagerLayout);
        for (int i = 0; i < vp.getChildCount(); i++) {
            ListView rows = ((PullToRefreshListView) vp.getChildAt(i).findViewById(R.id.cms_list))
                    .getRefreshableView();
            if (rows.getAdapter() != null) {
                return rows;
            }
        }
        return null;
    }

    @Test
    public void listsTheArticlesOfTheFirstColumn() throws Exception {
        answerColumns();
        ListView rows = shownList(openList());

        // Rows keep the order of the answer: 校庆 first, then 章程.
        assertEquals("校庆", ((Cms) rows.getAdapter().getItem(0)).getWbtitle());
        assertEquals("章程", ((Cms) rows.getAdapter().getItem(1)).getWbtitle());
        String asked = server.log("CMSModule", "getListByType");
        assertTrue(asked.contains("\"type\":\"c1\"") && asked.contains("\"owner\":\"o1\""));
    }

    @Test
    public void detailListsAttachmentAndDownloadsItWhenAsked() throws Exception {
        // server.write supplies the bytes the attachment download is expected to return.
        server.write("files/a/rc.pdf", "校庆日程");
        answerColumns();
        server.answer("CMSModule", "getDetail", "{\"by:xlh\":{\"w1\":{\"wbtitle\":\"校庆\",\"wbcontent\":\"<p>校庆</p>\","
                + "\"attachmentlist\":[{\"wbshowname\":\"日程\",\"wbext\":\".pdf\",\"wbfilepath\":\"/a/rc.pdf\"}]}}}");
        CmsListVC list = openList();
        ListView rows = shownList(list);
        // Clicking the built row opens the detail of w1, whose answer is picked through the by:xlh
        // key.
        rows.getAdapter().getView(0, null, rows).performClick();
        CmsDetailVC detail = (CmsDetailVC) AppCenterStart.next(list);
        View row = ((LinearLayout) detail.findViewById(R.id.fj_list)).getChildAt(0);

        assertEquals("日程", ((TextView) row.findViewById(R.id.attment_title)).getText().toString());
        // The share button is expected to be visible for this module, which was opened with
        // isShare:1.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.share_btn_cms).getVisibility());
        row.performClick();
        // Tapping the attachment asks for confirmation; ok_btn starts the download, and idling
        // lets queued main-thread work finish before the file is read.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String asked = server.log("CMSModule", "download");
        assertTrue(asked.contains("\"fileUrl\":\"/a/rc.pdf\"") && asked.contains("\"ownername\":\"学院新闻\""));
        // The file is saved under cms/ as wbshowname plus wbext, so 日程 and .pdf give 日程.pdf.
        File saved = new File(files.getRoot(), "cms/日程.pdf");
        assertEquals("校庆日程", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        // The download dialog stays up and reports completion with the file name.
        assertEquals("日程.pdf 下载完成", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.download_name)).getText().toString());
    }

    @Test
    public void shareOnAnArticleThatFailedToLoadLeavesTheErrorShown() throws Exception {
        answerColumns();
        CmsListVC list = openList();
        ListView rows = shownList(list);
        rows.getAdapter().getView(0, null, rows).performClick();
        // Stopping after the list has loaded but before the detail starts makes only the detail
        // request fail.
        server.stop();
        CmsDetailVC detail = (CmsDetailVC) AppCenterStart.next(list);

        // Share on a failed detail must leave none_cms_detail VISIBLE.
        detail.findViewById(R.id.share_btn_cms).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.none_cms_detail).getVisibility());
    }

    @Test
    public void fileArticleDownloadsTheFileWhenAsked() throws Exception {
        server.write("files/cms/zx.xlsx", "章程");
        server.signIn();
        answerColumns();
        CmsListVC list = openList();
        ListView rows = shownList(list);
        rows.getAdapter().getView(1, null, rows).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(server.log("CMSModule", "getContentFile").contains("\"path\":\"/files/cms/zx.xlsx\""));
        // A linked file keeps its server path under cms/, so /files/cms/zx.xlsx is saved as
        // cms/files/cms/zx.xlsx.
        File saved = new File(files.getRoot(), "cms/files/cms/zx.xlsx");
        assertEquals("章程", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        // After saving, the list starts an activity whose intent data points at the saved file.
        assertEquals(saved.getPath(), shadowOf(list).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void searchListsWhatTheTitleFinds() throws Exception {
        answerColumns();
        server.answer("CMSModule", "getListByTitle", "[{\"wbnewsid\":\"w3\",\"wbtitle\":\"校庆公告\"}]");
        CmsListVC list = openList();
        list.findViewById(R.id.img_search).performClick();
        // The search screen is opened from the list while the c1 column is on show.
        SearchVC search = (SearchVC) AppCenterStart.next(list);
        ((EditText) search.findViewById(R.id.search_edit_cmssearch)).setText("校庆");
        search.findViewById(R.id.search_go_cmssearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = ((PullToRefreshListView) search.findViewById(R.id.cms_list_search_cmssearch))
                .getRefreshableView();

        assertEquals("校庆公告", ((Cms) rows.getAdapter().getItem(0)).getWbtitle());
        String asked = server.log("CMSModule", "getListByTitle");
        // The search request carries the column on show, c1, as type alongside the typed title.
        assertTrue(asked.contains("\"title\":\"校庆\"") && asked.contains("\"type\":\"c1\""));
    }

    @Test
    public void noColumnsShowsNoData() throws Exception {
        // An empty column list is expected to show the none_cms panel with 暂无数据.
        server.answer("CMSModule", "getTypeList", "[]");
        CmsListVC list = openList();

        assertEquals(View.VISIBLE, list.findViewById(R.id.none_cms).getVisibility());
        assertEquals("暂无数据", ((TextView) list.findViewById(R.id.none_text)).getText().toString());
    }

    @Test
    public void noServerShowsServiceError() throws Exception {
        // With the server stopped before the list opens, even the column request fails.
        server.stop();
        CmsListVC list = openList();

        assertEquals(View.VISIBLE, list.findViewById(R.id.none_cms).getVisibility());
        assertEquals("服务器异常，请稍后再试", ((TextView) list.findViewById(R.id.none_text)).getText().toString());
    }
}
