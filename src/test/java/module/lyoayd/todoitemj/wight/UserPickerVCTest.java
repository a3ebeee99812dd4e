/*
 * Tests UserPickerVC, a department tree whose department rows open to show their people. Given
 * answers for the root department and its tree, the first list holds the root's sub-department.
 * Clicking that row fetches getUserByDepartment with the department's id and shows its people
 * below it. Ticking a person and pressing confirm hands back the id, and the name as
 * "name/department". start() sets the user name and passes the picker type, position, title and an
 * empty prior choice. The second test gives no answers and expects the failure toast.
 */
package module.lyoayd.todoitemj.wight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

import module.lyoayd.todoitemj.Constants;
import module.lyoayd.todoitemj.TodoitemTestBase;

/**
 * The department tree picker: the root's departments, a department opened to its people, one
 * ticked and handed back as "name/department".
 */
@RunWith(RobolectricTestRunner.class)
public class UserPickerVCTest extends TodoitemTestBase {

    /** Started with the extras its code reads: picker type, field position, title, prior choice. */
    private UserPickerVC start() {
        // the module's list screen publishes the user on entry
        Constants.USER_NAME = "t1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPickerVC.class);
        intent.putExtra("type", "multiUserPicker");
        intent.putExtra("pos", 0);
        intent.putExtra("module_name", "人员");
        intent.putExtra("checkedUserId", "");
        intent.putExtra("checkedUserName", "");
        return Robolectric.buildActivity(UserPickerVC.class, intent).setup().get();
    }

    /**
     * Reads the treeText label of a freshly built row view, so department and person rows can both
     * be checked by position.
     */
    private static String rowText(ListView tree, int position) {
        return ((TextView) tree.getAdapter().getView(position, null, tree).findViewById(R.id.treeText)).getText()
                .toString();
    }

    @Test
    public void opensDepartmentAndHandsBackTickedPerson() throws Exception {
        answer("jlyoa_department", "getRootDepartment", "[{\"bmdm\":\"d0\",\"bmmc\":\"学校\"}]");
        answer("jlyoa_department", "getDepartmentTree", "{\"deptId\":\"d0\",\"deptName\":\"学校\",\"subDeptList\":"
                + "[{\"bmdm\":\"d1\",\"bmmc\":\"教务处\",\"subDeptList\":[]}]}");
        answer("jlyoa_department", "getUserByDepartment", "[{\"yhm\":\"u3\",\"yhxm\":\"张三\",\"bmmc\":\"教务处\"}]");
        UserPickerVC activity = start();
        ListView tree = (ListView) activity.findViewById(R.id.treeview);
        idle();
        // Only 教务处 is listed: the root 学校 itself is not a row, only its sub-department.
        assertEquals(1, tree.getAdapter().getCount());
        assertEquals("教务处", rowText(tree, 0));

        // the department opens to its people, fetched by its id
        tree.performItemClick(null, 0, 0);
        idle();
        // Once the answer has arrived, the person sits at position 1, right below the opened
        // department.
        assertEquals("张三", rowText(tree, 1));
        // The department is sent by its code bmdm, d1, not by its name.
        assertEquals(true, received("jlyoa_department", "getUserByDepartment").contains("\"department\":\"d1\""));

        ListAdapter rows = tree.getAdapter();
        ((CheckBox) rows.getView(1, null, tree).findViewById(R.id.user_item_checkbox)).performClick();
        activity.findViewById(R.id.sure_choice).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("u3", result.getStringExtra("userId"));
        // The person's bmmc is appended after a slash, turning 张三 into "张三/教务处".
        assertEquals("张三/教务处", result.getStringExtra("userName"));
    }

    @Test
    public void noRootDepartmentIsReported() throws Exception {
        // Nothing is answered for getRootDepartment here, so the screen reports the
        // root-department failure by toast.
        start();

        assertToast("获取根部门失败!");
    }
}
