package com.pelnevel.android.lyyd.app.services.appmanger;

import com.pelnevel.android.lyyd.app.bean.ApplicationInfo;
import com.pelnevel.android.lyyd.app.bean.IndependentInfo;
import com.pelnevel.android.lyyd.app.bean.PersonalInfoModifyResult;

import java.util.List;
import java.util.Map;

/**
 * Raw remote calls; each propagates network and parse exceptions to the caller.
 */
public interface IAppServiceDao {
	/**
	 * 获取全部应用列表
	 * 
	 * @param parameters
	 * @return
	 * @throws Exception 
	 */
	List<ApplicationInfo> getItemList(Map<String, Object> parameters) throws Exception;

	/**
	 * 获取用户自己添加的应用图标列表
	 * 
	 * @param parameters
	 * @return
	 */
	List<ApplicationInfo> getUserCustomItemList(Map<String, Object> parameters)
			throws Exception;

	/**
	 * 添加应用
	 * 
	 * @param parameters
	 * @return
	 */
	PersonalInfoModifyResult addApp(Map<String, Object> parameters)
			throws Exception;
	/**
	 * 删除应用
	 * 
	 * @param parameters
	 * @return
	 */
	PersonalInfoModifyResult delApp(Map<String, Object> parameters)
			throws Exception;

	/**
	 * 获取默认游客模式下的图标列表
	 * 
	 * @param parameters
	 * @return
	 */
	List<ApplicationInfo> getCommonItemList(Map<String, Object> parameters)
			throws Exception;
	/**
	 * 获取轻应用地址
	 * @param parameters
	 * @return
	 * @throws Exception
	 */
	String getLightUrl(Map<String, Object> parameters)
			throws Exception;
	/**
	 * 获取 getCcutLightUrl 接口返回的轻应用地址
	 * @param parameters
	 * @return
	 * @throws Exception
	 */
	String getCcutLightUrl(Map<String, Object> parameters)
			throws Exception;
	/**
	 * 获取登录地址
	 * @param parameters
	 * @return
	 * @throws Exception
	 */
	String getLoginUrl(Map<String, Object> parameters)
			throws Exception;

	/**
	 * 获取独立应用信息
	 * @param parameters
	 * @return
	 * @throws Exception
	 */
	IndependentInfo getIndependentUrl(Map<String, Object> parameters)
			throws Exception;
	
	/**
	 * 更新顺序
	 * @param parameters
	 * @return
	 * @throws Exception
	 */
	public PersonalInfoModifyResult sort(Map<String, Object> parameters)
			throws Exception;
}
