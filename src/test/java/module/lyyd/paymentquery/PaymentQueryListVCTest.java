/*
 * Tests the 缴费查询 screen PaymentQueryListVC through its visible text, which ModuleScreen.texts
 * gathers with each text followed by a bar. Each item shows its due and paid amounts, and a total
 * line shows what is still owed over all of them.
 */
package module.lyyd.paymentquery;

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
 * 缴费查询: the payment items and what is still owed over all of them.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentQueryListVCTest {

    private static final String ACTION = "com.pelnevel.android.lyyd.app.paymentquery.PaymentQueryListVC";

    @Rule
    public CampusServerRule server = new CampusServerRule();

    private static PaymentQueryListVC start() throws Exception {
        // Module code freshPay is the name the answers are primed under.
        return (PaymentQueryListVC) AppCenterStart.start(AppCenterStart.intent(ACTION, "缴费查询", "freshPay"));
    }

    @Test
    public void showsItemsAndAmountOwed() throws Exception {
        server.answer("freshPay", "getList", "[{\"sfxmmc\":\"学费\",\"ysjine\":\"100\",\"yjje\":\"40\"},"
                + "{\"sfxmmc\":\"住宿费\",\"ysjine\":\"50\",\"yjje\":\"50\"}]");

        String shown = ModuleScreen.texts(start());

        // ysjine shows as 应缴 and yjje as 已缴, item by item in answer order.
        assertTrue(shown, shown.contains("学费|应缴：100元|已缴：40元|住宿费|应缴：50元|已缴：50元|"));
        // Owed is the sum of due minus paid, (100 − 40) + (50 − 50) = 60, printed as a double and
        // hence 60.0.
        assertTrue(shown, shown.contains("合计：欠费60.0元|"));
    }

    @Test
    public void noItemsShowsNoData() throws Exception {
        // With no list answer primed, the screen shows 暂无数据.
        assertTrue(ModuleScreen.texts(start()).contains("暂无数据|"));
    }

    @Test
    public void serverDownShowsServiceError() throws Exception {
        server.stop();

        // A stopped server gives both the in-screen service error and the network toast.
        assertTrue(ModuleScreen.texts(start()).contains("服务器异常，请稍后再试|"));
        assertEquals("网络错误，请检查网络设置或服务器正在维护", ShadowToast.getTextOfLatestToast());
    }
}
