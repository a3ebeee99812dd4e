/*
 * Business layer over AppServiceDaoImpl. Each method passes its parameters map to the DAO and
 * returns the result. Any exception is caught and printed, and the method then returns null, so a
 * null result covers both a failed request and a DAO that found no data. The constructor builds
 * one DAO on the "protect" path and also stores it as the inherited remoteDao. getCcutLightUrl
 * alone builds a separate DAO on the "public" path.
 */
package com.pelnevel.android.lyyd.app.services.appmanger;

import android.content.Context;
import android.os.Handler;

import com.pelnevel.android.lyyd.app.bean.ApplicationInfo;
import com.pelnevel.android.lyyd.app.bean.IndependentInfo;
import com.pelnevel.android.lyyd.app.bean.PersonalInfoModifyResult;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

public class AppServiceBLImpl extends BaseBLImpl implements IAppServiceBL {
	/**
	 * The DAO shared by every method except getCcutLightUrl.
	 */
	private AppServiceDaoImpl daoImpl;
	/**
	 * The handler and context are kept only to build the public-path DAO in getCcutLightUrl.
	 */
	private Handler mHandler;
	private Context mContext;
	public AppServiceBLImpl(Handler handler, Context context) {
		// The three strings are the module name, base path and module id passed on to
		// BaseRemoteDaoImpl.
		daoImpl = new AppServiceDaoImpl(handler, context, "mobileapi", "protect", "function");
		// remoteDao is inherited from BaseBLImpl and points at the same instance as daoImpl.
		remoteDao = daoImpl;
		mHandler = handler;
		mContext = context;
	}

	@Override
	public List<ApplicationInfo> getItemList(Map<String, Object> parameters) {
		List<ApplicationInfo> datas = null;
		try {
			// Stays null if getItemList throws or the DAO got no list back; an empty server list
			// comes back as an empty list.
			datas = daoImpl.getItemList(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	@Override
	public List<ApplicationInfo> getUserCustomItemList(
			Map<String, Object> parameters) {
		List<ApplicationInfo> datas = null;
		try {
			datas = daoImpl.getUserCustomItemList(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	@Override
	public PersonalInfoModifyResult addApp(Map<String, Object> parameters) {
		PersonalInfoModifyResult datas = null;
		try {
			datas = daoImpl.addApp(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	@Override
	public PersonalInfoModifyResult delApp(Map<String, Object> parameters) {
		PersonalInfoModifyResult datas = null;
		try {
			datas = daoImpl.delApp(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	@Override
	public List<ApplicationInfo> getCommonItemList(Map<String, Object> parameters) {
		List<ApplicationInfo> datas = null;
		try {
			// The DAO call switches daoImpl's own basePath to "public", and that stays in effect
			// for later calls on this object.
			datas = daoImpl.getCommonItemList(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}


	@Override
	public String getLightUrl(Map<String, Object> parameters) {
		String url = null;
		try {
			url = daoImpl.getLightUrl(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	@Override
	public String getCcutLightUrl(Map<String, Object> parameters) {
		String url = null;
		try {
			// 使用 public 路径的独立 dao
			AppServiceDaoImpl publicDaoImpl = new AppServiceDaoImpl(mHandler, mContext, "mobileapi", "public", "function");
			url = publicDaoImpl.getCcutLightUrl(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	@Override
	public String getLoginUrl(Map<String, Object> parameters) {
		String url = null;
		try {
			// The result is null if the request fails, and an empty string if the response has no
			// url.
			url = daoImpl.getLoginUrl(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	@Override
	public IndependentInfo getIndependentUrl(Map<String, Object> parameters) {
		IndependentInfo independentInfo = null;
		try {
			independentInfo = daoImpl.getIndependentUrl(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return independentInfo;
	}

	@Override
	public PersonalInfoModifyResult sort(Map<String, Object> parameters) {
		PersonalInfoModifyResult datas = null;
		try {
			// Reads subCode and subString from the server's reply, as addApp and delApp do.
			datas = daoImpl.sort(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

}
