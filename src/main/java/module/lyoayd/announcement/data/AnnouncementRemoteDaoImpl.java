/*
 * Fetches announcement types, announcement lists, single announcement details and counts from a
 * remote service, and turns the raw key-value maps returned by the base DAO into entity objects.
 * Each method sets the remote action name first and then calls getList or getObject, so those two
 * calls must stay in that order. Every mapped field turns a missing value into an empty string, so
 * the entity string fields filled here are never null. A null response becomes null for lists and
 * details, and 0 for counts.
 */
package module.lyoayd.announcement.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.module.download.Attachment;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyoayd.announcement.entity.Announcement;
import module.lyoayd.announcement.entity.AnnouncementType;

public class AnnouncementRemoteDaoImpl extends BaseRemoteDaoImpl implements IAnnouncementDao {
	
	String actionName;
	String basePath;
	String moduleId;

	/**
	 * The module, base path and module id are passed to the base class, and the base path and
	 * module id are also kept in this instance's fields.
	 */
	public AnnouncementRemoteDaoImpl(Handler handler,Context context,String module, String basePath, String moduleId) {
		super(handler,context,module, basePath, moduleId);
		this.basePath = basePath;
		this.moduleId = moduleId;
	}

	@Override
	public List<AnnouncementType> getAnnType(Map<String, Object> queryMap) throws Exception {
		this.setActionName("getTypeList");
		List<Map<String, Object>> result = this.getList(queryMap);
		if(result != null){
			List<AnnouncementType> annTypeList = new ArrayList<AnnouncementType>();
			for(Map<String, Object> map : result){
				AnnouncementType ann = new AnnouncementType();
				ann.setDm(map.get("dm") == null ? "" : map.get("dm").toString());
				ann.setMc(map.get("mc") == null ? "" : map.get("mc").toString());
				ann.setMs(map.get("ms") == null ? "" : map.get("ms").toString());
				annTypeList.add(ann);
			}
			return annTypeList;
		}else{
			return null;
		}
	}

	@Override
	public List<Announcement> getAnnListByType(Map<String, Object> queryMap) throws Exception {
		this.setActionName("getList");
		List<Map<String, Object>> result = this.getList(queryMap);
		if(result != null){
			List<Announcement> annList = new ArrayList<Announcement>();
			for(Map<String, Object> map : result){
				Announcement ann = new Announcement();
				ann.setBmdm(map.get("bmdm") == null ? "" : map.get("bmdm").toString());
				ann.setBmmc(map.get("bmmc") == null ? "" : map.get("bmmc").toString());
				ann.setBt(map.get("bt") == null ? "" : map.get("bt").toString());
				ann.setCjsj(map.get("cjsj") == null ? "" : map.get("cjsj").toString());
				ann.setFbsj(map.get("fbsj") == null ? "" : map.get("fbsj").toString());
				ann.setIsreaded(map.get("isreaded") == null ? "" : map.get("isreaded").toString());
				ann.setLxdm(map.get("lxdm") == null ? "" : map.get("lxdm").toString());
				ann.setSfzd(map.get("sfzd") == null ? "" : map.get("sfzd").toString());
				ann.setXlh(map.get("xlh") == null ? "" : map.get("xlh").toString());
				annList.add(ann);
			}
			return annList;
		}else{
			return null;
		}
	}
	
	@Override
	public List<Announcement> getListByTitle(Map<String, Object> queryMap) throws Exception{
		this.setActionName("getListByTitle");
		List<Map<String, Object>> result = this.getList(queryMap);
		if(result != null){
			List<Announcement> annList = new ArrayList<Announcement>();
			for(Map<String, Object> map : result){
				Announcement ann = new Announcement();
				ann.setBmdm(map.get("bmdm") == null ? "" : map.get("bmdm").toString());
				ann.setBmmc(map.get("bmmc") == null ? "" : map.get("bmmc").toString());
				ann.setBt(map.get("bt") == null ? "" : map.get("bt").toString());
				ann.setCjsj(map.get("cjsj") == null ? "" : map.get("cjsj").toString());
				ann.setFbsj(map.get("fbsj") == null ? "" : map.get("fbsj").toString());
				ann.setIsreaded(map.get("isreaded") == null ? "" : map.get("isreaded").toString());
				ann.setLxdm(map.get("lxdm") == null ? "" : map.get("lxdm").toString());
				ann.setSfzd(map.get("sfzd") == null ? "" : map.get("sfzd").toString());
				ann.setXlh(map.get("xlh") == null ? "" : map.get("xlh").toString());
				annList.add(ann);
			}
			return annList;
		}else{
			return null;
		}
	}

	@Override
	public Announcement getAnnDetail(Map<String, Object> queryMap) throws Exception {
		this.setActionName("getDetail");
		Map<String, Object> map = this.getObject(queryMap);
		if(map != null){
			Announcement ann = new Announcement();
			ann.setBmdm(map.get("bmdm") == null ? "" : map.get("bmdm").toString());
			ann.setBmmc(map.get("bmmc") == null ? "" : map.get("bmmc").toString());
			ann.setBt(map.get("bt") == null ? "" : map.get("bt").toString());
			ann.setCjsj(map.get("cjsj") == null ? "" : map.get("cjsj").toString());
			ann.setFbsj(map.get("fbsj") == null ? "" : map.get("fbsj").toString());
			ann.setIsreaded(map.get("isreaded") == null ? "" : map.get("isreaded").toString());
			ann.setLxdm(map.get("lxdm") == null ? "" : map.get("lxdm").toString());
			ann.setLxmc(map.get("lxmc") == null ? "" : map.get("lxmc").toString());
			ann.setSfzd(map.get("sfzd") == null ? "" : map.get("sfzd").toString());
			ann.setXlh(map.get("xlh") == null ? "" : map.get("xlh").toString());
			ann.setRn(map.get("rn") == null ? "" : map.get("rn").toString());
			ann.setNr(map.get("nr") == null ? "" : map.get("nr").toString());
			
			//解析附件列表
			List<Map<String, Object>> attachmentMap=null;
			// The list is always set on the announcement, so a record with no attachments gets an
			// empty list rather than null.
			List<Attachment> attachmentList=new ArrayList<Attachment>();
			// Entries from attachment1 come first, and a value that is blank after trimming is
			// skipped instead of being parsed as JSON. The name falls back from mc to fileName and
			// the URL from dz to downloadUrl; for example, {"fileName":"a.pdf","downloadUrl":"u"}
			// gives the name a.pdf and the URL u.
			if(map.get("attachment1")!=null && !"".equals(map.get("attachment1").toString().trim())){
				attachmentMap=JsonUtil.jsonArray2List(map.get("attachment1")==null?"":map.get("attachment1").toString());
				for (Map<String, Object> data : attachmentMap) {
					Attachment attachment=new Attachment();
					attachment.setAttachmentName(data.get("mc") == null ? ((data.get("fileName") == null) ? "" : data.get("fileName").toString()) : data.get("mc").toString());
					attachment.setDownloadUrl(data.get("dz") == null ? ((data.get("downloadUrl") == null) ? "" : data.get("downloadUrl").toString()) : data.get("dz").toString());
					// Each new attachment starts in the not-downloading state.
					attachment.setIsDownloading(false);
					attachmentList.add(attachment);
				}
			}
			// Entries from attachment are added after those from attachment1 and read only mc and
			// dz, so an entry without those keys gets empty strings.
			if(map.get("attachment")!=null && !"".equals(map.get("attachment").toString().trim())){
				attachmentMap=JsonUtil.jsonArray2List(map.get("attachment")==null?"":map.get("attachment").toString());
				for (Map<String, Object> data : attachmentMap) {
					Attachment attachment=new Attachment();
					attachment.setAttachmentName(data.get("mc") == null ? ((data.get("mc") == null) ? "" : data.get("mc").toString()) : data.get("mc").toString());
					attachment.setDownloadUrl(data.get("dz") == null ? ((data.get("dz") == null) ? "" : data.get("dz").toString()) : data.get("dz").toString());
					attachment.setIsDownloading(false);
					attachmentList.add(attachment);
				}
			}
			ann.setAttachment(attachmentList);
			
			return ann;
		}else{
			return null;
		}
	}
	
	@Override
	public int getCount(Map<String, Object> queryMap) throws Exception{
		this.setActionName("getCount");
		Map<String, Object> result = this.getObject(queryMap);
		if(result != null){
			Integer count = Integer.parseInt(result.get("count").toString());
			return count;
		}else{
			return 0;
		}
	}

	@Override
	public int getTitleCount(Map<String, Object> queryMap) throws Exception {
		this.setActionName("getTitleCount");
		Map<String, Object> result = this.getObject(queryMap);
		if(result != null){
			Integer count = Integer.parseInt(result.get("count").toString());
			return count;
		}else{
			return 0;
		}
	}

}
