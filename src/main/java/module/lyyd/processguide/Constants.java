/*
 * Holds the request identifiers, path pieces and action name that the process guide business
 * object and remote DAO use to build their server calls.
 */
package module.lyyd.processguide;

/**
 * @ClassName: Constants
 * @Description: 流程图 - 常量属性设置
 */
public class Constants {

	// 远程请求
	public static final int REQUEST_GET_PROCESS_GUIDE_ID = 0;

	public static final String MODULE_NORMAL = "mobileapi";
	public static final String BASE_PATH = "protect";
	public static final String MODULE_ID = "ydyx/ProcessGuide";

	public static final String ACTION_GET_PROCESS_GUIDE = "getProcessGuide";

}
