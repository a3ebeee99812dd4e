package common.core;

/**
 * Server addresses and folders, set when the app starts (MyApplication, StartVC).
 */
public class Constants {
    /**
     * Null until set at start; code reading them before MyApplication and StartVC run sees null.
     */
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
}
