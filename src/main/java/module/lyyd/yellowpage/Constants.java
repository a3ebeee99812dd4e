package module.lyyd.yellowpage;

/**
 * Request path of the yellow pages.
 */
public class Constants {

    /**
     * These three values build the DAO in PhoneBLImpl.
     */
    public static final String MODULE_NORMAL = "mobileapi";
    public static final String BASE_PATH = "public";
    public static final String MODULE_ID = "yellowPage";

    /**
     * How many entries at the head of the last search result came under its first key (the
     * common phones); PhoneDaoImpl.getListByName sets it and SearchVC splits the result there.
     */
    public static int index = 0;
}
