/*
 * Fixed request settings for payment query: base path, module path, REST method and action name.
 * Also holds the message code that tags list results.
 */
package module.lyyd.paymentquery;

/**
 * 常量类
 */
public class Constants {
	/***********
	 *远程访问
	 **************/
	public static final String BASE_PATH="protect";	//Module基础路径
	public static final String MODULE_ID="ydyx/freshPay";	//Module路径
	public static final String MODULE_NORMAL="mobileapi";	//Module路径
	public static final String ACTION_GET_SALARY_LIST="getList";	//获取
	/**
	 * Passed as msg.what when the list task hands its result to the screen's handler.
	 */
	public static final int REQUEST_GET_PAYMENTQUERY_LIST_ID = 1;
}
