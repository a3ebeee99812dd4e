/*
 * Holds one saved recipient group as plain strings, with a getter and setter per field and no
 * logic.
 */
package module.lyyd.mailj.entity;

/**
 * A mail group (a saved list of recipients), as getGroupsList returns them.
 */
public class Group {
    /** 创建时间 */
    private String createTime;
    /** 删除标记 */
    private String deleteFlag;
    /** 群组id */
    private String groupId;
    /** 群组名称 */
    private String groupName;
    /** 创建人 */
    private String owner;
    /** 备注 */
    private String remark;
    /** 成员帐号，逗号分隔 */
    private String userIds;
    /** 成员姓名，逗号分隔 */
    private String userNames;

    /**
     * Kept as the server's text; nothing here parses it into a date.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Stored as whatever string the server sends; no value is interpreted here.
     */
    public String getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Members are one comma-separated string in userIds and another in userNames, so a caller
     * wanting per-member values must split both; nothing here checks that the two give the same
     * count.
     */
    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public String getUserNames() {
        return userNames;
    }

    public void setUserNames(String userNames) {
        this.userNames = userNames;
    }
}
