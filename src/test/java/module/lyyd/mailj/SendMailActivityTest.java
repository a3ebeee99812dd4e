/*
 * Drives the mail compose screen and the two screens used to pick recipients, through MailTestBase
 * helpers. answer sets the reply for a module action, and received returns what the screen sent
 * for it, empty when nothing was sent. start builds a screen, idleUntil waits on a condition, and
 * texts gives a screen's texts joined by |. Robolectric records activities started for a result
 * but neither starts them nor returns their results, so each test builds the next screen from the
 * recorded intent. Results are handed back with answerWith, from picker to editor and from editor
 * to compose screen.
 */
package module.lyyd.mailj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import common.core.BaseApplication;

/**
 * Writing a mail: a recipient picked from the department tree (UserEditVC, then UserPickerVC),
 * sending it, keeping a reply as a draft, and the checks before sending.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SendMailActivityTest extends MailTestBase {

    /**
     * Module names under which the mail and department actions are answered and logged.
     */
    private static final String MAIL = "jlyoa_innermail";
    private static final String DEPT = "jlyoa_department";

    /** The mailbox's 写信 intent, with extras added for a reply. */
    private static Intent compose() {
        // The base compose intent; every variant adds extras to it, and userName t1 is the user
        // the requests are made for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendMailActivity.class);
        intent.putExtra("userName", "t1");
        return intent;
    }

    /** Hands result back to screen as the answer to the activity it started last for a result. */
    private static void answerWith(Activity screen, ShadowActivity.IntentForResult asked, Activity answering) {
        // Reads the result code and intent the answering activity set when it finished.
        ShadowActivity done = shadowOf(answering);
        // Passing the recorded intent lets Robolectric match the request code the screen used when
        // starting it.
        shadowOf(screen).receiveResult(asked.intent, done.getResultCode(), done.getResultIntent());
    }

    @Test
    public void sendsMailToPersonPickedFromDepartmentTree() throws Exception {
        // A root department, a tree under it with one sub-department 教务处, and one person in it, 张三
        // with id zs.
        answer(DEPT, "getRootDepartment", "[{\"bmdm\":\"d0\",\"bmmc\":\"学校\"}]");
        answer(DEPT, "getDepartmentTree", "{\"deptId\":\"d0\",\"deptName\":\"学校\",\"subDeptList\":"
                + "[{\"bmdm\":\"d1\",\"bmmc\":\"教务处\",\"subDeptList\":[]}]}");
        answer(DEPT, "getUserByDepartment", "[{\"yhm\":\"zs\",\"yhxm\":\"张三\",\"bmmc\":\"教务处\"}]");
        answer(MAIL, "sendEmail", "{\"msg\":\"操作成功\"}");
        SendMailActivity screen = start(SendMailActivity.class, compose());

        screen.findViewById(R.id.person_btn).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(screen).getNextStartedActivityForResult();
        UserEditVC edit = start(UserEditVC.class, toEdit.intent);
        edit.findViewById(R.id.imgAdd).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(edit).getNextStartedActivityForResult();
        UserPickerVC picker = start(UserPickerVC.class, toPicker.intent);
        ListView tree = (ListView) picker.findViewById(R.id.treeview);
        // The tree loads asynchronously; it starts with the one department row.
        idleUntil(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 1);
        assertTrue(texts(picker).contains("人员|确定|教务处|"));

        // open the department, tick the person it holds, confirm
        tree.performItemClick(tree.getChildAt(0), 0, 0);
        // Clicking the department opens it and adds its person as a second row, so the count goes
        // from 1 to 2.
        idleUntil(() -> tree.getAdapter().getCount() == 2);
        assertTrue(texts(picker).contains("|教务处|张三|"));
        // Row 1 is 张三; ticking its checkbox selects zs.
        tree.getChildAt(1).findViewById(R.id.user_item_checkbox).performClick();
        picker.findViewById(R.id.sure_choice).performClick();
        assertEquals("zs", shadowOf(picker).getResultIntent().getStringExtra("userId"));

        // The picker's answer goes to the editor first, and the editor then shows the person as
        // 张三/教务处.
        answerWith(edit, toPicker, picker);
        assertTrue(texts(edit).contains("人员|张三/教务处|确定|"));
        // Confirming in the editor sets its result, which then goes back to the compose screen.
        edit.findViewById(R.id.todoitem_picker_todoBtn).performClick();
        answerWith(screen, toEdit, edit);
        assertEquals("张三/教务处", ((TextView) screen.findViewById(R.id.person_text)).getText().toString());

        ((EditText) screen.findViewById(R.id.title_edit)).setText("周会通知");
        ((EditText) screen.findViewById(R.id.content_edit)).setText("周五开会");
        screen.findViewById(R.id.send_btn).performClick();
        // Sending runs asynchronously and finishes the screen on success.
        idleUntil(screen::isFinishing);

        String sent = received(MAIL, "sendEmail");
        // The recipient is sent as ids in toIds and as display names in toNames.
        assertTrue(sent, sent.contains("\"title\":\"周会通知\"") && sent.contains("\"toIds\":\"zs\"")
                && sent.contains("\"toNames\":\"张三/教务处\""));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mailToADepartmentOnlyGoesToThatDepartment() throws Exception {
        answer(MAIL, "sendEmail", "{\"msg\":\"操作成功\"}");
        Intent intent = compose();
        // A department given in the intent makes the mail go to it through toDeptIds and
        // toDeptNames.
        intent.putExtra("deptId", "d1");
        intent.putExtra("deptName", "教务处");
        SendMailActivity screen = start(SendMailActivity.class, intent);
        ((EditText) screen.findViewById(R.id.title_edit)).setText("周会通知");
        ((EditText) screen.findViewById(R.id.content_edit)).setText("周五开会");

        screen.findViewById(R.id.send_btn).performClick();
        idleUntil(screen::isFinishing);

        String sent = received(MAIL, "sendEmail");
        assertTrue(sent, sent.contains("\"toDeptIds\":\"d1\"") && sent.contains("\"toDeptNames\":\"教务处\""));
    }

    @Test
    public void editedDraftIsSavedBeforeItIsSent() throws Exception {
        answer(MAIL, "updateDraftEmail", "{\"msg\":\"操作成功\"}");
        answer(MAIL, "sendDraftEmail", "{\"msg\":\"操作成功\"}");
        // the draft box's intent for a draft
        Intent intent = compose();
        // Type 1 with an emailId opens an existing draft; the test expects updateDraftEmail to
        // save the edit under pkid m1 before sendDraftEmail sends it.
        intent.putExtra("Type", "1");
        intent.putExtra("emailId", "m1");
        intent.putExtra("title", "周会通知");
        intent.putExtra("content", "周五开会");
        intent.putExtra("receiverId", "zs");
        intent.putExtra("receiverName", "张三");
        SendMailActivity screen = start(SendMailActivity.class, intent);
        ((EditText) screen.findViewById(R.id.title_edit)).setText("周会改期");

        screen.findViewById(R.id.send_btn).performClick();
        idleUntil(screen::isFinishing);

        String saved = received(MAIL, "updateDraftEmail");
        assertTrue(saved, saved.contains("\"pkid\":\"m1\"") && saved.contains("\"title\":\"周会改期\""));
        assertTrue(received(MAIL, "sendDraftEmail").contains("\"pkid\":\"m1\""));
    }

    @Test
    public void leavingAReplyKeepsItAsDraft() throws Exception {
        answer(MAIL, "saveAsDraft", "{\"msg\":\"操作成功\"}");
        Intent intent = reply();
        SendMailActivity screen = start(SendMailActivity.class, intent);
        // A reply opens with the sender as recipient and 回复： before the original title.
        assertTrue(texts(screen).contains("回复|发送|张三|回复：周会通知|"));
        ((EditText) screen.findViewById(R.id.content_edit)).setText("收到");

        // Back is sent straight to onKeyDown; the screen then asks whether to save, and beSave
        // chooses saving.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.beSave).performClick();
        idleUntil(screen::isFinishing);

        String saved = received(MAIL, "saveAsDraft");
        assertTrue(saved, saved.contains("\"title\":\"回复：周会通知\"") && saved.contains("\"toIds\":\"zs\"")
                && saved.contains("\"content\":\"收到\""));
    }

    @Test
    public void failedSaveKeepsTheReplyOpen() throws Exception {
        // A msg other than the success text counts as a failure here, so the screen must stay open
        // with its content.
        answer(MAIL, "saveAsDraft", "{\"msg\":\"保存失败\"}");
        Intent intent = reply();
        SendMailActivity screen = start(SendMailActivity.class, intent);
        ((EditText) screen.findViewById(R.id.content_edit)).setText("收到");

        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.beSave).performClick();
        // Saving is asynchronous; the failure shows as a toast with the server's text.
        idleUntil(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("收到", ((EditText) screen.findViewById(R.id.content_edit)).getText().toString());
    }

    @Test
    public void noSubjectIsNotSent() throws Exception {
        SendMailActivity screen = start(SendMailActivity.class, compose());

        screen.findViewById(R.id.send_btn).performClick();

        // With neither title nor recipient, the title is checked first.
        assertEquals("请输入标题！", ShadowToast.getTextOfLatestToast());
        // An empty record means no sendEmail request was made.
        assertEquals("", received(MAIL, "sendEmail"));
    }

    @Test
    public void noRecipientIsNotSent() throws Exception {
        SendMailActivity screen = start(SendMailActivity.class, compose());
        ((EditText) screen.findViewById(R.id.title_edit)).setText("周会通知");

        screen.findViewById(R.id.send_btn).performClick();

        assertEquals("请选择接收人员！", ShadowToast.getTextOfLatestToast());
        assertEquals("", received(MAIL, "sendEmail"));
    }

    @Test
    public void pickerWithoutDepartmentsSaysSo() throws Exception {
        // With the server down, the root-department request fails before any tree is shown.
        server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPickerVC.class);
        intent.putExtra("module_name", "人员");
        intent.putExtra("userName", "t1");
        intent.putExtra("checkedUserId", "");
        intent.putExtra("checkedUserName", "");
        // The picker's extras as another screen would give them, with nothing checked yet.
        intent.putExtra("type", "mulit_person");

        start(UserPickerVC.class, intent);
        idleUntil(() -> "获取根部门失败!".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("获取根部门失败!", ShadowToast.getTextOfLatestToast());
    }

    /** MailDetailVC's reply intent for 周会通知 from 张三. */
    private Intent reply() {
        // The reply reuses the compose intent and adds the original mail's title, id and sender.
        Intent intent = compose();
        intent.putExtra("isReply", true);
        intent.putExtra("Type", "resend");
        intent.putExtra("title", "周会通知");
        intent.putExtra("emailId", "e1");
        intent.putExtra("receiverId", "zs");
        intent.putExtra("receiverName", "张三");
        return intent;
    }
}
