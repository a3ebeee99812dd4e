/*
 * Walks the campus services module: the type grid opens the services of a type, a service row
 * opens a detail page whose HTML goes into a WebView, and the list handles empty and server-down
 * answers. The list screen can also be started directly with the extras the type screen is
 * expected to send, typeName and xlh, which skips the grid and its getTypeList call.
 */
package module.lyyd.campusservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SchoolServicesTest {

    @Rule
    public CampusServerRule server = new CampusServerRule();

    /** The list of type t1 "餐饮", as the type screen opens it. */
    private Activity startList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolServicesListVC.class);
        intent.putExtra("userName", "s1");
        intent.putExtra("typeName", "餐饮");
        // The list request is expected to send this xlh as typeId, matching the by:typeId key of
        // the keyed answer.
        intent.putExtra("xlh", "t1");
        return AppCenterStart.start(intent);
    }

    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.service_listview)).getRefreshableView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aTypeListsItsServices() throws Exception {
        server.answer("schoolService", "getTypeList", "[{\"xlh\":\"t1\",\"mc\":\"餐饮\"}]");
        // Services are keyed by typeId, so the row appears only if the request carries t1 from the
        // tapped grid cell.
        server.answer("schoolService", "getList",
                "{\"by:typeId\":{\"t1\":[{\"xlh\":\"s1\",\"mc\":\"一食堂\",\"jj\":\"早餐六点\"}]}}");
        Activity types = AppCenterStart.start(AppCenterStart.intent(
                "com.pelnevel.android.lyyd.app.campusservices.SchoolServicesTypeVC", "校园服务", "schoolService"));

        GridView grid = (GridView) types.findViewById(R.id.type_gridview);
        assertEquals("餐饮", text(grid.getAdapter().getView(0, null, grid), R.id.type_name));
        // A click with a null view at position 0 is enough to fire the grid's item listener; the
        // started screen is then taken from the type screen.
        grid.performItemClick(null, 0, 0);
        Activity services = AppCenterStart.next(types);

        // The type name chosen in the grid is shown as the list's header.
        assertEquals("餐饮", text(services, R.id.type_name_txt));
        // list(services) is called twice, and each call returns the same inner ListView.
        View row = list(services).getAdapter().getView(0, null, list(services));
        assertEquals("一食堂", text(row, R.id.service_name));
        assertEquals("早餐六点", text(row, R.id.service_profile));
    }

    @Test
    public void aServiceShowsItsDetail() throws Exception {
        // A plain array answer is used here instead of one keyed by typeId.
        server.answer("schoolService", "getList", "[{\"xlh\":\"s1\",\"mc\":\"一食堂\"}]");
        server.answer("schoolService", "getDetail",
                "{\"by:xlh\":{\"s1\":{\"mc\":\"一食堂\",\"nr\":\"<p>六点开门</p>\"}}}");
        Activity services = startList();

        list(services).performItemClick(null, 0, 0);
        Activity detail = AppCenterStart.next(services);

        assertEquals("一食堂", text(detail, R.id.top_name_txt));
        WebView content = (WebView) detail.findViewById(R.id.webview);
        // The detail's nr HTML is loaded through loadDataWithBaseURL, and the shadow records the
        // last such call so its data can be compared.
        assertEquals("<p>六点开门</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void noServicesShowNoData() throws Exception {
        server.answer("schoolService", "getList", "[]");

        Activity services = startList();

        assertEquals(View.VISIBLE, services.findViewById(R.id.none_service_list).getVisibility());
        assertEquals("暂无数据", text(services, R.id.none_text));
    }

    @Test
    public void noServerShowsServiceError() throws Exception {
        server.stop();

        Activity services = startList();

        assertEquals(View.GONE, services.findViewById(R.id.service_listview).getVisibility());
        assertEquals("服务器异常，请稍后再试", text(services, R.id.none_text));
        // Only the prefix 网络错误 of the toast is checked, so the rest of its text may vary.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络错误"));
    }
}
