/*
 * Tests MailMainActivity as launched through the manifest with the app centre's extras, against
 * the shared fake mail server. The inbox loads in pages: a scroll that stops at the end requests
 * the next currentPage, and the rows are appended. The slide menu shows the box counts from
 * getCount and switches boxes by listType. Tapping a mail marks it read and opens MailDetailVC; a
 * long press offers delete and forward. Because requests finish off the main thread, every check
 * waits in idleUntil. Row counts leave out footer views, since the list keeps a load-more footer.
 */
package module.lyyd.mailj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import common.core.BaseApplication;
import common.widget.pullreflash.PullToRefreshListView;

/**
 * The mailbox as the app centre opens it: the inbox a page at a time, the folders in the slide
 * menu, and what a tap and a long press on a mail do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MailMainActivityTest extends MailTestBase {

    /**
     * This module id is both the dm extra and the server module every mail action is answered
     * under.
     */
    private static final String MAIL = "jlyoa_innermail";

    /** AppCenterVC's intent for the mail app, resolved through the manifest; the menu's counts answered. */
    private MailMainActivity open() throws Exception {
        // The unreadCount and inboxCount pair is shown as (1/20) on the inbox entry. The other
        // counts appear alone in the menu.
        answer(MAIL, "getCount", "{\"unreadCount\":\"1\",\"inboxCount\":\"20\",\"outboxCount\":\"1\","
                + "\"draftboxCount\":\"0\",\"trashCount\":\"0\"}");
        Intent intent = new Intent("com.pelnevel.android.lyyd.app.mailj.MailMainActivity");
        intent.putExtra("userName", "t1");
        intent.putExtra("cs", "");
        intent.putExtra("module_name", "邮件");
        intent.putExtra("dm", "jlyoa_innermail");
        // The intent is resolved by its action through the package manager. If the manifest
        // stopped declaring this action for MailMainActivity, the check below would fail.
        String screen = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name;
        assertEquals(MailMainActivity.class.getName(), screen);
        return start(MailMainActivity.class, intent);
    }

    /** A box page of count mails, "通知1" on. */
    private static String page(String listType, int count, String person) {
        StringBuilder rows = new StringBuilder();
        // For example, page("3", 2, "张三") yields mails p1/e1 titled 通知1 and p2/e2 titled 通知2. Both
        // are unread and have 张三 as both sender and receiver.
        for (int i = 1; i <= count; i++) {
            rows.append(i > 1 ? "," : "").append("{\"pkid\":\"p").append(i).append("\",\"emailId\":\"e").append(i)
                    .append("\",\"title\":\"通知").append(i).append("\",\"senderName\":\"").append(person)
                    .append("\",\"toNames\":\"").append(person).append("\",\"isRead\":\"0\",")
                    .append("\"updateTime\":\"2024-05-06 09:30:00\"}");
        }
        return "{\"listType\":\"" + listType + "\",\"emailList\":[" + rows + "]}";
    }

    private static int rows(ListView list) {
        // The footer views are subtracted so that only mail rows are counted. With no adapter yet,
        // the count is 0.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getFooterViewsCount();
    }

    @Test
    public void listsInboxPageByPageAndSwitchesFolderInMenu() throws Exception {
        // getEmailList is answered per listType: box 3 (the inbox) gets ten mails from 张三, and box
        // 2 (the outbox) gets one mail to 李四.
        answer(MAIL, "getEmailList", "{\"by:listType\":{\"3\":" + page("3", 10, "张三") + ",\"2\":"
                + page("2", 1, "李四") + "}}");

        MailMainActivity screen = open();
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.scenery_listview);
        ListView list = pull.getRefreshableView();
        TextView inbox = (TextView) screen.findViewById(R.id.receive_mail);
        // Both the first page and the menu counts must arrive before reading, because the inbox
        // title shows the (1/20) count.
        idleUntil(() -> rows(list) == 10 && inbox.getText().toString().contains("(1/20)"));

        String shown = texts(screen);
        assertTrue(shown, shown.startsWith("收件箱|"));
        assertTrue(shown, shown.contains("|通知1|发件人:张三|2024-05-06 09:30|通知2|"));
        assertTrue(received(MAIL, "getEmailList").contains("\"currentPage\":\"1\""));

        // a scroll that stops at the end loads the next page
        list.setSelection(list.getCount() - 1);
        // Laying the screen out applies the selection, so the list is really at its end when the
        // idle scroll state is reported.
        texts(screen);
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The same answer serves page 2, so ten more identical rows arrive and the list grows from
        // 10 to 20.
        idleUntil(() -> rows(list) == 20);
        assertEquals(20, rows(list));
        assertTrue(received(MAIL, "getEmailList").contains("\"currentPage\":\"2\""));

        screen.findViewById(R.id.common_title_right1).performClick();
        // Each menu entry shows its count from getCount, and the inbox shows unread/total.
        assertTrue(texts(screen).contains("收件箱:(1/20)|发件箱:(1)|草稿箱:(0)|已删除:(0)|"));
        screen.findViewById(R.id.send_mail).performClick();
        // Choosing the outbox reloads the list with listType 2, so a single row remains. Its row
        // shows the receiver rather than the sender.
        idleUntil(() -> rows(list) == 1);

        shown = texts(screen);
        assertTrue(shown, shown.startsWith("发件箱|"));
        assertTrue(shown, shown.contains("|通知1|收件人:李四|"));
        assertTrue(received(MAIL, "getEmailList").contains("\"listType\":\"2\""));
    }

    @Test
    public void emptyBoxLoadsNoMore() throws Exception {
        // A box with an empty emailList shows the 没有更多数据了 footer text and no mail rows.
        answer(MAIL, "getEmailList", "{\"listType\":\"3\",\"emailList\":[]}");

        MailMainActivity screen = open();
        idleUntil(() -> texts(screen).contains("没有更多数据了"));

        assertEquals(0, rows(((PullToRefreshListView) screen.findViewById(R.id.scenery_listview))
                .getRefreshableView()));
        assertTrue(texts(screen).contains("没有更多数据了|"));
    }

    @Test
    public void noServerShowsNetworkErrorAndNoData() throws Exception {
        server.stop();

        MailMainActivity screen = open();
        idleUntil(() -> texts(screen).contains("无数据"));

        // the failed page comes back empty after the error, so the empty box shows last
        assertTrue(texts(screen).contains("收件箱|无数据|"));
        assertEquals("网络错误，请检查网络设置或服务器正在维护", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapMarksReadAndOpensMailLongPressDeletesAndForwards() throws Exception {
        // A plain answer with no by: map, so every getEmailList request gets the same two inbox
        // mails.
        answer(MAIL, "getEmailList", page("3", 2, "张三"));
        answer(MAIL, "deleteEmail", "{\"listType\":\"3\"}");
        answer(MAIL, "getDetail", "{\"pkid\":\"p1\",\"emailId\":\"e1\",\"title\":\"通知1\",\"content\":\"周五开会\"}");
        MailMainActivity screen = open();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.scenery_listview)).getRefreshableView();
        idleUntil(() -> rows(list) == 2);
        // Lays the list out so that getChildAt returns real row views for the clicks below.
        texts(screen);

        // The tap opens the detail with the mail's pkid and the box type 3. The markAsRead request
        // then goes out in the background.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(MailDetailVC.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1", detail.getStringExtra("PkId"));
        assertEquals("3", detail.getStringExtra("emailType"));
        // received returns an empty string until the server has logged the request, so the wait is
        // on a non-empty log.
        idleUntil(() -> !"".equals(received(MAIL, "markAsRead")));
        assertTrue(received(MAIL, "markAsRead").contains("\"pkid\":\"p1\""));

        // A long press on the second row (p2/e2) opens the action dialog. Its button200 is the
        // delete action.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        Dialog actions = ShadowDialog.getLatestDialog();
        assertEquals(" 删除 ", ((android.widget.Button) actions.findViewById(R.id.button200)).getText().toString());
        actions.findViewById(R.id.button200).performClick();
        idleUntil(() -> rows(list) == 1);
        assertEquals(1, rows(list));
        // an inbox mail is deleted by its emailId
        assertTrue(received(MAIL, "deleteEmail").contains("\"pkid\":\"e2\""));
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());

        // After the deletion p1 is the only row left, so this long press is on it. Its button100
        // forwards the mail.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Dialog forward = ShadowDialog.getLatestDialog();
        assertEquals(" 转发 ", ((android.widget.Button) forward.findViewById(R.id.button100)).getText().toString());
        forward.findViewById(R.id.button100).performClick();
        Intent[] compose = new Intent[1];
        // The forward compose screen starts only after waiting, through the same one-slot array
        // the detail test uses. It gets Type 3 and the mail's title.
        idleUntil(() -> (compose[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(SendMailActivity.class.getName(), compose[0].getComponent().getClassName());
        assertEquals("3", compose[0].getStringExtra("Type"));
        assertEquals("通知1", compose[0].getStringExtra("title"));
    }
}
