package module.lyyd.admission;

public class Constants {
	/** module id of services API  */
	public static final String MODULE_ID = "ydyx/admission";
	/** base path of services API  */
	public static final String BASE_PATH = "protect";
	/** module id of local interface */
	public static final String MODULE_NORMAL = "mobileapi";
	
	/** 获取录取列表 */
	public static final String ACTION_GET_ADMISSION_LIST = "getList";
	/** 录取详情 */
	public static final String ACTION_GET_ADMISSION_DETAIL = "getDetail";
	
	/** 录取列表业务逻辑层调用接口ID */
	public static final int REQUEST_GET_ADMISSION_LIST_ID = 0;
	/** 录取详细信息业务逻辑层调用接口ID */
	public static final int REQUEST_GET_ADMISSION_DETAIL_ID = 1;
	
}
