/*
 * Tests MailDetailVC opened directly with the extras an inbox tap supplies, against the mail
 * module's fake server from MailTestBase. The detail request and the attachment download both run
 * off the main thread, so every check waits through idleUntil until the expected text or intent
 * appears. The happy path covers the shown text, the reply intent, and an attachment downloaded
 * after the dialog's confirmation and then opened as text. Without a server, the screen shows its
 * service-error text and the reply button starts nothing.
 */
package module.lyyd.mailj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import common.core.BaseApplication;

/**
 * A mail opened from the inbox: its text and attachments, an attachment downloaded and opened,
 * and the reply button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MailDetailVCTest extends MailTestBase {

    /** The intent MailMainActivity builds for a tapped inbox mail. */
    private MailDetailVC open() {
        // The extras match the detail request: its log must contain pkid p1, which is taken from
        // the PkId extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MailDetailVC.class);
        intent.putExtra("emailId", "e1");
        intent.putExtra("PkId", "p1");
        intent.putExtra("emailType", "3");
        intent.putExtra("sendName", "张三");
        intent.putExtra("receiveName", "李四");
        intent.putExtra("receiveNameID", "ls");
        intent.putExtra("userName", "t1");
        intent.putExtra("time", "2024-05-06 09:30:00");
        return start(MailDetailVC.class, intent);
    }

    @Test
    public void showsMailRepliesAndOpensDownloadedAttachment() throws Exception {
        answer("files", "plan", "周计划"); // served at /files/plan.json
        // The downloadUrl points at the served plan.json. The saved file still takes its name,
        // plan.txt, and its text/plain type from fileName.
        answer("jlyoa_innermail", "getDetail", "{\"pkid\":\"p1\",\"emailId\":\"e1\",\"title\":\"周会通知\","
                + "\"content\":\"<p>周五开会</p>\",\"senderId\":\"zs\",\"toIds\":\"ls\",\"toNames\":\"李四\","
                + "\"attachment\":[{\"fileName\":\"plan.txt\",\"downloadUrl\":\""
                + common.core.Constants.BASE_URL + "/files/plan.json\"}]}");

        MailDetailVC screen = open();
        idleUntil(() -> texts(screen).contains("plan.txt"));

        String shown = texts(screen);
        // The time extra 2024-05-06 09:30:00 is shown without seconds as 2024-05-06 09:30. The
        // sender comes from the sendName extra, shown after 发送者:.
        assertTrue(shown, shown.contains("邮件详情|周会通知|发送者:张三|2024-05-06 09:30|附件列表|plan.txt|"));
        assertTrue(received("jlyoa_innermail", "getDetail").contains("\"pkid\":\"p1\""));

        // The reply button starts SendMailActivity with Type resend and the loaded mail's title.
        // This works only once getDetail has answered.
        screen.findViewById(R.id.common_title_right1).performClick();
        Intent reply = shadowOf(screen).getNextStartedActivity();
        assertEquals(SendMailActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("resend", reply.getStringExtra("Type"));
        assertEquals("周会通知", reply.getStringExtra("title"));

        // tap the attachment, agree to download it; once there it opens
        View row = (View) findText(screen.findViewById(R.id.fujian_layout), "plan.txt").getParent();
        row.performClick();
        // The attachment tap only asks first. The download starts when the dialog's ok_btn is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // A one-slot array lets the lambda store the intent it found, since a lambda cannot assign
        // a local variable.
        Intent[] open = new Intent[1];
        idleUntil(() -> (open[0] = shadowOf(screen).getNextStartedActivity()) != null);

        assertEquals(Intent.ACTION_VIEW, open[0].getAction());
        assertEquals("text/plain", open[0].getType());
        File saved = new File(open[0].getData().getPath());
        assertEquals("plan.txt", saved.getName());
        // The saved file holds exactly the served body, read back as UTF-8.
        assertEquals("周计划", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void noServerShowsServiceError() throws Exception {
        server.stop();

        MailDetailVC screen = open();
        // The failed detail request ends with the service-error text, so the wait is on that text
        // rather than on a fixed delay.
        idleUntil(() -> texts(screen).contains("服务器异常"));

        assertTrue(texts(screen).contains("邮件详情|服务器异常，请稍后再试|"));
        // with no mail loaded there is nothing to reply to
        screen.findViewById(R.id.common_title_right1).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text, or null
     * if there is none. Its parent is the row that handles the click.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
