/*
 * Exposes the six school news queries of one SchoolNewsRemoteDaoImpl, each wrapped in a try/catch
 * that prints the stack trace and returns null instead of throwing. Lists and the detail bean pass
 * through unchanged; counts come back as boxed Integers.
 */
package module.lyyd.news;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

/**
 * Business layer of the school news module, asking mobileapi/protect/schoolNews.
 * Each call goes through the remote DAO; an exception becomes a null result, which the screens
 * treat as a failed load.
 */
public class SchoolNewsBLImpl extends BaseBLImpl {

	private SchoolNewsRemoteDaoImpl daoImpl;

	public SchoolNewsBLImpl(Handler handler, Context context) {
		daoImpl = new SchoolNewsRemoteDaoImpl(handler, context, "mobileapi", "protect",
				"schoolNews");
		// The same DAO instance goes into the inherited remoteDao field, so the base class and
		// these methods share one object.
		this.remoteDao = daoImpl;
	}

	public List<SchoolNewsType> getTypeList(Map<String, Object> params) {
		List<SchoolNewsType> list = null;
		try {
			list = daoImpl.getTypeList(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Integer rather than int, so a failure (null) stays distinct from a type with 0 items;
	 * unboxing the result without a null check throws NullPointerException.
	 */
	public Integer getTypeCount(Map<String, Object> params) {
		Integer count = null;
		try {
			count = daoImpl.getTypeCount(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public List<SchoolNews> getListByType(Map<String, Object> params) {
		List<SchoolNews> list = null;
		try {
			list = daoImpl.getListByType(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public SchoolNews getDetail(Map<String, Object> params) {
		SchoolNews bean = null;
		try {
			bean = daoImpl.getDetail(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * The keyword search count follows the same null-on-failure rule as getTypeCount.
	 */
	public Integer getKeyCount(Map<String, Object> params) {
		Integer count = null;
		try {
			count = daoImpl.getKeyCount(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public List<SchoolNews> getListByKey(Map<String, Object> params) {
		List<SchoolNews> list = null;
		try {
			list = daoImpl.getListByKey(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
