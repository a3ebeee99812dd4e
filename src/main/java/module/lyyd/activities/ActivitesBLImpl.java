/*
 * Six pass-through methods share the one DAO made in the constructor. Each catches Exception,
 * prints the stack trace and leaves its result at null. The cause of a failure therefore never
 * reaches the caller.
 */
package module.lyyd.activities;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

/**
 * Business layer of the campus activities module, asking mobileapi/protect/activity.
 * Each call goes through the remote DAO; an exception becomes a null result, which the screens
 * treat as a failed load.
 */
public class ActivitesBLImpl extends BaseBLImpl {

	private ActivitesDaoImpl daoImpl;

	public ActivitesBLImpl(Handler handler, Context context) {
		// The DAO is kept here for the typed calls and is also given to BaseBLImpl through
		// remoteDao.
		daoImpl = new ActivitesDaoImpl(handler, context, "mobileapi", "protect", "activity");
		this.remoteDao = daoImpl;
	}

	public List<ActivitesType> getTypeList(Map<String, Object> params) {
		List<ActivitesType> list = null;
		try {
			list = daoImpl.getTypeList(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns Integer rather than the DAO's int so that null can mark a failed count. Unboxing the
	 * result without a null check would throw NullPointerException.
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

	public List<Activites> getListByType(Map<String, Object> params) {
		List<Activites> list = null;
		try {
			list = daoImpl.getListByType(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public Activites getDetail(Map<String, Object> params) {
		Activites bean = null;
		try {
			bean = daoImpl.getDetail(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * As with getTypeCount, null here means the search count failed, not zero matches.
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

	public List<Activites> getListByKey(Map<String, Object> params) {
		List<Activites> list = null;
		try {
			list = daoImpl.getListByKey(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
