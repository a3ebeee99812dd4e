/*
 * Drives the Around list screen through the app-center launcher with a canned server and checks
 * three outcomes: rows for the places of the first type, a no-data panel when there are no types,
 * and the service-error text when the server is down. The screen is expected to ask for the type
 * list first and then for the places of a type, sending that type's xlh as fxlh.
 */
package module.lyyd.around;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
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

/** Around: the places around the school of a type. */
@RunWith(RobolectricTestRunner.class)
public class AroundTest {

    @Rule
    public CampusServerRule server = new CampusServerRule();

    /**
     * Starts the screen by its action, as the app center would, with the title and the module id
     * that the server answers are registered under.
     */
    private Activity startAround() throws Exception {
        return AppCenterStart.start(AppCenterStart.intent(
                "com.pelnevel.android.lyyd.app.around.AroundListVC", "周边环境", "Around"));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aTypeListsItsPlaces() throws Exception {
        server.answer("Around", "getTypeList", "[{\"xlh\":\"t1\",\"mc\":\"美食\"}]");
        // Places are keyed by fxlh, so the row appears only if the request carries t1 taken from
        // the type list.
        server.answer("Around", "getList", "{\"by:fxlh\":{\"t1\":[{\"xlh\":\"a1\",\"bt\":\"东门小吃\",\"jj\":\"营业到深夜\"}]}}");

        Activity around = startAround();

        ListView list = ((PullToRefreshListView) around.findViewById(R.id.around_list)).getRefreshableView();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("东门小吃", text(row, R.id.title_text));
        assertEquals("营业到深夜", text(row, R.id.des_text));
        assertTrue(server.log("Around", "getList").contains("\"fxlh\":\"t1\""));
    }

    @Test
    public void noTypesShowNoData() throws Exception {
        server.answer("Around", "getTypeList", "[]");

        Activity around = startAround();

        assertEquals(View.VISIBLE, around.findViewById(R.id.none_around).getVisibility());
        assertEquals(around.getString(R.string.none_data), text(around.getWindow().getDecorView(), R.id.none_text));
    }

    @Test
    public void noServerShowsServiceError() throws Exception {
        server.stop();

        Activity around = startAround();

        assertEquals(around.getString(R.string.service_error), text(around.getWindow().getDecorView(), R.id.none_text));
    }
}
