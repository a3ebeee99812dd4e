/*
 * Request constants for the school-services module: three path pieces handed to the remote DAO,
 * and three action names, each paired with a numeric request ID.
 */
package module.lyyd.campusservices;

/**
 * 常量
 */
public class Constants {
    /**
     * Module ID
     */
    public static final String MODULE_ID = "ydyx/schoolService"; //大学范的模块编号

    /**
     * Module Normal's ID
     */
    public static final String MODULE_NORMAL = "mobileapi";

    /**
     * Base Path
     */
    public static final String BASE_PATH = "protect";

    /**
     * Request Param
     */
    public static final String ACTION_GET_SCHOOL_SERVICES_TYPE_LIST = "getTypeList";  // 大学范类别列表
    /**
     * The request IDs 0, 1 and 2 each pair with the action name on the line just above them.
     */
    public static final int REQUEST_GET_SCHOOL_SERVICES_TYPE_LIST_ID = 0;
    public static final String ACTION_GET_SCHOOL_SERVICES_LIST = "getList";  // 大学范列表
    public static final int REQUEST_GET_SCHOOL_SERVICES_LIST_ID = 1;
    public static final String ACTION_GET_SCHOOL_SERVICES_DETAIL = "getDetail";  // 大学范详情
    public static final int REQUEST_GET_SCHOOL_SERVICES_DETAIL_ID = 2;

}
