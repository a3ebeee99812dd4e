/*
 * Fetches mail-module data through the inherited remote calls and turns the raw maps that come
 * back into MailInfo, DeptInfo, Group, PersonInfo and OpResultBean objects. Every public data
 * method calls setActionName with a fixed action string immediately before calling getObject or
 * getList. List queries pass each row map through a mapping step, and getMailInfo is shared by the
 * four mailbox lists and the detail view. Write operations reduce the reply to its msg text. No
 * result is kept between calls, so each call builds fresh objects.
 */
package module.lyyd.mail.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.module.download.Attachment;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyyd.mail.entity.DeptInfo;
import module.lyyd.mail.entity.Group;
import module.lyyd.mail.entity.MailInfo;
import module.lyyd.mail.entity.PersonInfo;

/**
 * 邮箱模块交互数据处理类。
 */
public class MailRemoteDaoIpml extends BaseRemoteDaoImpl implements IMailDao{
	/**
	 * Holds the methodName argument given to the constructor, which is also passed on to the
	 * superclass.
	 */
	String basePath;
	String actionName;
	/**
	 * Keeps its own copy of the moduleId given to the constructor, next to the one handed to the
	 * superclass.
	 */
	String moduleId;
	
	/**
	 * All five arguments are forwarded unchanged to BaseRemoteDaoImpl before the two fields here
	 * are filled.
	 */
	public MailRemoteDaoIpml(Handler uiHandler, Context context,String moduleName,String methodName,String moduleId) {
		super(uiHandler, context, moduleName, methodName, moduleId);
		this.basePath=methodName;
		this.moduleId=moduleId;
	}

	@Override
	public Map<String, Object> getCount(Map<String, Object> params) throws Exception {
		setActionName("getCount");
		// The reply map is returned as is, so a null from getObject reaches the caller as null.
		Map<String, Object> map=getObject(params);
		return map;
	}

	@Override
	public List<MailInfo> getReceiveMail(Map<String, Object> params)throws Exception {
		setActionName("getReceiveEmailList");
		// A null from getList makes this method return null, while an empty list gives an empty
		// ArrayList, so callers have to check for null before iterating.
		List<Map<String, Object>> dataList = getList(params);
		List<MailInfo> list = null;
		if (dataList != null) {
			list = new ArrayList<MailInfo>();
			for (Map<String, Object> map : dataList) {
				MailInfo mi = getMailInfo(map);
				list.add(mi);
			}
		}
		return list;
	}
	@Override
	public List<MailInfo> getSendMail(Map<String, Object> params)throws Exception {
		// Works the same way as getReceiveMail and differs only in the action name sent.
		setActionName("getSendMailList");
		List<Map<String, Object>> dataList = getList(params);
		List<MailInfo> list = null;
		if (dataList != null) {
			list = new ArrayList<MailInfo>();
			for (Map<String, Object> map : dataList) {
				MailInfo mi = getMailInfo(map);
				list.add(mi);
			}
		}
		return list;
	}
	@Override
	public List<MailInfo> getDraftMail(Map<String, Object> params)throws Exception {
		// Draft rows go through the same getMailInfo mapping as received and sent mail.
		setActionName("getDraftList");
		List<Map<String, Object>> dataList = getList(params);
		List<MailInfo> list = null;
		if (dataList != null) {
			list = new ArrayList<MailInfo>();
			for (Map<String, Object> map : dataList) {
				MailInfo ann = getMailInfo(map);
				list.add(ann);
			}
		}
		return list;
	}
	@Override
	public List<MailInfo> getDeleteMail(Map<String, Object> params)throws Exception {
		// Deleted-mail rows are mapped like every other mailbox list, and a null reply again gives
		// null.
		setActionName("getDeleteEmailList");
		List<Map<String, Object>> dataList = getList(params);
		List<MailInfo> list = null;
		if (dataList != null) {
			list = new ArrayList<MailInfo>();
			for (Map<String, Object> map : dataList) {
				MailInfo ann = getMailInfo(map);
				list.add(ann);
			}
		}
		return list;
	}
	@Override
	public List<DeptInfo> getRootDepartment(Map<String, Object> params)
			throws Exception {
		setActionName("getRootDepartment");
		List<Map<String, Object>> dataList = getList(params);
		List<DeptInfo> list = null;
		if (dataList != null) {
			list = new ArrayList<DeptInfo>();
			for (Map<String, Object> map : dataList) {
				DeptInfo rootDept = new DeptInfo();
				// A missing bmdm or bmmc leaves the department id or name null here, unlike
				// getMailInfo, which uses empty strings.
				rootDept.setDeptId(map.get("bmdm")==null?null : map.get("bmdm").toString());
				rootDept.setDeptName(map.get("bmmc")==null?null : map.get("bmmc").toString());
				list.add(rootDept);
			}
		}
		return list;
	}
	
	@Override
	public MailInfo getDetail(Map<String, Object> params) throws Exception {
		setActionName("getDetail");
		// A single mail is read as one map, and the result is null when getObject returns null.
		Map<String, Object> map=getObject(params);
		MailInfo ann = null;
		if (null !=map) {
			ann = getMailInfo(map);
		}
		return ann;
	}

	@Override
	public OpResultBean sendEmail(Map<String, Object> params) throws Exception {
		setActionName("sendEmail");
		// Write operations below share one pattern: a reply such as {"msg":"ok"} gives a bean with
		// msg "ok", a reply without msg gives msg "", and a null reply gives a null bean.
		Map<String, Object> map=getObject(params);
		OpResultBean bean = null;
		if (null !=map) {
			bean=new OpResultBean();
			bean.setMsg(map.get("msg")==null?"" : map.get("msg").toString());
		}
		return bean;
	}
	
	@Override
	public OpResultBean replyMail(Map<String, Object> params) throws Exception {
		setActionName("replyMail");
		Map<String, Object> map=getObject(params);
		OpResultBean bean = null;
		if (null !=map) {
			bean=new OpResultBean();
			bean.setMsg(map.get("msg")==null?"" : map.get("msg").toString());
		}
		return bean;
	}
	
	@Override
	public OpResultBean sendDraftEmail(Map<String, Object> params) throws Exception {
		setActionName("sendDraftEmail");
		Map<String,Object> map = getObject(params);
		OpResultBean bean = null;
		if (null !=map) {
			bean=new OpResultBean();
			bean.setMsg(map.get("msg")==null?"" : map.get("msg").toString());
		}
		return bean;
	}
	@Override
	public OpResultBean saveEditEmail(Map<String, Object> params) throws Exception {
		// The action sent is saveInnerMail, which does not match this method's name, so search for
		// the action string when tracing this call on the server side.
		setActionName("saveInnerMail");
		Map<String,Object> map = getObject(params);
		OpResultBean bean = null;
		if (null !=map) {
			bean=new OpResultBean();
			bean.setMsg(map.get("msg")==null?"" : map.get("msg").toString());
		}
		return bean;
	}

	@Override
	public OpResultBean editDraftUpdateEmail(Map<String, Object> params)
			throws Exception {
		setActionName("editDraftUpdate");
		Map<String,Object> map = getObject(params);
		OpResultBean bean = null;
		if (null !=map) {
			bean=new OpResultBean();
			bean.setMsg(map.get("msg")==null?"" : map.get("msg").toString());
		}
		return bean;
	}
	@Override
	public OpResultBean delReceiveEmail(Map<String, Object> params)throws Exception {
		setActionName("delReceiveEmail");
		Map<String,Object> map = getObject(params);
		OpResultBean bean = null;
		if (null !=map) {
			bean=new OpResultBean();
			bean.setMsg(map.get("msg")==null?"" : map.get("msg").toString());
		}
		return bean;
	}

	@Override
	public OpResultBean emptyDelEmail(Map<String, Object> params)throws Exception {
		setActionName("emptyDelEmail");
		Map<String,Object> map = getObject(params);
		OpResultBean bean = null;
		if (null !=map) {
			bean=new OpResultBean();
			bean.setMsg(map.get("msg")==null?"" : map.get("msg").toString());
		}
		return bean;
	}

	@Override
	public OpResultBean delSendEmail(Map<String, Object> params)throws Exception {
		setActionName("delSendEmail");
		Map<String,Object> map = getObject(params);
		OpResultBean bean = null;
		if (null !=map) {
			bean=new OpResultBean();
			bean.setMsg(map.get("msg")==null?"" : map.get("msg").toString());
		}
		return bean;
	}

	@Override
	public OpResultBean delDel(Map<String, Object> params) throws Exception {
		// Same reply handling as the other delete calls; only the action string delDel differs.
		setActionName("delDel");
		Map<String,Object> map = getObject(params);
		OpResultBean bean = null;
		if (null !=map) {
			bean=new OpResultBean();
			bean.setMsg(map.get("msg")==null?"" : map.get("msg").toString());
		}
		return bean;
	}

	@Override
	public OpResultBean rebackDelEmail(Map<String, Object> params)
			throws Exception {
		setActionName("rebackDelEmail");
		Map<String,Object> map = getObject(params);
		OpResultBean bean = null;
		if (null !=map) {
			bean=new OpResultBean();
			bean.setMsg(map.get("msg")==null?"" : map.get("msg").toString());
		}
		return bean;
	}

	@Override
	public OpResultBean delDraftEmail(Map<String, Object> params) throws Exception {
		setActionName("delDraftEmail");
		Map<String,Object> map = getObject(params);
		OpResultBean bean = null;
		if (null !=map) {
			bean=new OpResultBean();
			bean.setMsg(map.get("msg")==null?"" : map.get("msg").toString());
		}
		return bean;
	}

	@Override
	public OpResultBean getChangeRead(Map<String, Object> params)
			throws Exception {
		// Despite its get prefix, this sends the changeReadFlag action and returns only the
		// reply's msg.
		setActionName("changeReadFlag");
		Map<String,Object> map = getObject(params);
		OpResultBean bean = null;
		if (null !=map) {
			bean=new OpResultBean();
			bean.setMsg(map.get("msg")==null?"" : map.get("msg").toString());
		}
		return bean;
	}

	@Override
	public List<Group> getGroupsList(Map<String, Object> params)
			throws Exception {
		// The generic action name getList is what fetches groups here.
		setActionName("getList");
		List<Map<String, Object>> dataList = getList(params);
		List<Group> list = null;
		if (dataList != null) {
			list = new ArrayList<Group>();
			for (Map<String, Object> map : dataList) {
				Group person = new Group();
				// Each group field falls back to null when its key is absent, and present values
				// are turned into text with toString.
				person.setCreateTime(map.get("createTime")==null?null : map.get("createTime").toString());
				person.setDeleteFlag(map.get("deleteFlag")==null?null : map.get("deleteFlag").toString());
				person.setGroupId(map.get("groupId")==null?null : map.get("groupId").toString());
				person.setGroupName(map.get("groupName")==null?null : map.get("groupName").toString());
				person.setOwner(map.get("owner")==null?null : map.get("owner").toString());
				person.setRemark(map.get("remark")==null?null : map.get("remark").toString());
				person.setUserIds(map.get("userIds")==null?null : map.get("userIds").toString());
				person.setUserNames(map.get("userNames")==null?null : map.get("userNames").toString());
				list.add(person);
			}
		}
		return list;
	}

	/**
	 * Builds one MailInfo from a reply map, so every text field is a string and never null. The
	 * method does not throw, because attachment parse failures are caught inside it.
	 */
	public MailInfo getMailInfo(Map<String,Object> map){
		MailInfo mi = new MailInfo();
		// Missing keys become "" rather than null, so views can show the fields without null
		// checks.
		mi.setIsread(map.get("isread")==null ? "" : map.get("isread").toString());
		mi.setIsurgent(map.get("isurgent")==null ? "" : map.get("isurgent").toString());
		mi.setMailid(map.get("mailid")==null ? "" : map.get("mailid").toString());
		mi.setPkid(map.get("pkid")==null ? "" : map.get("pkid").toString());
		mi.setSenderid(map.get("senderid")==null ? "" : map.get("senderid").toString());
		mi.setSendername(map.get("sendername")==null ? "" : map.get("sendername").toString());
		mi.setSendTime(map.get("sendTime")==null ? "" : map.get("sendTime").toString());
		mi.setTitle(map.get("title")==null ? "" : map.get("title").toString());
		mi.setToDeptIds(map.get("toDeptIds")==null ? "" : map.get("toDeptIds").toString());
		mi.setToDeptNames(map.get("toDeptNames")==null ? "" : map.get("toDeptNames").toString());
		mi.setToIds(map.get("toIds")==null ? "" : map.get("toIds").toString());
		mi.setToNames(map.get("toNames")==null ? "" : map.get("toNames").toString());
		mi.setUpdateTime(map.get("updateTime")==null ? "" : map.get("updateTime").toString());
		mi.setContent(map.get("content")==null ? "" : map.get("content").toString());
		// The attachment list is always set, and it stays empty when there is no attachment data.
		List<Attachment> attList = new ArrayList<Attachment>();
		if(map.get("attachment") != null){
			// A value that is empty or only whitespace, such as "  ", is skipped, so the empty
			// list is kept without attempting a parse.
			if( ! "".equals(map.get("attachment").toString().trim())){
				try {
					// The value is read as a JSON array of objects. For example,
					// [{"downloadUrl":"u1","fileName":"a.doc"},{"fileName":"b.txt"}] gives two
					// attachments, and the second has downloadUrl "".
					List<Map<String, Object>> list = JsonUtil.jsonArray2List(map.get("attachment").toString());
					Attachment att;
					for(Map<String, Object> data : list){
						att = new Attachment();
						att.setDownloadUrl(data.get("downloadUrl")==null ? "" : data.get("downloadUrl").toString());
						// The server key fileName is stored as the attachment name.
						att.setAttachmentName(data.get("fileName")==null ? "" : data.get("fileName").toString());
						attList.add(att);
					}
				} catch (Exception e) {
					// A parse or mapping error is only printed. Attachments added before the error
					// stay in the list, and the mail is still returned.
					e.printStackTrace();
				}
			}
		}
		mi.setAttachment(attList);
		return mi;
	}

	@Override
	public DeptInfo getDepartmentByParent(Map<String, Object> params)
			throws Exception {
		setActionName("getDepartmentTree");
		// Reads one department together with two levels of children from a single reply map.
		Map<String, Object> data = getObject(params);
		DeptInfo info = null;
		if (data != null) {
			info = new DeptInfo();
			// The top level uses the keys deptId and deptName, while both child levels use bmdm
			// and bmmc.
			info.setDeptId(data.get("deptId")==null?null : data.get("deptId").toString());
			info.setDeptName(data.get("deptName")==null?null : data.get("deptName").toString());
			List<DeptInfo> firstList = new ArrayList<DeptInfo>();
			// Unlike getMailInfo, this parse is not wrapped in a try block, so any exception it
			// throws propagates to the caller.
			List<Map<String, Object>> subDetpList = JsonUtil.jsonArray2List(data.get("subDeptList").toString());
			if (subDetpList != null) {
				for (Map<String, Object> map : subDetpList) {
					DeptInfo firstDeptInfo = new DeptInfo();
					firstDeptInfo.setDeptId(map.get("bmdm")==null?null : map.get("bmdm").toString());
					firstDeptInfo.setDeptName(map.get("bmmc")==null?null : map.get("bmmc").toString());
					// Each first-level department gets its own fresh list of second-level
					// children.
					List<DeptInfo> secondList = new ArrayList<DeptInfo>();
					List<Map<String, Object>> subDetpList1 = JsonUtil.jsonArray2List(map.get("subDeptList").toString());
					if (subDetpList1 != null) {
						for (Map<String, Object> map1 : subDetpList1) {
							DeptInfo secondDeptInfo = new DeptInfo();
							secondDeptInfo.setDeptId(map1.get("bmdm")==null?null : map1.get("bmdm").toString());
							secondDeptInfo.setDeptName(map1.get("bmmc")==null?null : map1.get("bmmc").toString());
							secondList.add(secondDeptInfo);
						}
					}
					// Second-level entries are given no sub-list of their own, so the tree built
					// here stops at two levels.
					firstDeptInfo.setSubDeptList(secondList);
					firstList.add(firstDeptInfo);
				}
			}
			info.setSubDeptList(firstList);
		}
		return info;
	}

	@Override
	public List<PersonInfo> getUserByDepartment(Map<String, Object> params)
			throws Exception {
		setActionName("getUserByDepartment");
		// Users of a department arrive as a flat list, and a null reply gives null.
		List<Map<String, Object>> dataList = getList(params);
		List<PersonInfo> list = null;
		if (dataList != null) {
			list = new ArrayList<PersonInfo>();

			for (Map<String, Object> map : dataList) {
				PersonInfo person = new PersonInfo();
				// Each of the six person fields is copied from the key of the same name, and the
				// field is null when that key is absent.
				person.setBmdm(map.get("bmdm") == null ? null : map.get("bmdm").toString());
				person.setBmmc(map.get("bmmc") == null ? null : map.get("bmmc").toString());
				person.setSjhm(map.get("sjhm") == null ? null : map.get("sjhm").toString());
				person.setXb(map.get("xb") == null ? null : map.get("xb").toString());
				person.setYhm(map.get("yhm") == null ? null : map.get("yhm").toString());
				person.setYhxm(map.get("yhxm") == null ? null : map.get("yhxm").toString());
				list.add(person);
			}
		}
		return list;
	}
}
