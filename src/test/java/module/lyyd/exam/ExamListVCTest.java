/*
 * Opens 我的考试 by action and reads the whole screen as one |-joined string from ModuleScreen.texts,
 * checking an exam row, the empty screen and a server failure.
 */
package module.lyyd.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import module.AppCenterStart;
import module.CampusServerRule;
import module.ModuleScreen;

/**
 * 我的考试: the exam arrangements, a past one marked finished.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamListVCTest {

    private static final String ACTION = "com.pelnevel.android.lyyd.app.exam.ExamListVC";

    @Rule
    public CampusServerRule server = new CampusServerRule();

    private static ExamListVC start() throws Exception {
        return (ExamListVC) AppCenterStart.start(AppCenterStart.intent(ACTION, "我的考试", "exam"));
    }

    @Test
    public void showsExams() throws Exception {
        server.answer("exam", "getList", "[{\"kcmc\":\"高等数学\",\"sj\":\"2020-01-05 09:00:00\","
                + "\"jssj\":\"2020-01-05 11:00:00\",\"dd\":\"A101\",\"xn\":\"2019-2020\",\"xq\":\"1\"}]");

        String shown = ModuleScreen.texts(start());

        // The exam ended in 2020, so it is marked 已结束; seconds are dropped and the end shows only
        // its time, as in 09:00至11:00.
        assertTrue(shown, shown.contains("高等数学|已结束|时间：2020-01-05 09:00至11:00|地点：A101|"
                + "2019-2020学年  第1学期|"));
        // The list asks for ten exams per page.
        assertTrue(server.log("exam", "getList").contains("\"pageSize\":\"10\""));
    }

    @Test
    public void noExamsShowsNoData() throws Exception {
        // No getList reply is registered, and the screen shows no data.
        assertTrue(ModuleScreen.texts(start()).contains("暂无数据|"));
    }

    @Test
    public void serverDownShowsServiceError() throws Exception {
        server.stop();

        // The same service-error text as elsewhere, plus the network toast.
        assertTrue(ModuleScreen.texts(start()).contains("服务器异常，请稍后再试|"));
        assertEquals("网络错误，请检查网络设置或服务器正在维护", ShadowToast.getTextOfLatestToast());
    }
}
