/*
 * Holds the string keys and integer codes that the office document screens use for remote calls,
 * handler message routing and the attachment download folder.
 */
package module.lyoayd.officedocumentj;

/**
 * The REQUEST_* values also serve as Message.what codes: REQUEST_GET_DOC_DETAIL_ID routes the
 * detail result in OfficeDocumentDetailVC, and ATT_MODULE is passed to the attachment download
 * dialog.
 */
public class Constants {
	
	/**
	 * 模块名
	 */
	public static final String MODULE_NORMAL = "mobileapi";
	/**
	 * 基础路径
	 */
	public static final String BASE_PATH = "protect";
	/**
	 * 模块标识
	 */
	public static final String MODULE_ID = "jlyoa_document";
	/**
	 * 请求标识：获取公文公告类型
	 */
	public static final int REQUEST_GET_DOC_TYPE_ID = 0;
	
	/**
	 * 请求标识：查询公文公告列表
	 */
	public static final int REQUEST_GET_DOC_LIST_BY_TYPE_ID = 2;
	
	/**
	 * 请求标识：查询公文公告详情
	 */
	public static final int REQUEST_GET_DOC_DETAIL_ID = 3;
	
	/**
	 * 请求标识：根据关键字查询公文公告列表
	 */
	public static final int REQUEST_GET_DOC_LIST_BY_KEY_ID = 4;
	
	// 接口常量
	/** 获取公文公告类型列表 */
	public static final String ACTION_GET_DOC_TYPE_LIST = "getTypeList";
	/** 获取公文公告列表 */
	public static final String ACTION_GET_DOC_LIST_BY_TYPE = "getListByType";
	/** 获得公文公告详情 */
	public static final String ACTION_GET_DOC_DETAIL = "getDetail";
	/** 根据标题获得公文公告列表 */
	public static final String ACTION_GET_DOC_LIST_BY_KEY = "getListByTitle";
	/** 附件目录 */
	public static final String ATT_MODULE = "/office_doc/";
}
