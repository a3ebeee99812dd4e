/*
 * Names the path parts and action names used for the module's remote calls, plus one request id
 * per action.
 */
package module.lyyd.around;

public class Constants {
	
	/**
	 * AroundBLImpl passes these three to the DAO in the order module, path, module id.
	 */
	public static final String BASE_PATH="protect";
	public static final String MODULE_ID="ydyx/Around";
	public static final String MODULE_NORMAL="mobileapi";

	/**
	 * Each action string is set on the DAO before the matching fetch.
	 */
	public static final String ACTION_GET_AROUND_TYPE_LIST="getTypeList";                           //获取周边信息分类
	public static final String ACTION_GET_AROUND_LIST_BY_TYPE="getList";                          	//获取周边信息列表
	public static final String ACTION_GET_AROUND_DETAIL="getDetail";	                                    //获取周边信息详情
	
	/**
	 * Request ids 0, 1 and 2 follow the order of the three actions.
	 */
	public static final int REQUEST_GET_AROUND_TYPE_ID = 0x0000;                         //获取周边信息分类
	public static final int REQUEST_GET_AROUND_LIST_BY_TYPE_ID = 0x0001;     			//获取周边信息列表
	public static final int REQUEST_GET_AROUND_DETAIL_ID = 0x0002;                           //获取周边信息详情
	
}
