/*
 * Fetches office document data through the inherited remote calls and turns each returned map into
 * entity objects. Each public method first stores a remote action name with setActionName and then
 * calls getList or getObject, so the action in effect is whichever was set last on this instance.
 * Every string field is copied from a map key, and a missing or null value becomes an empty
 * string. A null result from the remote call is returned as null, while an empty remote list gives
 * an empty list.
 */
package module.lyoayd.officedocument.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.module.download.Attachment;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyoayd.officedocument.entity.OfficeDocument;
import module.lyoayd.officedocument.entity.OfficeDocumentType;

public class OfficeDocumentDaoImpl extends BaseRemoteDaoImpl implements
		IOfficeDocumentDao {
	
	String moduleId;
	
	String basePath;
	
	String actionName;

	public OfficeDocumentDaoImpl(Handler handler, Context context,
			String module, String method, String methodValue) {
		// The method and methodValue strings go to the base class and are also kept here as
		// basePath and moduleId.
		super(handler, context, module, method, methodValue);
		this.basePath = method;
		this.moduleId = methodValue;
	}

	@Override
	public List<OfficeDocument> getListByType(Map<String, Object> params)
			throws Exception {
		// Selects the "getList" action, not "getListByType", for the fetch that follows.
		setActionName("getList");
		List<Map<String, Object>> dataList = getList(params);
		if (dataList != null) {
			List<OfficeDocument> list = new ArrayList<OfficeDocument>();
			for (Map<String, Object> map : dataList) {
				OfficeDocument news = new OfficeDocument();
				// Example: a row {"bt": 12} gives bt "12", and a row without a "fbsj" key gives
				// fbsj "".
				news.setBt(map.get("bt") == null ? "" : map.get("bt").toString());
				news.setFbsj(map.get("fbsj") == null ? "" : map.get("fbsj").toString());
				news.setFwzh(map.get("fwzh") == null ? "" : map.get("fwzh").toString());
				news.setNr(map.get("nr") == null ? "" : map.get("nr").toString());
				news.setXlh(map.get("xlh") == null ? "" : map.get("xlh").toString());
				news.setLxdm(map.get("lxdm") == null ? "" : map.get("lxdm").toString());
				list.add(news);
			}
			return list;
		}
		// Returns null, not an empty list, when the remote call gave no list, so callers must
		// check for null.
		return null;
	}

	@Override
	public List<OfficeDocumentType> getTypeList(Map<String, Object> params)
			throws Exception {
		setActionName("getTypeList");
		List<Map<String, Object>> dataList = getList(params);
		if (dataList != null) {
			List<OfficeDocumentType> list = new ArrayList<OfficeDocumentType>();
			for (Map<String, Object> map : dataList) {
				OfficeDocumentType newsType = new OfficeDocumentType();
				// dm and mc follow the same rule: a missing or null value becomes "".
				newsType.setDm(map.get("dm") == null ? "" : map.get("dm").toString());
				newsType.setMc(map.get("mc") == null ? "" : map.get("mc").toString());
				list.add(newsType);
			}
			return list;
		}
		return null;
	}

	@Override
	public OfficeDocument getDetail(Map<String, Object> params) throws Exception {
		setActionName("getDetail");
		// getObject yields a single map, and when it is null the method returns null.
		Map<String, Object> map = getObject(params);
		OfficeDocument document = null;
		if (map != null) {
			document = new OfficeDocument();
			document.setBt(map.get("bt") == null ? "" : map.get("bt").toString());
			document.setFbsj(map.get("fbsj") == null ? "" : map.get("fbsj").toString());
			document.setFwzh(map.get("fwzh") == null ? "" : map.get("fwzh").toString());
			document.setNr(map.get("nr") == null ? "" : map.get("nr").toString());
			document.setXlh(map.get("xlh") == null ? "" : map.get("xlh").toString());
			document.setLxdm(map.get("lxdm") == null ? "" : map.get("lxdm").toString());
			
			List<Attachment> attList = new ArrayList<Attachment>();
			// Attachments are parsed only when the value is present and not blank after trimming.
			// Otherwise the document gets an empty list, so a non-null document never has a null
			// attachment list.
			if (map.get("attachment") != null && !"".equals(map.get("attachment").toString().trim())) {
                // The value is read as a JSON array string. Each element's dz becomes the download
                // URL and its mc becomes the name, with a null entry giving "".
                List<Map<String, Object>> attachmentMap = JsonUtil.jsonArray2List(map.get("attachment").toString());
                for (Map<String, Object> data : attachmentMap) {
                	Attachment att = new Attachment();
                	att.setDownloadUrl(data.get("dz") == null ? "" : data.get("dz").toString());
                	att.setAttachmentName(data.get("mc") == null ? "" : data.get("mc").toString());
                	// Every parsed attachment starts out marked as not downloading.
                	att.setIsDownloading(false);
                	attList.add(att);
                }
            }
		
            document.setAttachment(attList);
		}
		
		return document;
	}

	@Override
	public List<OfficeDocument> getListByKey(Map<String, Object> params)
			throws Exception {
		// Keyword search uses the remote action "getListByTitle", and its row mapping matches
		// getListByType.
		setActionName("getListByTitle");
		List<Map<String, Object>> dataList = getList(params);
		if (dataList != null) {
			List<OfficeDocument> list = new ArrayList<OfficeDocument>();
			for (Map<String, Object> map : dataList) {
				OfficeDocument news = new OfficeDocument();
				news.setBt(map.get("bt") == null ? "" : map.get("bt").toString());
				news.setFbsj(map.get("fbsj") == null ? "" : map.get("fbsj").toString());
				news.setFwzh(map.get("fwzh") == null ? "" : map.get("fwzh").toString());
				news.setNr(map.get("nr") == null ? "" : map.get("nr").toString());
				news.setXlh(map.get("xlh") == null ? "" : map.get("xlh").toString());
				news.setLxdm(map.get("lxdm") == null ? "" : map.get("lxdm").toString());
				list.add(news);
			}
			return list;
		}
		return null;
	}

}
