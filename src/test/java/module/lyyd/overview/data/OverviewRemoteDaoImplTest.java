/*
 * Calls OverviewRemoteDaoImpl directly against CampusServerRule: it fetches the list, then one
 * entry's detail by the xlh the list returned. The DAO is built with a main-looper Handler, the
 * application context and three strings, passed as given.
 */
package module.lyyd.overview.data;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.CampusServerRule;
import module.lyyd.overview.entity.Overview;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OverviewRemoteDaoImplTest {

    @Rule
    public CampusServerRule server = new CampusServerRule();

    @Test
    public void listThenDetailOfAnEntry() throws Exception {
        server.answer("overview", "getList", "[{\"xlh\":\"1\",\"bt\":\"学校简介\",\"jj\":\"简\"}]");
        server.answer("overview", "getDetail",
                "{\"by:xlh\":{\"1\":{\"bt\":\"学校简介\",\"nr\":\"正文\"}}}");
        OverviewRemoteDaoImpl dao = new OverviewRemoteDaoImpl(new Handler(Looper.getMainLooper()),
                RuntimeEnvironment.getApplication(), "mobileapi", "protect", "ydyx/overview");

        // The list call takes an empty parameter map.
        List<Overview> list = dao.getOverviewList(new HashMap<String, Object>());
        Map<String, Object> params = new HashMap<String, Object>();
        // The detail is requested by the xlh read from the list, which matches the by:xlh key of
        // the primed answer.
        params.put("xlh", list.get(0).getXlh());
        Overview detail = dao.getDetail(params);

        assertEquals("学校简介", list.get(0).getBt());
        // tp is absent from the answer and reads back as an empty string, not null.
        assertEquals("", list.get(0).getTp());
        assertEquals("正文", detail.getNr());
    }
}
