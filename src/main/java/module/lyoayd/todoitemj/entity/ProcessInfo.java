/*
 * Holds one process record as mutable state: a list of NextNode objects, one CurrentNode, and a
 * flat set of text values, each read and written only through its own getter and setter. No method
 * checks, converts or relates values, so every field stays null until its setter runs, and it then
 * returns whatever was last stored. Callers may set the fields in any order, since no member
 * depends on another. Time-like, count-like and flag-like values are all kept as plain strings, so
 * any parsing, comparison or defaulting falls to the caller.
 */
package module.lyoayd.todoitemj.entity;

import java.util.List;

/**
 * With no constructor declared, Java supplies the public no-argument one, so a new instance starts
 * with every field null, including the node list.
 */
public class ProcessInfo {
	/**
	 * Holds the exact list reference passed to setNextNodeList; nothing here copies it or turns
	 * null into an empty list, so callers must null-check before iterating.
	 */
	private List<NextNode> nextNodeList; 
	/**
	 * A single CurrentNode object, kept apart from the currentNodeId and currentNodeName strings
	 * below; nothing keeps the object and those two strings in agreement, so updating one leaves
	 * the others as they were.
	 */
	private CurrentNode currentNode;
    private String addDeptId;
    private String addName;
    /**
     * Under JavaBeans naming, getAddName_cn and setAddName_cn expose a property named addName_cn
     * with the underscore kept, so renaming the field or its accessors changes the name any
     * reflective binder would look for.
     */
    private String addName_cn;
    private String allReaders;
    private String appId;
    private String arcformNumber;
    private String author;
    private String author_cn;
    private String businessNum;
    private String byDep;
    private String byDep_show;
    private String byGroupUser_cn;
    private String byRoleName_cn;
    private String columnId;
    private String columnId_show;
    private String content;
    private String copyUser;
    private String currentNodeId;
    private String currentNodeName;
    /**
     * Like every String field here, this accepts any text, empty or null included, with no format
     * check, so two records may hold the same moment written differently.
     */
    private String docCreated;
    private String docNumber;
    private String draftDep;
    private String draftDep_cn;
    private String drafter;
    private String endBusinessId;
    private String endTime;
    private String endUser;
    private String folderId;
    private String importance;
    private String isProcessAdmin;
    /**
     * isTop and top are independent fields; setting one leaves the other untouched, and neither is
     * read as a boolean here.
     */
    private String isTop;
    private String lastModified;
    private String lockStatus;
    private String loseEfficacyTime;
    private String mainDocUnid;
    private String mainNodeId;
    private String noticeTime;
    private String orUnid;
    private String processId;
    private String processName;
    private String processNumber;
    private String recipient;
    private String recipient_cn;
    private String recipient_show;
    private String sourceEntrustUserId;
    private String status;
    private String subject;
    private String sucessFlag;
    private String systemId;
    private String targetEntrustUserId;
    private String top;
    private String topDocUnid;
    private String totalTime;
    private String transFlag;
    private String versionNumber;
	/**
	 * Returns the stored list object itself, so a caller that adds or removes entries changes this
	 * record's list as well.
	 */
	public List<NextNode> getNextNodeList() {
		return nextNodeList;
	}
	/**
	 * Keeps the caller's reference rather than a copy, so later changes to the passed list show
	 * through getNextNodeList.
	 */
	public void setNextNodeList(List<NextNode> nextNodeList) {
		this.nextNodeList = nextNodeList;
	}
	public CurrentNode getCurrentNode() {
		return currentNode;
	}
	/**
	 * Takes one CurrentNode, not a list, and replaces any node stored before; passing null clears
	 * it.
	 */
	public void setCurrentNode(CurrentNode currentNodeList) {
		this.currentNode = currentNodeList;
	}
	public String getAddDeptId() {
		return addDeptId;
	}
	public void setAddDeptId(String addDeptId) {
		this.addDeptId = addDeptId;
	}
	public String getAddName() {
		return addName;
	}
	public void setAddName(String addName) {
		this.addName = addName;
	}
	public String getAddName_cn() {
		return addName_cn;
	}
	public void setAddName_cn(String addName_cn) {
		this.addName_cn = addName_cn;
	}
	public String getAllReaders() {
		return allReaders;
	}
	public void setAllReaders(String allReaders) {
		this.allReaders = allReaders;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getArcformNumber() {
		return arcformNumber;
	}
	public void setArcformNumber(String arcformNumber) {
		this.arcformNumber = arcformNumber;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAuthor_cn() {
		return author_cn;
	}
	public void setAuthor_cn(String author_cn) {
		this.author_cn = author_cn;
	}
	public String getBusinessNum() {
		return businessNum;
	}
	public void setBusinessNum(String businessNum) {
		this.businessNum = businessNum;
	}
	public String getByDep() {
		return byDep;
	}
	public void setByDep(String byDep) {
		this.byDep = byDep;
	}
	public String getByDep_show() {
		return byDep_show;
	}
	public void setByDep_show(String byDep_show) {
		this.byDep_show = byDep_show;
	}
	public String getByGroupUser_cn() {
		return byGroupUser_cn;
	}
	public void setByGroupUser_cn(String byGroupUser_cn) {
		this.byGroupUser_cn = byGroupUser_cn;
	}
	public String getByRoleName_cn() {
		return byRoleName_cn;
	}
	public void setByRoleName_cn(String byRoleName_cn) {
		this.byRoleName_cn = byRoleName_cn;
	}
	public String getColumnId() {
		return columnId;
	}
	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}
	public String getColumnId_show() {
		return columnId_show;
	}
	public void setColumnId_show(String columnId_show) {
		this.columnId_show = columnId_show;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCopyUser() {
		return copyUser;
	}
	public void setCopyUser(String copyUser) {
		this.copyUser = copyUser;
	}
	public String getCurrentNodeId() {
		return currentNodeId;
	}
	public void setCurrentNodeId(String currentNodeId) {
		this.currentNodeId = currentNodeId;
	}
	public String getCurrentNodeName() {
		return currentNodeName;
	}
	public void setCurrentNodeName(String currentNodeName) {
		this.currentNodeName = currentNodeName;
	}
	public String getDocCreated() {
		return docCreated;
	}
	public void setDocCreated(String docCreated) {
		this.docCreated = docCreated;
	}
	public String getDocNumber() {
		return docNumber;
	}
	public void setDocNumber(String docNumber) {
		this.docNumber = docNumber;
	}
	public String getDraftDep() {
		return draftDep;
	}
	public void setDraftDep(String draftDep) {
		this.draftDep = draftDep;
	}
	public String getDraftDep_cn() {
		return draftDep_cn;
	}
	public void setDraftDep_cn(String draftDep_cn) {
		this.draftDep_cn = draftDep_cn;
	}
	public String getDrafter() {
		return drafter;
	}
	public void setDrafter(String drafter) {
		this.drafter = drafter;
	}
	public String getEndBusinessId() {
		return endBusinessId;
	}
	public void setEndBusinessId(String endBusinessId) {
		this.endBusinessId = endBusinessId;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getEndUser() {
		return endUser;
	}
	public void setEndUser(String endUser) {
		this.endUser = endUser;
	}
	public String getFolderId() {
		return folderId;
	}
	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}
	public String getImportance() {
		return importance;
	}
	public void setImportance(String importance) {
		this.importance = importance;
	}
	/**
	 * Returns the stored text unchanged; nothing maps it to true or false, so callers decide which
	 * strings count as set.
	 */
	public String getIsProcessAdmin() {
		return isProcessAdmin;
	}
	public void setIsProcessAdmin(String isProcessAdmin) {
		this.isProcessAdmin = isProcessAdmin;
	}
	public String getIsTop() {
		return isTop;
	}
	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}
	public String getLastModified() {
		return lastModified;
	}
	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
	public String getLockStatus() {
		return lockStatus;
	}
	public void setLockStatus(String lockStatus) {
		this.lockStatus = lockStatus;
	}
	public String getLoseEfficacyTime() {
		return loseEfficacyTime;
	}
	public void setLoseEfficacyTime(String loseEfficacyTime) {
		this.loseEfficacyTime = loseEfficacyTime;
	}
	public String getMainDocUnid() {
		return mainDocUnid;
	}
	public void setMainDocUnid(String mainDocUnid) {
		this.mainDocUnid = mainDocUnid;
	}
	public String getMainNodeId() {
		return mainNodeId;
	}
	public void setMainNodeId(String mainNodeId) {
		this.mainNodeId = mainNodeId;
	}
	public String getNoticeTime() {
		return noticeTime;
	}
	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}
	public String getOrUnid() {
		return orUnid;
	}
	public void setOrUnid(String orUnid) {
		this.orUnid = orUnid;
	}
	public String getProcessId() {
		return processId;
	}
	public void setProcessId(String processId) {
		this.processId = processId;
	}
	public String getProcessName() {
		return processName;
	}
	public void setProcessName(String processName) {
		this.processName = processName;
	}
	public String getProcessNumber() {
		return processNumber;
	}
	public void setProcessNumber(String processNumber) {
		this.processNumber = processNumber;
	}
	public String getRecipient() {
		return recipient;
	}
	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
	public String getRecipient_cn() {
		return recipient_cn;
	}
	public void setRecipient_cn(String recipient_cn) {
		this.recipient_cn = recipient_cn;
	}
	public String getRecipient_show() {
		return recipient_show;
	}
	public void setRecipient_show(String recipient_show) {
		this.recipient_show = recipient_show;
	}
	public String getSourceEntrustUserId() {
		return sourceEntrustUserId;
	}
	public void setSourceEntrustUserId(String sourceEntrustUserId) {
		this.sourceEntrustUserId = sourceEntrustUserId;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getSucessFlag() {
		return sucessFlag;
	}
	public void setSucessFlag(String sucessFlag) {
		this.sucessFlag = sucessFlag;
	}
	public String getSystemId() {
		return systemId;
	}
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}
	public String getTargetEntrustUserId() {
		return targetEntrustUserId;
	}
	public void setTargetEntrustUserId(String targetEntrustUserId) {
		this.targetEntrustUserId = targetEntrustUserId;
	}
	public String getTop() {
		return top;
	}
	public void setTop(String top) {
		this.top = top;
	}
	public String getTopDocUnid() {
		return topDocUnid;
	}
	public void setTopDocUnid(String topDocUnid) {
		this.topDocUnid = topDocUnid;
	}
	/**
	 * Returned exactly as stored; no unit or numeric form is applied, so arithmetic on it needs
	 * parsing first.
	 */
	public String getTotalTime() {
		return totalTime;
	}
	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}
	public String getTransFlag() {
		return transFlag;
	}
	public void setTransFlag(String transFlag) {
		this.transFlag = transFlag;
	}
	public String getVersionNumber() {
		return versionNumber;
	}
	/**
	 * Overwrites without comparing against the current value, so an older value written later
	 * simply replaces a newer one.
	 */
	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}
    
    
}
