/*
 * Exercises the borrowed-books screen: its first page lists books on loan with dates and an
 * overdue marker, a second ViewPager page lists returned books, and the title's right button opens
 * the reader's account. Expected text is written as ModuleScreen.texts output, each shown string
 * followed by '|', so a contains check also pins the order of neighbouring strings.
 */
package module.lyyd.borrowbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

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
 * 我的借阅: the books on loan (an overdue one marked), the returned ones, and the reader's account
 * (BaseInfoVC) from the title button.
 */
@RunWith(RobolectricTestRunner.class)
public class BookListVCTest {

    private static final String ACTION = "com.pelnevel.android.lyyd.app.borrowbooks.BookListVC";

    @Rule
    public CampusServerRule server = new CampusServerRule();

    private static BookListVC start() throws Exception {
        Intent intent = AppCenterStart.intent(ACTION, "我的借阅", "library");
        // The cs extra carries the sync-time text after "tbsj:", and the test expects that text to
        // be shown as it stands.
        intent.putExtra("cs", "tbsj:数据同步于2020-06-01");
        return (BookListVC) AppCenterStart.start(intent);
    }

    /** Taps the title's button and opens the reader's account it asks for. */
    private static BaseInfoVC account(BookListVC screen) throws Exception {
        screen.findViewById(R.id.common_title_right1).performClick();
        // The cast to BaseInfoVC fails if the button starts any other screen.
        return (BaseInfoVC) AppCenterStart.next(screen);
    }

    @Test
    public void showsLoansHistoryAndAccount() throws Exception {
        // This loan is the one expected to carry the overdue marker, timeout_icon.
        server.answer("library", "getLendingList", "[{\"sm\":\"数据结构\",\"jyrq\":\"2020-05-01\","
                + "\"yhrq\":\"2020-05-31\"}]");
        server.answer("library", "getHistoryList", "[{\"sm\":\"算法导论\",\"jyrq\":\"2020-03-01\","
                + "\"ghrq\":\"2020-04-01\"}]");
        // The summary 1/10 is built from yjsl over kjsl, and each count and the qkje amount are
        // shown with 本 or 元 appended.
        server.answer("library", "getPersonalInfo", "{\"kjsl\":\"10\",\"yjsl\":\"1\",\"qkje\":\"1.50\"}");
        BookListVC screen = start();

        String shown = ModuleScreen.texts(screen);
        assertTrue(shown, shown.contains("数据同步于2020-06-01|"));
        assertTrue(shown, shown.contains("数据结构|借书日期:2020-05-01|应还日期:2020-05-31|"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.timeout_icon).getVisibility());
        // The screen also asks the synTime service for its sync time, naming library as the
        // module.
        assertTrue(server.log("synTime", "getSynTime").contains("\"moduleID\":\"library\""));

        ((ViewPager) screen.findViewById(R.id.viewpagerLayout)).setCurrentItem(1);
        // Idling the main looper lets the page change and the returned-books list settle before
        // its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ModuleScreen.texts(screen).contains("算法导论|借书日期:2020-03-01|归还日期:2020-04-01|"));

        String info = ModuleScreen.texts(account(screen));
        assertTrue(info, info.contains("借阅情况|1/10|可借数量|10本|已借数量|1本|欠款金额|1.50元|"));
    }

    @Test
    public void noLoansShowsNoData() throws Exception {
        // No answers are registered here, and the empty loan list is expected to show 暂无数据.
        assertTrue(ModuleScreen.texts(start()).contains("暂无数据|"));
    }

    @Test
    public void serverDownShowsServiceError() throws Exception {
        server.stop();
        BookListVC screen = start();

        assertTrue(ModuleScreen.texts(screen).contains("服务器异常，请稍后再试|"));
        // Besides the error text a toast is expected, and the account screen opened afterwards
        // shows the same error.
        assertEquals("未获取到数据", ShadowToast.getTextOfLatestToast());
        assertTrue(ModuleScreen.texts(account(screen)).contains("服务器异常，请稍后再试|"));
    }
}
