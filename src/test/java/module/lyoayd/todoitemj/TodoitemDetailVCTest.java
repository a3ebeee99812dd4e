/*
 * Exercises the to-do detail screen against canned getDetail answers. start launches it with the
 * extras a to-do row sends, and idling lets the answer fill the title, basic info, form fields,
 * attachments and process records. Tests then tap the deal button and inspect the intent it starts
 * for ProcessDealVC. Form values travel to that screen in the docXMLMap extra, so several tests
 * look for a field's segment there. Further tests cover the doc-number picker round trip, the
 * attachment download thread, opening from a message-centre intent, the required-field block, and
 * a stopped server.
 */
package module.lyoayd.todoitemj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import common.util.FileUtil;
import module.AppCenterStart;
import module.lyoayd.todoitemj.wight.DocNoPickerVC;
import module.ModuleScreen;

/**
 * An item's detail: basic info, form fields, attachments and process records; the deal button
 * and the required-field check before it.
 */
@RunWith(RobolectricTestRunner.class)
public class TodoitemDetailVCTest extends TodoitemTestBase {

    /** A detail whose required field "意见" holds opinion. */
    private void answerDetail(String opinion) throws Exception {
        // QJTS is a read-only field. YJ is an input whose fieldNullable is false, so passing ""
        // leaves a required field empty. The attachment URL is BASE_URL/files/a.doc, the path
        // attachmentDownloadsWhenAsked writes. The single flow record has agreeOrNot Y.
        answer("jlyoa_todoitem", "getDetail", "{\"itemBasicInfo\":{\"subject\":\"请假申请\",\"addName_cn\":\"张三\","
                + "\"nodeName\":\"部门审批\",\"docCreated\":\"2024-05-01\",\"noticeTime\":\"2024-05-02\"},"
                + "\"formFieldConfigList\":[{\"fieldName\":\"QJTS\",\"fieldScreenName\":\"请假天数\",\"fieldType\":\"read\","
                + "\"fieldValue\":\"3\",\"fieldTextColor\":\"#333333\",\"fieldNullable\":\"true\"},"
                + "{\"fieldName\":\"YJ\",\"fieldScreenName\":\"意见\",\"fieldType\":\"input\",\"fieldValue\":\"" + opinion
                + "\",\"fieldTextColor\":\"#333333\",\"fieldNullable\":\"false\",\"fieldReadOnly\":\"false\"}],"
                + "\"bpmAttachList\":[{\"realFileName\":\"说明.doc\",\"downloadUrl\":\"" + common.core.Constants.BASE_URL + "/files/a.doc\"}],"
                + "\"processFlowDocList\":[{\"deptName\":\"办公室\",\"userName\":\"李四\",\"nodeName\":\"拟稿\","
                + "\"remark\":\"请审批\",\"agreeOrNot\":\"Y\"}]}");
    }

    /** Starts the detail the way a row of the to-do list does. */
    private TodoitemDetailVC start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodoitemDetailVC.class);
        intent.putExtra("userName", "t1");
        intent.putExtra("type", 0);
        intent.putExtra("processId", "p1");
        intent.putExtra("orUnid", "d1");
        return Robolectric.buildActivity(TodoitemDetailVC.class, intent).setup().get();
    }

    private static List<String> texts(View root) {
        // Gathers the text of every TextView under root. Callers use containsAll, so the order
        // does not matter.
        List<String> texts = new ArrayList<String>();
        for (TextView t : find(root, TextView.class)) {
            texts.add(t.getText().toString());
        }
        return texts;
    }

    private static String text(TodoitemDetailVC activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsItemAndOpensDeal() throws Exception {
        answerDetail("同意");
        TodoitemDetailVC activity = start();
        idle();

        // The getDetail request carries the orUnid extra, d1.
        assertTrue(received("jlyoa_todoitem", "getDetail").contains("\"orUnid\":\"d1\""));
        assertEquals("请假申请", text(activity, R.id.todoitem_detail_title));
        assertEquals("部门审批", text(activity, R.id.base_current_statu));
        assertEquals("张三", text(activity, R.id.base_apply_person));
        List<String> form = texts(activity.findViewById(R.id.form_data_show_layout));
        // Each field shows both its screen name and its value.
        assertTrue(form.toString(), form.containsAll(List.of("请假天数", "3", "意见", "同意")));
        assertTrue(texts(activity.findViewById(R.id.att_list)).contains("说明.doc"));
        List<String> records = texts(activity.findViewById(R.id.todoitem_conent_record_form));
        // The record's department and user are joined with two spaces into one text, and
        // agreeOrNot Y is shown as 【同意】.
        assertTrue(records.toString(), records.containsAll(List.of("办公室  李四", "拟稿", "请审批", "【同意】")));

        // The deal screen opens for a result. The processId extra is passed on as processUNID, and
        // YJ's current value is passed inside docXMLMap.
        activity.findViewById(R.id.todoitem_detail_todoBtn).performClick();
        ShadowActivity.IntentForResult deal = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ProcessDealVC.class.getName(), deal.intent.getComponent().getClassName());
        assertEquals("p1", deal.intent.getStringExtra("processUNID"));
        assertTrue(deal.intent.getStringExtra("docXMLMap").contains("!##!YJ!#!1280!#!同意!##!"));
    }

    @Test
    public void dateWithSecondsGoesToDealAsItCame() throws Exception {
        // A date field whose dataType includes seconds. Its value must reach the deal screen
        // unchanged, seconds included.
        answer("jlyoa_todoitem", "getDetail", "{\"itemBasicInfo\":{\"subject\":\"请假申请\"},\"formFieldConfigList\":"
                + "[{\"fieldName\":\"KSSJ\",\"fieldScreenName\":\"开始时间\",\"fieldType\":\"date\","
                + "\"fieldValue\":\"2024-05-03 08:30:00\",\"fieldDataDetail\":{\"dataType\":\"yyyy-MM-dd HH:mm:ss\"},"
                + "\"fieldTextColor\":\"#333333\",\"fieldNullable\":\"true\",\"fieldReadOnly\":\"false\"}]}");
        TodoitemDetailVC activity = start();
        idle();

        activity.findViewById(R.id.todoitem_detail_todoBtn).performClick();

        String map = shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("docXMLMap");
        assertTrue(map, map.contains("!##!KSSJ!#!1280!#!2024-05-03 08:30:00!##!"));
    }

    @Test
    public void pickedDocumentNumberTypeGoesToDeal() throws Exception {
        // The number field starts empty and is required. The next three answers serve the picker's
        // category list, word list and serial number.
        answer("jlyoa_todoitem", "getDetail", "{\"itemBasicInfo\":{\"subject\":\"发文稿\"},\"formFieldConfigList\":"
                + "[{\"fieldName\":\"WH\",\"fieldScreenName\":\"文号\",\"fieldType\":\"docNumberPicker\",\"fieldValue\":\"\","
                + "\"fieldTextColor\":\"#333333\",\"fieldNullable\":\"false\",\"fieldReadOnly\":\"false\"}]}");
        answer("jlyoa_todoitem", "getDocNumCategory", "[{\"id\":\"c1\",\"text\":\"发文\"}]");
        answer("jlyoa_todoitem", "getDocNumWord", "[{\"id\":\"w1\",\"text\":\"校发\"}]");
        answer("jlyoa_todoitem", "getDocNumSerialNo", "{\"msg\":\"12\"}");
        TodoitemDetailVC activity = start();
        idle();

        // the number field's picker (its icon after the required mark): a category, then its
        // word, whose serial the server gives
        find(activity.findViewById(R.id.form_data_show_layout), ImageView.class).get(1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Runs the picker on the intent it was started with, so its requests reach the answers
        // queued above.
        DocNoPickerVC picker = Robolectric.buildActivity(DocNoPickerVC.class, pick.intent).setup().get();
        // For the category and then the word, this opens the chooser, idles until its list
        // arrives, and confirms with the positive button. Each list has one entry, giving c1 and
        // then w1.
        for (int layout : new int[] {R.id.doc_type_layout, R.id.doc_no_layout}) {
            picker.findViewById(layout).performClick();
            idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Lets the serial-number answer arrive before the picker is confirmed.
        idle();
        picker.findViewById(R.id.btn_sure).performClick();
        // The picker's own result intent is handed back to the detail screen unchanged.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        activity.findViewById(R.id.todoitem_detail_todoBtn).performClick();
        Intent deal = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("发文", deal.getStringExtra("bigTypeName"));
        assertEquals("c1", deal.getStringExtra("bigTypeNum"));
        assertEquals("校发", deal.getStringExtra("smTypeName"));
        // The serial msg "12" comes through as the long 12 under the smypeNum key.
        assertEquals(12, deal.getLongExtra("smypeNum", 0));
    }

    @Test
    public void attachmentDownloadsWhenAsked() throws Exception {
        // Stores the file body at files/a.doc, the path that the attachment's downloadUrl names.
        server.write("files/a.doc", "请假说明");
        answerDetail("同意");
        TodoitemDetailVC activity = start();
        idle();

        ModuleScreen.tap(activity.findViewById(R.id.att_list), "说明.doc");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // the download runs on its own thread and reports through the screen's handler
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(25);
            idle();
        }

        assertToast("下载完成");
        // The file is saved under the attachment directory with its realFileName, and its bytes
        // must decode as UTF-8 to the served text.
        File saved = new File(FileUtil.getAttachmentDir(), "说明.doc");
        assertEquals("请假说明", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void messageOpensItemByItsIds() throws Exception {
        answerDetail("同意");
        // an open process with a next node: a to-do, not a draft
        answer("jlyoa_todoitem", "openProcess", "{\"nextNodeConfig\":[{\"nodeId\":\"n1\"}]}");
        // as the message centre opens a message of the module: its detail action and "extra"
        Intent intent = new Intent("com.pelnevel.android.lyyd.app.todoitemj.TodoitemDetailVC");
        // The extra d1||p1 carries orUnid then processId, as the two request checks below show.
        intent.putExtra("userName", "s1");
        intent.putExtra("extra", "d1||p1");
        TodoitemDetailVC activity = (TodoitemDetailVC) AppCenterStart.start(intent);

        // openProcess is asked with the p1 part, and getDetail with the d1 part.
        assertTrue(received("jlyoa_todoitem", "openProcess").contains("\"processId\":\"p1\""));
        assertTrue(received("jlyoa_todoitem", "getDetail").contains("\"orUnid\":\"d1\""));
        assertEquals("请假申请", text(activity, R.id.todoitem_detail_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.todoitem_detail_todoBtn).getVisibility());
    }

    @Test
    public void emptyRequiredFieldKeepsDealClosed() throws Exception {
        // The required YJ field arrives empty.
        answerDetail("");
        TodoitemDetailVC activity = start();
        idle();

        activity.findViewById(R.id.todoitem_detail_todoBtn).performClick();

        assertToast("注意:带*的项为必填项!");
        // The deal screen is not started, and the toast is the only effect.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noAnswerSaysAccessFailed() throws Exception {
        // Without an answer, start-up alone must raise the access-error toast.
        noServer();
        start();

        assertToast("访问出错!");
    }
}
