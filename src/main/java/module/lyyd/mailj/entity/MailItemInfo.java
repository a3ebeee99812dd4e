/*
 * Carries the fields of one mail row as plain strings, filled by setters and read by getters with
 * no conversion or check. Flags such as isUrgent, isRead and sfyfj stay text, so callers compare
 * strings, for example isRead equal to "1" for a read mail. Recipients come in two parallel forms,
 * people (toIds and toNames) and departments (toDeptIds and toDeptNames), since mail can be
 * addressed to either. A missing field stays null.
 */
package module.lyyd.mailj.entity;

/**
 * One row of a mail box list.
 */
public class MailItemInfo {
    /** 接收部门名称 */
    private String toDeptNames;
    /** 接收人ID */
    private String toIds;
    /** 更新时间 */
    private String updateTime;
    /** 发送时间 */
    private String sendTime;
    /** 接收人名称 */
    private String toNames;
    /** 发送人id */
    private String senderId;
    /** 附件（原文） */
    private String attachment;
    /** 接收部门id */
    private String toDeptIds;
    /** 邮件id */
    private String emailId;
    /** 邮件标题 */
    private String title;
    /** 紧急程度 */
    private String isUrgent;
    /** 发送人名称 */
    private String senderName;
    /** 获取列表时使用 */
    private String userKey;
    /** 是否有附件 */
    private String sfyfj;
    /** 平台删除id */
    private String pkid;
    /** 单独邮件id */
    private String readerId;
    /** 是否已读，1 已读 */
    private String isRead;

    public String getToDeptNames() {
        return toDeptNames;
    }

    public void setToDeptNames(String toDeptNames) {
        this.toDeptNames = toDeptNames;
    }

    /**
     * Pairs with toNames; toDeptIds and toDeptNames hold department recipients the same way.
     */
    public String getToIds() {
        return toIds;
    }

    public void setToIds(String toIds) {
        this.toIds = toIds;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Times stay as the server's strings; nothing here formats or compares them.
     */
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

    /**
     * Raw attachment text; sfyfj is a separate flag, so showing whether a mail has attachments
     * needs no parsing of this field.
     */
    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getToDeptIds() {
        return toDeptIds;
    }

    public void setToDeptIds(String toDeptIds) {
        this.toDeptIds = toDeptIds;
    }

    /**
     * One of three ids a row carries, beside pkid and readerId; each is set on its own, and which
     * one a request needs depends on the call.
     */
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

    /**
     * A string, not a boolean; callers compare its text.
     */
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

    /**
     * Returned with the list rows and kept as given.
     */
    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getSfyfj() {
        return sfyfj;
    }

    public void setSfyfj(String sfyfj) {
        this.sfyfj = sfyfj;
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

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
