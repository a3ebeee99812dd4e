/*
 * Covers the campus news list and its search screen against canned answers. The list is expected
 * to request page 1, the search screen opened from img_search sends the typed key as title to
 * getListByKey, and blank input only toasts a prompt. An empty answer shows the no-data panel,
 * while a stopped server hides the list and shows the service-error text.
 */
package module.lyyd.campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.widget.pullreflash.PullToRefreshListView;
import module.AppCenterStart;
import module.CampusServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Campus: the list of items and the search. */
@RunWith(RobolectricTestRunner.class)
public class CampusTest {

    @Rule
    public CampusServerRule server = new CampusServerRule();

    private Activity startList() throws Exception {
        return AppCenterStart.start(AppCenterStart.intent(
                "com.pelnevel.android.lyyd.app.campus.CampusListVC", "校园动态", "campus"));
    }

    /**
     * The pull-to-refresh widget wraps the ListView; getRefreshableView gives the inner list whose
     * adapter holds the rows.
     */
    private static ListView list(Activity activity, int pullId) {
        return ((PullToRefreshListView) activity.findViewById(pullId)).getRefreshableView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theListShowsTheItems() throws Exception {
        server.answer("campus", "getList", "[{\"id\":\"1\",\"title\":\"运动会开幕\",\"add_date\":\"2024-04-01\"}]");

        Activity campus = startList();

        ListView list = list(campus, R.id.campus_listview);
        // Passing no recycled view makes the adapter build the row fresh from its data.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("运动会开幕", text(row, R.id.title_text));
        assertEquals("2024-04-01", text(row, R.id.time_text));
        // currentPage is sent as a string, so the log is matched on the quoted value.
        assertTrue(server.log("campus", "getList").contains("\"currentPage\":\"1\""));
    }

    /**
     * Opens the list, taps search, types the key and submits, then idles the main looper so work
     * queued on the main thread runs before the caller reads the result.
     */
    private Activity searchFor(String key) throws Exception {
        Activity campus = startList();
        campus.findViewById(R.id.img_search).performClick();
        Activity search = AppCenterStart.next(campus);
        ((EditText) search.findViewById(R.id.search_edit)).setText(key);
        search.findViewById(R.id.search_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    @Test
    public void searchListsItemsByTitle() throws Exception {
        server.answer("campus", "getListByKey", "[{\"id\":\"2\",\"title\":\"运动会闭幕\",\"add_date\":\"2024-04-03\"}]");

        Activity search = searchFor("运动会");

        ListView list = list(search, R.id.campus_search_list);
        assertEquals("运动会闭幕", text(list.getAdapter().getView(0, null, list), R.id.title_text));
        assertTrue(server.log("campus", "getListByKey").contains("\"title\":\"运动会\""));
    }

    @Test
    public void anEmptySearchFieldAsksForText() throws Exception {
        // A single space is expected to count as empty input.
        searchFor(" ");

        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noItemsShowNoData() throws Exception {
        server.answer("campus", "getList", "[]");

        Activity campus = startList();

        assertEquals(View.VISIBLE, campus.findViewById(R.id.none_campus_list).getVisibility());
        assertEquals(campus.getString(R.string.none_data), text(campus.getWindow().getDecorView(), R.id.none_text));
    }

    @Test
    public void noServerShowsServiceError() throws Exception {
        server.stop();

        Activity campus = startList();

        // With the server stopped the list view itself is GONE, not only empty.
        assertEquals(View.GONE, campus.findViewById(R.id.campus_listview).getVisibility());
        assertEquals(campus.getString(R.string.service_error), text(campus.getWindow().getDecorView(), R.id.none_text));
    }
}
