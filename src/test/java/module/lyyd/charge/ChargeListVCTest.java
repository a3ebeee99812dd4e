/*
 * Tests the payments screen: the first ViewPager page lists arrears, tapping an item opens a
 * dialog with the due, paid and owed amounts, and the second page lists paid items. Each term is
 * shown as the xn year plus 第一学期 or 第二学期 taken from xq.
 */
package module.lyyd.charge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.pelnevel.android.lyyd.app.R;

import module.AppCenterStart;
import module.CampusServerRule;
import module.ModuleScreen;

/**
 * 我的缴费: the arrears tab, an item's detail, then the paid tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeListVCTest {

    private static final String ACTION = "com.pelnevel.android.lyyd.app.charge.ChargeListVC";

    @Rule
    public CampusServerRule server = new CampusServerRule();

    private static ChargeListVC start() throws Exception {
        return (ChargeListVC) AppCenterStart.start(AppCenterStart.intent(ACTION, "我的缴费", "charge"));
    }

    @Test
    public void showsArrearsWithItemDetailThenPaid() throws Exception {
        // xn 2013 with xq 1 is expected to read 2013年第一学期, while the paid item's xq 2 reads
        // 2013年第二学期.
        server.answer("charge", "getArrearsList", "[{\"sfxm\":\"学费\",\"xn\":\"2013\",\"xq\":\"1\","
                + "\"yjje\":\"5000\",\"sjje\":\"4500\",\"qfje\":\"500\"}]");
        server.answer("charge", "getChargeList", "[{\"sfxm\":\"住宿费\",\"xn\":\"2013\",\"xq\":\"2\","
                + "\"yjje\":\"1200\",\"sjje\":\"1200\",\"qfje\":\"0\"}]");
        ChargeListVC screen = start();

        assertTrue(ModuleScreen.texts(screen).contains("学费|2013年第一学期|欠费金额:500元|"));
        // tap finds the view showing 学费 under the decor view and clicks it; the detail is read
        // from the dialog this opens.
        ModuleScreen.tap(screen.getWindow().getDecorView(), "学费");
        String detail = ModuleScreen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Each amount gets 元 appended: yjje 5000, sjje 4500 and qfje 500 in that order.
        assertTrue(detail, detail.contains("应缴金额|5000元|已缴金额|4500元|欠费金额|500元|"));

        // The dialog is dismissed before switching pages so the next texts come from the screen,
        // and idling lets the paid page load.
        ShadowDialog.getLatestDialog().dismiss();
        ((ViewPager) screen.findViewById(R.id.viewpagerLayout)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ModuleScreen.texts(screen).contains("住宿费|2013年第二学期|已交金额:1200元|"));
    }

    @Test
    public void paidItemShowsTheAmountActuallyPaid() throws Exception {
        // A paid item shows sjje, not yjje: with 1200 due and 1000 paid the row reads 已交金额:1000元.
        server.answer("charge", "getChargeList", "[{\"sfxm\":\"住宿费\",\"xn\":\"2013\",\"xq\":\"2\","
                + "\"yjje\":\"1200\",\"sjje\":\"1000\",\"qfje\":\"200\"}]");
        ChargeListVC screen = start();
        ((ViewPager) screen.findViewById(R.id.viewpagerLayout)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        String shown = ModuleScreen.texts(screen);
        assertTrue(shown, shown.contains("住宿费|2013年第二学期|已交金额:1000元|"));
    }

    @Test
    public void noArrearsShowsNoData() throws Exception {
        // No answers are registered, and the empty arrears list is expected to show 暂无数据.
        assertTrue(ModuleScreen.texts(start()).contains("暂无数据|"));
    }

    @Test
    public void serverDownShowsServiceError() throws Exception {
        server.stop();

        assertTrue(ModuleScreen.texts(start()).contains("服务器异常，请稍后再试|"));
    }
}
