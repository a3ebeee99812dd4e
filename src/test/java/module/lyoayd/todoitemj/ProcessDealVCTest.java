/*
 * Exercises the deal screen of a to-do item against canned server answers. answerProcess stubs
 * openProcess with one current node that has a submit button, plus any next nodes built by node.
 * start launches the screen with the extras the detail screen sends. Tests then tick nodes or pick
 * people through the screen's dialogs and result intents before submitting, and they check the
 * runProcess body the server received, the toasts, and the result the screen sets. Child pickers
 * are simulated by feeding result intents back by hand.
 */
package module.lyoayd.todoitemj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import module.lyoayd.todoitemj.wight.UserEditVC;
import module.lyoayd.todoitemj.wight.UserPickerVC;

/**
 * Dealing with an item: the next nodes and their people, the action button, the submit and its
 * result; the checks before submitting.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessDealVCTest extends TodoitemTestBase {

    /** A next node; users is the JSON list of people preset for it. */
    private static String node(String id, String name, String byDefault, String selectType, String ownerSelects,
            String users) {
        // Builds one next-node JSON object. gatewayType is always checkbox and never disabled, and
        // byDefault decides whether the node starts ticked. users is spliced in raw, so it must
        // already be a JSON array, such as "[]".
        return "{\"nodeId\":\"" + id + "\",\"nodeName\":\"" + name + "\",\"gatewayType\":\"checkbox\","
                + "\"gatewayType_defaultChecked\":\"" + byDefault + "\",\"gatewayType_disabled\":\"false\","
                + "\"ownerSelectType\":\"" + selectType + "\",\"ownerSelectFlag\":\"" + ownerSelects + "\","
                + "\"selectUserMapList\":" + users + "}";
    }

    private void answerProcess(String... nextNodes) throws Exception {
        // Wraps the next nodes with a current node n0. Its only button is the submit button, with
        // action GoToNextNode, which is the one submit taps. With no arguments, nextNodeConfig is
        // an empty array.
        answer("jlyoa_todoitem", "openProcess", "{\"currentNodeConfig\":[{\"nodeId\":\"n0\",\"nodeName\":\"部门审批\","
                + "\"buttonMapList\":[{\"buttonName\":\"提交\",\"actionId\":\"GoToNextNode\"}]}],"
                + "\"nextNodeConfig\":[" + String.join(",", nextNodes) + "]}");
    }

    /** Starts the deal screen the way the detail's deal button does. */
    private ProcessDealVC start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProcessDealVC.class);
        intent.putExtra("userName", "t1");
        intent.putExtra("processUNID", "p1");
        intent.putExtra("docUNID", "d1");
        intent.putExtra("docXMLMap", "!##!YJ!#!1280!#!同意!##!");
        ProcessDealVC activity = Robolectric.buildActivity(ProcessDealVC.class, intent).setup().get();
        // Idling applies the openProcess answer before tests read the screen.
        idle();
        return activity;
    }

    private static void submit(ProcessDealVC activity) {
        // Taps the first button in the button row. That row holds one button per current-node
        // button; with no current node it has no children, as
        // processWithoutCurrentNodeShowsNextNodeAndNoButtons checks.
        find(activity.findViewById(R.id.deal_btn_layout), Button.class).get(0).performClick();
    }

    /** Taps the text of the latest dialog that reads text. */
    private static void tapInDialog(String text) {
        // Only the latest dialog is searched. The match is on the whole text, exactly, and the
        // first match wins. If nothing matches, it throws AssertionError.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (TextView view : find(dialog.getWindow().getDecorView(), TextView.class)) {
            if (view.getText().toString().equals(text)) {
                // "选择更多人员" listens on its row, the buttons on their text
                (view.hasOnClickListeners() ? view : (View) view.getParent()).performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void choosesNodesAndSubmits() throws Exception {
        // n1 is ticked by default and n2 is not. Each has one preset person, so ticking n2 adds a
        // second person field.
        answerProcess(node("n1", "领导审批", "true", "2", "0", "[{\"userId\":\"u1\",\"userName\":\"王五\"}]"),
                node("n2", "办公室", "false", "2", "0", "[{\"userId\":\"u2\",\"userName\":\"孙八\"}]"));
        answer("jlyoa_todoitem", "runProcess", "{\"sucessFlag\":\"1\",\"msg\":\"办理成功\",\"processId\":\"p1\",\"orUnid\":\"d1\"}");
        ProcessDealVC activity = start();
        // Before the dialog, only the default-ticked node is named.
        assertEquals("领导审批", ((TextView) activity.findViewById(R.id.next_node_text)).getText().toString());

        // the next-node dialog: the second node ticked too
        activity.findViewById(R.id.next_node_layout).performClick();
        List<CheckBox> boxes = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), CheckBox.class);
        // Index 1 is taken to be n2, with the dialog listing its boxes in node order.
        boxes.get(1).setChecked(true);
        tapInDialog("确定");
        List<EditText> people = find(activity.findViewById(R.id.show_all_choice_layout), EditText.class);
        // Two person fields, one per ticked node.
        assertEquals(2, people.size());

        ((EditText) activity.findViewById(R.id.opinion_edit)).setText("同意办理");
        submit(activity);
        assertToast("办理成功");

        String sent = received("jlyoa_todoitem", "runProcess");
        // nextNodeId joins the ticked ids with a comma. Each person is sent as userId$nodeId, for
        // example u2$n2.
        assertTrue(sent, sent.contains("\"nextNodeId\":\"n1,n2\"") && sent.contains("u1$n1") && sent.contains("u2$n2"));
        assertTrue(sent, sent.contains("\"remark\":\"同意办理\"") && sent.contains("\"actionId\":\"GoToNextNode\""));
        // On success the screen returns RESULT_OK with deal_submit_result set to success.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("success", shadowOf(activity).getResultIntent().getStringExtra("deal_submit_result"));
    }

    @Test
    public void noPersonChosenIsRefusedThenPickedPeopleAreSent() throws Exception {
        // No preset people for n1, so the first submit is refused with a toast before any
        // runProcess request is sent.
        answerProcess(node("n1", "领导审批", "true", "1", "1", "[]"));
        ProcessDealVC activity = start();

        submit(activity);
        assertToast("所有后继节点都要有参与人!");
        assertEquals("", received("jlyoa_todoitem", "runProcess"));

        // the node's people: "more people" opens the editor, which hands back two
        ((View) activity.findViewById(R.id.choice_person_edit1).getParent()).performClick();
        tapInDialog("选择更多人员");
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UserEditVC.class.getName(), edit.intent.getComponent().getClassName());
        // The editor's result holds ids and names as parallel comma lists, and pos 0 names the
        // first node's field. receiveResult delivers it the way onActivityResult would.
        Intent picked = new Intent().putExtra("checkedDeptId", "u7,u8").putExtra("checkedDeptName", "赵六,钱七")
                .putExtra("pos", 0);
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, picked);
        assertEquals("赵六,钱七", ((EditText) activity.findViewById(R.id.choice_person_edit1)).getText().toString());

        // Idling after the submit lets the runProcess exchange finish before the body is read.
        submit(activity);
        idle();
        // Each picked id is paired with the node, so u7 and u8 on n1 become u7$n1,u8$n1.
        assertTrue(received("jlyoa_todoitem", "runProcess").contains("\"nextUserList\":\"u7$n1,u8$n1\""));
    }

    @Test
    public void morePeopleThanTheNodeAllowsAreRefused() throws Exception {
        // The replace rewrites the object's opening brace to insert ownerMaxUserNum 1 and
        // ownerMinUserNum 0 ahead of nodeId.
        answerProcess(node("n1", "领导审批", "true", "1", "1", "[]")
                .replace("{\"nodeId\"", "{\"ownerMaxUserNum\":\"1\",\"ownerMinUserNum\":\"0\",\"nodeId\""));
        ProcessDealVC activity = start();

        ((View) activity.findViewById(R.id.choice_person_edit1).getParent()).performClick();
        tapInDialog("选择更多人员");
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent()
                .putExtra("checkedDeptId", "u7,u8").putExtra("checkedDeptName", "赵六,钱七").putExtra("pos", 0));

        // Two people against a maximum of one: refused with a toast, and the field stays empty.
        assertToast("选择人员不能多于1人");
        assertEquals("", ((EditText) activity.findViewById(R.id.choice_person_edit1)).getText().toString());
    }

    @Test
    public void processWithoutCurrentNodeShowsNextNodeAndNoButtons() throws Exception {
        // currentNodeConfig is empty, so no buttons are built, yet the next node is still named.
        answer("jlyoa_todoitem", "openProcess", "{\"currentNodeConfig\":[],\"nextNodeConfig\":["
                + node("n1", "领导审批", "true", "2", "0", "[{\"userId\":\"u1\",\"userName\":\"王五\"}]") + "]}");

        ProcessDealVC activity = start();

        assertEquals("领导审批", ((TextView) activity.findViewById(R.id.next_node_text)).getText().toString());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.deal_btn_layout)).getChildCount());
    }

    @Test
    public void reassignmentSendsThePickedUser() throws Exception {
        // The only button is a reassignment. Tapping it opens UserPickerVC for a result instead of
        // submitting.
        answer("jlyoa_todoitem", "openProcess", "{\"currentNodeConfig\":[{\"nodeId\":\"n0\","
                + "\"buttonMapList\":[{\"buttonName\":\"转他人处理\",\"actionId\":\"GoToReassignment\"}]}],\"nextNodeConfig\":[]}");
        ProcessDealVC activity = start();

        submit(activity);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UserPickerVC.class.getName(), pick.intent.getComponent().getClassName());
        // the picker opens with what it was given
        Robolectric.buildActivity(UserPickerVC.class, pick.intent).setup();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("userId", "u9").putExtra("userName", "赵六/教务处"));
        // The reassignment waits for this confirmation before sending.
        tapInDialog("确定");
        idle();

        String sent = received("jlyoa_todoitem", "runProcess");
        // Here the action is sent under the key action, and nextUserList holds only the picked
        // userId.
        assertTrue(sent, sent.contains("\"action\":\"GoToReassignment\"") && sent.contains("\"nextUserList\":\"u9\""));
    }

    @Test
    public void failedSubmitIsReported() throws Exception {
        answerProcess(node("n1", "领导审批", "true", "2", "0", "[{\"userId\":\"u1\",\"userName\":\"王五\"}]"));
        // A sucessFlag of "0" counts as a failure. The toast shows a fixed failure text, not the
        // server's msg.
        answer("jlyoa_todoitem", "runProcess", "{\"sucessFlag\":\"0\",\"msg\":\"节点已处理\"}");
        ProcessDealVC activity = start();

        submit(activity);

        assertToast("处理结果提交失败!");
        // The result intent carries faile as deal_submit_result.
        assertEquals("faile", shadowOf(activity).getResultIntent().getStringExtra("deal_submit_result"));
    }
}
