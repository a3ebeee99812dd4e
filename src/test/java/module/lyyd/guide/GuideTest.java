/*
 * Drives the guide module through the app-centre launch against a CampusServerRule fake server.
 * Each test first registers the JSON answers for the module's actions, then starts the list
 * screen. The first ViewPager page holds the list for the first type, and its rows are read
 * straight from the adapter. An empty type list switches the screen to its no-data view, and a
 * stopped server ends in a toast that starts with 网络错误.
 */
package module.lyyd.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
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

/** Guide: the entries of a type. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Rule
    public CampusServerRule server = new CampusServerRule();

    /**
     * Answers must be registered before this call. The tests assert right after it with no idling,
     * so the screen's requests are served while it starts.
     */
    private Activity startGuide() throws Exception {
        return AppCenterStart.start(AppCenterStart.intent(
                "com.pelnevel.android.lyyd.app.guide.GuideListVC", "办事指南", "guide"));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aTypeListsItsEntries() throws Exception {
        // The only type has code xs, so the by:type map gives getList its single entry for that
        // code. The log check at the end confirms the request named the type.
        server.answer("guide", "getTypeList", "[{\"dm\":\"xs\",\"mc\":\"学生事务\"}]");
        server.answer("guide", "getCount", "{\"count\":1}");
        server.answer("guide", "getList", "{\"by:type\":{\"xs\":[{\"xlh\":\"g1\",\"bt\":\"补办学生证\",\"gxsj\":\"2024-02-20\"}]}}");

        Activity guide = startGuide();

        View page = ((ViewPager) guide.findViewById(R.id.viewpagerLayout)).getChildAt(0);
        ListView list = (ListView) page.findViewById(R.id.news_list);
        // Row 0 is built from the adapter rather than taken from the ListView's children, so no
        // layout pass is needed before reading it.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("补办学生证", text(row, R.id.title_text));
        assertEquals("2024-02-20", text(row, R.id.time_text));
        assertTrue(server.log("guide", "getList").contains("\"type\":\"xs\""));
    }

    @Test
    public void noTypesShowNoData() throws Exception {
        server.answer("guide", "getTypeList", "[]");

        Activity guide = startGuide();

        // With no types the screen has no pages to fill, and the none_guide_list view is shown
        // instead.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.none_guide_list).getVisibility());
        assertEquals(guide.getString(R.string.none_data), text(guide.getWindow().getDecorView(), R.id.none_text));
    }

    @Test
    public void noServerSaysNetworkError() throws Exception {
        server.stop();

        startGuide();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络错误"));
    }
}
