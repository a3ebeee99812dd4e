/*
 * Checks that DormitoryBLImpl, called directly with a main-looper Handler and the application
 * context, returns the getMyDormitory reply as its info map and sends the user name in the
 * request.
 */
package module.lyyd.dormitory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import module.CampusServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DormitoryBLImplTest {

    @Rule
    public CampusServerRule server = new CampusServerRule();

    @Test
    public void studentsDormitory() throws Exception {
        server.answer("dormitory", "getMyDormitory", "{\"ssh\":\"3-201\"}");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userName", "s1");

        // getDormitory hands its result back to the caller here, so no looper idling is needed
        // before the assertions.
        Dormitory dormitory = new DormitoryBLImpl(new Handler(Looper.getMainLooper()),
                RuntimeEnvironment.getApplication()).getDormitory(params);

        assertEquals("3-201", dormitory.getInfo().get("ssh"));
        assertTrue(server.log("dormitory", "getMyDormitory").contains("\"userName\":\"s1\""));
    }
}
