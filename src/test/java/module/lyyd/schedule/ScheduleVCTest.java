/*
 * Opens ScheduleVC through the app-centre intent with a cs string of semicolon-separated key:value
 * pairs. It checks the title built from xn and xq, the tip from addComment, and the request
 * parameters. It also checks the day pages inside a ViewPager: today's lessons, an empty day's
 * message, a late answer for a day already left, and the server-down text. Constants.cs is static,
 * so it is cleared before each test. shownPage finds the one day page that has changed from its
 * start state.
 */
package module.lyyd.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import module.AppCenterStart;
import module.CampusServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import common.core.BaseApplication;
import common.widget.CommonViewTitle;

/** The course schedule by week, as its cs parameter sets it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ScheduleVCTest {

    private static final String ACTION = "com.pelnevel.android.lyyd.app.schedule.ScheduleVC";
    /**
     * xn 2014-2015 and xq 1 become the title 14-15年第1学期课程表: the last two digits of each year, then
     * the term number.
     */
    private static final String CS = "xn:2014-2015;xq:1;addComment:课表更新于9月1日";

    @Rule
    public CampusServerRule server = new CampusServerRule();

    @Before
    public void clearCs() {
        // The parsed cs pairs live in a static map, so without this one test's pairs would still
        // be there in the next.
        Constants.cs.clear();
    }

    /** The day page whose view id is on show (only the day asked for changes from the start). */
    private static View shownPage(Activity activity, int id) {
        ViewPager vp = (ViewPager) activity.findViewById(R.id.viewpagerLayout);
        // Walks only the pages the ViewPager currently holds as children, returning the first
        // match, or null if no page matches.
        for (int i = 0; i < vp.getChildCount(); i++) {
            View view = vp.getChildAt(i).findViewById(id);
            // Any view other than a list counts on visibility alone; a ListView must also have an
            // adapter set.
            if (view.getVisibility() == View.VISIBLE && (!(view instanceof ListView)
                    || ((ListView) view).getAdapter() != null)) {
                return vp.getChildAt(i);
            }
        }
        return null;
    }

    /** AppCenterVC's intent, with the module's cs: its school year, term and a tip. */
    private static Activity launch() throws Exception {
        Intent intent = AppCenterStart.intent(ACTION, "课程表", "schedule");
        intent.putExtra("cs", CS);
        return AppCenterStart.start(intent);
    }

    @Test
    public void todaysLessonsShowForTheTermInCs() throws Exception {
        server.answer("schedule", "getList",
                "[{\"kcmc\":\"高等数学\",\"djj\":\"1-2\",\"skdd\":\"A101\",\"rkls\":\"张老师\",\"qsjsz\":\"1-16\"}]");
        Activity activity = launch();

        assertEquals("14-15年第1学期课程表", ((CommonViewTitle) activity.findViewById(R.id.ScheduleTitle))
                .getCenterTextView().getText().toString());
        assertEquals("课表更新于9月1日", ((TextView) activity.findViewById(R.id.sync_date_tip_tv)).getText().toString());
        ListView list = (ListView) shownPage(activity, R.id.listView).findViewById(R.id.listView);
        // Asks the adapter for row 0 with no convertView, so the row is built directly rather than
        // read from laid-out children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("高等数学", ((TextView) row.findViewById(R.id.course_name)).getText().toString());
        assertEquals("地点：A101", ((TextView) row.findViewById(R.id.course_place)).getText().toString());
        String log = server.log("schedule", "getList");
        assertTrue(log.contains("\"xn\":\"2014-2015\"") && log.contains("\"xq\":\"1\""));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so minus one gives 0 to 6; on a
        // Wednesday, 4 becomes "3".
        assertTrue(log.contains("\"dayOfWeek\":\"" + (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1) + "\""));
    }

    @Test
    public void dayWithoutLessonsSaysSo() throws Exception {
        server.answer("schedule", "getList", "[]");
        Activity activity = launch();

        View page = shownPage(activity, R.id.none_schedule_list);
        assertEquals(View.VISIBLE, page.findViewById(R.id.none_schedule_list).getVisibility());
        // Only the ending is checked, because the message starts with the page's date, as the
        // late-answer test shows.
        assertTrue(((TextView) page.findViewById(R.id.common_none_text)).getText().toString().endsWith("无课程安排!"));
    }

    @Test
    public void aCsPairWithoutAColonIsSkipped() throws Exception {
        Intent intent = AppCenterStart.intent(ACTION, "课程表", "schedule");
        // The third pair has no colon, and it must be skipped without spoiling the xn and xq pairs
        // before it.
        intent.putExtra("cs", "xn:2014-2015;xq:1;addComment");
        Activity activity = AppCenterStart.start(intent);

        assertEquals("14-15年第1学期课程表", ((CommonViewTitle) activity.findViewById(R.id.ScheduleTitle))
                .getCenterTextView().getText().toString());
    }

    @Test
    public void anEmptyDayAnsweringLateShowsItsOwnDate() throws Exception {
        // tomorrow wraps at 7: if today is Saturday (6), tomorrow is 0.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1, tomorrow = (today + 1) % 7;
        // getList is answered per dayOfWeek: tomorrow gets an empty list and today gets one
        // lesson.
        server.answer("schedule", "getList", "{\"by:dayOfWeek\":{\"" + tomorrow + "\":[],\"" + today
                + "\":[{\"kcmc\":\"高等数学\",\"djj\":\"1-2\",\"skdd\":\"A101\",\"rkls\":\"张老师\",\"qsjsz\":\"1-16\"}]}}");
        Activity activity = launch();
        ViewPager vp = (ViewPager) activity.findViewById(R.id.viewpagerLayout);

        // Moving to tomorrow and back before idling means tomorrow's empty answer arrives while
        // today is the current page.
        vp.setCurrentItem(tomorrow);
        vp.setCurrentItem(today);   // back before tomorrow's answer
        shadowOf(Looper.getMainLooper()).idle();

        Calendar day = Calendar.getInstance();
        // The offset is usually +1; when today is Saturday it is 0 − 6 = −6, the Sunday that opens
        // the same week, matching the dayOfWeek sent for page 0.
        day.add(Calendar.DATE, tomorrow - today);
        String shown = ((TextView) shownPage(activity, R.id.none_schedule_list).findViewById(R.id.common_none_text))
                .getText().toString();
        // The late empty page must still show the date of its own day, not of the current one.
        assertTrue(shown, shown.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())));
    }

    @Test
    public void serverDownShowsServiceError() throws Exception {
        server.stop();
        Activity activity = launch();

        // Once the server has stopped, the empty-day view shows the service_error string.
        assertEquals(activity.getString(R.string.service_error),
                ((TextView) shownPage(activity, R.id.none_schedule_list).findViewById(R.id.common_none_text)).getText().toString());
    }
}
