/*
 * Exercises the lost-and-found module end to end: the first type's notice list, a notice's detail
 * with its pictures and dial button, the name search, and the empty and offline cases. Every list
 * test goes through startList, which answers the type list, that type's count and its notices
 * before launching. The count answer decides whether the page shows the list at all. Detail and
 * search screens are reached by clicking on the list screen and taking the screen that click
 * started from AppCenterStart.next. Searches need the main looper idled before their results are
 * read.
 */
package module.lyyd.lostandfound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import module.AppCenterStart;
import module.CampusServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Lost and found: the notices of a type with their pictures, a notice's detail and its call, the search. */
@RunWith(RobolectricTestRunner.class)
public class LostAndFoundTest {

    /**
     * The same notice serves the type list, the detail (under by:xlh) and the search. Its single
     * imageList entry is what makes the row's picture visible and gives the detail one picture
     * child.
     */
    private static final String NOTICE = "{\"xlh\":\"l1\",\"bt\":\"丢失校园卡\",\"dsdd\":\"图书馆\",\"dssj\":\"2024-03-05 09:05:00\","
            + "\"wp\":\"校园卡\",\"fbr\":\"张三\",\"dhhm\":\"13800000000\",\"imageList\":[{\"tpdz\":\"\"}]}";

    @Rule
    public CampusServerRule server = new CampusServerRule();

    /** The list of type "lost" (失物), as the app centre opens the module. */
    private Activity startList(String count) throws Exception {
        server.answer("lostAndFound", "getTypeList", "[{\"dm\":\"lost\",\"mc\":\"失物\"}]");
        // The count is passed as raw JSON text. With "0" the page hides its list even though
        // getListByType would still answer one notice.
        server.answer("lostAndFound", "getTypeCount", "{\"count\":" + count + "}");
        server.answer("lostAndFound", "getListByType", "{\"by:type\":{\"lost\":[" + NOTICE + "]}}");
        Intent intent = AppCenterStart.intent(
                "com.pelnevel.android.lyyd.app.lostandfound.LostAndFoundListVC", "失物招领", "lostAndFound");
        // With isShare:0 in the cs extra, the detail screen's share button stays GONE, as the
        // detail test asserts.
        intent.putExtra("cs", "isShare:0");
        return AppCenterStart.start(intent);
    }

    /**
     * There is only one type, so child 0 of the ViewPager is that type's page.
     */
    private static View page(Activity activity) {
        return ((ViewPager) activity.findViewById(R.id.viewpagerLayout)).getChildAt(0);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aTypeListsItsNoticesWithPictures() throws Exception {
        Activity notices = startList("1");

        ListView list = (ListView) page(notices).findViewById(R.id.news_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("丢失校园卡", text(row, R.id.title_text));
        // The row prefixes the place with 地点: and reformats dssj. For example, 2024-03-05 09:05:00
        // becomes 时间:3月5日 09:05, with the year and seconds dropped. The detail screen keeps the
        // year and drops only the seconds.
        assertEquals("地点:图书馆", text(row, R.id.contact_text));
        assertEquals("时间:3月5日 09:05", text(row, R.id.time_text));
        assertEquals(View.VISIBLE, row.findViewById(R.id.img).getVisibility());
        assertTrue(server.log("lostAndFound", "getListByType").contains("\"type\":\"lost\""));
    }

    @Test
    public void aNoticeShowsItsDetailAndDialsTheContact() throws Exception {
        server.answer("lostAndFound", "getDetail", "{\"by:xlh\":{\"l1\":" + NOTICE + "}}");
        Activity notices = startList("1");
        ListView list = (ListView) page(notices).findViewById(R.id.news_list);

        // A null view is enough here. The click is routed through the list's item-click listener
        // by position 0, so no laid-out child is needed.
        list.performItemClick(null, 0, 0);
        Activity detail = AppCenterStart.next(notices);

        View screen = detail.getWindow().getDecorView();
        assertEquals("丢失校园卡", text(screen, R.id.title_text));
        assertEquals("丢失地点:", text(screen, R.id.place_tip_text));
        assertEquals("2024-03-05 09:05", text(screen, R.id.time_text));
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.des_img_list)).getChildCount());
        assertEquals(View.GONE, detail.findViewById(R.id.share_btn).getVisibility());
        // The call button starts an ACTION_DIAL intent, not a direct call. Its data is tel:
        // followed by the notice's dhhm.
        detail.findViewById(R.id.call_btn).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
    }

    /**
     * The search screen is opened from the list's search icon, so every search test also loads the
     * list answers first.
     */
    private Activity searchFor(String key) throws Exception {
        Activity notices = startList("1");
        notices.findViewById(R.id.img_search).performClick();
        Activity search = AppCenterStart.next(notices);
        ((EditText) search.findViewById(R.id.search_edit)).setText(key);
        search.findViewById(R.id.search_go).performClick();
        // The search result arrives through the main looper, so it is idled before the caller
        // reads the list or the toast.
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    @Test
    public void searchListsNoticesByName() throws Exception {
        server.answer("lostAndFound", "getNameCount", "{\"count\":1}");
        // Unlike the type answers, the name search is answered with a plain array, with no by:
        // map. The request carries the key under name.
        server.answer("lostAndFound", "getListByName", "[" + NOTICE + "]");
        Activity search = searchFor("校园卡");

        ListView list = (ListView) search.findViewById(R.id.news_list);
        assertEquals("丢失校园卡", text(list.getAdapter().getView(0, null, list), R.id.title_text));
        assertTrue(server.log("lostAndFound", "getListByName").contains("\"name\":\"校园卡\""));
    }

    @Test
    public void anEmptySearchFieldAsksForText() throws Exception {
        // An empty key stops at the toast below. The getNameCount and getListByName answers are
        // not needed for this test.
        searchFor("");

        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTypeWithoutNoticesShowsNoData() throws Exception {
        Activity notices = startList("0");

        // Here the count of 0 alone hides the list and shows none_content.
        assertEquals(View.GONE, page(notices).findViewById(R.id.news_list).getVisibility());
        assertEquals(View.VISIBLE, page(notices).findViewById(R.id.none_content).getVisibility());
    }

    @Test
    public void noTypesOpenWithoutPages() throws Exception {
        // The intent is built by hand rather than through startList, because startList would
        // register the one-type answer.
        server.answer("lostAndFound", "getTypeList", "[]");
        Intent intent = AppCenterStart.intent(
                "com.pelnevel.android.lyyd.app.lostandfound.LostAndFoundListVC", "失物招领", "lostAndFound");
        intent.putExtra("cs", "isShare:0");

        Activity notices = AppCenterStart.start(intent);

        // An empty type list leaves the ViewPager with no pages at all.
        assertEquals(0, ((ViewPager) notices.findViewById(R.id.viewpagerLayout)).getChildCount());
    }

    @Test
    public void noServerSaysNetworkError() throws Exception {
        // Stopping the server before launch makes the very first request fail.
        server.stop();

        startList("1");

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络错误"));
    }
}
