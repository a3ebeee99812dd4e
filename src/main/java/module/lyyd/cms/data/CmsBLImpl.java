/*
 * Builds CmsRemoteDaoImpl on the module path held in Constants and offers its four queries: the
 * columns, a column's articles, one article, and a title search. The params maps go to the DAO
 * unchanged.
 */
package module.lyyd.cms.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

import module.lyyd.cms.Constants;
import module.lyyd.cms.entity.Cms;
import module.lyyd.cms.entity.CmsType;

/**
 * Business layer of the CMS news module.
 * Each call goes through the remote DAO; an exception becomes a null result, which the screens
 * treat as a failed load.
 */
public class CmsBLImpl extends BaseBLImpl {

	private CmsRemoteDaoImpl daoImpl;

	public CmsBLImpl(Handler handler, Context context) {
		daoImpl = new CmsRemoteDaoImpl(handler, context, Constants.MODULE_NORMAL,
				Constants.BASE_PATH, Constants.MODULE_ID);
		// remoteDao, inherited from BaseBLImpl, is set to the same object as daoImpl.
		this.remoteDao = daoImpl;
	}

	public List<CmsType> getTypeList(Map<String, Object> params) {
		List<CmsType> list = null;
		try {
			list = daoImpl.getTypeList(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<Cms> getCmsList(Map<String, Object> params) {
		List<Cms> list = null;
		try {
			list = daoImpl.getCmsList(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns a single article rather than a list; null when the call threw or gave null.
	 */
	public Cms getCmsDetail(Map<String, Object> params) {
		Cms bean = null;
		try {
			bean = daoImpl.getCmsDetail(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * This layer adds no paging and no checks on the title searched for.
	 */
	public List<Cms> getCmsListByTitle(Map<String, Object> params) {
		List<Cms> list = null;
		try {
			list = daoImpl.getCmsListByTitle(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
