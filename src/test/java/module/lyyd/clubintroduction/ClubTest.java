/*
 * Checks the club module: the list screen shows the module title and one row per club, a row opens
 * a detail screen titled with the club and its HTML in a WebView, and the list handles empty and
 * server-down answers. The detail request is expected to send the tapped club's xsid, which
 * selects the keyed getDetail answer.
 */
package module.lyyd.clubintroduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseApplication;
import common.widget.pullreflash.PullToRefreshListView;
import module.AppCenterStart;
import module.CampusServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ClubTest {

    @Rule
    public CampusServerRule server = new CampusServerRule();

    private Activity startClubs() throws Exception {
        return AppCenterStart.start(AppCenterStart.intent(
                "com.pelnevel.android.lyyd.app.clubintroduction.ClubListVC", "社团", "ClubIntroduction"));
    }

    private static ListView list(Activity activity) {
        // The pull-to-refresh widget wraps the ListView; getRefreshableView gives the inner list
        // that holds the rows.
        return ((PullToRefreshListView) activity.findViewById(R.id.club_detail_listview)).getRefreshableView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void clubsAreListed() throws Exception {
        server.answer("ClubIntroduction", "getList", "[{\"xsid\":\"c1\",\"xsmc\":\"棋社\"},{\"xsid\":\"c2\",\"xsmc\":\"书法社\"}]");

        Activity clubs = startClubs();

        assertEquals("社团", text(clubs, R.id.module_name_txt));
        // Position 1 checks the second club, so rows are expected in the order of the answer.
        View row = list(clubs).getAdapter().getView(1, null, list(clubs));
        assertEquals("书法社", ((TextView) row.findViewById(R.id.club_name)).getText().toString());
        // The list is expected to ask for page 1, sent as a quoted string.
        assertTrue(server.log("ClubIntroduction", "getList").contains("\"currentPage\":\"1\""));
    }

    @Test
    public void aClubShowsItsDetail() throws Exception {
        server.answer("ClubIntroduction", "getList", "[{\"xsid\":\"c1\",\"xsmc\":\"棋社\"}]");
        server.answer("ClubIntroduction", "getDetail",
                "{\"by:xsid\":{\"c1\":{\"xsmc\":\"棋社\",\"xslr\":\"<p>每周三活动</p>\"}}}");
        Activity clubs = startClubs();

        // The row is clicked with no view, and the detail screen is taken from what the list
        // started.
        list(clubs).performItemClick(null, 0, 0);
        Activity detail = AppCenterStart.next(clubs);

        // The detail screen shows the club's xsmc in the same module_name_txt field that the list
        // uses for the module title.
        assertEquals("棋社", text(detail, R.id.module_name_txt));
        WebView content = (WebView) detail.findViewById(R.id.webview);
        // The last loadDataWithBaseURL call holds the club's xslr HTML as it was answered.
        assertEquals("<p>每周三活动</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void noClubsShowNoData() throws Exception {
        server.answer("ClubIntroduction", "getList", "[]");

        Activity clubs = startClubs();

        assertEquals(View.VISIBLE, clubs.findViewById(R.id.none_club_list).getVisibility());
        assertEquals("暂无数据", text(clubs, R.id.none_text));
    }

    @Test
    public void noServerShowsServiceError() throws Exception {
        server.stop();

        Activity clubs = startClubs();

        // The list view itself is GONE, and besides the error text a toast starting with 网络错误 is
        // expected.
        assertEquals(View.GONE, clubs.findViewById(R.id.club_detail_listview).getVisibility());
        assertEquals("服务器异常，请稍后再试", text(clubs, R.id.none_text));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络错误"));
    }
}
