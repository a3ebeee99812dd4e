/*
 * Tests the 一卡通 screen CardListVC under Robolectric through its visible text, which
 * ModuleScreen.texts gathers with each text followed by a bar. The intent's cs extra carries the
 * sync tip; start() gives it in the tbsj:text form, and the screen shows the part after the colon.
 * Besides the card answers, the screen asks synTime for the sync time, passing the module's code.
 */
package module.lyyd.onecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import module.AppCenterStart;
import module.CampusServerRule;
import module.ModuleScreen;

/**
 * 一卡通: the sync time asked with the module's code, then the transactions and the card's state.
 */
@RunWith(RobolectricTestRunner.class)
public class CardListVCTest {

    private static final String ACTION = "com.pelnevel.android.lyyd.app.onecard.CardListVC";

    @Rule
    public CampusServerRule server = new CampusServerRule();

    private static CardListVC start() throws Exception {
        Intent intent = AppCenterStart.intent(ACTION, "一卡通", "card");
        // cs in key:text form; only the text after the colon is shown.
        intent.putExtra("cs", "tbsj:数据同步于2020-06-01");
        return (CardListVC) AppCenterStart.start(intent);
    }

    @Test
    public void showsStatusAndTransactions() throws Exception {
        // One transaction; its amount jyje is shown with 元 appended.
        server.answer("card", "getCardDetailList", "[{\"shmc\":\"一食堂\",\"jysj\":\"2020-06-01 12:00\","
                + "\"jyje\":\"-8.50\",\"ye\":\"12.50\"}]");
        // Balance and card state fill the 卡余额 and 卡状态 lines.
        server.answer("card", "getCardStatus", "{\"ye\":\"12.50\",\"zt\":\"挂失\"}");

        String shown = ModuleScreen.texts(start());

        assertTrue(shown, shown.contains("数据同步于2020-06-01|卡余额：12.50元|卡状态：挂失|"));
        assertTrue(shown, shown.contains("一食堂|2020-06-01 12:00|-8.50元|"));
        // The sync-time request carries the module code card as moduleID.
        assertTrue(server.log("synTime", "getSynTime").contains("\"moduleID\":\"card\""));
        assertTrue(server.log("card", "getCardDetailList").contains("\"currentPage\":\"1\""));
    }

    @Test
    public void aTipWithoutAColonIsShownAsItIs() throws Exception {
        Intent intent = AppCenterStart.intent(ACTION, "一卡通", "card");
        // A tip without a colon is shown whole.
        intent.putExtra("cs", "数据每日同步");

        String shown = ModuleScreen.texts(AppCenterStart.start(intent));

        assertTrue(shown, shown.contains("数据每日同步|"));
    }

    @Test
    public void noTransactionsShowsNoData() throws Exception {
        // With no card answers primed, the list shows 暂无数据 rather than the service error.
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
