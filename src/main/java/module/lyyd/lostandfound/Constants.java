package module.lyyd.lostandfound;

import java.util.HashMap;
import java.util.Map;

/**
 * The lost-and-found module's parameters: the "cs" extra of the app centre, split into key:value
 * pairs by LostAndFoundListVC ("isShare" decides whether the detail shows its share button).
 */
public class Constants {

    /**
     * Static and mutable, and shared by every screen of the module. A missing key reads as null.
     */
    public static Map<String, String> cs = new HashMap<String, String>();
}
