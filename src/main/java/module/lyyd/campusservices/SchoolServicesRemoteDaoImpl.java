/*
 * Fetches campus service type lists, service lists and single service details through the
 * inherited remote calls, and turns each returned key-value map into a typed info object. Each
 * method first sets the action name and then calls getList or getObject with the caller's
 * parameters, so the action must be set before the fetch in the same call. Missing keys become
 * empty strings rather than nulls, and a null response from the base call is passed back as null.
 */
package module.lyyd.campusservices;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SchoolServicesRemoteDaoImpl extends BaseRemoteDaoImpl  implements ISchoolServicesDao {
	String basePath=null;
	String moduleId=null;
	String actionName=null;
	
	
	public SchoolServicesRemoteDaoImpl(Handler handler,Context ctx, String module1, String basePath,
			String moduleId) {
		super(handler,ctx, module1, basePath, moduleId);
		this.basePath=basePath;
		this.moduleId=moduleId;
		
	}
	//获取类型信息
	@Override
	public List<SchoolServicesTypeInfo> getTypeList(Map<String, Object> param) throws Exception {
		this.setActionName("getTypeList");
		List<Map<String, Object>> listData = this.getList(param);
		// A null list from the base call is returned as null rather than as an empty list, so
		// callers must check for null before iterating.
		if(listData != null) {
			List<SchoolServicesTypeInfo> list = new ArrayList<SchoolServicesTypeInfo>();
			for (Map<String, Object> map : listData) {
				SchoolServicesTypeInfo itemInfo =new SchoolServicesTypeInfo();
				// A field defaults to an empty string when its key is absent or mapped to null, so
				// a row with no tbdz key yields a type info whose tbdz is empty.
				itemInfo.setXlh((map.get("xlh")==null)?"":map.get("xlh").toString());
				itemInfo.setMc((map.get("mc")==null)?"":map.get("mc").toString());
				itemInfo.setTbdz((map.get("tbdz")==null)?"":map.get("tbdz").toString());
				list.add(itemInfo);
			}
			return list;
		}
		return null;
	}
	//获取服务信息
	@Override
	public List<SchoolServicesInfo> getServicesList(
			Map<String, Object> param) throws Exception {
		// A different action from getTypeList is set, but the rows still come through the same
		// base getList call.
		this.setActionName("getList");
		List<Map<String, Object>> listData = this.getList(param);
		if(listData != null) {
			List<SchoolServicesInfo> list = new ArrayList<SchoolServicesInfo>();
			for (Map<String, Object> map : listData) {
				SchoolServicesInfo itemInfo =new SchoolServicesInfo();
				itemInfo.setXlh((map.get("xlh")==null)?"":map.get("xlh").toString());
				itemInfo.setMc((map.get("mc")==null)?"":map.get("mc").toString());
				itemInfo.setJj((map.get("jj")==null)?"":map.get("jj").toString());
				itemInfo.setNr((map.get("nr")==null)?"":map.get("nr").toString());
				itemInfo.setTpdz((map.get("tpdz")==null)?"":map.get("tpdz").toString());
				itemInfo.setFxlh((map.get("fxlh")==null)?"":map.get("fxlh").toString());
				list.add(itemInfo);
			}
			return list;
		}
		return null;
	}
	
	/**
	 * Reads one map through getObject instead of a list, fills the same six fields as
	 * getServicesList, and returns null when no map comes back.
	 */
	@Override
	public SchoolServicesInfo getServicesDetail(Map<String, Object> param) throws Exception {
		this.setActionName("getDetail");
		Map<String, Object> data =  this.getObject(param);
		SchoolServicesInfo item = null;
		if(data != null) {
			item =new SchoolServicesInfo();
			item.setXlh((data.get("xlh")==null)?"":data.get("xlh").toString());
			item.setMc((data.get("mc")==null)?"":data.get("mc").toString());
			item.setJj((data.get("jj")==null)?"":data.get("jj").toString());
			item.setNr((data.get("nr")==null)?"":data.get("nr").toString());
			item.setTpdz((data.get("tpdz")==null)?"":data.get("tpdz").toString());
			item.setFxlh((data.get("fxlh")==null)?"":data.get("fxlh").toString());
		}
		return item;
	}

}
