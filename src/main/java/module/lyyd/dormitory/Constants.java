/*
 * Defines the module name, base path, module id, request id and action name for the dormitory
 * query.
 */
package module.lyyd.dormitory;

public class Constants {
    //模块名称
    public static final String MODULE_NORMAL = "mobileapi";
    public static final String BASE_PATH = "protect";
    public static final String MODULE_ID = "ydyx/dormitory";

    public static final int REQUEST_GET_DORMITORY_LIST_ID = 1;
    public static final String ACTION_GET_DORMITORY_LIST = "getMyDormitory";
}
