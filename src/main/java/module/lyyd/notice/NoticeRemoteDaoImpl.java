/*
 * Fetches notice data through the inherited remote calls and turns each returned map into Notice,
 * NoticeType and Attachment objects. Every public method first sets an action name on the instance
 * and then calls the inherited getList or getObject with the caller's params, so that setting
 * comes before each fetch. A missing field becomes an empty string. An attachmentList value is
 * parsed as a JSON array into Attachment objects. List methods return null when the fetch yields
 * null, and count methods return 0 when no count value comes back.
 */
package module.lyyd.notice;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NoticeRemoteDaoImpl extends BaseRemoteDaoImpl implements INoticeDao{
	
	String basePath;
	String actionName;
	String moduleId;
	
	public NoticeRemoteDaoImpl(Handler handler, Context context, String module, String actionClassName, String actionName) {
		super(handler, context, module, actionClassName, actionName);
		// basePath keeps the actionClassName argument and moduleId keeps the actionName argument
		// passed to the constructor.
		this.basePath=actionClassName;
		this.moduleId=actionName;
	}

	@Override
	public List<Notice> getListByType(Map<String, Object> params) throws Exception {
		// Each method sets its own action name right before fetching, so a value left by an
		// earlier call on this instance is replaced.
		this.setActionName("getListByType");
    	List<Map<String, Object>> dataList = this.getList(params);
		// A null result from getList is handed back as null, not as an empty list, so callers must
		// check for it.
		if(dataList != null) {
			List<Notice> list = new ArrayList<Notice>();
			for(Map<String, Object> map:dataList) {
				Notice notice = new Notice();
				// Every field uses the same rule: a missing or null value becomes "", otherwise
				// the value's toString. This list reads fewer fields than getListByKey, so cjsj,
				// fj and lxdm stay unset here.
				notice.setBt(map.get("bt") == null ? "":map.get("bt").toString());
				notice.setFbbm(map.get("fbbm") == null ? "":map.get("fbbm").toString());
				notice.setFbr(map.get("fbr") == null ? "":map.get("fbr").toString());
				notice.setFbsj(map.get("fbsj") == null ? "":map.get("fbsj").toString());
				notice.setNr(map.get("nr") == null ? "":map.get("nr").toString());
				notice.setSfzd(map.get("sfzd") == null ? "":map.get("sfzd").toString());
				notice.setXlh(map.get("xlh") == null ? "":map.get("xlh").toString());
				notice.setYwlx(map.get("ywlx") == null ? "":map.get("ywlx").toString());
				
				// attList is created for every notice, so the attachment list is set even when no
				// attachments come back.
				List<Attachment> attList = new ArrayList<Attachment>();
				// The attachment list arrives as JSON array text. Null, empty or whitespace-only
				// text skips parsing and leaves the list empty; for example "  " trims to "" and
				// gives no attachments.
				if(map.get("attachmentList") != null && !"".equals(map.get("attachmentList").toString().trim())){
					List<Map<String, Object>> attachmentMap = JsonUtil.jsonArray2List(map.get("attachmentList").toString());
					// Each array element is one map, and its fields fill an Attachment with the
					// same null-to-empty rule.
					for(Map<String,Object> data:attachmentMap) {
						Attachment att = new Attachment();
						att.setCjr(data.get("cjr") == null ? "":data.get("cjr").toString());
						att.setCjsj(data.get("cjsj") == null ? "":data.get("cjsj").toString());
						att.setFjzid(data.get("fjzid") == null ? "":data.get("fjzid").toString());
						att.setWjdx(data.get("wjdx") == null ? "":data.get("wjdx").toString());
						att.setWjdz(data.get("wjdz") == null ? "":data.get("wjdz").toString());
						att.setWjlx(data.get("wjlx") == null ? "":data.get("wjlx").toString());
						att.setWjm(data.get("wjm") == null ? "":data.get("wjm").toString());
						att.setXlh(data.get("xlh") == null ? "":data.get("xlh").toString());
						attList.add(att);
					}
				}
				notice.setAttachmentList(attList);
				list.add(notice);
			}
			return list;
		}
		return null;
	}

	@Override
	public int getTypeCount(Map<String, Object> params) throws Exception {
		this.setActionName("getTypeCount");
		int count=0;
		Map<String, Object> dataMap = this.getObject(params);
		// A missing map or a missing count gives 0. Otherwise the value's text is parsed, so a
		// count of "37" gives 37, and non-numeric text throws NumberFormatException out of this
		// method.
		if(dataMap!=null&&dataMap.get("count")!=null){
			Integer countInt=Integer.parseInt(dataMap.get("count").toString());
			count=countInt;
		}	
		return count;
	}

	@Override
	public List<NoticeType> getTypeList(Map<String, Object> params)
			throws Exception {
		this.setActionName("getTypeList");
		List<Map<String, Object>> dataList = this.getList(params);
		// As in getListByType, a null fetch result is returned as null.
		if(dataList != null) {
			List<NoticeType> list = new ArrayList<NoticeType>();
			for(Map<String, Object> map:dataList) {
				NoticeType noticeType = new NoticeType();
				// Missing type fields become "" so the returned objects never hold null strings.
				noticeType.setXlh(map.get("xlh") == null ? "":map.get("xlh").toString());
				noticeType.setDm(map.get("dm") == null ? "":map.get("dm").toString());
				noticeType.setMc(map.get("mc") == null ? "":map.get("mc").toString());
				list.add(noticeType);
			}
			return list;
		}
		return null;
	}

	@Override
	public Notice getDetail(Map<String, Object> params) throws Exception {
		this.setActionName("getDetail");
		// notice stays null when getObject returns null, so callers get null for a missing detail.
		Notice notice = null;
		Map<String,Object> map = this.getObject(params);
		if(map != null) {
			notice = new Notice();
			// Unlike the by-type list, the detail also fills cjsj, fj and lxdm.
			notice.setBt(map.get("bt") == null ? "":map.get("bt").toString());
			notice.setCjsj(map.get("cjsj") == null ? "":map.get("cjsj").toString());
			notice.setFbbm(map.get("fbbm") == null ? "":map.get("fbbm").toString());
			notice.setFbr(map.get("fbr") == null ? "":map.get("fbr").toString());
			notice.setFbsj(map.get("fbsj") == null ? "":map.get("fbsj").toString());
			notice.setFj(map.get("fj") == null ? "":map.get("fj").toString());
			notice.setLxdm(map.get("lxdm") == null ? "":map.get("lxdm").toString());
			notice.setNr(map.get("nr") == null ? "":map.get("nr").toString());
			notice.setSfzd(map.get("sfzd") == null ? "":map.get("sfzd").toString());
			notice.setXlh(map.get("xlh") == null ? "":map.get("xlh").toString());
			notice.setYwlx(map.get("ywlx") == null ? "":map.get("ywlx").toString());
			
			List<Attachment> attList = new ArrayList<Attachment>();
			// Attachments follow the same parsing as in getListByType; blank text leaves an empty
			// list.
			if(map.get("attachmentList") != null && !"".equals(map.get("attachmentList").toString().trim())){
				List<Map<String, Object>> attachmentMap = JsonUtil.jsonArray2List(map.get("attachmentList").toString());
				for(Map<String,Object> data:attachmentMap) {
					Attachment att = new Attachment();
					att.setCjr(data.get("cjr") == null ? "":data.get("cjr").toString());
					att.setCjsj(data.get("cjsj") == null ? "":data.get("cjsj").toString());
					att.setFjzid(data.get("fjzid") == null ? "":data.get("fjzid").toString());
					att.setWjdx(data.get("wjdx") == null ? "":data.get("wjdx").toString());
					att.setWjdz(data.get("wjdz") == null ? "":data.get("wjdz").toString());
					att.setWjlx(data.get("wjlx") == null ? "":data.get("wjlx").toString());
					att.setWjm(data.get("wjm") == null ? "":data.get("wjm").toString());
					att.setXlh(data.get("xlh") == null ? "":data.get("xlh").toString());
					attList.add(att);
				}
			}
			notice.setAttachmentList(attList);
		}
		return notice;
	}

	@Override
	public List<Notice> getListByKey(Map<String, Object> params)
			throws Exception {
		// The remote action name sent here is getListByName.
		this.setActionName("getListByName");
    	List<Map<String, Object>> dataList = this.getList(params);
		if(dataList != null) {
			List<Notice> list = new ArrayList<Notice>();
			for(Map<String, Object> map:dataList) {
				Notice notice = new Notice();
				// The fields filled match getDetail, including cjsj, fj and lxdm.
				notice.setBt(map.get("bt") == null ? "":map.get("bt").toString());
				notice.setCjsj(map.get("cjsj") == null ? "":map.get("cjsj").toString());
				notice.setFbbm(map.get("fbbm") == null ? "":map.get("fbbm").toString());
				notice.setFbr(map.get("fbr") == null ? "":map.get("fbr").toString());
				notice.setFbsj(map.get("fbsj") == null ? "":map.get("fbsj").toString());
				notice.setFj(map.get("fj") == null ? "":map.get("fj").toString());
				notice.setLxdm(map.get("lxdm") == null ? "":map.get("lxdm").toString());
				notice.setNr(map.get("nr") == null ? "":map.get("nr").toString());
				notice.setSfzd(map.get("sfzd") == null ? "":map.get("sfzd").toString());
				notice.setXlh(map.get("xlh") == null ? "":map.get("xlh").toString());
				notice.setYwlx(map.get("ywlx") == null ? "":map.get("ywlx").toString());
				
				List<Attachment> attList = new ArrayList<Attachment>();
				// Same attachment handling as the other methods: blank or null text gives an empty
				// list.
				if(map.get("attachmentList") != null && !"".equals(map.get("attachmentList").toString().trim())){
					List<Map<String, Object>> attachmentMap = JsonUtil.jsonArray2List(map.get("attachmentList").toString());
					for(Map<String,Object> data:attachmentMap) {
						Attachment att = new Attachment();
						att.setCjr(data.get("cjr") == null ? "":data.get("cjr").toString());
						att.setCjsj(data.get("cjsj") == null ? "":data.get("cjsj").toString());
						att.setFjzid(data.get("fjzid") == null ? "":data.get("fjzid").toString());
						att.setWjdx(data.get("wjdx") == null ? "":data.get("wjdx").toString());
						att.setWjdz(data.get("wjdz") == null ? "":data.get("wjdz").toString());
						att.setWjlx(data.get("wjlx") == null ? "":data.get("wjlx").toString());
						att.setWjm(data.get("wjm") == null ? "":data.get("wjm").toString());
						att.setXlh(data.get("xlh") == null ? "":data.get("xlh").toString());
						attList.add(att);
					}
				}
				notice.setAttachmentList(attList);
				list.add(notice);
			}
			return list;
		}
		return null;
	}

	@Override
	public int getKeyCount(Map<String, Object> params) throws Exception {
		// The action name sent is getNameCount. Parsing matches getTypeCount: 0 when absent,
		// NumberFormatException on non-numeric text.
		this.setActionName("getNameCount");
		int count=0;
		Map<String, Object> dataMap = this.getObject(params);
		if(dataMap!=null&&dataMap.get("count")!=null){
			Integer countInt=Integer.parseInt(dataMap.get("count").toString());
			count=countInt;
		}	
		return count;
	}

}
