package module.lyyd.calendar_new;

/**
 * 校历常量类
 */
public class Constants {
	
	/**模块类别*/
	public static final String MODULE_NORMAL = "mobileapi";

	/**模块ID*/
	public static final String MODULE_ID = "schoolCalendar";
	
	/**base路径*/
	public static final String BASE_PATH = "public";

	/**根据月份获取校历*/
	public static final String ACTION_GET_CALENDAR_BY_MONTH = "getListAddDate";

	/**根据月份获取校历的请求码*/
	public static final int REQUEST_GET_CALENDAR_BY_MONTH = 0;

}
