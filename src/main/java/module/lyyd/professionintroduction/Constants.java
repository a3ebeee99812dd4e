/*
 * Holds the request identifiers, path pieces and the two action names, list and detail, that the
 * profession introduction classes use for their server calls.
 */
package module.lyyd.professionintroduction;

/**
 * @ClassName: Constants
 * @Description: 专业介绍 - 常量属性设置
 */
public class Constants {

	// 远程请求
	public static final int REQUEST_GET_MAJOR_LIST_ID = 0;
	public static final int REQUEST_GET_MAJOR_DETAIL_ID = 1;

	public static final String MODULE_NORMAL = "mobileapi";
	public static final String BASE_PATH = "protect";
	public static final String MODULE_ID = "ydyx/ProfessionIntroduction";

	public static final String ACTION_GET_MAJOR_LIST = "getList";
	public static final String ACTION_GET_MAJOR_DETAIL = "getDetail";
}
