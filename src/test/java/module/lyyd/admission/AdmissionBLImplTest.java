/*
 * Checks the admission business layer against a canned campus server: it reads the list, then asks
 * for the detail of the first entry by that entry's xsid, so the two calls are chained through the
 * id.
 */
package module.lyyd.admission;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.CampusServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdmissionBLImplTest {

    @Rule
    public CampusServerRule server = new CampusServerRule();

    @Test
    public void listThenDetailOfAnEntry() throws Exception {
        server.answer("admission", "getList", "[{\"xsid\":\"7\",\"xsmc\":\"录取名单\"}]");
        // The detail answer is keyed by xsid, so 张三 comes back only if the id taken from the first
        // list entry reaches the detail request.
        server.answer("admission", "getDetail",
                "{\"by:xsid\":{\"7\":{\"xsmc\":\"录取名单\",\"xslr\":\"张三\"}}}");
        AdmissionBLImpl bl = new AdmissionBLImpl(new Handler(Looper.getMainLooper()),
                RuntimeEnvironment.getApplication());

        List<AdmissionInfo> list = bl.getAdmissionList(new HashMap<String, Object>());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("xsid", list.get(0).getXsid());
        AdmissionInfo detail = bl.getAdmissionDetail(params);

        assertEquals("录取名单", list.get(0).getXsmc());
        // The list answer has no fx field, and the entry is expected to give an empty string for
        // it, not null.
        assertEquals("", list.get(0).getFx());
        assertEquals("张三", detail.getXslr());
    }
}
