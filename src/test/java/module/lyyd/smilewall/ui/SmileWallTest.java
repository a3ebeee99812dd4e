/*
 * Drives the smile wall through the app centre: its new and hot tabs, the own-post list with
 * deletes, a post's detail and report dialog, and posting a picked photo with a text. Each test
 * first signs in a user with zgh s1, then opens SmileWallListVC and reads its fields directly
 * (lists, myList, noneViews, viewPager, popupWindow). Server answers come from CampusServerRule,
 * and server.log shows what each request carried. After a click, idle runs the tasks waiting on
 * the main looper so the asserts see their results.
 */
package module.lyyd.smilewall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.bean.UserInfo;

import java.io.File;
import java.nio.file.Files;

import module.AppCenterStart;
import module.CampusServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The smile wall as the app centre opens it: the new, hot and own posts, a post's detail and
 * reporting it, and posting a photo with a text.
 */
@RunWith(RobolectricTestRunner.class)
public class SmileWallTest {

    private static final String SW = "smileWall";
    /**
     * One post, xlh p1, with 3 likes. Its fbsj gives day 20 and month 5 in the own list and is cut
     * to minutes in the detail. Its shyy is shown as the review state.
     */
    private static final String POST = "{\"xlh\":\"p1\",\"fbrxf\":\"今天很开心\",\"fbrxm\":\"张三\","
            + "\"fbsj\":\"2024-05-20 12:34:56\",\"dcs\":\"3\",\"ccs\":\"1\",\"tpdz\":\"\","
            + "\"isjb\":\"1\",\"ispj\":\"1\",\"jbcs\":\"0\",\"shyy\":\"审核通过\"}";

    @Rule
    public CampusServerRule server = new CampusServerRule();
    @Rule
    public TemporaryFolder photos = new TemporaryFolder();

    @Before
    public void signIn() {
        // MyApplication.user is static and set afresh before each test; its zgh s1 is the userName
        // the requests are expected to carry.
        MyApplication.user = new UserInfo();
        MyApplication.user.setZgh("s1");
    }

    private SmileWallListVC start() throws Exception {
        return (SmileWallListVC) AppCenterStart.start(AppCenterStart.intent(
                "com.pelnevel.android.lyyd.app.smilewall.SmileWallListVC", "微笑墙", "smileWall"));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Looks the id up from the window's decor view, the same root the View overload uses.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static View row(ListView list, int position) {
        // Builds the row from the adapter with no convertView, so it exists without laying the
        // list out; clicks on it still reach the adapter's handlers.
        return list.getAdapter().getView(position, null, list);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newAndHotPostsAreListed() throws Exception {
        server.answer(SW, "getSmileWallOrderByNewest", "[" + POST + "]");
        server.answer(SW, "getSmileWallOrderByHot", "[{\"xlh\":\"p2\",\"fbrxf\":\"热门的一张\",\"dcs\":\"99\"}]");

        SmileWallListVC wall = start();

        assertEquals("微笑墙", text(wall, R.id.module_name_txt));
        // lists[0] is the newest tab and lists[1] the hot one; tapping the hot tab must move
        // viewPager to page 1.
        View post = row(wall.lists[0], 0);
        assertEquals("今天很开心", text(post, R.id.tv_smilewalltext));
        assertEquals("3", text(post, R.id.tv_smilewalllove_count));
        wall.findViewById(R.id.tv_tab_hot).performClick();
        assertEquals(1, wall.viewPager.getCurrentItem());
        assertEquals("99", text(row(wall.lists[1], 0), R.id.tv_smilewalllove_count));
        assertTrue(server.log(SW, "getSmileWallOrderByNewest").contains("\"userName\":\"s1\""));
    }

    @Test
    public void noPostsShowNoData() throws Exception {
        server.answer(SW, "getSmileWallOrderByNewest", "[]");

        SmileWallListVC wall = start();

        assertEquals(View.VISIBLE, wall.noneViews[0].getVisibility());
        assertEquals("暂无数据", wall.noneViews[0].getText().toString());
    }

    @Test
    public void noServerShowsServiceError() throws Exception {
        server.stop();

        SmileWallListVC wall = start();

        assertEquals("服务器异常，请稍后再试", wall.noneViews[0].getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络错误"));
    }

    @Test
    public void myPostsAreListedAndOneIsDeleted() throws Exception {
        server.answer(SW, "getMySmileWall", "[" + POST + "]");
        server.answer(SW, "delSmileWall", "{\"result\":\"true\"}");
        SmileWallListVC wall = start();

        // The own list is already filled at start, so its row can be built without opening that
        // tab.
        View mine = row(wall.myList, 0);
        assertEquals("20日", text(mine, R.id.tv_mysm_day));
        assertEquals("5月", text(mine, R.id.tv_mysm_month));
        assertEquals("审核通过", text(mine, R.id.tv_smzt));
        // Tapping remove and then idling must empty the adapter and send delSmileWall with xlh p1.
        mine.findViewById(R.id.id_remove).performClick();
        idle();

        assertEquals(0, wall.myList.getAdapter().getCount());
        assertTrue(server.log(SW, "delSmileWall").contains("\"xlh\":\"p1\""));
    }

    @Test
    public void aDeletedPostNoLongerShowsInMine() throws Exception {
        // The second post is a copy of POST with xlh p2 and the text 第二张.
        server.answer(SW, "getMySmileWall",
                "[" + POST + "," + POST.replace("p1", "p2").replace("今天很开心", "第二张") + "]");
        server.answer(SW, "delSmileWall", "{\"result\":\"true\"}");
        SmileWallListVC wall = start();
        // Opening the own view lays myList out, so this test reads real children via getChildAt
        // rather than detached rows.
        wall.findViewById(R.id.tv_to_mysmilwall).performClick();
        idle();

        wall.myList.getChildAt(0).findViewById(R.id.id_remove).performClick();
        idle();

        // Removing the first child must leave exactly the second post, checked by its mood text.
        assertEquals(1, wall.myList.getChildCount());
        assertEquals("第二张", text(wall.myList.getChildAt(0), R.id.tv_mysm_mood));
    }

    @Test
    public void twoDeletesInARowRemoveBothPosts() throws Exception {
        // Two posts differing only in xlh, p1 and p2.
        server.answer(SW, "getMySmileWall", "[" + POST + "," + POST.replace("p1", "p2") + "]");
        server.answer(SW, "delSmileWall", "{\"result\":\"true\"}");
        SmileWallListVC wall = start();
        // Both rows are built before any click, so the second button belongs to a row made while
        // the list still held two posts.
        View first = row(wall.myList, 0), second = row(wall.myList, 1);

        first.findViewById(R.id.id_remove).performClick();
        second.findViewById(R.id.id_remove).performClick();   // before the first delete's answer
        idle();

        assertEquals(0, wall.myList.getAdapter().getCount());
        String sent = server.log(SW, "delSmileWall");
        // The delSmileWall log is expected to hold both requests, p1 and p2.
        assertTrue(sent, sent.contains("\"xlh\":\"p1\"") && sent.contains("\"xlh\":\"p2\""));
    }

    /** Opens the detail of the first new post and its report dialog. */
    private AlertDialog openReport() throws Exception {
        // Report categories r1 广告 and r2 不雅; the dialog's spinner is expected to show the first,
        // whose xlh r1 is sent as jbflxlh.
        server.answer(SW, "getSmileWallOrderByNewest", "[" + POST + "]");
        server.answer(SW, "getReportSort", "[{\"xlh\":\"r1\",\"flmc\":\"广告\"},{\"xlh\":\"r2\",\"flmc\":\"不雅\"}]");
        SmileWallListVC wall = start();
        row(wall.lists[0], 0).findViewById(R.id.img_smilewallphoto).performClick();
        // The detail screen is the activity started from the wall by tapping the post's photo.
        Activity detail = AppCenterStart.next(wall);

        assertEquals("今天很开心", text(detail, R.id.tv_smilewalllove_text));
        assertEquals("上传者:张三", text(detail, R.id.tv_smilewalllove_uer));
        // The detail time drops the seconds from fbsj.
        assertEquals("2024-05-20 12:34", text(detail, R.id.tv_smilewalllove_time));
        detail.findViewById(R.id.tv_desmilewall_report).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("广告", text(dialog.getWindow().getDecorView(), R.id.spinner));
        return dialog;
    }

    @Test
    public void aPostIsReportedFromItsDetail() throws Exception {
        server.answer(SW, "reportSmileWall", "{\"result\":\"true\"}");
        AlertDialog dialog = openReport();

        ((EditText) dialog.findViewById(R.id.tv_reporttext)).setText("广告图片");
        // With a reason typed, confirming sends reportSmileWall with the post's xlh, the chosen
        // category and ms.
        dialog.findViewById(R.id.tv_sure).performClick();
        idle();

        assertEquals("我们已经收到您的举报", ShadowToast.getTextOfLatestToast());
        String sent = server.log(SW, "reportSmileWall");
        assertTrue(sent, sent.contains("\"xlh\":\"p1\"") && sent.contains("\"jbflxlh\":\"r1\"")
                && sent.contains("\"ms\":\"广告图片\""));
    }

    @Test
    public void aReportNeedsAReason() throws Exception {
        AlertDialog dialog = openReport();

        // With no reason typed, confirming must only toast and leave the dialog open.
        dialog.findViewById(R.id.tv_sure).performClick();
        idle();

        assertEquals("请填写你要举报的问题", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    /** Picks a photo from the gallery on the list and returns the posting screen it opens. */
    private Activity pickPhoto() throws Exception {
        // A three-byte file in the temporary folder is the picked photo; only its Uri is returned
        // to the wall.
        File photo = photos.newFile("smile.jpg");
        Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
        SmileWallListVC wall = start();
        // The popup opened from the list holds tv_photo, which must start a GET_CONTENT pick for a
        // result.
        wall.findViewById(R.id.tv_show_popu).performClick();
        wall.popupWindow.getContentView().findViewById(R.id.tv_photo).performClick();
        Intent pick = shadowOf(wall).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returning the file Uri as RESULT_OK makes the wall open the posting screen, which next
        // returns.
        shadowOf(wall).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return AppCenterStart.next(wall);
    }

    @Test
    public void aPhotoIsPostedWithItsText() throws Exception {
        Activity add = pickPhoto();

        ((EditText) add.findViewById(R.id.ed_moodtext)).setText("今天很开心");
        // the first use of smilewall's URL_ADDSMILEWALL, built once from this test's BASE_URL
        add.findViewById(R.id.tv_add_mysmilewall).performClick();
        // Waits up to 200 turns of 25 ms, about 5 s, for the posting screen to finish, running
        // main-looper tasks on each turn.
        for (int i = 0; i < 200 && !add.isFinishing(); i++) {
            Thread.sleep(25);
            idle();
        }

        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        String sent = server.log(SW, "addSmileWall");
        // tbFile must be a numeric name ending .jpg, not the picked file's name, sent along with
        // userName, the text and sblx android.
        assertTrue(sent, sent.matches("(?s).*\"tbFile\":\"\\d+\\.jpg\".*") && sent.contains("\"userName\":\"s1\"")
                && sent.contains("\"fbrxf\":\"今天很开心\"") && sent.contains("\"sblx\":\"android\""));
    }

    @Test
    public void aPostNeedsItsText() throws Exception {
        Activity add = pickPhoto();

        // Posting with an empty text must toast and keep the posting screen open.
        add.findViewById(R.id.tv_add_mysmilewall).performClick();

        assertEquals("请填写此刻的想法", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
