package module.lyyd.contact;

import java.util.HashMap;
import java.util.Map;

/**
 * Request path of the staff address book, and the module's parameters (cs).
 */
public class Constants {

    /**
     * These three give the request path mobileapi/protect/contact. cs is static, so it holds the
     * last module's parameters until DepartmentListVC fills it again.
     */
    public static final String MODULE_NORMAL = "mobileapi";
    public static final String BASE_PATH = "protect";
    public static final String MODULE_ID = "contact";

    /**
     * The app list's parameters for this module, "key:value" pairs joined by ';' in the "cs"
     * extra, which DepartmentListVC puts here: zylxfs (the number a list row shows: sjhm, bgdh
     * or dh), sfzcsjhm / sfzcbgdh / sfzcdh ("1" when that number may be shown) and addComment (a
     * tip shown above the departments).
     */
    public static Map<String, String> cs = new HashMap<String, String>();
}
