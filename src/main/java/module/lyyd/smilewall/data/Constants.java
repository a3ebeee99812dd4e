/*
 * Collects the fixed values of the smile wall module: result codes, the module and subsystem path
 * names, the action names that the remote DAO hands to setActionName to pick a server operation,
 * and the full upload address for posting a new entry, which is not reached through an action
 * name.
 */
package module.lyyd.smilewall.data;

/**
 * URL_ADDSMILEWALL joins BASE_URL and the path parts with '/' characters, giving BASE_URL +
 * "/mobileapi/protect/smileWall/addSmileWall.do".
 */
public class Constants {
	/**
	 * 业务处理成功返回码
	 */
	public static final int SUCCESS = 0;
	
	/**
	 * 业务处理失败返回码
	 */
	public static final int FAIL = 1;
	
	
	/**
	 * 微笑墙模块的ID
	 */
	public static final String  MODULE_ID = "smileWall";
	
	/**
	 * 业务模块名
	 */
	public static final String  MODULE_NORMAL = "mobileapi";
	
	/**
	 * 所属子系统
	 */
	public static final String   BASE_PATH = "protect";
	
	
	
	/**
	 * 获取微笑墙列表-- 按最新排序
	 */
	public static final String   ACTION_GETSMILEWALLORDERBYNEWEST = "getSmileWallOrderByNewest";
	/**
	 * 获取微笑墙列表-- 按热榜排序
	 */
	public static final String   ACTION_GETSMILEWALLORDERBYHOT = "getSmileWallOrderByHot";
	/**
	 * 获取微笑墙列表-- 按我的微笑墙排序
	 */
	public static final String   ACTION_GETMYSMILEWALL = "getMySmileWall";
	/**
	 * 删除微笑墙
	 */
	public static final String   ACTION_DELSMILEWALL = "delSmileWall";
	/**
	 * 置顶微笑墙
	 */
	public static final String   ACTION_TOPSMILEWALL = "topSmileWall";
	/**
	 * 踩微笑墙
	 */
	public static final String   ACTION_TREADSMILEWALL = "treadSmileWall";
	/**
	 * 获取举报原因
	 */
	public static final String   ACTION_GETREPORTSORT = "getReportSort";
	/**
	 * 举报微笑墙
	 */
	public static final String   ACTION_REPORTSMILEWALL = "reportSmileWall";
	
	
	/**
	 * 发表微笑墙
	 */
	public static final String URL_ADDSMILEWALL =  common.core.Constants.BASE_URL+'/'+MODULE_NORMAL+'/'+BASE_PATH+'/'+MODULE_ID+"/"+"addSmileWall.do";
	
	
}
