/*
 * Tests UserEditVC, the list of people already chosen for a field or a process node. Each test
 * starts it with the prior choice as comma-ended id and name lists, giving one row per person. The
 * add button starts ChoiceListVC for a result. The test feeds that picker's answer back by hand
 * with receiveResult, so no second activity actually runs. The rows then show the picker's answer,
 * and the confirm button hands back the ticked people under checkedDeptId and checkedDeptName,
 * joined by commas with no trailing one, together with the field position.
 */
package module.lyoayd.todoitemj.wight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import common.widget.choiceWeight.ChoiceListVC;
import module.lyoayd.todoitemj.TodoitemTestBase;

/**
 * The people picked for a field or a next node: shown ticked, more added from the department
 * tree (ChoiceListVC), one unticked, the rest handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class UserEditVCTest extends TodoitemTestBase {

    @Test
    public void addsFromTreeAndHandsBackTicked() throws Exception {
        // as ProcessDealVC starts it for a node's people
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserEditVC.class);
        intent.putExtra("module_name", "人员");
        intent.putExtra("type", "multiUserPicker");
        // Prior choices come comma-ended, so "王五," with "u1," must make exactly one row, not a
        // second empty one.
        intent.putExtra("checkedUserName", "王五,");
        intent.putExtra("checkedUserId", "u1,");
        intent.putExtra("pos", 1);
        UserEditVC activity = Robolectric.buildActivity(UserEditVC.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());

        activity.findViewById(R.id.imgAdd).performClick();
        ShadowActivity.IntentForResult tree = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChoiceListVC.class.getName(), tree.intent.getComponent().getClassName());
        // The picker gets the current ids without the trailing comma: "u1," goes out as "u1".
        assertEquals("u1", tree.intent.getStringExtra("checkedUserId"));
        // receiveResult delivers the intent to onActivityResult as if ChoiceListVC had finished
        // with RESULT_OK; the request code is found from the recorded start.
        shadowOf(activity).receiveResult(tree.intent, Activity.RESULT_OK,
                new Intent().putExtra("userId", "u1,u3").putExtra("userName", "王五,张三/校办"));

        ListAdapter rows = list.getAdapter();
        // The picker also sent back u1, yet there are two rows, not three: u1 and u3 each appear
        // once.
        assertEquals(2, rows.getCount());
        // 王五 unticked
        ((CheckBox) rows.getView(0, null, list).findViewById(R.id.user_item_checkbox)).performClick();
        // The checkbox on row 0 was clicked before confirm, unticking 王五, so the result must hold
        // only 张三.
        activity.findViewById(R.id.todoitem_picker_todoBtn).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        // Although the keys say Dept, they carry people; the name keeps the department suffix the
        // picker gave, as in "张三/校办".
        assertEquals("u3", result.getStringExtra("checkedDeptId"));
        assertEquals("张三/校办", result.getStringExtra("checkedDeptName"));
        assertEquals(1, result.getIntExtra("pos", 0));
        // The title shows the module_name extra.
        assertEquals("人员", ((TextView) activity.findViewById(R.id.todo_detail_title)).getText().toString());
    }

    @Test
    public void treeResultEndingInCommaGivesOneRowAPerson() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserEditVC.class);
        intent.putExtra("module_name", "人员");
        intent.putExtra("type", "multiUserPicker");
        intent.putExtra("checkedUserName", "王五,");
        intent.putExtra("checkedUserId", "u1,");
        UserEditVC activity = Robolectric.buildActivity(UserEditVC.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);

        // ChoiceListVC ends each of its lists with a comma
        activity.findViewById(R.id.imgAdd).performClick();
        ShadowActivity.IntentForResult tree = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(tree.intent, Activity.RESULT_OK,
                new Intent().putExtra("userId", "u1,u3,").putExtra("userName", "王五,张三/校办,"));

        assertEquals(2, list.getAdapter().getCount());
        activity.findViewById(R.id.todoitem_picker_todoBtn).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        // Even with the picker's trailing commas, "u1,u3," makes two rows, and the joined result
        // has no trailing comma, so the empty last piece becomes neither a row nor an empty id.
        assertEquals("u1,u3", result.getStringExtra("checkedDeptId"));
        assertEquals("王五,张三/校办", result.getStringExtra("checkedDeptName"));
    }
}
