/*
 * Checks the new school-calendar screen: on start it lists today's plans, and tapping another
 * day's cell in the month grid swaps the plan list to that day's plans. The answer is built around
 * the real current date so the grid covers both days. Without an answer the screen toasts a
 * failure and shows the no-data panel.
 */
package module.lyyd.calendar_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.text.SimpleDateFormat;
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

/** The school calendar month by month, and the plans of a chosen day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MonthPlanVCTest {

    private static final String ACTION = "com.pelnevel.android.lyyd.app.calendar_new.MonthPlanVC";

    @Rule
    public CampusServerRule server = new CampusServerRule();

    private static String title(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.calendar_title)).getText().toString();
    }

    @Test
    public void todaysPlansShowAndAChosenDayShowsItsOwn() throws Exception {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        String today = ymd.format(c.getTime());
        // The other day is the 1st of this month, or the 2nd when today is the 1st, so it differs
        // from today but stays in the same month; on 2024-03-15 it is 2024-03-01, on 2024-03-01 it
        // is 2024-03-02.
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        String other = ymd.format(c.getTime());
        // ks is the first of today's month and js the last day of its year; for today 2024-03-15,
        // substring(0, 8) gives "2024-03-" so ks is 2024-03-01, and substring(0, 5) gives "2024-"
        // so js is 2024-12-31, which keeps both plan dates inside the range.
        server.answer("schoolCalendar", "getListAddDate", "{\"ks\":\"" + today.substring(0, 8) + "01\","
                + "\"js\":\"" + today.substring(0, 5) + "12-31\",\"list\":["
                + "{\"bt\":\"开学典礼\",\"ksrq\":\"" + today + "\",\"jsrq\":\"" + today + "\"},"
                + "{\"bt\":\"运动会\",\"ksrq\":\"" + other + "\",\"jsrq\":\"" + other + "\"}]}");
        Activity activity = AppCenterStart.start(AppCenterStart.intent(ACTION, "校历", "schoolCalendar"));

        ListView plans = (ListView) activity.findViewById(R.id.calendar_listview);
        assertEquals(View.VISIBLE, plans.getVisibility());
        assertEquals("开学典礼", title(plans, 0));

        // tap the other day's cell in the month grid
        ListView month = (ListView) activity.findViewById(R.id.calendar_item_VP);
        ListAdapter weeks = month.getAdapter();
        // Each week row is built and searched for a view tagged with the other day's yyyy-MM-dd;
        // the click goes to that view's parent, the cell.
        for (int i = 0; i < weeks.getCount(); i++) {
            View row = weeks.getView(i, null, month);
            View cell = row.findViewWithTag(other);
            if (cell != null) {
                ((View) cell.getParent()).performClick();
            }
        }
        // The same plans ListView is read again, so its adapter is expected to be refreshed in
        // place for the chosen day.
        assertEquals("运动会", title(plans, 0));
    }

    @Test
    public void noCalendarShowsNoData() throws Exception {
        Activity activity = AppCenterStart.start(AppCenterStart.intent(ACTION, "校历", "schoolCalendar"));

        // Nothing is registered for getListAddDate here, and a failure toast plus the none_data
        // text are expected.
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.calendar_none_list).getVisibility());
        assertEquals(activity.getString(R.string.none_data),
                ((TextView) activity.findViewById(R.id.calendar_none_text)).getText().toString());
    }
}
