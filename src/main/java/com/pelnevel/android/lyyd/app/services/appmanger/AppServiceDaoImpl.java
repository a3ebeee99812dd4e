/*
 * Remote data access for the app list. Each method first calls setActionName, then calls the
 * inherited getList or getObject with the caller's parameters, and turns the returned maps into
 * beans. A null from the fetch becomes a null result. A missing or null key becomes an empty
 * string, and any other value is stored through toString. The action name and basePath are fields
 * of this instance, so every call runs on the settings the previous call left.
 */
package com.pelnevel.android.lyyd.app.services.appmanger;

import android.content.Context;
import android.os.Handler;

import com.pelnevel.android.lyyd.app.bean.ApplicationInfo;
import com.pelnevel.android.lyyd.app.bean.IndependentInfo;
import com.pelnevel.android.lyyd.app.bean.PersonalInfoModifyResult;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppServiceDaoImpl extends BaseRemoteDaoImpl implements IAppServiceDao {

	/**
	 * The arguments go straight to BaseRemoteDaoImpl; AppServiceBLImpl passes "mobileapi", a path
	 * of "protect" or "public", and "function".
	 */
	public AppServiceDaoImpl(Handler handler, Context context,
			String moduleName, String basePath, String moduleId) {
		super(handler, context, moduleName, basePath, moduleId);
		
	}

	@Override
	public List<ApplicationInfo> getItemList(Map<String, Object> parameters)
			throws Exception {
		// The action name is set before getList because the fetch follows right after on the same
		// instance.
		setActionName("getItemList");
		List<Map<String, Object>> datas = getList(parameters);

		// A null list becomes null, while an empty list becomes an empty ArrayList, so callers can
		// tell "no response" from "no apps".
		if (datas != null) {
			List<ApplicationInfo> dataList = new ArrayList<ApplicationInfo>();
			// Each row goes through getApplication, so every list method yields beans with no null
			// string fields.
			for (Map<String, Object> map : datas) {
				ApplicationInfo app = getApplication(map);
				dataList.add(app);
			}
			return dataList;
		} else {
			return null;
		}
	}

	@Override
	public List<ApplicationInfo> getUserCustomItemList(
			Map<String, Object> parameters) throws Exception {
		// The server action is "getUserCustomList", not the method's name.
		setActionName("getUserCustomList");
		List<Map<String, Object>> datas = getList(parameters);
		if (datas != null) {
			List<ApplicationInfo> dataList = new ArrayList<ApplicationInfo>();
			for (Map<String, Object> map : datas) {
				ApplicationInfo app = getApplication(map);
				dataList.add(app);
			}
			return dataList;
		} else {
			return null;
		}

	}
	@Override
	public PersonalInfoModifyResult addApp(Map<String, Object> parameters)
			throws Exception {
		// The server action is "add". For a reply of {"subCode": 0} the result has subCode "0" and
		// subString "".
		setActionName("add");
		Map<String, Object> datas = getObject(parameters);
		PersonalInfoModifyResult result;
		if (datas != null) {
			result = new PersonalInfoModifyResult();
			result.setSubCode((datas.get("subCode") == null ? "" : datas
					.get("subCode").toString()));
			result.setSubString((datas.get("subString") == null ? "" : datas
					.get("subString").toString()));
		} else {
			result = null;
		}
		return result;
	}
	@Override
	public PersonalInfoModifyResult delApp(Map<String, Object> parameters)
			throws Exception {
		// The server action is "delete"; the reply is mapped exactly as in addApp.
		setActionName("delete");
		Map<String, Object> datas = getObject(parameters);
		PersonalInfoModifyResult result;
		if (datas != null) {
			result = new PersonalInfoModifyResult();
			result.setSubCode((datas.get("subCode") == null ? "" : datas
					.get("subCode").toString()));
			result.setSubString((datas.get("subString") == null ? "" : datas
					.get("subString").toString()));
		} else {
			result = null;
		}
		return result;
	}

	@Override
	public List<ApplicationInfo> getCommonItemList(
			Map<String, Object> parameters) throws Exception {
		// The server action is "getVisitorList".
		setActionName("getVisitorList");
		// The assignment stays on this instance, so every later call through the same object also
		// uses the public path.
		this.basePath = "public";
		List<Map<String, Object>> datas = getList(parameters);
		if (datas != null) {
			List<ApplicationInfo> dataList = new ArrayList<ApplicationInfo>();
			for (Map<String, Object> map : datas) {
				ApplicationInfo app = getApplication(map);
				dataList.add(app);
			}
			return dataList;
		} else {
			return null;
		}
	}

	/**
	 * Copies the listed keys from one server row into an ApplicationInfo; other keys are ignored.
	 * A null or missing key gives "", and anything else gives toString, so an Integer 3 under
	 * "yxj" becomes "3".
	 */
	private ApplicationInfo getApplication(Map<String, Object> map) {
		ApplicationInfo app = new ApplicationInfo();
		app.setXlh(map.get("xlh") == null ? "" : map.get("xlh").toString());
		app.setAndroidWjm(map.get("androidWjm") == null ? "" : map.get(
				"androidWjm").toString());
		app.setGndm(map.get("gndm") == null ? "" : map.get("gndm").toString());
		app.setIndependentIpadAppkey(map.get("independentIpadAppkey") == null ? ""
				: map.get("independentIpadAppkey").toString());
		app.setIndependentIphoneAppkey(map.get("independentIphoneAppkey") == null ? ""
				: map.get("independentIphoneAppkey").toString());
		app.setIndependentPackage(map.get("independentPackage") == null ? ""
				: map.get("independentPackage").toString());
		app.setIpadUrl(map.get("ipadUrl") == null ? "" : map.get("ipadUrl")
				.toString());
		app.setIphoneUrl(map.get("iphoneUrl") == null ? "" : map.get("iphoneUrl")
				.toString());
		app.setLightUrl(map.get("lightUrl") == null ? "" : map.get("lightUrl")
				.toString());
		app.setMc(map.get("mc") == null ? "" : map.get("mc").toString());
		app.setSfrm(map.get("sfrm") == null ? "" : map.get("sfrm").toString());
		app.setSftj(map.get("sftj") == null ? "" : map.get("sftj").toString());
		app.setSfzcAndroid(map.get("sfzcAndroid") == null ? "" : map.get(
				"sfzcAndroid").toString());
		app.setSfzcdddl(map.get("sfzcdddl") == null ? "" : map.get("sfzcdddl")
				.toString());
		app.setSfzcIpad(map.get("sfzcIpad") == null ? "" : map.get("sfzcIpad")
				.toString());
		app.setSfzcIphone(map.get("sfzcIphone") == null ? "" : map.get(
				"sfzcIphone").toString());
		app.setSfzx(map.get("sfzx") == null ? "" : map.get("sfzx").toString());
		app.setTb(map.get("tb") == null ? "" : map.get("tb").toString());
		app.setUrl(map.get("url") == null ? "" : map.get("url").toString());
		app.setXlh(map.get("xlh") == null ? "" : map.get("xlh").toString());
		app.setYhm(map.get("yhm") == null ? "" : map.get("yhm").toString());
		app.setYxj(map.get("yxj") == null ? "" : map.get("yxj").toString());
		app.setYylx(map.get("yylx") == null ? "" : map.get("yylx").toString());
		app.setYyms(map.get("yyms") == null ? "" : map.get("yyms").toString());
		app.setYzfs(map.get("yzfs") == null ? "" : map.get("yzfs").toString());
		app.setZt(map.get("zt") == null ? "" : map.get("zt").toString());
		app.setBb(map.get("bb") == null ? "" : map.get("bb").toString());
		app.setCs(map.get("cs") == null ? "" : map.get("cs").toString());
		return app;
	}


	@Override
	public String getLightUrl(Map<String, Object> parameters) throws Exception {
		// The server action is "getLightUrl". The result is null when the fetch returns nothing
		// and "" when the reply lacks "url".
		setActionName("getLightUrl");
		Map<String, Object> datas = getObject(parameters);
		String url = null;
		if (datas != null) {
			url = datas.get("url") == null ? "" : datas.get("url").toString();
		}
		return url;
	}

	@Override
	public String getCcutLightUrl(Map<String, Object> parameters) throws Exception {
		// Same mapping as getLightUrl under the action "getCcutLightUrl". The path used is
		// whatever basePath this instance holds; AppServiceBLImpl calls it on a "public" instance.
		setActionName("getCcutLightUrl");
		Map<String, Object> datas = getObject(parameters);
		String url = null;
		if (datas != null) {
			url = datas.get("url") == null ? "" : datas.get("url").toString();
		}
		return url;
	}

	@Override
	public String getLoginUrl(Map<String, Object> parameters) throws Exception {
		// The server action is "getLoginUrl"; null and "" mean the same as in getLightUrl.
		setActionName("getLoginUrl");
		Map<String, Object> datas = getObject(parameters);
		String url = null;
		if (datas != null) {
			url = datas.get("url") == null ? "" : datas.get("url").toString();
		}
		return url;
	}

	@Override
	public IndependentInfo getIndependentUrl(Map<String, Object> parameters)
			throws Exception {
		// Reads eleven keys into IndependentInfo. Unlike getApplication, it does not read
		// independentIphoneAppkey or the list-only fields such as xlh and url.
		setActionName("getIndependentUrl");
		Map<String, Object> datas = getObject(parameters);
		IndependentInfo result;
		if (datas != null) {
			result = new IndependentInfo();
			result.setAndroidWjm(datas.get("androidWjm") == null ? "" : datas
					.get("androidWjm").toString());
			result.setGndm(datas.get("gndm") == null ? "" : datas
					.get("gndm").toString());
			result.setIndependentIpadAppkey(datas.get("independentIpadAppkey") == null ? "" : datas
					.get("independentIpadAppkey").toString());
			result.setIndependentPackage(datas.get("independentPackage") == null ? "" : datas
					.get("independentPackage").toString());
			result.setIpadUrl(datas.get("ipadUrl") == null ? "" : datas
					.get("ipadUrl").toString());
			result.setIphoneUrl(datas.get("iphoneUrl") == null ? "" : datas
					.get("iphoneUrl").toString());
			result.setMc(datas.get("mc") == null ? "" : datas
					.get("mc").toString());
			result.setSfzcAndroid(datas.get("sfzcAndroid") == null ? "" : datas
					.get("sfzcAndroid").toString());
			result.setSfzcIpad(datas.get("sfzcIpad") == null ? "" : datas
					.get("sfzcIpad").toString());
			result.setSfzcIphone(datas.get("sfzcIphone") == null ? "" : datas
					.get("sfzcIphone").toString());
			result.setBb(datas.get("bb") == null ? "" : datas
					.get("bb").toString());
		} else {
			result = null;
		}
		return result;
	}

	@Override
	public PersonalInfoModifyResult sort(Map<String, Object> parameters)
			throws Exception {
		// The server action is "sort"; a reply with no subString gives subString "".
		setActionName("sort");
		Map<String, Object> datas = getObject(parameters);
		PersonalInfoModifyResult result;
		if (datas != null) {
			result = new PersonalInfoModifyResult();
			result.setSubCode((datas.get("subCode") == null ? "" : datas
					.get("subCode").toString()));
			result.setSubString((datas.get("subString") == null ? "" : datas
					.get("subString").toString()));
		} else {
			result = null;
		}
		return result;
	}

}
