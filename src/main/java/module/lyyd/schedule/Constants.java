package module.lyyd.schedule;

import java.util.HashMap;
import java.util.Map;

/**
 * Request path of the course schedule, and the module's parameters (cs).
 */
public class Constants {

    /**
     * The three parts of the request path, which ScheduleBLImpl passes to ScheduleRemoteDaoImpl in
     * this order.
     */
    public static final String MODULE_NORMAL = "mobileapi";
    public static final String BASE_PATH = "protect";
    public static final String MODULE_ID = "schedule";

    /**
     * The app list's parameters for this module, "key:value" pairs joined by ';' in the "cs"
     * extra, which ScheduleVC puts here: xn (学年, e.g. "2014-2015"), xq (学期) and addComment (a
     * tip shown above the tabs).
     */
    public static Map<String, String> cs = new HashMap<String, String>();
}
