/*
 * Stores one process-flow record. Each setter keeps the server's text exactly as given: nothing is
 * trimmed, checked or converted. Getters read back the handler's name, department name, node name,
 * start and end times, remark and verdict. There is no shared state and no required call order, so
 * a field the server left out stays null.
 */
package module.lyoayd.todoitemj.entity;

/**
 * One record of an item's process flow (processFlowDocList of the detail): who handled which
 * node, when it arrived and was done, the remark, and agreeOrNot ("Y" agreed, "N" did not).
 * Every value is the server's text as received.
 */
public class ProcessList {

    /**
     * Every field is a String and starts null. A record filled from an answer that lacks a key
     * keeps null for it, so readers must allow for null on any getter below.
     */
    private String actionId;
    private String actionName;
    /** "Y" when the handler agreed, "N" when not; anything else shows no verdict. */
    private String agreeOrNot;
    private String deptId;
    private String deptName;
    /**
     * difTime, exceedTime, overTimeFlag and overTimeNum are held as text. Any arithmetic or test
     * on them needs the caller to parse them first.
     */
    private String difTime;
    private String docUnid;
    private String endTime;
    private String exceedTime;
    private String firstReadTime;
    private String isReadFlag;
    private String nextNodeName;
    /** The raw text of the server's nextUserList, not parsed into users. */
    private String nextUserList;
    private String nodeId;
    private String nodeName;
    private String orUnid;
    private String overTimeFlag;
    private String overTimeNum;
    private String processId;
    private String processName;
    private String processNumber;
    private String remark;
    private String remarkAcl;
    private String remarkAclForme;
    private String remarkLevel;
    private String remarkType;
    private String showBlankFlag;
    /**
     * startTime and endTime are plain strings too. Sorting records by them compares characters,
     * not moments in time, unless the caller parses them.
     */
    private String startTime;
    private String userId;
    private String userName;

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    /**
     * Returns the stored text unchanged, or null if it was never set. Write
     * "Y".equals(getAgreeOrNot()) rather than calling equals on the result, or a record without a
     * verdict throws NullPointerException.
     */
    public String getAgreeOrNot() {
        return agreeOrNot;
    }

    public void setAgreeOrNot(String agreeOrNot) {
        this.agreeOrNot = agreeOrNot;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    /**
     * The department name as sent, or null when the record carried none.
     */
    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDifTime(String difTime) {
        this.difTime = difTime;
    }

    public void setDocUnid(String docUnid) {
        this.docUnid = docUnid;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExceedTime(String exceedTime) {
        this.exceedTime = exceedTime;
    }

    public void setFirstReadTime(String firstReadTime) {
        this.firstReadTime = firstReadTime;
    }

    public void setIsReadFlag(String isReadFlag) {
        this.isReadFlag = isReadFlag;
    }

    public void setNextNodeName(String nextNodeName) {
        this.nextNodeName = nextNodeName;
    }

    public void setNextUserList(String nextUserList) {
        this.nextUserList = nextUserList;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * The node's name as the server sent it.
     */
    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setOrUnid(String orUnid) {
        this.orUnid = orUnid;
    }

    public void setOverTimeFlag(String overTimeFlag) {
        this.overTimeFlag = overTimeFlag;
    }

    public void setOverTimeNum(String overTimeNum) {
        this.overTimeNum = overTimeNum;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setProcessNumber(String processNumber) {
        this.processNumber = processNumber;
    }

    /**
     * The remark as written, with no trimming. It may be empty, or null when the answer had no
     * remark.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemarkAcl(String remarkAcl) {
        this.remarkAcl = remarkAcl;
    }

    public void setRemarkAclForme(String remarkAclForme) {
        this.remarkAclForme = remarkAclForme;
    }

    public void setRemarkLevel(String remarkLevel) {
        this.remarkLevel = remarkLevel;
    }

    public void setRemarkType(String remarkType) {
        this.remarkType = remarkType;
    }

    public void setShowBlankFlag(String showBlankFlag) {
        this.showBlankFlag = showBlankFlag;
    }

    /**
     * Not parsed. A record still open may lack a matching endTime, so the two need not both be
     * set.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The handler's name as sent. Readers that show it next to deptName should expect either one
     * to be null.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
