/*
 * Turns remote responses into office document entities. Each public method sets an action name on
 * the base remote DAO and fetches either a list of maps through getList or a single map through
 * getObject. It then copies the keyed values into OfficeDocument, OfficeDocumentType or Attachment
 * objects. Every copied field becomes an empty string when its key is absent or null. Attachments
 * arrive as JSON array text under attachmentList and are parsed with JsonUtil before copying.
 * Counts come from a count key and default to 0.
 */
package module.lyyd.officedocument.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyyd.officedocument.entity.Attachment;
import module.lyyd.officedocument.entity.OfficeDocument;
import module.lyyd.officedocument.entity.OfficeDocumentType;

public class OfficeDocumentDaoImpl extends BaseRemoteDaoImpl implements IOfficeDocumentDao {
	String basePath,moduleId;
	String actionName;
	public OfficeDocumentDaoImpl(Handler mhandler, Context context,String userName,String basePath, String moduleId) {
		super(mhandler, context,userName,basePath, moduleId);
		this.basePath = basePath;//公文通访问的模块地址
		this.moduleId = moduleId;
	}
	
	@Override
	public List<OfficeDocument> getListByType(Map<String, Object> params) throws Exception {
		// The action name is set before getList, and every method here sets its own name first, so
		// no call relies on the name a previous call left behind.
		setActionName("getListByType");
		List<Map<String,Object>> dataList = getList(params);
		// A null result from getList is passed on as null, while an empty result gives an empty
		// list, so callers must tell the two apart.
		if(dataList != null){
			List<OfficeDocument> list = new ArrayList<OfficeDocument>();
			for(Map<String,Object> map : dataList){
				OfficeDocument news = new OfficeDocument();
				// Each field falls back to an empty string when its key is missing or holds null.
				// Any other value is stored through toString, so a numeric 5 becomes "5".
				news.setBt(map.get("bt") == null?"":map.get("bt").toString());
				news.setFbbm(map.get("fbbm") == null?"":map.get("fbbm").toString());
				news.setFbr(map.get("fbr") == null?"":map.get("fbr").toString());
				news.setFbsj(map.get("fbsj") == null?"":map.get("fbsj").toString());
				news.setFj(map.get("fj") == null?"":map.get("fj").toString());
				news.setFwzh(map.get("fwzh") == null?"":map.get("fwzh").toString());
				news.setGwlx(map.get("gwlx") == null?"":map.get("gwlx").toString());
				news.setNr(map.get("nr") == null?"":map.get("nr").toString());
				news.setQfr(map.get("qfr") == null?"":map.get("qfr").toString());
				news.setXlh(map.get("xlh") == null?"":map.get("xlh").toString());
				
				// The attachment list is always set, even when empty, so callers can iterate it
				// without a null check.
				List<Attachment> attList = new ArrayList<Attachment>();
				// attachmentList holds JSON array text. A missing value, or one that is blank
				// after trimming such as "  ", skips parsing and yields no attachments.
				if(map.get("attachmentList")!=null && !"".equals((map.get("attachmentList")).toString().trim())){
					// Each array element becomes a map, and its keys are read below with the same
					// empty-string fallback as the document fields.
					List<Map<String,Object>> attachmentMap = JsonUtil.jsonArray2List((map.get("attachmentList")).toString());
					
					for(Map<String,Object> data : attachmentMap){
						Attachment att = new Attachment();
						att.setCjr(data.get("cjr")==null?"":data.get("cjr").toString());
						att.setCjsj(data.get("cjsj")==null?"":data.get("cjsj").toString());
						att.setFjzid(data.get("fjzid")==null?"":data.get("fjzid").toString());
						att.setWjdx(data.get("wjdx")==null?"":data.get("wjdx").toString());
						att.setWjdz(data.get("wjdz")==null?"":data.get("wjdz").toString());
						att.setWjlx(data.get("wjlx")==null?"":data.get("wjlx").toString());
						att.setWjm(data.get("wjm")==null?"":data.get("wjm").toString());
						att.setXlh(data.get("xlh")==null?"":data.get("xlh").toString());
						attList.add(att);
					}
				}
				news.setAttachmentList(attList);
				
				list.add(news);
			}
			return list;
		}else{
			return null;
		}
	}
	
	@Override
	public int getTypeCount(Map<String, Object> params) throws Exception {
		setActionName("getTypeCount");
		// Only the count key of the single returned object is used. A missing object or a missing
		// key yields 0.
		Map<String, Object> dataMap = getObject(params);
		int intValue = 0;
		if(dataMap != null && dataMap.get("count")!=null){
			// Integer.parseInt needs plain integer text: "12" gives 12, while "12.0" throws
			// NumberFormatException, which propagates out of this method.
			Integer count = Integer.parseInt(dataMap.get("count").toString());
			intValue = count;
		}
		return intValue;
	}

	@Override
	public List<OfficeDocumentType> getTypeList(Map<String, Object> params) throws Exception {
		
		setActionName("getTypeList");
		List<Map<String,Object>> dataList = getList(params);
		// As with documents, a null response gives null and an empty one gives an empty list. Each
		// type field defaults to an empty string.
		if(dataList != null){
			List<OfficeDocumentType> list = new ArrayList<OfficeDocumentType>();
			for(Map<String,Object> map : dataList){
				OfficeDocumentType newsType = new OfficeDocumentType();
				newsType.setXlh(map.get("xlh") == null?"":map.get("xlh").toString());
				newsType.setDm(map.get("dm") == null?"":map.get("dm").toString());
				newsType.setMc(map.get("mc") == null?"":map.get("mc").toString());
				list.add(newsType);
			}
			return list;
		}else{
			return null;
		}
	}

	@Override
	public OfficeDocument getDetail(Map<String, Object> params) throws Exception {
		setActionName("getDetail");
		Map<String, Object> map = getObject(params);
		OfficeDocument document = null;
		// Returns null when getObject yields no map. Otherwise it builds one document using the
		// same field and attachment rules as the list methods.
		if(map != null ){
			document = new OfficeDocument();
			document.setBt(map.get("bt") == null?"":map.get("bt").toString());
			document.setFbbm(map.get("fbbm") == null?"":map.get("fbbm").toString());
			document.setFbr(map.get("fbr") == null?"":map.get("fbr").toString());
			document.setFbsj(map.get("fbsj") == null?"":map.get("fbsj").toString());
			document.setFj(map.get("fj") == null?"":map.get("fj").toString());
			document.setFwzh(map.get("fwzh") == null?"":map.get("fwzh").toString());
			document.setGwlx(map.get("gwlx") == null?"":map.get("gwlx").toString());
			document.setNr(map.get("nr") == null?"":map.get("nr").toString());
			document.setQfr(map.get("qfr") == null?"":map.get("qfr").toString());
			document.setXlh(map.get("xlh") == null?"":map.get("xlh").toString());
			
			List<Attachment> attList = new ArrayList<Attachment>();
			// Attachments are parsed exactly as in the listing, so detail and list views of a
			// document carry the same attachment fields.
			if(map.get("attachmentList")!=null && !"".equals((map.get("attachmentList")).toString().trim())){
				List<Map<String,Object>> attachmentMap = JsonUtil.jsonArray2List((map.get("attachmentList")).toString());
				
				for(Map<String,Object> data : attachmentMap){
					Attachment att = new Attachment();
					att.setCjr(data.get("cjr")==null?"":data.get("cjr").toString());
					att.setCjsj(data.get("cjsj")==null?"":data.get("cjsj").toString());
					att.setFjzid(data.get("fjzid")==null?"":data.get("fjzid").toString());
					att.setWjdx(data.get("wjdx")==null?"":data.get("wjdx").toString());
					att.setWjdz(data.get("wjdz")==null?"":data.get("wjdz").toString());
					att.setWjlx(data.get("wjlx")==null?"":data.get("wjlx").toString());
					att.setWjm(data.get("wjm")==null?"":data.get("wjm").toString());
					att.setXlh(data.get("xlh")==null?"":data.get("xlh").toString());
					attList.add(att);
				}
			}
			document.setAttachmentList(attList);
		}
		return document;
	}

	@Override
	public List<OfficeDocument> getListByKey(Map<String, Object> params) throws Exception {
		// Keyword search uses its own action name. The row and attachment mapping below matches
		// getListByType.
		setActionName("getListByName");
		List<Map<String,Object>> dataList = getList(params);
		if(dataList != null){
			List<OfficeDocument> list = new ArrayList<OfficeDocument>();
			for(Map<String,Object> map : dataList){
				OfficeDocument news = new OfficeDocument();
				news.setBt(map.get("bt") == null?"":map.get("bt").toString());
				news.setFbbm(map.get("fbbm") == null?"":map.get("fbbm").toString());
				news.setFbr(map.get("fbr") == null?"":map.get("fbr").toString());
				news.setFbsj(map.get("fbsj") == null?"":map.get("fbsj").toString());
				news.setFj(map.get("fj") == null?"":map.get("fj").toString());
				news.setFwzh(map.get("fwzh") == null?"":map.get("fwzh").toString());
				news.setGwlx(map.get("gwlx") == null?"":map.get("gwlx").toString());
				news.setNr(map.get("nr") == null?"":map.get("nr").toString());
				news.setQfr(map.get("qfr") == null?"":map.get("qfr").toString());
				news.setXlh(map.get("xlh") == null?"":map.get("xlh").toString());
				List<Attachment> attList = new ArrayList<Attachment>();
				if(map.get("attachmentList")!=null && !"".equals((map.get("attachmentList")).toString().trim())){
					List<Map<String,Object>> attachmentMap = JsonUtil.jsonArray2List((map.get("attachmentList")).toString());
					
					for(Map<String,Object> data : attachmentMap){
						Attachment att = new Attachment();
						att.setCjr(data.get("cjr")==null?"":data.get("cjr").toString());
						att.setCjsj(data.get("cjsj")==null?"":data.get("cjsj").toString());
						att.setFjzid(data.get("fjzid")==null?"":data.get("fjzid").toString());
						att.setWjdx(data.get("wjdx")==null?"":data.get("wjdx").toString());
						att.setWjdz(data.get("wjdz")==null?"":data.get("wjdz").toString());
						att.setWjlx(data.get("wjlx")==null?"":data.get("wjlx").toString());
						att.setWjm(data.get("wjm")==null?"":data.get("wjm").toString());
						att.setXlh(data.get("xlh")==null?"":data.get("xlh").toString());
						attList.add(att);
					}
				}
				news.setAttachmentList(attList);
				list.add(news);
			}
			return list;
		}else{
			return null;
		}
	}

	@Override
	public int getKeyCount(Map<String, Object> params) throws Exception {
		setActionName("getNameCount");
		// Follows the same count rule as getTypeCount, under the keyword-count action: absent data
		// or an absent count key gives 0.
		Map<String, Object> dataMap = getObject(params);
		int intValue = 0;
		if(dataMap != null && dataMap.get("count")!=null){
			Integer count = Integer.parseInt(dataMap.get("count").toString());
			intValue = count;
		}
		return intValue;
	}
	
}
