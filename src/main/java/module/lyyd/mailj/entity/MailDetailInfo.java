/*
 * Holds one mail message as a plain serializable bean: sender, recipients, copy and blind-copy
 * targets, body, attachments and delivery flags. Each field has a getter and setter that only read
 * or write it, with no validation, defaults or derived values, so the object holds whatever the
 * last caller set. Every field except the attachment list is a String, so flags and times are kept
 * as text, and what their values mean is decided by the code that fills and reads them.
 */
package module.lyyd.mailj.entity;

import common.module.download.Attachment;

import java.io.Serializable;
import java.util.List;

public class MailDetailInfo implements Serializable{

    /**
     * Fixed serialization id; keeping it at 1L lets instances serialized earlier be read back
     * after recompiling, provided the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Kept apart from the attachment list below; the bean never links the two, so a caller that
     * changes one must update the other itself.
     */
    private String attachId ;
    /**
     * Primary, copy and blind-copy recipients each use four parallel Strings (names, ids,
     * department names, department ids); the bean does not split or match them, so keeping entries
     * aligned across the four is the caller's job.
     */
    private String toDeptNames ;// 接收部门名称
    private String toIds ; // 接收人ID
    private String sendTime ; // 发送时间
    private String toNames; // 接收人名称
    private String senderId;        //发送人id
    private String toDeptIds;   //接收部门id
    private String content; //内容
    private String emailId; // 邮件id
    private String title ; //邮件标题
    /**
     * Flags such as this one, isSms, isImMsg and isSysMsg are Strings rather than booleans, so
     * null, empty or any other text is accepted; readers must compare against whatever values the
     * producer writes.
     */
    private String isUrgent;    //紧急程度
    private String senderName;  //发送人名称
    private String userKey; //获取列表时使用
    private String pkid;          //平台删除id
    private String readerId;    //单独邮件id
    private List<Attachment> attachment; //附件列表
    private String bccNames ;// 密送人名称
    /**
     * Raw text with no parsing or range check, like sendTime, so any format or null passes through
     * unchanged.
     */
    private String delayedTime ;
    private String type; // 邮件类型
    private String ccDeptNames ;// 抄送部门名称
    private String  transmitPkid; //转发邮件需要的pkid
    private String bccDeptIds ;//密送部门id
    private String bccIds; //密送人id
    private String ccDeptIds ; //抄送部门id
    private String isNeedRecepit; //是否需要回执
    private String deleteFlag;     //删除标记
    private String urgentType;     //普通邮件类型
    private String isSysMsg;    //是否是系统消息 
    private String  isSms;//是否发送短信
    private String ccNames ;// 抄送人名称
    private String ccIds; //抄送人id
    private String bccDeptNames ;//密送部门名称
    private String isImMsg;         //是否发送信IM

	private String isDistinguish ;// 区分是否是发件人
	/**
	 * Free text; nothing in the bean sets or reads it beyond its own accessors.
	 */
	private String success;
    private String isDelayed; // 是否是定时发送



    /**
     * Accessors below pass references straight in and out: null stays null, and no string is
     * trimmed or checked.
     */
    public String getAttachId() {
        return attachId;
    }
    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }
    public String getToDeptNames() {
        return toDeptNames;
    }
    public void setToDeptNames(String toDeptNames) {
        this.toDeptNames = toDeptNames;
    }
    public String getToIds() {
        return toIds;
    }
    public void setToIds(String toIds) {
        this.toIds = toIds;
    }
    public String getSendTime() {
        return sendTime;
    }
    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
    public String getToNames() {
        return toNames;
    }
    public void setToNames(String toNames) {
        this.toNames = toNames;
    }
    public String getSenderId() {
        return senderId;
    }
    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }
    public String getToDeptIds() {
        return toDeptIds;
    }
    public void setToDeptIds(String toDeptIds) {
        this.toDeptIds = toDeptIds;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getEmailId() {
        return emailId;
    }
    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getIsUrgent() {
        return isUrgent;
    }
    public void setIsUrgent(String isUrgent) {
        this.isUrgent = isUrgent;
    }
    public String getSenderName() {
        return senderName;
    }
    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
    public String getUserKey() {
        return userKey;
    }
    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
    public String getPkid() {
        return pkid;
    }
    public void setPkid(String pkid) {
        this.pkid = pkid;
    }
    public String getReaderId() {
        return readerId;
    }
    public void setReaderId(String readerId) {
        this.readerId = readerId;
    }
    /**
     * Returns the same list object the setter stored, not a copy, so changes made through either
     * reference show up here; it is null until set.
     */
    public List<Attachment> getAttachment() {
        return attachment;
    }
    public void setAttachment(List<Attachment> attachment) {
        this.attachment = attachment;
    }
    public String getBccNames() {
        return bccNames;
    }
    public void setBccNames(String bccNames) {
    	this.bccNames = bccNames;
    }
    public String getDelayedTime() {
		return delayedTime;
	}
	public void setDelayedTime(String delayedTime) {
		this.delayedTime = delayedTime;
	}

    
    public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
    public String getCcDeptNames() {
		return ccDeptNames;
	}
	public void setCcDeptNames(String ccDeptNames) {
		this.ccDeptNames = ccDeptNames;
	}
	public String getTransmitPkid() {
		return transmitPkid;
	}
	public void setTransmitPkid(String transmitPkid) {
		this.transmitPkid = transmitPkid;
	}
	public String getBccDeptIds() {
		return bccDeptIds;
	}
	public void setBccDeptIds(String bccDeptIds) {
		this.bccDeptIds = bccDeptIds;
	}
	public String getBccIds() {
		return bccIds;
	}
	public void setBccIds(String bccIds) {
		this.bccIds = bccIds;
	}
	public String getCcDeptIds() {
		return ccDeptIds;
	}
	public void setCcDeptIds(String ccDeptIds) {
		this.ccDeptIds = ccDeptIds;
	}
	public String getIsNeedRecepit() {
		return isNeedRecepit;
	}
	public void setIsNeedRecepit(String isNeedRecepit) {
		this.isNeedRecepit = isNeedRecepit;
	}
    public String getDeleteFlag() {
        return deleteFlag;
    }
    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getUrgentType() {
        return urgentType;
    }
    public void setUrgentType(String urgentType) {
        this.urgentType = urgentType;
    }
    public String getIsSysMsg() {
        return isSysMsg;
    }
    public void setIsSysMsg(String isSysMsg) {
        this.isSysMsg = isSysMsg;
    }
    public String getIsSms() {
        return isSms;
    }
    public void setIsSms(String isSms) {
        this.isSms = isSms;
    }
    public String getCcNames() {
        return ccNames;
    }
    public void setCcNames(String ccNames) {
        this.ccNames = ccNames;
    }
    public String getCcIds() {
        return ccIds;
    }
    public void setCcIds(String ccIds) {
        this.ccIds = ccIds;
    }
    public String getBccDeptNames() {
        return bccDeptNames;
    }
    public void setBccDeptNames(String bccDeptNames) {
        this.bccDeptNames = bccDeptNames;
    }
    public String getIsImMsg() {
        return isImMsg;
    }
    public void setIsImMsg(String isImMsg) {
        this.isImMsg = isImMsg;
    }
	public String getIsDistinguish() {
		return isDistinguish;
	}
	public void setIsDistinguish(String isDistinguish) {
		this.isDistinguish = isDistinguish;
	}
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public String getIsDelayed() {
		return isDelayed;
	}
	public void setIsDelayed(String isDelayed) {
		this.isDelayed = isDelayed;
	}
	
    
    
}
