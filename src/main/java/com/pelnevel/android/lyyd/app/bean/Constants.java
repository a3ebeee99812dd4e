/*
 * Holds the client's request codes, the module and action strings, the app type tags and the flag
 * values that other code compares against. The integer REQUEST_ codes are all distinct, so a
 * handler can switch on them. Several ACTION_ strings repeat the same text, so a request is
 * identified by its module and action together. Most members are final; mImageIds, isFirstLogin
 * and isInputApp are not and act as shared mutable state.
 */
package com.pelnevel.android.lyyd.app.bean;

import com.pelnevel.android.lyyd.app.R;

/**
 * Separate from common.core.Constants, which MyApplication fills with the server address; both
 * share the simple name Constants, so each file's imports decide which one it sees.
 */
public class Constants {

	/**
	 * Each request code must stay unique among these fields; two equal values would make their
	 * results indistinguishable to any switch on them.
	 */
	public static final int REQUEST_LOGIN_ID = 1;//登录
	// 应用相关接口
	public static final int REQUEST_COMMON_APP_ID = 2;//常用应用
	public static final int REQUEST_HOME_APP_ID = 3;//首页应用
	public static final int REQUEST_ALL_APP_ID = 4;//所有应用
	public static final int REQUEST_APP_TYPE_ID = 5;//获取应用类型
	public static final int REQUEST_SAVE_HOME_APP_ID = 6;//保存首页应用
	public static final int REQUEST_RECOMMEND_APP_ID = 7;//获取推荐应用
	public static final int REQUEST_ADD_APP_ID = 8;//添加应用
	public static final int REQUEST_DETELE_APP_ID = 9;//删除应用
	public static final int REQUEST_GET_LIGHT_APP_URL_ID = 10; //请求轻应用的URL
	public static final int REQUEST_GET_LIGHT_APP_LOGIN_URL_ID = 11; //请求轻应用的登录URL
	/**
	 * Breaks the numeric run at 1111 instead of following 11; any value works as long as it stays
	 * distinct from the other codes.
	 */
	public static final int REQUEST_GET_CCUT_LIGHT_APP_URL_ID  = 1111; //请求ccut轻应用的URL
	public static final int REQUEST_GET_INDEPEND_APP_INFO_ID = 12; //请求独立应用的信息
	/**
	 * Codes 27 to 30 are declared before 13 to 26, so numeric order does not follow declaration
	 * order; check every field before choosing a new number.
	 */
	public static final int REQUEST_APP_CONFIG_PAGE = 27;  //获取楼层配置列表
	public static final int REQUEST_INFO_CONTROL = 28; //信息管控
	public static final int REQUEST_PROJECT_LIST = 29;  //获取项目列表
    public static final int REQUEST_APP_CONFIG = 30; // 全局配置

	
	// 个人中心相关接口
	public static final int REQUEST_GET_CLIENT_VERSION_ID = 13;// 检测新版本
	public static final int REQUEST_LOGOUT_ID = 14;// 注销
	public static final int REQUEST_PWD_MODIFY_ID = 15;// 密码修改
	public static final int REQUEST_EMAIL_MODIFY_ID = 16;// 邮箱修改
	public static final int REQUEST_MOBILE_MODIFY_ID = 17;// 手机修改
	public static final int REQUEST_PHONE_MODIFY_ID = 18;// 固话修改
	public static final int REQUEST_ADDRESS_MODIFY_ID = 19;// 地址修改
	
	// 消息相关接口
	public static final int REQUEST_ADD_FEEDBACK_ID = 20;// 反馈意见
	public static final int RECEIVER_NEW_MSG = 21;// 接收新消息
	
	public static final int REQUEST_GET_MSG_SUB_LIST_ID = 22; // 请求订阅信息的列表
	public static final int REQUEST_ADD_MSG_SUB_ID = 23; // 实现订阅
	public static final int REQUEST_DEL_MSG_SUB_ID = 24; // 取消订阅
	public static final int REQUEST_ADD_LOGINLOG_ID = 25; //添加登录日志
	
	public static final int REQUEST_ALIAS_MODIFY_ID = 26; //设置别名

	/**
	 * MODULE_NORMAL differs in form from the MODULE_ID_ names below, and MODULE_GET_SETTINGS and
	 * MODULE_GET_INFOCONTROL use yet another prefix; the prefix does not change how the strings
	 * are compared.
	 */
	public static final String MODULE_NORMAL = "mobileapi";  //移动应用平台
	public static final String MODULE_ID_APP = "function"; // 应用ID
	public static final String MODULE_ID_SUBSCRIPTION = "subscription"; // 订阅
	public static final String MODULE_ID_MESSAGE = "message"; // 消息
	public static final String MODULE_ID_PERSONAL = "personal"; // 个人
	public static final String MODULE_ID_CLIENTVERSION = "clientversion"; // 客户端版本
	public static final String MODULE_ID_LOGINLOG = "loginLog"; //登录日志
	public static final String MODULE_ID_FEEDBACK = "feedback"; //反馈建议
	public static final String MODULE_ID_SECURITY = "security"; //安全
    public static final String MODULE_GET_SETTINGS = "settingPage";// 获取设置页面的配置信息
    public static final String MODULE_GET_INFOCONTROL = "infoControl";// 信息管控项目分类
	/**
	 * Several action strings share text: "add" is used for apps, subscriptions, login logs and
	 * feedback; "delete" for apps and subscriptions; and "getList" for subscription and
	 * info-control lists. The action alone therefore does not identify a request.
	 */
	public static final String ACTION_ADD_APP = "add"; // 添加应用
	public static final String ACTION_DELETE_APP = "delete"; // 删除应用
	public static final String ACTION_SORT_APP = "sort"; // 排序应用
	public static final String ACTION_GET_ALL_APP_LIST = "getItemList"; // 获取所有应用
	public static final String ACTION_GET_APP_TYPE_LIST= "getTypeList"; // 获取应用类型列表
	public static final String ACTION_GET_HOME_APP_LIST= "getUserCustomList"; // 获取首页应用
	public static final String ACTION_GET_RECOMMEND_APP_LIST = "getRecommendList"; // 获取推荐应用列表
	public static final String ACTION_GET_COMMON_APP_LIST = "getVisitorList"; // 获取游客应用列表
	public static final String ACTION_ADD_SUB_MSG = "add"; // 实现订阅
	public static final String ACTION_DEL_SUB_MSG = "delete"; // 取消订阅
	public static final String ACTION_LOGIN = "login"; // 登录
	public static final String ACTION_LOGOUT = "logout"; // 注销
	public static final String ACTION_LOGINCK = "loginCk"; // 判断登录状态
	public static final String ACTION_GET_MSG = "getDetail"; // 显示消息详情
	public static final String ACTION_ADD_LOGINLOG = "add"; // 添加登录日志
	public static final String ACTION_GET_DETAIL_MSG = "getMsgDetail"; // 显示消息详情
	public static final String ACTION_ADD_FEEDBACK = "add"; // 添加用户反馈
	public static final String ACTION_GET_LIGHT_APP_URL = "getLightUrl";// 获取轻应用的URL
	public static final String ACTION_GET_CCUT_LIGHT_APP_URL = "getCcutLightUrl";// 获取ccut轻应用的URL
	public static final String ACTION_GET_LIGHT_LOGIN_APP_URL = "getLoginUrl";// 获取轻应用的带登录的验证URL
	public static final String ACTION_GET_INDEPEND_APP_INFO = "getIndependentUrl";// 获取独立应用的信息
	public static final String ACTION_GET_VERSION = "getVersion";// 获取版本
	public static final String ACTION_GET_SUB_MSG_LIST = "getList";// 获取订阅列表
	public static final String ACTION_GET_INFO_CONTROL = "getList";// 获取信息管控类型列表
	public static final String ACTION_DOWNLOAD_CLIENT = "downLoadApk"; // 下载/更新服务
	public static final String ACTION_MODIFY_PASSWORD = "passwordModify"; // 密码修改
	public static final String ACTION_MODIFY_ALIAS = "nickNameModify"; // 昵称修改
	public static final String ACTION_MODIFY_EMAIL = "emailModify"; // 邮箱修改
	public static final String ACTION_MODIFY_MOBILE = "phoneModify"; // 手机号修改
	public static final String ACTION_MODIFY_PHONE = "officePhoneModify"; // 办公电话修改
	public static final String ACTION_MODIFY_ADDRESS = "addressModify"; // 地址修改
	public static final String ACTION_GET_APP_CONFIG = "getAppConfig";// 楼层配置
	public static final String ACTION_GET_APP_CONFIG_PAGE = "getPage"; // 楼层配置列表
	

	/**
	 * App type tags are matched as exact strings. APP_TYPE_NATIVE ("inside") and APP_TYPE_INNER
	 * ("insideApp") are both labelled native but are different values and never equal each other.
	 */
	public static final String APP_TYPE_HCAPP = "HCModuleApp";
	public static final String APP_TYPE_CMSAPP = "CMSModuleApp";// CMS模块应用
	public static final String APP_TYPE_NATIVE = "inside";// 原生应用
	public static final String APP_TYPE_WEB = "web"; // web应用
	public static final String APP_TYPE_DYNAMIC = "dynamicApp";// 动态应用
	public static final String APP_TYPE_LIGHT = "lightApp";// 轻应用
	public static final String APP_TYPE_CCUTAPP = "ccutLightApp";// ccut轻应用
	public static final String APP_TYPE_INNER = "insideApp";//原生应用
	public static final String APP_TYPE_DEPEDENT = "independentApp";//独立应用
	public static final String APP_TYPE_OTHER = "other"; //第三方应用
	
	/**
	 * Fixed user name for visitor sessions.
	 */
	public static final String VISITOR_USERNAME = "anonymous"; //游客登录的用户名称
	
	/**
	 * The customization and bottom-bar flags are the strings "1" and "0", not booleans or ints, so
	 * they must be compared with equals.
	 */
	public static final String ALLOW_CUSTOMIZATION = "1";//允许定制
	public static final String FORBID_CUSTOMIZATION = "0";//禁用定制
	
	public static final String SHOW_BOTTOM_BAR = "1";//显示底部的导航
	public static final String HIDE_BOTTOM_BAR = "0";//不显示底部的导航
 	
	/**
	 * Access markers are plain strings; only "public" and "protect" are defined here.
	 */
	public static final String PUBLIC = "public"; //标记为公共应用
	public static final String PROTECT = "protect"; //标记为受保护应用
	
	/* 首页图标 */
	public static int[] mImageIds = new int[] { R.drawable.app_overview_icon,
			R.drawable.app_news_icon, R.drawable.app_image_icon,
			R.drawable.app_riqi_icon, R.drawable.app_do_icon,
			R.drawable.app_gonggao_icon, R.drawable.app_sport_icon,
			R.drawable.app_tel_icon, R.drawable.app_contact_icon,
			R.drawable.app_week_icon, R.drawable.app_examinations_icon,
			R.drawable.app_results_icon, R.drawable.app_file_icon,
			R.drawable.app_notepad_icon, R.drawable.app_lost_icon,
			R.drawable.app_map_icon };

	/**
	 * A mutable static that starts as true each time the class loads in a new process; nothing
	 * here saves it, so any change is lost when the process ends.
	 */
	public static boolean isFirstLogin = true; // 是否首次登录

	/**
	 * Has the same lifetime as isFirstLogin: a process-wide static that starts as true and is not
	 * persisted here.
	 */
	public static boolean isInputApp = true; // 是否添加进过应用

}
