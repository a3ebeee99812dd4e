/*
 * Tests DocNoPickerVC, which builds a document number in steps. Clicking the category row fetches
 * getDocNumCategory and opens a choice dialog, and confirming it fills the category text. Clicking
 * the number row fetches the words of the chosen category and, once a word is confirmed, that
 * word's serial number. start() launches the screen as a form field would, with field position 2
 * and empty prior text; the result intent carries the composed number and that same position back.
 * confirmChoice() must follow each fetch, because the dialog exists only once the looper has
 * delivered the answer.
 */
package module.lyoayd.todoitemj.wight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import module.lyoayd.todoitemj.Constants;
import module.lyoayd.todoitemj.TodoitemTestBase;

/**
 * Choosing a document number: a category, then a word of it, whose next serial number the server
 * gives; the number made of them handed back to the form field.
 */
@RunWith(RobolectricTestRunner.class)
public class DocNoPickerVCTest extends TodoitemTestBase {

    /** Started as the detail's document-number field starts it. */
    private DocNoPickerVC start() {
        // the module's list screen publishes the user on entry
        Constants.USER_NAME = "t1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocNoPickerVC.class);
        intent.putExtra("pos", 2);
        intent.putExtra("formShowText", "");
        return Robolectric.buildActivity(DocNoPickerVC.class, intent).setup().get();
    }

    private static String text(DocNoPickerVC activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Confirms the choice of the dialog the answer opened. */
    private static void confirmChoice() {
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Clearing the shadow's record makes the next getLatestAlertDialog return the dialog
        // opened by the next answer, not the one just confirmed.
        ShadowAlertDialog.reset();
    }

    @Test
    public void composesNumberFromCategoryWordAndSerial() throws Exception {
        answer("jlyoa_todoitem", "getDocNumCategory", "[{\"id\":\"c1\",\"text\":\"发文\"}]");
        answer("jlyoa_todoitem", "getDocNumWord", "[{\"id\":\"w1\",\"text\":\"校发\"}]");
        answer("jlyoa_todoitem", "getDocNumSerialNo", "{\"msg\":\"12\"}");
        DocNoPickerVC activity = start();

        activity.findViewById(R.id.doc_type_layout).performClick();
        confirmChoice();
        assertEquals("发文", text(activity, R.id.doc_type_text));
        activity.findViewById(R.id.doc_no_layout).performClick();
        confirmChoice();
        idle();

        // The request bodies show the chain: the word request carries the confirmed category id
        // c1, and the serial request carries the confirmed word id w1.
        assertTrue(received("jlyoa_todoitem", "getDocNumWord").contains("\"categoryId\":\"c1\""));
        assertTrue(received("jlyoa_todoitem", "getDocNumSerialNo").contains("\"wordId\":\"w1\""));
        // The expected year comes from today's date, so the assertion holds in any year: with word
        // 校发, serial 12 and year Y, the field reads 校发〔Y〕12号.
        String year = new SimpleDateFormat("yyyy").format(new Date());
        assertEquals("校发〔" + year + "〕12号", text(activity, R.id.doc_wh_text));
        activity.findViewById(R.id.btn_sure).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("校发〔" + year + "〕12号", result.getStringExtra("docNo"));
        // getIntExtra falls back to 0, so 2 shows that the position from the start intent came
        // back.
        assertEquals(2, result.getIntExtra("pos", 0));
    }

    @Test
    public void noCategoryIsReported() throws Exception {
        answer("jlyoa_todoitem", "getDocNumCategory", "[]");
        DocNoPickerVC activity = start();

        activity.findViewById(R.id.doc_type_layout).performClick();

        // An empty category list is reported as a failure by toast.
        assertToast("获取类型失败!");
    }
}
