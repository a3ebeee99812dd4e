/*
 * Tests DetailUserPickerVC, the picker for the people of one department. start() answers
 * getUserByDepartment with two people, sets the user name the screen reads, and launches the
 * picker for department d1 in module 1. It then idles the main looper so the answer reaches the
 * list. One test ticks the second row and expects that person's id and name in the result intent.
 * The other submits with nothing ticked and expects a toast and no result. The answer is
 * registered before the activity is built, so it is in place whenever the screen sends its
 * request.
 */
package module.lyoayd.todoitemj.wight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.pelnevel.android.lyyd.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import module.lyoayd.todoitemj.Constants;
import module.lyoayd.todoitemj.TodoitemTestBase;

/**
 * The people of one department, ticked and handed back; nothing ticked is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailUserPickerVCTest extends TodoitemTestBase {

    /** Started with the extras its code reads, in multiple choice (module 1). */
    private DetailUserPickerVC start() throws Exception {
        // Two people let the test tell row 1 from row 0: after ticking row 1, the result must
        // carry u4 and its name, not u3.
        answer("jlyoa_department", "getUserByDepartment",
                "[{\"yhm\":\"u3\",\"yhxm\":\"张三\"},{\"yhm\":\"u4\",\"yhxm\":\"李四\"}]");
        // the module's list screen publishes the user on entry
        Constants.USER_NAME = "t1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailUserPickerVC.class);
        intent.putExtra("deptId", "d1");
        intent.putExtra("deptName", "教务处");
        intent.putExtra("module", 1);
        // setup() takes the activity through create, start and resume; idle() then runs the queued
        // main-looper work, so the server's answer is in the list before the test reads it.
        DetailUserPickerVC activity = Robolectric.buildActivity(DetailUserPickerVC.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void handsBackTickedPeople() throws Exception {
        DetailUserPickerVC activity = start();
        ListView list = (ListView) activity.findViewById(R.id.listview);

        ((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.user_item_checkbox)).setChecked(true);
        // getView(1, null, list) builds a fresh row view for position 1, and ticking its checkbox
        // is the pick that submit must hand back.
        activity.findViewById(R.id.submit_btn).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("u4", result.getStringExtra("userId"));
        assertEquals("李四", result.getStringExtra("userName"));
    }

    @Test
    public void nothingTickedIsRefused() throws Exception {
        DetailUserPickerVC activity = start();

        activity.findViewById(R.id.submit_btn).performClick();

        assertEquals("请选择人员!", ShadowToast.getTextOfLatestToast());
        // A null result intent means no result was set, so the refusal hands nothing back to the
        // caller.
        assertNull(shadowOf(activity).getResultIntent());
    }
}
