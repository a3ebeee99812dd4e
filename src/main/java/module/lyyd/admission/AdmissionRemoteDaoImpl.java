/*
 * Fetches admission list and detail data through the inherited remote calls and maps each returned
 * key-value map onto AdmissionInfo objects. Each method first sets the action name and then calls
 * getList or getObject, so the action must be set before the fetch.
 */
package module.lyyd.admission;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdmissionRemoteDaoImpl extends BaseRemoteDaoImpl implements
		IAdmissionDao {
	String actionName;
	String basePath;
	String moduleId;

	public AdmissionRemoteDaoImpl(Handler handler, Context context,
			String moduleName, String basePath, String moduleId) {
		super(handler, context, moduleName, basePath, moduleId);
		this.basePath = basePath;
		this.moduleId = moduleId;
	}

	/**
	 * 获取录取列表
	 * 
	 * @throws Exception
	 */
	@Override
	public List<AdmissionInfo> getAdmissionList(Map<String, Object> requestMap)
			throws Exception {
		this.setActionName(Constants.ACTION_GET_ADMISSION_LIST);

		List<Map<String, Object>> dataMapList = getList(requestMap);
		// A null from getList gives null, while an empty result gives an empty list.
		if (dataMapList == null)
			return null;

		List<AdmissionInfo> resList = new ArrayList<AdmissionInfo>();
		for (Map<String, Object> map : dataMapList) {
			AdmissionInfo admissionInfo = new AdmissionInfo();

			// Each missing field becomes an empty string rather than null, and other values are
			// stored through toString.
			admissionInfo.setXsid(map.get("xsid") == null ? "" : map
					.get("xsid").toString());
			admissionInfo.setXsmc(map.get("xsmc") == null ? "" : map
					.get("xsmc").toString());
			admissionInfo.setXsjb(map.get("xsjb") == null ? "" : map
					.get("xsjb").toString());
			admissionInfo.setFx(map.get("fx") == null ? "" : map.get("fx")
					.toString());
			admissionInfo.setXssxh(map.get("xssxh") == null ? "" : map.get(
					"xssxh").toString());
			resList.add(admissionInfo);
		}

		return resList;
	}

	/**
	 * 获取录取详情
	 * 
	 * @throws Exception
	 */
	@Override
	public AdmissionInfo getAdmissionDetail(Map<String, Object> requestMap)
			throws Exception {
		this.setActionName(Constants.ACTION_GET_ADMISSION_DETAIL);

		AdmissionInfo admissionInfo = null;
		Map<String, Object> dataMap = getObject(requestMap);
		// Only the two fields below are filled for a detail, and null is returned when no object
		// comes back.
		if (dataMap != null) {
			admissionInfo = new AdmissionInfo();

			admissionInfo.setXsmc(dataMap.get("xsmc") == null ? ""
					: dataMap.get("xsmc").toString());
			admissionInfo.setXslr(dataMap.get("xslr") == null ? ""
					: dataMap.get("xslr").toString());
		}

		return admissionInfo;
	}

}
