/*
 * Ties the calendar remote DAO to its list adapter: a canned getList answer is fetched through the
 * DAO, and the first row that CalenderListAdapter renders is checked for its year and month, day
 * and title.
 */
package module.lyyd.calender;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import java.util.HashMap;
import java.util.List;

import module.CampusServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalenderRemoteDaoImplTest {

    @Rule
    public CampusServerRule server = new CampusServerRule();

    @Test
    public void entriesShowInTheListAdapter() throws Exception {
        server.answer("calender", "getList",
                "[{\"bt\":\"开学\",\"ksrq\":\"2023-09-01\",\"jsrq\":\"2023-09-03\"}]");
        // A bare Activity serves only as the context; no calendar screen is started.
        Activity activity = Robolectric.setupActivity(Activity.class);

        List<Calender> list = new CalenderRemoteDaoImpl(new Handler(Looper.getMainLooper()), activity,
                "mobileapi", "protect", "ydyx/calender").getCalenderList(new HashMap<String, Object>());
        View row = new CalenderListAdapter(activity, list).getView(0, null, null);

        // The ksrq 2023-09-01 is split in two: 2023/9, with no leading zero on the month, for the
        // year field, and 01, keeping the zero, for the date field.
        assertEquals("2023/9", ((TextView) row.findViewById(R.id.calender_year)).getText().toString());
        assertEquals("01", ((TextView) row.findViewById(R.id.calender_date)).getText().toString());
        assertEquals("开学", ((TextView) row.findViewById(R.id.calender_title)).getText().toString());
    }
}
