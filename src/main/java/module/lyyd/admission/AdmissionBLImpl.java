/*
 * Business layer for admission queries. It builds one remote DAO from the module constants and
 * hands list and detail lookups to it. When the DAO throws, it prints the stack trace and returns
 * null.
 */
package module.lyyd.admission;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

/**
 * 录取查询 业务逻辑层实现
 */
public class AdmissionBLImpl extends BaseBLImpl implements IAdmissionBL {
	private AdmissionRemoteDaoImpl daoImpl;
	
    public AdmissionBLImpl(Handler handler, Context context) {
        daoImpl = new AdmissionRemoteDaoImpl(handler, context,
        		Constants.MODULE_NORMAL,
        		Constants.BASE_PATH, 
        		Constants.MODULE_ID);
        // The same DAO is also stored in the inherited remoteDao field.
        remoteDao = daoImpl;
    }

	@Override
	public List<AdmissionInfo> getAdmissionList(Map<String, Object> data) {
		List<AdmissionInfo> res = null;
		try {
			res = daoImpl.getAdmissionList(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public AdmissionInfo getAdmissionDetail(Map<String, Object> data) {
		AdmissionInfo res = null;
		try {
			res = daoImpl.getAdmissionDetail(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

    
}
