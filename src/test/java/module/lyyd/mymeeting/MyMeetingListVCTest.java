/*
 * Drives the 我的会议 screen of the meetingtojoin module end to end under Robolectric.
 * CampusServerRule gives canned JSON answers per action and logs each request. Each test primes
 * the answers before starting the list activity through AppCenterStart, because the first list is
 * already shown right after start. shownList then finds the loaded page of the ViewPager, and
 * openFirst taps its first row into MyMeetingDetailVC. ROW and DETAIL take the isJoin value
 * through String.format, so one pair of templates covers both the undecided and the attending
 * meeting.
 */
package module.lyyd.mymeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import module.AppCenterStart;
import module.CampusServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import common.core.BaseApplication;
import common.widget.pullreflash.PullToRefreshListView;

/** My meetings: the lists, a meeting's detail with attachments, and the answer to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyMeetingListVCTest {

    /**
     * Action handed to AppCenterStart.intent to open the meeting list; every test opens it with
     * the same title and module code.
     */
    private static final String ACTION = "com.pelnevel.android.lyyd.app.mymeeting.MyMeetingListVC";
    /**
     * One-row list answer whose %s is isJoin: the tests pass 2 for a meeting that the detail then
     * shows as 未确定, and 1 for one it shows as 参加.
     */
    private static final String ROW = "[{\"joinId\":\"j1\",\"meetingTopic\":\"教学工作会议\",\"department\":\"教务处\","
            + "\"sttm\":\"2024-03-05 09:00\",\"edtm\":\"2024-03-05 11:00\",\"isJoin\":\"%s\",\"week\":\"1\"}]";
    /**
     * Detail answer keyed under by:joinId with j1, the id carried by the ROW entry. Its attachment
     * fileName has an upload/ prefix, which the detail's attachment row leaves out.
     */
    private static final String DETAIL = "{\"by:joinId\":{\"j1\":{\"meetingTopic\":\"教学工作会议\",\"buildingName\":\"行政楼201\","
            + "\"isJoin\":\"%s\",\"attachment\":[{\"fileName\":\"upload/议程.pdf\",\"downloadUrl\":\"http://127.0.0.1/files/a.pdf\"}]}}}";

    @Rule
    public CampusServerRule server = new CampusServerRule();

    /** The list of the tab on show, or null while it has no adapter. */
    private static ListView shownList(Activity activity) {
        ViewPager vp = (ViewPager) activity.findViewById(R.id.viewpagerLayout);
        for (int i = 0; i < vp.getChildCount(); i++) {
            // Each page wraps its ListView in a PullToRefreshListView, and the inner refreshable
            // view is the one that gets the adapter.
            ListView list = ((PullToRefreshListView) vp.getChildAt(i).findViewById(R.id.public_list)).getRefreshableView();
            // A page counts as shown only once its list has an adapter; pages the pager built but
            // never loaded still have none.
            if (list.getAdapter() != null) {
                return list;
            }
        }
        return null;
    }

    /** Opens the first meeting of the list on show, as a tap on its row does. */
    private MyMeetingDetailVC openFirst(Activity activity) throws Exception {
        ListView list = shownList(activity);
        // Clicks a row view built straight from the adapter, so this opens the detail only if the
        // row carries its own click listener.
        list.getAdapter().getView(0, null, list).performClick();
        // AppCenterStart.next returns the activity the click started; the cast fails if the tap
        // opened anything other than the detail.
        return (MyMeetingDetailVC) AppCenterStart.next(activity);
    }

    @Test
    public void meetingsToAttendShowAndOpenWithAttachments() throws Exception {
        // isJoin 2 in both the list and the detail answer gives the undecided meeting.
        server.answer("meetingtojoin", "getToJoinList", String.format(ROW, "2"));
        server.answer("meetingtojoin", "getToJoinDetail", String.format(DETAIL, "2"));
        Activity activity = AppCenterStart.start(AppCenterStart.intent(ACTION, "我的会议", "meetingtojoin"));

        ListView list = shownList(activity);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("教学工作会议", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        // The date cell shows the weekday of the start time over two lines: 周, then the day's
        // character.
        assertEquals("周\n二", ((TextView) row.findViewById(R.id.item_date)).getText().toString());
        // The first list request asks for page 1.
        assertTrue(server.log("meetingtojoin", "getToJoinList").contains("\"currentPage\":\"1\""));

        MyMeetingDetailVC detail = openFirst(activity);
        assertEquals("行政楼201", ((TextView) detail.findViewById(R.id.site)).getText().toString());
        // isJoin 2 reads as 未确定 on the detail.
        assertEquals("未确定", ((TextView) detail.findViewById(R.id.confirm_txt)).getText().toString());
        LinearLayout attachments = (LinearLayout) detail.findViewById(R.id.attachment_list);
        // The attachment title keeps only the file name, without the upload/ folder of fileName.
        assertEquals("议程.pdf", ((TextView) attachments.getChildAt(0).findViewById(R.id.attment_title)).getText().toString());
        // The detail request carries the joinId of the tapped row.
        assertTrue(server.log("meetingtojoin", "getToJoinDetail").contains("\"joinId\":\"j1\""));
    }

    /** A meeting already marked 参加 is sent with one tap. */
    private MyMeetingDetailVC attendedDetail(String answer) throws Exception {
        server.answer("meetingtojoin", "getToJoinList", String.format(ROW, "1"));
        server.answer("meetingtojoin", "getToJoinDetail", String.format(DETAIL, "1"));
        // changeFlag answers a one-element array whose value is the given word; suc and fail drive
        // the success and failure tests.
        server.answer("meetingtojoin", "changeFlag", "[{\"value\":\"" + answer + "\"}]");
        MyMeetingDetailVC detail = openFirst(AppCenterStart.start(AppCenterStart.intent(ACTION, "我的会议", "meetingtojoin")));
        assertEquals("参加", ((TextView) detail.findViewById(R.id.confirm_txt)).getText().toString());
        detail.findViewById(R.id.confirm_txt).performClick();
        // The toast for the change appears only once pending main-looper work has run, so the
        // looper is idled before any toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    @Test
    public void attendingIsSent() throws Exception {
        attendedDetail("suc");

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String log = server.log("meetingtojoin", "changeFlag");
        // Attending goes out as val 1 together with the meeting's joinId.
        assertTrue(log.contains("\"val\":\"1\"") && log.contains("\"joinId\":\"j1\""));
    }

    @Test
    public void dialogAnswersShowTheRemarkAndAttendingIsSentWithIt() throws Exception {
        server.answer("meetingtojoin", "getToJoinList", String.format(ROW, "2"));
        server.answer("meetingtojoin", "getToJoinDetail", String.format(DETAIL, "2"));
        server.answer("meetingtojoin", "changeFlag", "[{\"value\":\"suc\"}]");
        MyMeetingDetailVC detail = openFirst(AppCenterStart.start(AppCenterStart.intent(ACTION, "我的会议", "meetingtojoin")));
        TextView status = (TextView) detail.findViewById(R.id.confirm_txt);

        // For an undecided meeting, a tap on the status opens a dialog instead of submitting at
        // once.
        status.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.confirm_txt)).setText("出差");
        // cancel_btn answers 不参加: the remark typed into the dialog is toasted and the status text
        // changes.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertEquals("出差", ShadowToast.getTextOfLatestToast());
        assertEquals("不参加", status.getText().toString());

        // status_img opens the same dialog again; ok_btn sets 参加, and only the next tap on the
        // status submits the change.
        detail.findViewById(R.id.status_img).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.confirm_txt)).setText("准时到");
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals("准时到", ShadowToast.getTextOfLatestToast());
        status.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String log = server.log("meetingtojoin", "changeFlag");
        // The reason sent is the remark from the latest dialog, not the one typed before
        // cancelling.
        assertTrue(log.contains("\"val\":\"1\"") && log.contains("\"reason\":\"准时到\""));
    }

    @Test
    public void refusedChangeSaysFailed() throws Exception {
        attendedDetail("fail");

        assertEquals("提交失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredMeetingCannotBeAnswered() throws Exception {
        server.answer("meetingtojoin", "getJoinedList", String.format(ROW, "1"));
        server.answer("meetingtojoin", "getJoinedDetail", String.format(DETAIL, "1"));
        Activity activity = AppCenterStart.start(AppCenterStart.intent(ACTION, "我的会议", "meetingtojoin"));
        ((ViewPager) activity.findViewById(R.id.viewpagerLayout)).setCurrentItem(1);
        // The second tab holds the joined meetings, loaded through getJoinedList once the pager
        // has moved and the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        MyMeetingDetailVC detail = openFirst(activity);

        detail.findViewById(R.id.confirm_txt).performClick();
        // A joined meeting's status refuses an answer with the expired toast.
        assertEquals("活动已经过期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noMeetingsShowsNoData() throws Exception {
        // An empty array shows the none_data string in the tab's no-data view.
        server.answer("meetingtojoin", "getToJoinList", "[]");
        Activity activity = AppCenterStart.start(AppCenterStart.intent(ACTION, "我的会议", "meetingtojoin"));

        assertEquals(activity.getString(R.string.none_data), shownNoneText(activity));
    }

    @Test
    public void serverDownShowsServiceError() throws Exception {
        // With the server stopped, the same view shows service_error instead of none_data.
        server.stop();
        Activity activity = AppCenterStart.start(AppCenterStart.intent(ACTION, "我的会议", "meetingtojoin"));

        assertEquals(activity.getString(R.string.service_error), shownNoneText(activity));
    }

    /** The text of the no-data view on show in the tabs. */
    private static String shownNoneText(Activity activity) {
        ViewPager vp = (ViewPager) activity.findViewById(R.id.viewpagerLayout);
        for (int i = 0; i < vp.getChildCount(); i++) {
            View page = vp.getChildAt(i);
            // Here a page counts as shown when its no-data view is visible, unlike shownList,
            // which looks for an adapter.
            if (page.findViewById(R.id.none_public_info_listview).getVisibility() == View.VISIBLE) {
                return ((TextView) page.findViewById(R.id.common_none_text)).getText().toString();
            }
        }
        // Null when no page shows its no-data view, which makes the caller's assertEquals fail.
        return null;
    }
}
