/*
 * Opens the duty month screen by action against a canned month, then checks today's row, the note
 * screen, a day with no duty and a server failure. answerMonth builds the getDutyByMonth reply
 * from 31 day entries and fills only the one for today's day of month. The row shown therefore
 * depends on the screen picking today's entry.
 */
package module.lyyd.duty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.Calendar;

import module.AppCenterStart;
import module.CampusServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import common.core.BaseApplication;

/** The duty month by day, and its note (BzPlanVC). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MonthPlanVCTest {

    private static final String ACTION = "com.pelnevel.android.lyyd.app.duty.MonthPlanVC";
    /**
     * Never fetched; it is only compared with the URL the web view was told to load.
     */
    private static final String NOTE = "http://127.0.0.1/files/bz.html";

    @Rule
    public CampusServerRule server = new CampusServerRule();

    /** A month of duty, 31 days, with today's day filled in when on is set. */
    private void answerMonth(boolean on) throws Exception {
        // Read when the test runs, so the filled entry moves with the date: on the 5th, entry five
        // of 31 carries the names.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        StringBuilder days = new StringBuilder();
        for (int d = 1; d <= 31; d++) {
            // Keys 0 to 3 hold the day's names; the row shows key 1 in plan_time and key 0 in
            // plan_person_1.
            days.append(d > 1 ? "," : "").append(on && d == today
                    ? "{\"0\":\"带班领导\",\"1\":\"张三\",\"2\":\"李四\",\"3\":\"王五\"}" : "{}");
        }
        server.answer("duty", "getDutyByMonth", "{\"bz\":\"" + NOTE + "\",\"zblb\":[" + days + "]}");
    }

    @Test
    public void todaysDutyShows() throws Exception {
        answerMonth(true);
        Activity activity = AppCenterStart.start(AppCenterStart.intent(ACTION, "值班查看", "duty"));

        ListView list = (ListView) activity.findViewById(R.id.weekplan_listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("张三", ((TextView) row.findViewById(R.id.plan_time)).getText().toString());
        assertEquals("带班领导", ((TextView) row.findViewById(R.id.plan_person_1)).getText().toString());
        // This test never sets the user name, yet the request carries s1.
        assertTrue(server.log("duty", "getDutyByMonth").contains("\"userName\":\"s1\""));
    }

    @Test
    public void noteOpensInBzPlanVC() throws Exception {
        answerMonth(true);
        Activity activity = AppCenterStart.start(AppCenterStart.intent(ACTION, "值班查看", "duty"));
        activity.findViewById(R.id.Bz_btn).performClick();
        BzPlanVC note = (BzPlanVC) AppCenterStart.next(activity);

        assertEquals(NOTE, shadowOf((WebView) note.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void dayWithoutDutySaysNoPlan() throws Exception {
        // With all 31 days empty, the none view shows and its text ends with the no-plan phrase.
        answerMonth(false);
        Activity activity = AppCenterStart.start(AppCenterStart.intent(ACTION, "值班查看", "duty"));

        TextView none = (TextView) activity.findViewById(R.id.none);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertTrue(none.getText().toString().endsWith("没有日程安排!"));
    }

    @Test
    public void serverDownSaysLoadFailed() throws Exception {
        // The failure is checked through its toast.
        server.stop();
        AppCenterStart.start(AppCenterStart.intent(ACTION, "值班查看", "duty"));

        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }
}
