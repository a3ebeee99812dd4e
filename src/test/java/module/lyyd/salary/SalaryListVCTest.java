/*
 * Starts the salary screen through the app centre's intent, against CampusServerRule's canned
 * server answers, and checks what it shows in three cases: one month answered, nothing answered,
 * and the server stopped. The cs extra carries a tbsj pair whose text after the colon the screen
 * is expected to show as its sync tip. The expected strings are pipe-ended runs of the shown
 * texts, matched against what ModuleScreen.texts returns.
 */
package module.lyyd.salary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.pelnevel.android.lyyd.app.R;

import module.AppCenterStart;
import module.CampusServerRule;
import module.ModuleScreen;

/**
 * 工资: the months from the server, the first opened into its items, with the sync date from cs.
 */
@RunWith(RobolectricTestRunner.class)
public class SalaryListVCTest {

    private static final String ACTION = "com.pelnevel.android.lyyd.app.salary.SalaryListVC";

    @Rule
    public CampusServerRule server = new CampusServerRule();

    /**
     * Each test opens the screen through this helper, so all three see the same cs tip.
     */
    private static SalaryListVC start() throws Exception {
        Intent intent = AppCenterStart.intent(ACTION, "我的工资", "salary");
        intent.putExtra("cs", "tbsj:数据同步于2020-06-01");
        return (SalaryListVC) AppCenterStart.start(intent);
    }

    @Test
    public void showsMonthsWithFirstOpenedIntoItems() throws Exception {
        // One month with its paid, deducted and net totals of 5000, 800 and 4200, and one item
        // carrying the same three amounts; the month is nested under by:currentPage and key 1.
        server.answer("salary", "getSalaryList", "{\"by:currentPage\":{\"1\":[{\"gzny\":\"2020-05\","
                + "\"yfhz\":\"5000\",\"kkhz\":\"800\",\"sfhz\":\"4200\",\"zx\":[{\"lx\":\"基本工资\","
                + "\"yfje\":\"5000\",\"kkje\":\"800\",\"sfje\":\"4200\"}]}]}}");

        SalaryListVC screen = start();

        // Group 0 is the only month here, and it must already be expanded when the screen opens.
        assertTrue(((ExpandableListView) screen.findViewById(R.id.salary_expandable_listview)).isGroupExpanded(0));
        String shown = ModuleScreen.texts(screen);
        assertTrue(shown, shown.contains("数据同步于2020-06-01|"));
        // gzny is shown split at the dash: the year with 年 and the month with 月, followed by the
        // three totals.
        assertTrue(shown, shown.contains("2020年|05月|5000|800|4200|"));
        assertTrue(shown, shown.contains("基本工资|5000|800|4200|"));
        // This test sets no user itself, yet the request is expected to carry userName s1.
        assertTrue(server.log("salary", "getSalaryList").contains("\"userName\":\"s1\""));
    }

    @Test
    public void noMonthsShowsNoData() throws Exception {
        // With no getSalaryList answer registered, the screen is expected to show its no-data
        // text.
        SalaryListVC screen = start();

        assertTrue(ModuleScreen.texts(screen).contains("暂无数据|"));
    }

    @Test
    public void serverDownShowsServiceError() throws Exception {
        // Stopping the server must lead to two things: the in-screen service error text, and a
        // separate network-error toast.
        server.stop();

        SalaryListVC screen = start();

        assertTrue(ModuleScreen.texts(screen).contains("服务器异常，请稍后再试|"));
        assertEquals("网络错误，请检查网络设置或服务器正在维护", ShadowToast.getTextOfLatestToast());
    }
}
