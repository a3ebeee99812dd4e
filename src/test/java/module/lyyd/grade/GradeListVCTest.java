/*
 * Opens 我的成绩 by action and reads its screens as |-joined text through ModuleScreen. It covers the
 * grades by term with a course's detail dialog, the statistics behind the title button, and the
 * empty and server-down states. statistics opens the second screen from the grade screen it is
 * given, and every test calls it, so each state is checked on both screens.
 */
package module.lyyd.grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pelnevel.android.lyyd.app.R;

import module.AppCenterStart;
import module.CampusServerRule;
import module.ModuleScreen;

/**
 * 我的成绩: the grades by term, a course's detail, and the statistics (StatisticsListVC) from the
 * title button.
 */
@RunWith(RobolectricTestRunner.class)
public class GradeListVCTest {

    private static final String ACTION = "com.pelnevel.android.lyyd.app.grade.GradeListVC";

    @Rule
    public CampusServerRule server = new CampusServerRule();

    private static GradeListVC start() throws Exception {
        return (GradeListVC) AppCenterStart.start(AppCenterStart.intent(ACTION, "我的成绩", "grade"));
    }

    /** Taps the title's button and opens the statistics it asks for. */
    private static StatisticsListVC statistics(GradeListVC screen) throws Exception {
        screen.findViewById(R.id.common_title_right1).performClick();
        return (StatisticsListVC) AppCenterStart.next(screen);
    }

    @Test
    public void showsGradesByTermWithDetailAndStatistics() throws Exception {
        // Three replies: the grades by term, the per-term statistics and the overall figures.
        server.answer("grade", "getList", "[{\"xnxq\":\"2019-2020学年第一学期\",\"cjlist\":[{\"kcmc\":\"高等数学\","
                + "\"xf\":\"4\",\"zscj\":\"59\",\"pscj\":\"70\",\"qmcj\":\"55\"}]}]");
        server.answer("grade", "getStatisticsList", "[{\"xnxq\":\"2019-2020学年第一学期\",\"gradeStatistics\":"
                + "{\"jd\":\"3.456789\",\"pjf\":\"80\",\"zgf\":\"95\",\"zdf\":\"59\",\"cxkm\":[{\"kcmc\":\"高等数学\"}]}}]");
        server.answer("grade", "getSumStatisticsList", "{\"zjd\":\"120\",\"pjjd\":\"3.14159\"}");
        GradeListVC screen = start();

        ((ExpandableListView) screen.findViewById(R.id.grade_listview)).expandGroup(0);
        String shown = ModuleScreen.texts(screen);
        // xf 4 shows as 4.0学分 in the list but as 4 in the detail.
        assertTrue(shown, shown.contains("2019-2020学年第一学期|高等数学|4.0学分|59|"));
        // Tapping the course name opens a dialog whose own view tree holds the detail.
        ModuleScreen.tap(screen.getWindow().getDecorView(), "高等数学");
        String detail = ModuleScreen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(detail, detail.contains("高等数学|学分：4|平时成绩：70|期末成绩：55|综合成绩：59|"));

        String figures = ModuleScreen.texts(statistics(screen));
        // Figures are cut to three decimals, not rounded: 3.14159 shows as 3.141, and 3.456789
        // shows as 3.456.
        assertTrue(figures, figures.contains("总绩点:120|平均绩点:3.141|"));
        assertTrue(figures, figures.contains("2019-2020学年第一学期|学分绩点：3.456|平均分：80|最高分：95|最低分：59|"
                + "重修科目：高等数学|"));
    }

    @Test
    public void noGradesShowsNoData() throws Exception {
        // No replies are registered, and both screens show no data.
        GradeListVC screen = start();

        assertTrue(ModuleScreen.texts(screen).contains("暂无数据|"));
        assertTrue(ModuleScreen.texts(statistics(screen)).contains("暂无数据|"));
    }

    @Test
    public void serverDownShowsServiceError() throws Exception {
        server.stop();
        GradeListVC screen = start();

        assertTrue(ModuleScreen.texts(screen).contains("服务器异常，请稍后再试|"));
        assertEquals("网络错误，请检查网络设置或服务器正在维护", ShadowToast.getTextOfLatestToast());
        // The statistics screen, opened after the failure, shows the same service error.
        assertTrue(ModuleScreen.texts(statistics(screen)).contains("服务器异常，请稍后再试|"));
    }
}
