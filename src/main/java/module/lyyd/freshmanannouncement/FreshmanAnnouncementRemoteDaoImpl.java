/*
 * Turns server responses for freshman announcements into FreshmanAnnouncement objects, with one
 * call for the list and one for a single item's detail. Each method first sets an action name on
 * the inherited remote base class, then fetches generic maps through getList or getObject. It then
 * copies the wanted keys into beans, writing an empty string wherever a key is missing or null.
 */
package module.lyyd.freshmanannouncement;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FreshmanAnnouncementRemoteDaoImpl extends BaseRemoteDaoImpl
		implements IFreshmanAnnouncementDao {
	
	String actionName;
	String basePath;
	String moduleId;

	
	public FreshmanAnnouncementRemoteDaoImpl(Handler handler, Context ctx,
			String serverUrl, String basePath, String moduleId) {
		super(handler, ctx, serverUrl, basePath,moduleId);
		this.basePath = basePath;
		this.moduleId = moduleId;
	}
	
	@Override
	public List<FreshmanAnnouncement> getFreshmanAnnouncementList(Map<String,Object> params) throws Exception{
		
		// Chooses the "getList" action before the URL is printed and the request is made below.
		setActionName("getList");
		
		System.out.println("------"+getUrl());
		
		List<Map<String, Object>> dataList;

		dataList = (List<Map<String, Object>>) getList(params);
		
		List<FreshmanAnnouncement> list = null;
		
		// A null response gives a null return rather than an empty list, so callers must check for
		// null; an empty response gives an empty list.
		if(dataList != null){
			
			list = new ArrayList<FreshmanAnnouncement>();
			
			for (Map<String, Object> map : dataList) {
				FreshmanAnnouncement freshmanannouncement = new FreshmanAnnouncement();
				// Only the id and title are copied here; body, attachment path and publish time
				// are filled by the detail call instead.
				freshmanannouncement.setXwid((map.get("xwid") == null ? "" : map
						.get("xwid").toString()));
				freshmanannouncement.setXwbt((map.get("xwbt") == null ? "" : map
						.get("xwbt").toString()));
			
				list.add(freshmanannouncement);
			}
		}
		return list;
	}
	
	
	@Override
	public FreshmanAnnouncement getFreshmanAnnouncementDetail(Map<String,Object> params) throws Exception{
		
		setActionName("getDetail");
		
		System.out.println("---------"+getUrl());
		
		Map<String, Object> map = (Map<String, Object>) getObject(params);
		
		FreshmanAnnouncement fm = null;
			
			
			if(map != null){
				fm = new FreshmanAnnouncement();
			
				fm.setXwnr((map.get("xwnr") == null ? "" : map
						.get("xwnr").toString()));
				fm.setFjlj((map.get("fjlj") == null ? "" : map
						.get("fjlj").toString()));
				fm.setXwfbsj((map.get("xwfbsj") == null ? "" : map
						.get("xwfbsj").toString()));
				
				List<Attachment> attList = new ArrayList<Attachment>();
				// Attachments arrive as a JSON array in string form, e.g.
				// [{"filename":"a.doc","url":"u"}] yields one Attachment; a missing or blank value
				// leaves attList empty, so the bean always receives a non-null list.
				if(map.get("attachmentList") != null && !"".equals(map.get("attachmentList").toString().trim())){
					List<Map<String,Object>> attachmentMap = JsonUtil.jsonArray2List(map.get("attachmentList").toString());
					for(Map<String, Object> data : attachmentMap){
						Attachment att = new Attachment();
						att.setFileName(data.get("filename") == null ? "" : data.get("filename").toString());
						att.setUrl(data.get("url") == null ? "" : data.get("url").toString());
						attList.add(att);
					}			
				}
				fm.setAttachmentList(attList);
		}
		return fm;
	}





}
