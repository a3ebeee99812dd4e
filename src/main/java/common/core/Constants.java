package common.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Server addresses and folders, set when the app starts (MyApplication, StartVC), and the
 * parameters of the module that is open.
 */
public class Constants {
    public static String BASE_HOST;
    public static String BASE_PORT;
    /** http://host:port of the school's server. */
    public static String BASE_URL;
    public static String OPERATIONCENTER_URL;
    public static String OPERATIONCENTER_BASE_URL;
    /** Folder name for downloaded attachments. */
    public static String ATTMENT_PATH;
    /** Folder name for cached images. */
    public static String IMAGE_PATH;
    /** The open module's parameters (the "cs" extra, key:value;key:value). */
    public static Map<String, String> cs = new HashMap<String, String>();
}
