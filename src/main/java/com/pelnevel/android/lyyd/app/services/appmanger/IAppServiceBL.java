package com.pelnevel.android.lyyd.app.services.appmanger;

import com.pelnevel.android.lyyd.app.bean.ApplicationInfo;
import com.pelnevel.android.lyyd.app.bean.IndependentInfo;
import com.pelnevel.android.lyyd.app.bean.PersonalInfoModifyResult;

import java.util.List;
import java.util.Map;

/**
 * Operations on the user's app list; implementations return null on any failure.
 */
public interface IAppServiceBL {
	/**
	 * 获取全部应用列表
	 * 
	 * @param parameters
	 * @return
	 * @throws Exception 
	 */
	List<ApplicationInfo> getItemList(Map<String, Object> parameters) throws Exception;

	/**
	 * 获取个人定制的应用列表
	 * @param parameters
	 * @return
	 */
	List<ApplicationInfo> getUserCustomItemList(Map<String, Object> parameters);

	/**
	 * 添加应用
	 * 
	 * @param parameters
	 * @return
	 */
	PersonalInfoModifyResult addApp(Map<String, Object> parameters);
	/**
	 * 删除应用
	 * 
	 * @param parameters
	 * @return
	 */
	PersonalInfoModifyResult delApp(Map<String, Object> parameters);
	/**
	 * 获取默认游客模式下的图标列表
	 * @param parameters
	 * @return
	 */
	List<ApplicationInfo> getCommonItemList(Map<String, Object> parameters);

	/**
	 * 获取轻应用地址
	 * @param parameters
	 * @return
	 */
	String getLightUrl(Map<String, Object> parameters);
	
	/**
	 * 通过公共路径获取轻应用地址
	 * @param parameters
	 * @return
	 */
	String getCcutLightUrl(Map<String, Object> parameters);
	
	/**
	 * 获得登录地址
	 * @param parameters
	 * @return
	 */
	String getLoginUrl(Map<String, Object> parameters);

	/**
	 * 获取独立应用信息
	 * @param parameters
	 * @return
	 */
	IndependentInfo getIndependentUrl(Map<String, Object> parameters);
	
	/**
	 * 更新顺序
	 * @param parameters
	 * @return
	 */
	public PersonalInfoModifyResult sort(Map<String, Object> parameters);
}
