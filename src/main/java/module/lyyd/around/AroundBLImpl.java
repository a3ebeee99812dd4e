/*
 * Business layer for the module: each method hands its parameter map to the remote DAO and returns
 * the DAO's result, or null after printing the stack trace if the DAO throws.
 */
package module.lyyd.around;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

public class AroundBLImpl extends BaseBLImpl implements IAroundBL {
	
	private AroundRemoteDaoImpl daoImpl;
	public AroundBLImpl(Handler handler,Context con) {
		// The DAO is kept as a typed field for the module-specific calls and also assigned to the
		// inherited remoteDao.
		daoImpl = new AroundRemoteDaoImpl(handler,con,Constants.MODULE_NORMAL,Constants.BASE_PATH,Constants.MODULE_ID);
		this.remoteDao = daoImpl;
	}

	@Override
	public List<AroundType> getTypeList(Map<String, Object> params) {
		// Stays null when the DAO throws, so callers must treat null as failure.
		List<AroundType> list=null;		
		try {
			list = daoImpl.getTypeList(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public List<Around> getListByType(Map<String, Object> params) {
		List<Around> list=null;		
		try {
			list = daoImpl.getListByType(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public Around getDetail(Map<String, Object> params) {
		Around bean=null;		
		try {
			bean = daoImpl.getDetail(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

}
