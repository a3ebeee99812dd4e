/*
 * Fetches office document lists, type lists and one document's detail through the inherited
 * getList and getObject calls, and copies each returned key/value record into entity objects. Each
 * public method sets its own action name right before its fetch, so a call never depends on an
 * action left by an earlier call. Missing keys and null values become empty strings. A null result
 * from the fetch is passed on as null rather than as an empty list.
 */
package module.lyoayd.officedocumentj.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyoayd.officedocumentj.entity.Attachment;
import module.lyoayd.officedocumentj.entity.OfficeDocument;
import module.lyoayd.officedocumentj.entity.OfficeDocumentType;

public class OfficeDocumentDaoImpl extends BaseRemoteDaoImpl implements
		IOfficeDocumentDao {

	/**
	 * Copies of constructor arguments that are also handed to the base class.
	 */
	String basePath;
	String moduleId;
	String actionName;

	public OfficeDocumentDaoImpl(Handler handler, Context context, String url,
			String basePath, String moduleId) {
		super(handler, context, url, basePath, moduleId);
		this.basePath = basePath;
		this.moduleId = moduleId;
	}

	@Override
	public List<OfficeDocument> getListByType(Map<String, Object> params)
			throws Exception {
		// The action name is set on every call, because the same instance may run different
		// actions in turn.
		this.setActionName("getListByType");
		List<Map<String, Object>> dataList = this.getList(params);
		// Only a null list becomes a null result; an empty list gives an empty result list.
		if (dataList != null) {
			List<OfficeDocument> list = new ArrayList<OfficeDocument>();
			for (Map<String, Object> map : dataList) {
				OfficeDocument news = new OfficeDocument();
				// Every field follows the same rule: a missing key or null value becomes "",
				// anything else its toString(). For example, a numeric xlh of 42 is stored as
				// "42".
				news.setBt(map.get("bt") == null ? "" : map.get("bt").toString());
				news.setFbsj(map.get("fbsj") == null ?
	        			 "" : map.get("fbsj").toString());
				news.setFwzh(map.get("fwzh") == null ?
	        			"" : map.get("fwzh").toString());
				news.setNr(map.get("nr") == null ? "" : map.get("nr")
						.toString());
				news.setXlh(map.get("xlh") == null ? "" : map.get("xlh")
						.toString());
				news.setLxdm(map.get("lxdm") == null ? "" : map.get("lxdm")
						.toString());
				list.add(news);
			}
			return list;
		} else {
			return null;
		}
	}

	@Override
	public List<OfficeDocumentType> getTypeList(Map<String, Object> params)
			throws Exception {
		this.setActionName("getTypeList");
		// The same fetch and null handling as getListByType, but each record maps only dm and mc.
		List<Map<String, Object>> dataList = this.getList(params);
		if (dataList != null) {
			List<OfficeDocumentType> list = new ArrayList<OfficeDocumentType>();
			for (Map<String, Object> map : dataList) {
				OfficeDocumentType newsType = new OfficeDocumentType();
				newsType.setDm(map.get("dm") == null ? "" : map.get("dm").toString());
				newsType.setMc(map.get("mc") == null ? "" : map.get("mc").toString());
				list.add(newsType);
			}
			return list;
		} else {
			return null;
		}
	}

	@Override
	public OfficeDocument getDetail(Map<String, Object> params) throws Exception {
		this.setActionName("getDetail");
		// getObject returns a single record, not a list; a null record makes the method return
		// null.
		Map<String, Object> map = getObject(params);
		
		OfficeDocument document;
		if (map != null) {
			document = new OfficeDocument();
			document.setBt(map.get("bt") == null ? "" : map.get("bt").toString());
			document.setFbsj(map.get("fbsj") == null ?
					"" : map.get("fbsj").toString());
			document.setFwzh(map.get("fwzh") == null ?
        			"" : map.get("fwzh").toString());
			document.setNr(map.get("nr") == null ? "" : map.get("nr").toString());
			document.setXlh(map.get("xlh") == null ? "" : map.get("xlh").toString());
			document.setLxdm(map.get("lxdm") == null ? "" : map.get("lxdm").toString());
			
			// The attachment list is set even when there are no attachments, so a non-null
			// document always carries a non-null, possibly empty list.
			List<Attachment> attList = new ArrayList<Attachment>();
			// The value is trimmed first, so a blank value such as "  " counts as absent, just
			// like null.
			if(map.get("attachment") != null && 
					!"".equals(map.get("attachment").toString().trim())) {
				// The attachment value is parsed as a JSON array into one map per element, and dz
				// and mc follow the same null-to-empty rule.
				List<Map<String, Object>> attachmentMap = JsonUtil.jsonArray2List(map.get("attachment").toString());
				for(Map<String, Object> data: attachmentMap ) {
					Attachment att = new Attachment();
					att.setDz(data.get("dz") == null ? "" : data.get("dz").toString());
					att.setMc(data.get("mc") == null ? "" : data.get("mc").toString());
					attList.add(att);
				}
			}
			document.setAttachment(attList);
		} else {
			document = null;
		}
		return document;
	}

	@Override
	public List<OfficeDocument> getListByKey(Map<String, Object> params)
			throws Exception {
		// This method sends the action name getListByTitle; the record mapping below matches
		// getListByType field for field.
		this.setActionName("getListByTitle");
		List<Map<String, Object>> dataList = this.getList(params);
		if (dataList != null) {
			List<OfficeDocument> list = new ArrayList<OfficeDocument>();
			for (Map<String, Object> map : dataList) {
				OfficeDocument news = new OfficeDocument();
				news.setBt(map.get("bt") == null ? "" : map.get("bt").toString());
				news.setFbsj(map.get("fbsj") == null ?
	        			 "" : map.get("fbsj").toString());
				news.setFwzh(map.get("fwzh") == null ?
	        			"" : map.get("fwzh").toString());
				news.setNr(map.get("nr") == null ? "" : map.get("nr")
						.toString());
				news.setXlh(map.get("xlh") == null ? "" : map.get("xlh")
						.toString());
				news.setLxdm(map.get("lxdm") == null ? "" : map.get("lxdm")
						.toString());
				list.add(news);
			}
			return list;
		} else {
			return null;
		}
	}
}
