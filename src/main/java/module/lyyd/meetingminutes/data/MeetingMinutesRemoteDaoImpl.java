/*
 * Remote DAO that fetches meeting-minutes data through BaseRemoteDaoImpl's getList and getObject
 * and turns each raw map into entity objects. Every query first sets an action name on this
 * instance and then fetches, so the name in effect is the one set last and the order of these two
 * steps matters. Missing values become empty strings, and a null response gives a null result
 * rather than an empty one. getDetail also parses two JSON-array strings into separate attachment
 * lists.
 */
package module.lyyd.meetingminutes.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyyd.meetingminutes.entity.Attachment;
import module.lyyd.meetingminutes.entity.MeetingMinutes;
import module.lyyd.meetingminutes.entity.MeetingMinutesType;

/**
 * 
 * 描述：会议纪要远程DAO接口实现
 * 类型：JAVA
 */
public class MeetingMinutesRemoteDaoImpl extends BaseRemoteDaoImpl implements IMeetingMinutesDao {

	String actionName;
	String basePath;
	String moduleId;
	
	/**
	 * 基类构造
	 * 
	 * @param handler
	 * @param context
	 */
	public MeetingMinutesRemoteDaoImpl(Handler handler, Context context,String classPath,String actionName,String moduleId) {
		super(handler, context,classPath,actionName,moduleId);
		// The constructor's actionName is kept in basePath; each query below replaces the action
		// name on the base class with its own.
		this.basePath = actionName;
		this.moduleId = moduleId;
	}

	@Override
	public List<MeetingMinutes> getListByType(Map<String, Object> params) throws Exception {
		// Set before getList, since the action name left by an earlier call on this instance would
		// otherwise still apply.
		this.setActionName("getListByType");
		List<Map<String,Object>> listMap = getList(params);
		// A null response returns null; an empty response returns an empty list, so callers must
		// handle both.
		if(listMap!=null){
			List<MeetingMinutes> list = new ArrayList<MeetingMinutes>();
			for(Map<String,Object> map : listMap){
				MeetingMinutes meeting = new MeetingMinutes();
				// Each value is copied through toString with null mapped to "", so a numeric 12
				// becomes "12" and an absent key becomes "".
				meeting.setBpmfj(map.get("bpmfj")==null?"":map.get("bpmfj").toString());
				meeting.setBt(map.get("bt")==null?"":map.get("bt").toString());
				meeting.setBydepts(map.get("bydepts")==null?"":map.get("bydepts").toString());
				meeting.setByids(map.get("byids")==null?"":map.get("byids").toString());
				meeting.setBydepts(map.get("bydepts")==null?"":map.get("bydepts").toString());
				meeting.setFbzt(map.get("fbzt")==null?"":map.get("fbzt").toString());
				meeting.setFj(map.get("fj")==null?"":map.get("fj").toString());
				meeting.setFjdz(map.get("fjdz")==null?"":map.get("fjdz").toString());
				meeting.setFjmc(map.get("fjmc")==null?"":map.get("fjmc").toString());
				meeting.setHgsj(map.get("hgsj")==null?"":map.get("hgsj").toString());
				meeting.setJsj(map.get("jsj")==null?"":map.get("jsj").toString());
				meeting.setLxdm(map.get("lxdm")==null?"":map.get("lxdm").toString());
				meeting.setLxmc(map.get("lxmc")==null?"":map.get("lxmc").toString());
				meeting.setNgsj(map.get("ngsj")==null?"":map.get("ngsj").toString());
				meeting.setNr(map.get("nr")==null?"":map.get("nr").toString());
				meeting.setWh(map.get("wh")==null?"":map.get("wh").toString());
				meeting.setXlh(map.get("xlh")==null?"":map.get("xlh").toString());
				list.add(meeting);
			}
			return list;
		}
		return null;
	}

	@Override
	public List<MeetingMinutesType> getTypeList(Map<String, Object> params) throws Exception {
		// Same mapping pattern, reduced to the three type fields.
		this.setActionName("getTypeList");
		List<Map<String,Object>> listMap = getList(params);
		if(listMap!=null){
			List<MeetingMinutesType> list = new ArrayList<MeetingMinutesType>();
			for(Map<String,Object> map : listMap){
				MeetingMinutesType meeting = new MeetingMinutesType();
				meeting.setXlh(map.get("xlh")==null?"":map.get("xlh").toString());
				meeting.setLxdm(map.get("lxdm")==null?"":map.get("lxdm").toString());
				meeting.setLxmc(map.get("lxmc")==null?"":map.get("lxmc").toString());
				list.add(meeting);
			}
			return list;
		}
		return null;
	}
	@Override
	public MeetingMinutes getDetail(Map<String, Object> params) throws Exception {
		this.setActionName("getDetail");
		// Stays null when getObject returns null, so the caller gets null rather than an empty
		// entity.
		MeetingMinutes meetingminutes = null;
		Map<String,Object> map = getObject(params);
		if(map!=null){
			meetingminutes = new MeetingMinutes();
			meetingminutes.setBpmfj(map.get("bpmfj")==null?"":map.get("bpmfj").toString());
			meetingminutes.setBt(map.get("bt")==null?"":map.get("bt").toString());
			meetingminutes.setBydepts(map.get("bydepts")==null?"":map.get("bydepts").toString());
			meetingminutes.setByids(map.get("byids")==null?"":map.get("byids").toString());
			meetingminutes.setBydepts(map.get("bydepts")==null?"":map.get("bydepts").toString());
			meetingminutes.setFbzt(map.get("fbzt")==null?"":map.get("fbzt").toString());
			meetingminutes.setFj(map.get("fj")==null?"":map.get("fj").toString());
			meetingminutes.setFjdz(map.get("fjdz")==null?"":map.get("fjdz").toString());
			meetingminutes.setFjmc(map.get("fjmc")==null?"":map.get("fjmc").toString());
			meetingminutes.setHgsj(map.get("hgsj")==null?"":map.get("hgsj").toString());
			meetingminutes.setJsj(map.get("jsj")==null?"":map.get("jsj").toString());
			meetingminutes.setLxdm(map.get("lxdm")==null?"":map.get("lxdm").toString());
			meetingminutes.setLxmc(map.get("lxmc")==null?"":map.get("lxmc").toString());
			meetingminutes.setNgsj(map.get("ngsj")==null?"":map.get("ngsj").toString());
			meetingminutes.setNr(map.get("nr")==null?"":map.get("nr").toString());
			meetingminutes.setWh(map.get("wh")==null?"":map.get("wh").toString());
			meetingminutes.setXlh(map.get("xlh")==null?"":map.get("xlh").toString());
			
			// The attachment list is always set once the map exists; it stays empty when the key
			// is absent or its text is blank after trimming.
			List<Attachment> attList = new ArrayList<Attachment>();
			if(map.get("attachment")!=null&&!"".equals(map.get("attachment").toString().trim())){
				// The value's string form is parsed as a JSON array; each element becomes one
				// Attachment with dz, mc, fileName and downloadUrl, each null mapped to "".
				List<Map<String,Object>> attachmentMap = JsonUtil.jsonArray2List(map.get("attachment").toString());
			for(Map<String,Object> att : attachmentMap){
				Attachment attachment = new Attachment();
				attachment.setDz(att.get("dz")==null?"":att.get("dz").toString());
				attachment.setMc(att.get("mc")==null?"":att.get("mc").toString());
				attachment.setFileName(att.get("fileName")==null?"" :att.get("fileName").toString());
				attachment.setDownloadUrl(att.get("downloadUrl")==null ? "" :att.get("downloadUrl").toString());
				attList.add(attachment);
			}
		}
			meetingminutes.setAttachment(attList);
			
			// attachment1 is parsed the same way into a separate list, so the two never share
			// entries.
			List<Attachment> attList1 = new ArrayList<Attachment>();
			if(map.get("attachment1")!=null&&!"".equals(map.get("attachment1").toString().trim())){
				List<Map<String,Object>> attachmentMap = JsonUtil.jsonArray2List(map.get("attachment1").toString());
			for(Map<String,Object> att : attachmentMap){
				Attachment attachment = new Attachment();
				attachment.setFileName(att.get("fileName")==null?"" :att.get("fileName").toString());
				attachment.setDownloadUrl(att.get("downloadUrl")==null ? "" :att.get("downloadUrl").toString());
				attachment.setDz(att.get("dz")==null?"":att.get("dz").toString());
				attachment.setMc(att.get("mc")==null?"":att.get("mc").toString());
				attList1.add(attachment);
			}
		}
			meetingminutes.setAttachment1(attList1);
		}
		return meetingminutes;
	}

	@Override
	public List<MeetingMinutes> getListByKey(Map<String, Object> params) throws Exception {
		// The search sends the action name getListByTitle with the key passed under "title"; row
		// mapping is identical to getListByType.
		this.setActionName("getListByTitle");
		List<Map<String,Object>> listMap = getList(params);
		if(listMap!=null){
			List<MeetingMinutes> list = new ArrayList<MeetingMinutes>();
			for(Map<String,Object> map : listMap){
				MeetingMinutes meeting = new MeetingMinutes();
				meeting.setBpmfj(map.get("bpmfj")==null?"":map.get("bpmfj").toString());
				meeting.setBt(map.get("bt")==null?"":map.get("bt").toString());
				meeting.setBydepts(map.get("bydepts")==null?"":map.get("bydepts").toString());
				meeting.setByids(map.get("byids")==null?"":map.get("byids").toString());
				meeting.setBydepts(map.get("bydepts")==null?"":map.get("bydepts").toString());
				meeting.setFbzt(map.get("fbzt")==null?"":map.get("fbzt").toString());
				meeting.setFj(map.get("fj")==null?"":map.get("fj").toString());
				meeting.setFjdz(map.get("fjdz")==null?"":map.get("fjdz").toString());
				meeting.setFjmc(map.get("fjmc")==null?"":map.get("fjmc").toString());
				meeting.setHgsj(map.get("hgsj")==null?"":map.get("hgsj").toString());
				meeting.setJsj(map.get("jsj")==null?"":map.get("jsj").toString());
				meeting.setLxdm(map.get("lxdm")==null?"":map.get("lxdm").toString());
				meeting.setLxmc(map.get("lxmc")==null?"":map.get("lxmc").toString());
				meeting.setNgsj(map.get("ngsj")==null?"":map.get("ngsj").toString());
				meeting.setNr(map.get("nr")==null?"":map.get("nr").toString());
				meeting.setWh(map.get("wh")==null?"":map.get("wh").toString());
				meeting.setXlh(map.get("xlh")==null?"":map.get("xlh").toString());
				list.add(meeting);
			}
			return list;
		}
		return null;
	}
	
	
}
