/*
 * Fetches meeting lists, meeting details and status changes through the inherited getList and
 * getObject calls, and copies the returned maps into ListInfo, DetailInfo and FlagInfo objects.
 * Each method sets its action name and only then calls the base fetch. Every mapped field whose
 * key is missing or null is stored as an empty string. A null result from the base fetch is
 * returned as null rather than as an empty object.
 */
package module.lyyd.mymeeting.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyyd.mymeeting.entity.Attachment;
import module.lyyd.mymeeting.entity.DetailInfo;
import module.lyyd.mymeeting.entity.FlagInfo;
import module.lyyd.mymeeting.entity.ListInfo;

/**
 * 会议管理远程获取DAO
 */
@SuppressWarnings({ "rawtypes",  "unchecked" })
public class MyMeetingRemoteDaoImpl extends BaseRemoteDaoImpl implements
IMyMeetingDao {
	String actionName;
	String basePath;
	String moduleId;

	public MyMeetingRemoteDaoImpl(Handler handler, Context context,
			String clientType, String basePath, String moduleId) {
		super(handler, context, clientType, basePath, moduleId);
		// Keeps copies of the base path and module id that were also given to the base
		// constructor.
		this.basePath = basePath;
		this.moduleId = moduleId;
	}

	// 待参加的会议列表
	@Override
	public List<ListInfo> getToJoinList(Map<String, Object> params)
			throws Exception {
		ListInfo info;
		setActionName("getToJoinList");
		List<Map<String, Object>> list = super.getList(params);
		// A null list from getList is returned as null, while an empty list yields an empty
		// ArrayList, so the two outcomes stay distinct.
		if (list != null) {
			List<ListInfo> infoList = new ArrayList<ListInfo>();
			for (Map<String, Object> map : list) {
				info = new ListInfo();
				// Missing keys become "", which keeps getIsJoin and getWeek non-null for the
				// adapter's equals calls. A row without "week" stores "" and matches no weekday
				// label.
				info.setSttm(map.get("sttm") == null ? "" : map.get("sttm").toString());
				info.setMeetingTopic(map.get("meetingTopic") == null ? "" : map.get("meetingTopic").toString());
				info.setDepartment(map.get("department") == null ? "" : map.get("department").toString());
				info.setJoinId(map.get("joinId") == null ? "" : map.get("joinId").toString());
				info.setEdtm(map.get("edtm") == null ? "" : map.get("edtm").toString());
				info.setIsJoin(map.get("isJoin") == null ? "" : map.get("isJoin").toString());
				info.setWeek(map.get("week") == null ? "" : map.get("week").toString());
				infoList.add(info);
			}
			return infoList;
		} else {
			return null;
		}
	}
	
	// 已参加的会议列表
	@Override
	public List<ListInfo> getJoinedList(Map<String, Object> params)
			throws Exception {
		ListInfo info;
		// Same field mapping as the to-join list; only the action name differs.
		setActionName("getJoinedList");
		List<Map<String, Object>> list = super.getList(params);
		if (list != null) {
			List<ListInfo> infoList = new ArrayList<ListInfo>();
			for (Map<String, Object> map : list) {
				info = new ListInfo();
				info.setSttm(map.get("sttm") == null ? "" : map.get("sttm").toString());
				info.setMeetingTopic(map.get("meetingTopic") == null ? "" : map.get("meetingTopic").toString());
				info.setDepartment(map.get("department") == null ? "" : map.get("department").toString());
				info.setJoinId(map.get("joinId") == null ? "" : map.get("joinId").toString());
				info.setEdtm(map.get("edtm") == null ? "" : map.get("edtm").toString());
				info.setIsJoin(map.get("isJoin") == null ? "" : map.get("isJoin").toString());
				info.setWeek(map.get("week") == null ? "" : map.get("week").toString());
				infoList.add(info);
			}
			return infoList;
		} else {
			return null;
		}
	}

	
	// 待参加的会议详情
	@Override
	public DetailInfo getToJoinDetail(Map<String, Object> params)
			throws Exception {
		DetailInfo info;
		Attachment att;
		setActionName("getToJoinDetail");
		// getObject returns a single map for the meeting rather than a list.
		Map<String, Object> map = super.getObject(params);
		if (map != null) {
			info = new DetailInfo();
			info.setMeetingContactsTel(map.get("meetingContactsTel") == null ? "" : map.get("meetingContactsTel").toString());
			info.setBuildingName(map.get("buildingName") == null ? "" : map.get("buildingName").toString());
			info.setDepartment(map.get("department") == null ? "" : map.get("department").toString());
			info.setOutJoinUserName(map.get("outJoinUserName") == null ? "" : map.get("outJoinUserName").toString());
			info.setJoinleadername(map.get("joinleadername") == null ? "" : map.get("joinleadername").toString());
			info.setSttm(map.get("sttm") == null ? "" : map.get("sttm").toString());
			info.setMeetingTopic(map.get("meetingTopic") == null ? "" : map.get("meetingTopic").toString());
			info.setJoinUserName(map.get("joinUserName") == null ? "" : map.get("joinUserName").toString());
			info.setModeratorName(map.get("moderatorName") == null ? "" : map.get("moderatorName").toString());
			info.setMeetingContacts(map.get("meetingContacts") == null ? "" : map.get("meetingContacts").toString());
			info.setGuuid(map.get("guuid") == null ? "" : map.get("guuid").toString());
			info.setIsJoin(map.get("isJoin") == null ? "" : map.get("isJoin").toString());
			// Whenever the map is present, the attachment list is set. It is empty when the
			// attachment value is missing, null or blank, so callers can iterate it without a null
			// check.
			List<Attachment> attList = new ArrayList<Attachment>();
			if (map.get("attachment") != null && !"".equals(map.get("attachment").toString().trim())) {
				// The attachment value is a JSON array in string form. Each element becomes one
				// Attachment, with a blank download URL or file name when that key is absent.
				List<Map<String, Object>> attachmentMap = JsonUtil.jsonArray2List(map.get("attachment").toString());
				for (Map<String, Object> data : attachmentMap) {
					att = new Attachment();
					att.setDownloadUrl(data.get("downloadUrl") == null ? "" : data.get("downloadUrl").toString()); //下载地址
					att.setFileName(data.get("fileName") == null ? "" : data.get("fileName").toString());//文件名称
					attList.add(att);
				}
			}
			info.setAttachment(attList);
		} else {
			info = null;
		}
		return info;
	}
	
	// 已参加的会议详情
	@Override
	public DetailInfo getJoinedDetail(Map<String, Object> params)
			throws Exception {
		DetailInfo info;
		Attachment att;
		// Mapped exactly like the to-join detail, under the getJoinedDetail action.
		setActionName("getJoinedDetail");
		Map<String, Object> map = super.getObject(params);
		if (map != null) {
			info = new DetailInfo();
			info.setMeetingContactsTel(map.get("meetingContactsTel") == null ? "" : map.get("meetingContactsTel").toString());
			info.setBuildingName(map.get("buildingName") == null ? "" : map.get("buildingName").toString());
			info.setDepartment(map.get("department") == null ? "" : map.get("department").toString());
			info.setOutJoinUserName(map.get("outJoinUserName") == null ? "" : map.get("outJoinUserName").toString());
			info.setJoinleadername(map.get("joinleadername") == null ? "" : map.get("joinleadername").toString());
			info.setSttm(map.get("sttm") == null ? "" : map.get("sttm").toString());
			info.setMeetingTopic(map.get("meetingTopic") == null ? "" : map.get("meetingTopic").toString());
			info.setJoinUserName(map.get("joinUserName") == null ? "" : map.get("joinUserName").toString());
			info.setModeratorName(map.get("moderatorName") == null ? "" : map.get("moderatorName").toString());
			info.setMeetingContacts(map.get("meetingContacts") == null ? "" : map.get("meetingContacts").toString());
			info.setGuuid(map.get("guuid") == null ? "" : map.get("guuid").toString());
			info.setIsJoin(map.get("isJoin") == null ? "" :map.get("isJoin").toString());
			
			List<Attachment> attList = new ArrayList<Attachment>();
			if (map.get("attachment") != null && !"".equals(map.get("attachment").toString().trim())) {
				List<Map<String, Object>> attachmentMap = JsonUtil.jsonArray2List(map.get("attachment").toString());
				for (Map<String, Object> data : attachmentMap) {
					att = new Attachment();
					att.setDownloadUrl(data.get("downloadUrl") == null ? "" : data.get("downloadUrl").toString()); //下载地址
					att.setFileName(data.get("fileName") == null ? "" : data.get("fileName").toString());//文件名称
					attList.add(att);
				}
			}
			info.setAttachment(attList);
		} else {
			info = null;
		}
		return info;
	}
	
	//修改状态
	@Override
	public FlagInfo ChangeFlag(Map<String, Object> params)
			throws Exception {
		FlagInfo info;
		setActionName("changeFlag");
		// The status change goes through the list call. Every returned map becomes a FlagInfo, but
		// only the first one is returned.
		List<Map<String, Object>> list = super.getList(params);
		if (list != null) {
			List<FlagInfo> infoList = new ArrayList<FlagInfo>();
			for (Map<String, Object> map : list) {
				info = new FlagInfo();
				// The value is read through toString, so a numeric 1 from the server becomes "1".
				info.setValue(map.get("value") == null ? "" : (map.get("value")).toString());
				infoList.add(info);
			}
			// An empty list makes get(0) throw IndexOutOfBoundsException, which propagates to the
			// caller under the declared throws Exception.
			return infoList.get(0);
		} else {
			return null;
		}
	}
}
