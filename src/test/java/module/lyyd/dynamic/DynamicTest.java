/*
 * Drives the dynamic-menu screens for type k1 under Robolectric against a canned server. It covers
 * the item list, loading the next page on scroll, an item's detail with the download of its
 * attachment, and the empty and no-server states. openList starts the list by its action, rows
 * reaches the ListView inside the pull-to-refresh wrapper, and AppCenterStart.next picks up the
 * detail that a row click opens. The download test points the attachment folder at a temporary
 * folder and reads the saved file back.
 */
package module.lyyd.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import module.AppCenterStart;
import module.CampusServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import common.widget.pullreflash.PullToRefreshListView;

/**
 * The dynamic-menu module: the list of its type, an item's detail with its attachments.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicTest {

    @Rule
    public CampusServerRule server = new CampusServerRule();

    /**
     * Receives downloaded attachments and is deleted after each test.
     */
    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    /** Started as AppCenterVC starts a dynamicApp: action_dynamic, the user, name and type. */
    private DynamListVC openList() throws Exception {
        Intent intent = new Intent("com.pelnevel.android.lyyd.app.dynamic.DynamListVC");
        intent.putExtra("userName", "s1");
        intent.putExtra("module_name", "学术动态");
        // type selects the list: the replies below are filed under k1.
        intent.putExtra("type", "k1");
        return (DynamListVC) AppCenterStart.start(intent);
    }

    private static ListView rows(DynamListVC list) {
        // Rows, footers and the adapter live on this inner list, not on the wrapper.
        return ((PullToRefreshListView) list.findViewById(R.id.dynamtype_listview)).getRefreshableView();
    }

    private void answerItems() throws Exception {
        server.answer("dynamic", "getList", "{\"by:type\":{\"k1\":[{\"xlh\":\"d1\",\"bt\":\"讲座预告\"}]}}");
    }

    @Test
    public void listsTheItemsOfTheType() throws Exception {
        answerItems();
        ListView rows = rows(openList());

        assertEquals("讲座预告", ((Dynamic) rows.getAdapter().getItem(0)).getBt());
        assertTrue(server.log("dynamic", "getList").contains("\"userName\":\"s1\""));
    }

    @Test
    public void theNextPageIsAddedBelowTheFirst() throws Exception {
        // Ten rows fill page 1, and the reply files page 2 under currentPage 2, holding the
        // eleventh item.
        StringBuilder page1 = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            page1.append(i == 1 ? "" : ",").append("{\"xlh\":\"d" + i + "\",\"bt\":\"讲座" + i + "\"}");
        }
        server.answer("dynamic", "getList", "{\"by:currentPage\":{\"1\":[" + page1
                + "],\"2\":[{\"xlh\":\"d11\",\"bt\":\"讲座11\"}]}}");
        DynamListVC list = openList();
        PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.dynamtype_listview);
        ListView rows = rows(list);

        // scrolled to the end: the next page is asked for
        rows.setSelection(rows.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pull.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(server.log("dynamic", "getList").contains("\"currentPage\":\"2\""));
        // Page 2 is appended: row 0 is still 讲座1, and index 10 is 讲座11.
        assertEquals("讲座1", ((Dynamic) rows.getAdapter().getItem(0)).getBt());
        assertEquals("讲座11", ((Dynamic) rows.getAdapter().getItem(10)).getBt());
    }

    @Test
    public void detailListsAttachmentAndDownloadsItWhenAsked() throws Exception {
        // Set before the screen opens, so the download is written into the temporary folder.
        common.core.Constants.ATTMENT_PATH = files.getRoot().getPath();
        server.write("files/d/hb.jpg", "海报");
        server.signIn();
        answerItems();
        server.answer("dynamic", "getDetail", "{\"by:xlh\":{\"d1\":{\"bt\":\"讲座预告\",\"nr\":\"<p>讲座</p>\","
                + "\"ly\":\"学术处\",\"attachmentList\":[{\"fileName\":\"海报.jpg\",\"url\":\"/d/hb.jpg\"}]}}}");
        DynamListVC list = openList();
        ListView rows = rows(list);
        // Clicking row 0 opens the detail for xlh d1.
        rows.getAdapter().getView(0, null, rows).performClick();
        DynamicDetailVC detail = (DynamicDetailVC) AppCenterStart.next(list);
        // fj_list holds one child per attachmentList entry; child 0 is 海报.jpg.
        View row = ((LinearLayout) detail.findViewById(R.id.fj_list)).getChildAt(0);

        assertEquals("消息来源:学术处", ((TextView) detail.findViewById(R.id.fwh_text)).getText().toString());
        assertEquals("海报.jpg", ((TextView) row.findViewById(R.id.attment_title)).getText().toString());
        row.performClick();
        // The row asks before downloading; ok_btn confirms, and the idle lets the download finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String asked = server.log("dynamic", "download");
        assertTrue(asked.contains("\"fileName\":\"海报.jpg\"") && asked.contains("\"fileUrl\":\"/d/hb.jpg\""));
        // Stored as dynamic/ plus the shown fileName, not as the server path's hb.jpg.
        File saved = new File(files.getRoot(), "dynamic/海报.jpg");
        assertEquals("海报", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        // the row's button turns to "open"
        assertEquals(R.drawable.app_exit_btn,
                shadowOf(row.findViewById(R.id.attment_op_icon).getBackground()).getCreatedFromResId());
    }

    @Test
    public void emptyListShowsNoData() throws Exception {
        // An empty array shows the empty view and the no-data text.
        server.answer("dynamic", "getList", "[]");
        DynamListVC list = openList();

        assertEquals(View.VISIBLE, list.findViewById(R.id.none_dynamtype_list).getVisibility());
        assertEquals("暂无数据", ((TextView) list.findViewById(R.id.none_text)).getText().toString());
    }

    @Test
    public void noServerShowsNetworkTipAndServiceError() throws Exception {
        // With no server, both the network toast and the service-error text appear.
        server.stop();
        DynamListVC list = openList();

        assertEquals("网络错误，请检查网络设置或服务器正在维护", ShadowToast.getTextOfLatestToast());
        assertEquals("服务器异常，请稍后再试", ((TextView) list.findViewById(R.id.none_text)).getText().toString());
    }
}
