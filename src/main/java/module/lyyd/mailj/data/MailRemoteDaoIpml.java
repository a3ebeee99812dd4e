/*
 * Fetches mail, contact, group and department data for the mail module from a remote service and
 * turns the returned maps into entity objects. Each public method first names its server action
 * with setActionName and only then calls the inherited getObject or getList with the caller's
 * params. When the fetch yields null, the method returns null rather than an empty object. Fields
 * missing from a response become null for person, group and department entities but empty strings
 * for mail entities. getMailInfo and getMailDetail hold the field mapping shared by list rows and
 * single mails, and getDepartmentByParent builds a department tree two levels deep.
 */
package module.lyyd.mailj.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.module.download.Attachment;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyyd.mailj.entity.DeptInfo;
import module.lyyd.mailj.entity.Group;
import module.lyyd.mailj.entity.MailDetailInfo;
import module.lyyd.mailj.entity.MailItemInfo;
import module.lyyd.mailj.entity.MailListInfo;
import module.lyyd.mailj.entity.PersonInfo;

/**
 * Remote implementation of IMailDao: every overridden method maps one server action name to one
 * typed result, with decoding left to the base class.
 */
public class MailRemoteDaoIpml extends BaseRemoteDaoImpl implements IMailDao{

    String actionName;
    /**
     * Copies of the constructor arguments, kept here as well as handed to the base class.
     */
    String basePath;
    String moduleId;

    /**
     * The handler, context and URL base go only to the base class; basePath and moduleId are also
     * stored on this instance.
     */
    public MailRemoteDaoIpml(Handler hisHandler, Context mContext, String urlBase, String basePath, String moduleId) {
        super(hisHandler, mContext, urlBase, basePath, moduleId);
        this.basePath = basePath;
        this.moduleId = moduleId;
    }


    @Override
    public Map<String, Object> getCount(Map<String, Object> params) throws Exception {
        // The decoded response map is returned as it is, with no conversion to an entity.
        setActionName("getCount");
        Map<String, Object> map = getObject(params);
        return map;
    }

    @Override
    public MailListInfo getMailList(Map<String, Object> params) throws Exception {
        setActionName("getEmailList");
        Map<String, Object> dataObject = getObject(params);
        MailListInfo mailListInfo = new MailListInfo();
        // A null response gives a null result, not an empty MailListInfo, so callers must check
        // for null before reading the list.
        if (dataObject != null) {
            mailListInfo.setListType(dataObject.get("listType") == null ? null: dataObject.get("listType").toString());
            // The emailList value is read through toString, so it must hold a JSON array in text
            // form for jsonArray2List to parse.
            String dataListStr = dataObject.get("emailList") == null ? null: dataObject.get("emailList").toString();
            // When emailList is absent or an empty string, setEmailList is never called and only
            // listType is filled in.
            if (dataListStr != null && !"".equals(dataListStr)) {
                List<Map<String, Object>> mapList = JsonUtil.jsonArray2List(dataListStr);
                List<MailItemInfo> infoList = new ArrayList<>();
                // Items keep the server's order, and each one goes through getMailInfo, so any
                // absent field in a row becomes an empty string.
                for (Map<String, Object> map : mapList) {
                    MailItemInfo mailItemInfo = getMailInfo(map);
                    infoList.add(mailItemInfo);
                }
                mailListInfo.setEmailList(infoList);
            }
        }else {
            mailListInfo = null;
        }
        return mailListInfo;
    }


    @Override
    public List<PersonInfo> getUserByDepartment(Map<String, Object> params)throws Exception {
        // The server's result order is kept, one PersonInfo per row.
        setActionName("getUserByDepartment");
        List<Map<String, Object>> dataList = getList(params);
        if (dataList != null) {
            List<PersonInfo> list = new ArrayList<>();
            for (Map<String, Object> map : dataList) {
                PersonInfo person = new PersonInfo();
                // Unlike the mail mappings, absent keys here stay null instead of becoming empty
                // strings.
                person.setBmdm(map.get("bmdm") == null ? null : map.get("bmdm").toString());
                person.setBmmc(map.get("bmmc") == null ? null : map.get("bmmc").toString());
                person.setSjhm(map.get("sjhm") == null ? null : map.get("sjhm").toString());
                person.setXb(map.get("xb") == null ? null : map.get("xb").toString());
                person.setYhm(map.get("yhm") == null ? null : map.get("yhm").toString());
                person.setYhxm(map.get("yhxm") == null ? null : map.get("yhxm").toString());
                list.add(person);
            }
            return list;
        }
        return null;
    }

    @Override
    public MailDetailInfo getDetail(Map<String, Object> params) throws Exception {
        // A null response gives null; otherwise getMailDetail does the mapping, including the
        // attachment parsing.
        setActionName("getDetail");
        Map<String, Object> map = getObject(params);
        return map == null ? null : getMailDetail(map);
    }

    @Override
    public MailDetailInfo getDrafDetail(Map<String, Object> params) throws Exception {
        // Uses the same "getDetail" action and mapping as getDetail, so the two methods differ
        // only in which interface method the caller uses.
        setActionName("getDetail");
        Map<String, Object> map = getObject(params);
        return map == null ? null : getMailDetail(map);
    }



    @Override
    public OpResultBean sendEmail(Map<String, Object> params) throws Exception {
        setActionName("sendEmail");
        Map<String, Object> map = getObject(params);
        OpResultBean bean = null;
        // Every OpResultBean method in this class follows this pattern: a null response gives a
        // null bean, and an absent msg becomes an empty string, so a non-null bean always has a
        // non-null message.
        if (map != null) {
            bean = new OpResultBean();
            bean.setMsg(map.get("msg") == null ? "" : map.get("msg").toString());
        }
        return bean;
    }

    @Override
    public OpResultBean replyMail(Map<String, Object> params) throws Exception {
        // The server action is "replyEmail", which is not the same as the method name.
        setActionName("replyEmail");
        Map<String, Object> map = getObject(params);
        OpResultBean bean = null;
        if (map != null) {
            bean = new OpResultBean();
            bean.setMsg(map.get("msg") == null ? "" : map.get("msg").toString());
        }
        return bean;
    }

    @Override
    public OpResultBean sendDraftEmail(Map<String, Object> params) throws Exception {
        // Sends a stored draft through the "sendDraftEmail" action, returning the server message
        // the same way as sendEmail.
        setActionName("sendDraftEmail");
        Map<String, Object> map = getObject(params);
        OpResultBean bean = null;
        if (map != null) {
            bean = new OpResultBean();
            bean.setMsg(map.get("msg") == null ? "" : map.get("msg").toString());
        }
        return bean;
    }

    @Override
    public OpResultBean saveEditEmail(Map<String, Object> params) throws Exception {
        // Saving an edited mail maps to the server's "saveAsDraft" action.
        setActionName("saveAsDraft");
        Map<String, Object> map = getObject(params);
        OpResultBean bean = null;
        if (map != null) {
            bean = new OpResultBean();
            bean.setMsg(map.get("msg") == null ? "" : map.get("msg").toString());
        }
        return bean;
    }

    @Override
    public OpResultBean editDraftUpdateEmail(Map<String, Object> params) throws Exception {
        // Updating an existing draft maps to the "updateDraftEmail" action.
        setActionName("updateDraftEmail");
        Map<String, Object> map = getObject(params);
        OpResultBean bean = null;
        if (map != null) {
            bean = new OpResultBean();
            bean.setMsg(map.get("msg") == null ? "" : map.get("msg").toString());
        }
        return bean;
    }

    @Override
    public OpResultBean emptyDelEmail(Map<String, Object> params) throws Exception {
        // Emptying deleted mail maps to the "emptyTrash" action.
        setActionName("emptyTrash");
        Map<String, Object> map = getObject(params);
        OpResultBean bean = null;
        if (map != null) {
            bean = new OpResultBean();
            bean.setMsg(map.get("msg") == null ? "" : map.get("msg").toString());
        }
        return bean;
    }

    @Override
    public OpResultBean delEmail(Map<String, Object> params) throws Exception {
        setActionName("deleteEmail");
        Map<String, Object> map = getObject(params);
        OpResultBean bean = null;
        if (map != null) {
            bean = new OpResultBean();
            // Here the result text comes from the response's listType field, not from msg; it is
            // an empty string when that field is absent.
            bean.setMsg(map.get("listType") == null ? "" : map.get("listType").toString());
        }
        return bean;
    }

    @Override
    public OpResultBean getChangeRead(Map<String, Object> params) throws Exception {
        // Marking mail as read maps to the "markAsRead" action.
        setActionName("markAsRead");
        Map<String, Object> map = getObject(params);
        OpResultBean bean = null;
        if (map != null) {
            bean = new OpResultBean();
            bean.setMsg(map.get("msg") == null ? "" : map.get("msg").toString());
        }
        return bean;
    }

    @Override
    public List<Group> getGroupsList(Map<String, Object> params) throws Exception{
        // The action name here is the generic "getList".
        setActionName("getList");
        List<Map<String, Object>> dataList = getList(params);
        if (dataList != null) {
            List<Group> list = new ArrayList<>();
            for (Map<String, Object> map : dataList) {
                // The local is named person but holds a Group; each field stays null when its key
                // is absent.
                Group person = new Group();
                person.setCreateTime(map.get("createTime") == null ? null : map.get("createTime").toString());
                person.setDeleteFlag(map.get("deleteFlag") == null ? null : map.get("deleteFlag").toString());
                person.setGroupId(map.get("groupId") == null ? null : map.get("groupId").toString());
                person.setGroupName(map.get("groupName") == null ? null : map.get("groupName").toString());
                person.setOwner(map.get("owner") == null ? null : map.get("owner").toString());
                person.setRemark(map.get("remark") == null ? null : map.get("remark").toString());
                // userIds and userNames are kept as the raw strings the server sent, with no
                // splitting.
                person.setUserIds(map.get("userIds") == null ? null : map.get("userIds").toString());
                person.setUserNames(map.get("userNames") == null ? null : map.get("userNames").toString());
                list.add(person);
            }
            return list;
        }
        return null;
    }


    /**
     * Maps one mail-list row to a MailItemInfo, turning every absent key into an empty string so
     * that later string use on these fields does not meet null.
     */
    public MailItemInfo getMailInfo(Map<String, Object> map) {
        MailItemInfo mailItemInfo = new MailItemInfo();
        mailItemInfo.setToDeptNames(map.get("toDeptNames")== null ? "":map.get("toDeptNames").toString());
        mailItemInfo.setToIds(map.get("toIds")== null ? "":map.get("toIds").toString());
        mailItemInfo.setUpdateTime(map.get("updateTime")== null ? "":map.get("updateTime").toString());
        mailItemInfo.setSendTime(map.get("sendTime")== null ? "":map.get("sendTime").toString());
        mailItemInfo.setToNames(map.get("toNames")== null ? "":map.get("toNames").toString());
        mailItemInfo.setSenderId(map.get("senderId")== null ? "":map.get("senderId").toString());
        // Here attachment stays the raw string value, unlike getMailDetail, which parses it into
        // Attachment objects.
        mailItemInfo.setAttachment(map.get("attachment")== null ? "":map.get("attachment").toString());
        mailItemInfo.setToDeptIds(map.get("toDeptIds")== null ? "":map.get("toDeptIds").toString());
        mailItemInfo.setEmailId(map.get("emailId")== null ? "":map.get("emailId").toString());
        mailItemInfo.setTitle(map.get("title")== null ? "":map.get("title").toString());
        mailItemInfo.setIsUrgent(map.get("isUrgent")== null ? "":map.get("isUrgent").toString());
        mailItemInfo.setSenderName(map.get("senderName")== null ? "":map.get("senderName").toString());
        mailItemInfo.setUserKey(map.get("userKey")== null ? "":map.get("userKey").toString());
        mailItemInfo.setSfyfj(map.get("sfyfj")== null ? "":map.get("sfyfj").toString());
        mailItemInfo.setPkid(map.get("pkid")== null ? "":map.get("pkid").toString());
        mailItemInfo.setReaderId(map.get("readerId")== null ? "":map.get("readerId").toString());
        mailItemInfo.setIsRead(map.get("isRead")== null ? "":map.get("isRead").toString());
        return mailItemInfo;
    }

    /**
     * Maps a single-mail response to a MailDetailInfo, using the same empty-string default as
     * getMailInfo, and adds content, attachId and a parsed attachment list.
     */
    public MailDetailInfo getMailDetail(Map<String, Object> map) throws Exception{
        MailDetailInfo mailItemInfo = new MailDetailInfo();
        mailItemInfo.setToDeptNames(map.get("toDeptNames")== null ? "":map.get("toDeptNames").toString());
        mailItemInfo.setToIds(map.get("toIds")== null ? "":map.get("toIds").toString());
        mailItemInfo.setSendTime(map.get("sendTime")== null ? "":map.get("sendTime").toString());
        mailItemInfo.setToNames(map.get("toNames")== null ? "":map.get("toNames").toString());
        mailItemInfo.setSenderId(map.get("senderId")== null ? "":map.get("senderId").toString());
        mailItemInfo.setToDeptIds(map.get("toDeptIds")== null ? "":map.get("toDeptIds").toString());
        mailItemInfo.setContent(map.get("content")== null ? "":map.get("content").toString());
        mailItemInfo.setEmailId(map.get("emailId")== null ? "":map.get("emailId").toString());
        mailItemInfo.setTitle(map.get("title")== null ? "":map.get("title").toString());
        mailItemInfo.setIsUrgent(map.get("isUrgent")== null ? "":map.get("isUrgent").toString());
        mailItemInfo.setSenderName(map.get("senderName")== null ? "":map.get("senderName").toString());
        mailItemInfo.setUserKey(map.get("userKey")== null ? "":map.get("userKey").toString());
        mailItemInfo.setPkid(map.get("pkid")== null ? "":map.get("pkid").toString());
        mailItemInfo.setReaderId(map.get("readerId")== null ? "":map.get("readerId").toString());
        mailItemInfo.setAttachId(map.get("attachId")== null ? "":map.get("attachId").toString());
        // The list is always created and set, so getAttachment on the result is never null even
        // when the mail has no attachments.
        List<Attachment> attList = new ArrayList<>();
        // Blank values are skipped before parsing: "  " trims to "" and gives an empty list, while
        // a JSON array text with one object whose fileName is a.doc gives one Attachment named
        // a.doc.
        if (map.get("attachment") != null && !"".equals(map.get("attachment").toString().trim())) {
            List<Map<String, Object>> attachmentMap = JsonUtil.jsonArray2List(map.get("attachment").toString());
            for (Map<String, Object> data : attachmentMap) {
                Attachment att = new Attachment();
                att.setAttachmentName(data.get("fileName") == null ? "" : data.get("fileName").toString());
                att.setDownloadUrl(data.get("downloadUrl") == null ? "" : data.get("downloadUrl").toString());
                // Each new attachment starts in the not-downloading state.
                att.setIsDownloading(false);
                attList.add(att);
            }
        }
        mailItemInfo.setAttachment(attList);
        return mailItemInfo;
    }

    @Override
    public OpResultBean rebackDelEmail(Map<String, Object> params) throws Exception{
        // Restoring mail from the trash maps to the "restoreTrashEmail" action.
        setActionName("restoreTrashEmail");
        Map<String, Object> map = getObject(params);
        OpResultBean bean = null;
        if (map != null) {
            bean = new OpResultBean();
            bean.setMsg(map.get("msg") == null ? "" : map.get("msg").toString());
        }
        return bean;
    }

    @Override
    public List<DeptInfo> getRootDepartment(Map<String, Object> params) throws Exception {
        // Builds a flat list of top-level departments; the list is not nested.
        setActionName("getRootDepartment");
        List<Map<String, Object>> dataList = getList(params);
        if (dataList != null) {
            List<DeptInfo> list = new ArrayList<>();
            for (Map<String, Object> map : dataList) {
                DeptInfo rootDept = new DeptInfo();
                // Department rows use the bmdm and bmmc keys for id and name.
                rootDept.setDeptId(map.get("bmdm") == null ? null : map.get("bmdm").toString());
                rootDept.setDeptName(map.get("bmmc") == null ? null : map.get("bmmc").toString());
                list.add(rootDept);
            }
            return list;
        }
        return null;
    }

    @Override
    public DeptInfo getDepartmentByParent(Map<String, Object> params) throws Exception {
        // The action is "getDepartmentTree"; the parent to expand is chosen by whatever the caller
        // put in params.
        setActionName("getDepartmentTree");
        Map<String, Object> data = getObject(params);
        DeptInfo info = null;
        if (data!= null) {
            info = new DeptInfo();
            // The root node reads deptId and deptName, while the child nodes below read bmdm and
            // bmmc.
            info.setDeptId(data.get("deptId") == null ? null : data.get("deptId").toString());
            info.setDeptName(data.get("deptName") == null ? null : data.get("deptName").toString());
            List<DeptInfo> firstList = new ArrayList<>();
            // The child list arrives as JSON array text; when the key is absent the root still
            // gets an empty child list.
            List<Map<String, Object>> subDetpList = data.get("subDeptList") == null ? null : JsonUtil.jsonArray2List(data.get("subDeptList").toString());
            if (subDetpList!=null) {
                for (Map<String, Object> map: subDetpList) {
                    DeptInfo firstDeptInfo = new DeptInfo();
                    firstDeptInfo.setDeptId(map.get("bmdm") == null ? null : map.get("bmdm").toString());
                    firstDeptInfo.setDeptName(map.get("bmmc") == null ? null : map.get("bmmc").toString());
                    List<DeptInfo> secondList = new ArrayList<>();
                    // Only two levels below the root are built. For example, a root 01 with child
                    // 0101, which itself has child 010101, gives root 01 → 0101 → 010101, and any
                    // subDeptList on 010101 is not read.
                    List<Map<String, Object>> subDetpList1 = map.get("subDeptList") == null ? null : JsonUtil.jsonArray2List(map.get("subDeptList").toString());
                    if (subDetpList1 != null) {
                        for (Map<String, Object> map1: subDetpList1) {
                            DeptInfo secondDeptInfo = new DeptInfo();
                            secondDeptInfo.setDeptId(map1.get("bmdm") == null ? null : map1.get("bmdm").toString());
                            secondDeptInfo.setDeptName(map1.get("bmmc") == null ? null : map1.get("bmmc").toString());
                            secondList.add(secondDeptInfo);
                        }
                    }
                    // Every first-level node gets a child list, empty when it has no subDeptList,
                    // so callers can walk the tree without null checks below the root.
                    firstDeptInfo.setSubDeptList(secondList);
                    firstList.add(firstDeptInfo);
                }
            }
            // Set even when no children were parsed, so a non-null result always carries a
            // non-null child list.
            info.setSubDeptList(firstList);
        }
        return info;
    }
}
