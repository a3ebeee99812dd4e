/*
 * Tests the 专业介绍 screen under Robolectric: the list of majors, a major expanding in place to show
 * its text, and the empty and failed cases. Each test primes ProfessionIntroduction answers,
 * starts the list through AppCenterStart, and reads rows straight from the adapter of the list
 * inside the PullToRefreshListView. A tap fetches the detail and shows it in the same row, so the
 * row is rebuilt from the adapter after the looper runs.
 */
package module.lyyd.professionintroduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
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

import common.widget.pullreflash.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class ProfessionIntroductionTest {

    @Rule
    public CampusServerRule server = new CampusServerRule();

    private Activity startMajors() throws Exception {
        return AppCenterStart.start(AppCenterStart.intent(
                "com.pelnevel.android.lyyd.app.professionintroduction.ProfessionIntroductionListVC",
                "专业介绍", "ProfessionIntroduction"));
    }

    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.major_list)).getRefreshableView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void majorsAreListed() throws Exception {
        server.answer("ProfessionIntroduction", "getList", "[{\"xsid\":\"m1\",\"xsmc\":\"数学\"},{\"xsid\":\"m2\",\"xsmc\":\"物理\"}]");

        ListView majors = list(startMajors());

        // The second row shows the second major's xsmc.
        assertEquals("物理", text(majors.getAdapter().getView(1, null, majors), R.id.major_name));
        // The list request carries the user name.
        assertTrue(server.log("ProfessionIntroduction", "getList").contains("\"userName\":\"s1\""));
    }

    @Test
    public void tappingAMajorShowsItsText() throws Exception {
        server.answer("ProfessionIntroduction", "getList", "[{\"xsid\":\"m1\",\"xsmc\":\"数学\"}]");
        // Detail keyed by xsid m1, the id of the first row; xslr holds HTML.
        server.answer("ProfessionIntroduction", "getDetail", "{\"by:xsid\":{\"m1\":{\"xslr\":\"<b>四年制</b>\"}}}");
        ListView majors = list(startMajors());
        View row = majors.getAdapter().getView(0, null, majors);

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row is rebuilt with the old view as convertView, so it shows the state the click
        // left in the adapter.
        row = majors.getAdapter().getView(0, row, majors);

        assertEquals(View.VISIBLE, row.findViewById(R.id.major_text).getVisibility());
        // The HTML tags are dropped from the shown text.
        assertEquals("四年制", text(row, R.id.major_text));
    }

    @Test
    public void noMajorsShowNoData() throws Exception {
        server.answer("ProfessionIntroduction", "getList", "[]");

        Activity majors = startMajors();

        // An empty list shows none_profess with 暂无数据.
        assertEquals(View.VISIBLE, majors.findViewById(R.id.none_profess).getVisibility());
        assertEquals("暂无数据", text(majors.getWindow().getDecorView(), R.id.none_text));
    }

    @Test
    public void noServerShowsServiceError() throws Exception {
        server.stop();

        Activity majors = startMajors();

        // On a failed request the list is hidden, the none text shows the service error, and the
        // network tip is toasted.
        assertEquals(View.GONE, majors.findViewById(R.id.major_list).getVisibility());
        assertEquals("服务器异常，请稍后再试", text(majors.getWindow().getDecorView(), R.id.none_text));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络错误"));
    }
}
