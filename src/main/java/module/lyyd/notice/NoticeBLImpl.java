package module.lyyd.notice;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

/**
 * Business layer of the notice module, asking mobileapi/protect/notice (the path its
 * attachment downloads use too).
 * Each call goes through the remote DAO; an exception becomes a null result, which the screens
 * treat as a failed load.
 */
public class NoticeBLImpl extends BaseBLImpl {

	private NoticeRemoteDaoImpl daoImpl;

	public NoticeBLImpl(Handler handler, Context context) {
		daoImpl = new NoticeRemoteDaoImpl(handler, context, "mobileapi", "protect", "notice");
		// remoteDao and daoImpl are one object, so BaseBLImpl acts on the DAO that this class
		// calls.
		this.remoteDao = daoImpl;
	}

	public List<NoticeType> getTypeList(Map<String, Object> params) {
		List<NoticeType> list = null;
		try {
			list = daoImpl.getTypeList(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns Integer rather than int, so a failed request yields null instead of 0. Callers must
	 * check for null before unboxing.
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

	public List<Notice> getListByType(Map<String, Object> params) {
		List<Notice> list = null;
		try {
			list = daoImpl.getListByType(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Null on failure. A thrown request and a DAO that returns null look the same to the caller.
	 */
	public Notice getDetail(Map<String, Object> params) {
		Notice bean = null;
		try {
			bean = daoImpl.getDetail(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	public Integer getKeyCount(Map<String, Object> params) {
		Integer count = null;
		try {
			count = daoImpl.getKeyCount(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public List<Notice> getListByKey(Map<String, Object> params) {
		List<Notice> list = null;
		try {
			list = daoImpl.getListByKey(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
