/*
 * Business layer for the school-services screens. The constructor builds one remote DAO from the
 * module constants, bound to the caller's handler and context, and each method passes its
 * parameter map straight to that DAO. Any exception is printed and becomes a null return, so
 * callers must handle null.
 */
package module.lyyd.campusservices;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

/**
 * 大学范
 */
public class SchoolServicesBLImpl extends BaseBLImpl implements ISchoolServicesBL {
	private SchoolServicesRemoteDaoImpl daoImpl;

	public SchoolServicesBLImpl(Handler handler, Context context) {
		super();
		daoImpl= new SchoolServicesRemoteDaoImpl(handler, context, Constants.MODULE_NORMAL, Constants.BASE_PATH, Constants.MODULE_ID);
		// The same DAO is stored in the inherited `remoteDao` field, so the base class and this
		// class share a single instance.
		remoteDao = daoImpl;
	}

	@Override
	public List<SchoolServicesTypeInfo> getTypeList(Map<String, Object> properties) {
	    // Stays null and is returned as null if the DAO call throws.
	    List<SchoolServicesTypeInfo> typeList = null;
		try {
			typeList= daoImpl.getTypeList(properties);
		}catch (Exception e){
			e.printStackTrace();
		}
		return typeList;
	}

	@Override
	public List<SchoolServicesInfo> getServicesList(Map<String, Object> properties) {
		List<SchoolServicesInfo> servicesList = null;
		try {
			servicesList= daoImpl.getServicesList(properties);
		}catch (Exception e){
			e.printStackTrace();
		}
		return servicesList;
	}

	@Override
	public SchoolServicesInfo getServicesDetail(Map<String, Object> properties) {
		SchoolServicesInfo dataResult = null;
		try {
			dataResult = daoImpl.getServicesDetail(properties);
		}catch (Exception e){
			e.printStackTrace();
		}
		return dataResult;
	}
}
