/*
 * Fetches office document lists, document types and single-document details from a remote service,
 * and turns each response map into entity objects. Each public method first sets its action name
 * and then calls the inherited getList or getObject with the caller's parameter map. The action
 * name must be set before the fetch on the same instance. Every mapped string field falls back to
 * an empty string when its key is missing or holds null.
 */
package module.lyoayd.officesenddocument.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.module.download.Attachment;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyoayd.officesenddocument.entity.OfficeDocument;
import module.lyoayd.officesenddocument.entity.OfficeDocumentType;

public class OfficeDocumentDaoImpl extends BaseRemoteDaoImpl implements IOfficeDocumentDao {

	/**
	 * Copies of the constructor arguments, which are also handed to the superclass constructor.
	 */
	String basePath, moduleId;
	String actionName;

	public OfficeDocumentDaoImpl(Handler uiHandler, Context context, String webServiceUrl, String basePath,
			String moduleId) {
		super(uiHandler, context, webServiceUrl, basePath, moduleId);
		this.basePath = basePath;
		this.moduleId = moduleId;

	}

	@Override
	public List<OfficeDocument> getListByType(Map<String, Object> paramMap) throws Exception {
		// Set before getList so that the fetch runs under this method's action.
		setActionName("getListByType");
		List<Map<String, Object>> rspList = getList(paramMap);
		// A null response is returned as null, not as an empty list, so callers must check for it;
		// an empty response list gives an empty result list.
		if (null != rspList) {
			List<OfficeDocument> reslutList = new ArrayList<OfficeDocument>();
			for (Map<String, Object> map : rspList) {
				OfficeDocument document = new OfficeDocument();
				// For example, a row without an "hgsj" entry gets a check time of "" instead of
				// causing a NullPointerException.
				document.setCheckTime(map.get("hgsj")==null?"":map.get("hgsj").toString()) ;
				document.setContent(map.get("nr")==null?"":map.get("nr").toString()) ;
				document.setDocumentNum(map.get("wh")==null?"":map.get("wh").toString()) ;
				document.setDraftTime(map.get("ngsj")==null?"":map.get("ngsj").toString()) ;
				document.setSerialNum(map.get("xlh")==null?"":map.get("xlh").toString()) ;
				document.setTitle(map.get("bt")==null?"":map.get("bt").toString()) ;
				reslutList.add(document);

			}
			return reslutList;

		}
		return null;
	}
	@Override
	public List<OfficeDocumentType> getTypeList(Map<String, Object> paramMap)
			throws Exception {
		setActionName("getTypeList");
		List<Map<String, Object>> rspList = getList(paramMap);
		if (null != rspList) {
			List<OfficeDocumentType> reslutList = new ArrayList<OfficeDocumentType>();
			for (Map<String, Object> map : rspList) {
				OfficeDocumentType documentType = new OfficeDocumentType() ;
				// Each type row only fills its code and name, from the "dm" and "mc" keys.
				documentType.setDm(map.get("dm")==null?"":map.get("dm").toString()) ;
				documentType.setMc(map.get("mc")==null?"":map.get("mc").toString()) ;
				reslutList.add(documentType);
			}
			return reslutList;

		}
		return null;
	}

	@Override
	public OfficeDocument getDetail(Map<String, Object> paramMap)
			throws Exception {
		setActionName("getDetail");
		Map<String, Object> map = getObject(paramMap);
		// Stays null when getObject returns null, and is returned as such.
		OfficeDocument document = null  ;
		if (null != map) {
			document = new OfficeDocument() ;
			document.setCheckTime(map.get("hgsj")==null?"":map.get("hgsj").toString()) ;
			document.setContent(map.get("nr")==null?"":map.get("nr").toString()) ;
			document.setDocumentNum(map.get("wh")==null?"":map.get("wh").toString()) ;
			document.setDraftTime(map.get("ngsj")==null?"":map.get("ngsj").toString()) ;
			document.setSerialNum(map.get("xlh")==null?"":map.get("xlh").toString()) ;
			document.setTitle(map.get("bt")==null?"":map.get("bt").toString()) ;
			// The attachment list is always set on a built document, and is left empty when the
			// response has no usable attachment value.
			List<Attachment> attList = new ArrayList<Attachment>();
			// The attachment value is a JSON array string; a missing, empty or whitespace-only
			// value skips parsing.
			if(null != map.get("attachment") && !"".equals(map.get("attachment").toString().trim())){
				
				List<Map<String, Object>> attachmentMap = JsonUtil.jsonArray2List(map.get("attachment").toString()) ;
				for (Map<String, Object> data : attachmentMap) {
					Attachment att = new Attachment() ;
					// Each array element's "dz" becomes the download URL and its "mc" becomes the
					// file name; every attachment starts as not downloading.
					att.setDownloadUrl(data.get("dz")==null?"":data.get("dz").toString()) ;
					att.setAttachmentName(data.get("mc")==null?"":data.get("mc").toString()) ;
					att.setIsDownloading(false) ;
					attList.add(att) ;
				}
			}
			document.setAttachmentList(attList) ;
		}
		return document;
	}
	@Override
	public List<OfficeDocument> getListByKey(Map<String, Object> paramMap)
			throws Exception {
		// The action name sent for this call is "getListByTitle", not the method's own name.
		setActionName("getListByTitle");
		// Rows are mapped with the same keys and empty-string fallbacks as in getListByType.
		List<Map<String, Object>> rspList = getList(paramMap);
		if (null != rspList) {
			List<OfficeDocument> reslutList = new ArrayList<OfficeDocument>();
			for (Map<String, Object> map : rspList) {
				OfficeDocument documentInfo = new OfficeDocument();
				documentInfo.setCheckTime(map.get("hgsj")==null?"":map.get("hgsj").toString()) ;
				documentInfo.setContent(map.get("nr")==null?"":map.get("nr").toString()) ;
				documentInfo.setDocumentNum(map.get("wh")==null?"":map.get("wh").toString()) ;
				documentInfo.setDraftTime(map.get("ngsj")==null?"":map.get("ngsj").toString()) ;
				documentInfo.setSerialNum(map.get("xlh")==null?"":map.get("xlh").toString()) ;
				documentInfo.setTitle(map.get("bt")==null?"":map.get("bt").toString()) ;
				reslutList.add(documentInfo);
			}
			return reslutList;

		}
		return null;
	}

	

	
}
