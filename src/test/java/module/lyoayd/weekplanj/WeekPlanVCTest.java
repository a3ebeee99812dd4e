/*
 * Tests the week plan screen, opened through the app center with module id weekPlan. The screen
 * fetches getCurrentWeekPlanList, lays the week out as ViewPager pages from Monday to Sunday with
 * a plan list on each, and opens on today's page. Clicking a row shows that plan in a dialog. The
 * title's right button leads to MonthPlanVC, which asks getListByMonth for the current month and
 * shows either the first planned day or a no-plan message. Stopping the server rule makes requests
 * fail, and the tests check how each screen reports that.
 */
package module.lyoayd.weekplanj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import module.AppCenterStart;
import module.CampusServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import common.core.BaseApplication;

/** The week plan by day, a plan's detail dialog and the month plan. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WeekPlanVCTest {

    /**
     * The intent action the app center uses to open the week plan screen.
     */
    private static final String ACTION = "com.pelnevel.android.lyyd.app.weekplanj.WeekPlanVC";
    /**
     * One plan with title, start date and time, place, xld and cyry; the tests put it on several
     * days and change only the title where days must be told apart.
     */
    private static final String PLAN = "[{\"bt\":\"校务会\",\"ksrq\":\"2024-03-05\",\"kssj\":\"09:00\","
            + "\"dd\":\"第一会议室\",\"xld\":\"张三\",\"cyry\":\"李四\"}]";

    @Rule
    public CampusServerRule server = new CampusServerRule();

    /**
     * Today shifted by offset days in the default time zone, as yyyy-MM-dd; on a Sunday, day(-6)
     * is that week's Monday.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The list of the page on show. */
    private static ListView shownList(Activity activity) {
        // Returns the first page whose list has been given an adapter, taken as the page on show,
        // or null if none has one.
        ViewPager vp = (ViewPager) activity.findViewById(R.id.viewpagerLayout);
        for (int i = 0; i < vp.getChildCount(); i++) {
            ListView list = (ListView) vp.getChildAt(i).findViewById(R.id.weekplan_listview);
            if (list.getAdapter() != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void todaysPlansShowAndOpenTheirDetail() throws Exception {
        server.answer("weekPlan", "getCurrentWeekPlanList", "[{\"rq\":\"" + day(0) + "\",\"detail\":" + PLAN
                + "},{\"rq\":\"" + day(1) + "\",\"detail\":" + PLAN + "}]");
        Activity activity = AppCenterStart.start(AppCenterStart.intent(ACTION, "周程安排", "weekPlan"));

        ListView list = shownList(activity);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("校务会", ((TextView) row.findViewById(R.id.plan_title)).getText().toString());
        // The participant line joins the xld and cyry fields with " , ": 张三 and 李四 give "参与人员： 张三
        // , 李四".
        assertEquals("参与人员： 张三 , 李四", ((TextView) row.findViewById(R.id.plan_person)).getText().toString());
        assertTrue(server.log("weekPlan", "getCurrentWeekPlanList").contains("\"userName\":\"s1\""));

        row.performClick();
        // The dialog shows the plan's place and start date as the server sent them.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("第一会议室", ((TextView) dialog.findViewById(R.id.plan_place_text)).getText().toString());
        assertEquals("2024-03-05", ((TextView) dialog.findViewById(R.id.plan_begin_date_text)).getText().toString());
    }

    @Test
    public void onASundayTheWeekEndsToday() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Calendar.getInstance reads the machine's clock under Robolectric too: a zone days ahead
        // of UTC makes today a Sunday, whatever the machine's date
        int days = (8 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.DAY_OF_WEEK)) % 7;
        // The offset is in milliseconds; at most 6 days, 518400000, it fits an int. The default
        // zone is JVM-wide, so the finally block must restore it, or later tests would run with a
        // shifted date.
        TimeZone.setDefault(new SimpleTimeZone(days * 24 * 3600 * 1000, "Sunday"));
        try {
            server.answer("weekPlan", "getCurrentWeekPlanList", "[{\"rq\":\"" + day(-6) + "\",\"detail\":"
                    + PLAN.replace("校务会", "周一例会") + "},{\"rq\":\"" + day(0) + "\",\"detail\":" + PLAN + "}]");
            Activity activity = AppCenterStart.start(AppCenterStart.intent(ACTION, "周程安排", "weekPlan"));

            // Today, a Sunday, is page 6, the last of a Monday-to-Sunday week.
            assertEquals(6, ((ViewPager) activity.findViewById(R.id.viewpagerLayout)).getCurrentItem());
            ListView list = shownList(activity);
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("校务会", ((TextView) row.findViewById(R.id.plan_title)).getText().toString());

            ((ViewGroup) activity.findViewById(R.id.category_layout)).getChildAt(0).performClick();
            list = shownList(activity);
            row = list.getAdapter().getView(0, null, list);
            assertEquals("周一例会", ((TextView) row.findViewById(R.id.plan_title)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void emptyWeekSaysSo() throws Exception {
        // An empty array is an empty week, reported by toast.
        server.answer("weekPlan", "getCurrentWeekPlanList", "[]");
        AppCenterStart.start(AppCenterStart.intent(ACTION, "周程安排", "weekPlan"));

        assertEquals("本周无日程安排", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDownShowsServiceError() throws Exception {
        // The server is stopped before start, so the load fails and the screen shows its
        // empty-state view with the service error string.
        server.stop();
        Activity activity = AppCenterStart.start(AppCenterStart.intent(ACTION, "周程安排", "weekPlan"));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.none_week_list).getVisibility());
        assertEquals(activity.getString(R.string.service_error),
                ((TextView) activity.findViewById(R.id.common_none_text)).getText().toString());
    }

    private MonthPlanVC openMonth() throws Exception {
        // The title bar's right button starts the month plan, and AppCenterStart.next returns the
        // activity that click started.
        WeekPlanVC week = (WeekPlanVC) AppCenterStart.start(AppCenterStart.intent(ACTION, "周程安排", "weekPlan"));
        ((common.widget.CommonViewTitle) week.findViewById(R.id.week_plan_layout)).getRightBtn1().performClick();
        return (MonthPlanVC) AppCenterStart.next(week);
    }

    @Test
    public void monthPlanShowsTheFirstPlannedDay() throws Exception {
        // "yyyy-MM-" is eight characters, so substring(0, 8) plus "01" gives the first day of the
        // current month.
        String first = day(0).substring(0, 8) + "01";
        server.answer("weekPlan", "getListByMonth", "[{\"rq\":\"" + first + "\",\"detail\":" + PLAN + "}]");
        MonthPlanVC month = openMonth();

        ListView plans = (ListView) month.findViewById(R.id.weekplan_listview);
        assertEquals(View.VISIBLE, plans.getVisibility());
        View row = plans.getAdapter().getView(0, null, plans);
        assertEquals("校务会", ((TextView) row.findViewById(R.id.plan_title)).getText().toString());
        // The month goes out as yyyy-MM, the first seven characters of today's date.
        assertTrue(server.log("weekPlan", "getListByMonth").contains("\"month\":\"" + day(0).substring(0, 7) + "\""));
    }

    @Test
    public void emptyMonthSaysNoPlan() throws Exception {
        server.answer("weekPlan", "getListByMonth", "[]");
        MonthPlanVC month = openMonth();

        TextView none = (TextView) month.findViewById(R.id.none);
        assertEquals(View.VISIBLE, none.getVisibility());
        // Only the ending of the message is checked; this test fixes nothing about the text before
        // it.
        assertTrue(none.getText().toString().endsWith("没有日程安排!"));
    }

    @Test
    public void monthWithServerDownSaysLoadFailed() throws Exception {
        // The month screen opens while the server still runs and is stopped afterwards, so the
        // next-month request is the one that fails; idle() lets that failure reach the screen
        // before the toast is read.
        MonthPlanVC month = openMonth();
        server.stop();
        month.findViewById(R.id.btn_next_month).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }
}
