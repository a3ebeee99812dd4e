/*
 * Holds the state of one node as a mutable bean: forty-four String properties plus one list of
 * ButtonList objects, each read and written through its own getter and setter. Only the list
 * getter does any work, substituting an empty list when nothing has been stored; every other
 * accessor returns or stores its field unchanged. No method depends on another having been called
 * first, and nothing is validated, so any field may be null until it is set.
 */
package module.lyoayd.todoitemj.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so a new instance has every String field null
 * and no button list until setButtonMapList is called.
 */
public class CurrentNode {
	private String actionId;
	private String approvalAutoFlag;
	private String approvalFormNumber;
	private String approvalFormOwner;
	/**
	 * Fields ending in _show are stored apart from the like-named field without the suffix, and no
	 * setter touches the other field, so a caller that changes one must also set the other if both
	 * are meant to agree.
	 */
	private String approvalFormOwner_show;
	private String approvalMsg;
	/**
	 * This field may hold null, but callers reading through getButtonMapList see that case as an
	 * empty list, never as null.
	 */
	private List<ButtonList> buttonMapList;
	private String cusApprovalFormNum;
	private String defaultRemark;
	private String exceedTime;
	private String extNodeType;
	private String fieldConfig;
	private String firstTriggerTime;
	private String formNumber;
	private String formNumberForMobile;
	private String isSequential;
	private String loopType;
	private String noUserAutoFlag;
	private String nodeId;
	private String nodeName;
	private String nodeType;
	private String orUnid;
	/**
	 * Values such as this one are kept as raw String text with no conversion, so a caller that
	 * needs a boolean or a number from it must parse it itself and handle null or text that does
	 * not parse.
	 */
	private String ownerMaxUserNum;
	private String ownerMinUserNum;
	private String ownerSelectFlag;
	private String ownerSelectType;
	private String ownerUserSize;
	private String potentialOwner;
	private String potentialOwner_show;
	private String processId;
	private String remarkAcl;
	private String remarkAcl_show;
	private String remarkBlankFlag;
	private String remarkInfo;
	private String remarkNullFlag;
	private String remarkType;
	private String remarkType_show;
	private String repeatTime;
	private String selfAutoFlag;
	private String subFormCollapsed;
	private String subFormCollapsedTitle;
	private String subFormNumberDelete;
	private String subFormNumberLoad;
	private String undefined;
	private String usePostOwner;
	
	
	
	/**
	 * When no list has been stored, each call builds a new empty ArrayList and returns it without
	 * saving it, so items added to that returned list are lost by the next call; to attach
	 * buttons, build a list and pass it to setButtonMapList. When a list has been stored, the same
	 * reference is returned, so changes made through it do alter this object.
	 */
	public List<ButtonList> getButtonMapList() {
		return buttonMapList==null?new ArrayList<ButtonList>():buttonMapList;
	}
	/**
	 * Stores the given reference as is, with no copy; passing null clears the stored list, after
	 * which the getter goes back to returning new empty lists.
	 */
	public void setButtonMapList(List<ButtonList> buttonMapList) {
		this.buttonMapList = buttonMapList;
	}
	/**
	 * From here on every getter returns its field directly, so unlike getButtonMapList a missing
	 * value comes back as null and callers must check for it.
	 */
	public String getActionId() {
		return actionId;
	}
	public void setActionId(String actionId) {
		this.actionId = actionId;
	}
	public String getApprovalAutoFlag() {
		return approvalAutoFlag;
	}
	public void setApprovalAutoFlag(String approvalAutoFlag) {
		this.approvalAutoFlag = approvalAutoFlag;
	}
	public String getApprovalFormNumber() {
		return approvalFormNumber;
	}
	public void setApprovalFormNumber(String approvalFormNumber) {
		this.approvalFormNumber = approvalFormNumber;
	}
	public String getApprovalFormOwner() {
		return approvalFormOwner;
	}
	public void setApprovalFormOwner(String approvalFormOwner) {
		this.approvalFormOwner = approvalFormOwner;
	}
	public String getApprovalFormOwner_show() {
		return approvalFormOwner_show;
	}
	public void setApprovalFormOwner_show(String approvalFormOwner_show) {
		this.approvalFormOwner_show = approvalFormOwner_show;
	}
	public String getApprovalMsg() {
		return approvalMsg;
	}
	public void setApprovalMsg(String approvalMsg) {
		this.approvalMsg = approvalMsg;
	}
	public String getCusApprovalFormNum() {
		return cusApprovalFormNum;
	}
	public void setCusApprovalFormNum(String cusApprovalFormNum) {
		this.cusApprovalFormNum = cusApprovalFormNum;
	}
	public String getDefaultRemark() {
		return defaultRemark;
	}
	public void setDefaultRemark(String defaultRemark) {
		this.defaultRemark = defaultRemark;
	}
	public String getExceedTime() {
		return exceedTime;
	}
	public void setExceedTime(String exceedTime) {
		this.exceedTime = exceedTime;
	}
	public String getExtNodeType() {
		return extNodeType;
	}
	public void setExtNodeType(String extNodeType) {
		this.extNodeType = extNodeType;
	}
	public String getFieldConfig() {
		return fieldConfig;
	}
	public void setFieldConfig(String fieldConfig) {
		this.fieldConfig = fieldConfig;
	}
	public String getFirstTriggerTime() {
		return firstTriggerTime;
	}
	public void setFirstTriggerTime(String firstTriggerTime) {
		this.firstTriggerTime = firstTriggerTime;
	}
	public String getFormNumber() {
		return formNumber;
	}
	public void setFormNumber(String formNumber) {
		this.formNumber = formNumber;
	}
	public String getFormNumberForMobile() {
		return formNumberForMobile;
	}
	public void setFormNumberForMobile(String formNumberForMobile) {
		this.formNumberForMobile = formNumberForMobile;
	}
	public String getIsSequential() {
		return isSequential;
	}
	public void setIsSequential(String isSequential) {
		this.isSequential = isSequential;
	}
	public String getLoopType() {
		return loopType;
	}
	public void setLoopType(String loopType) {
		this.loopType = loopType;
	}
	public String getNoUserAutoFlag() {
		return noUserAutoFlag;
	}
	public void setNoUserAutoFlag(String noUserAutoFlag) {
		this.noUserAutoFlag = noUserAutoFlag;
	}
	public String getNodeId() {
		return nodeId;
	}
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	public String getNodeName() {
		return nodeName;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	public String getNodeType() {
		return nodeType;
	}
	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}
	public String getOrUnid() {
		return orUnid;
	}
	public void setOrUnid(String orUnid) {
		this.orUnid = orUnid;
	}
	public String getOwnerMaxUserNum() {
		return ownerMaxUserNum;
	}
	public void setOwnerMaxUserNum(String ownerMaxUserNum) {
		this.ownerMaxUserNum = ownerMaxUserNum;
	}
	public String getOwnerMinUserNum() {
		return ownerMinUserNum;
	}
	public void setOwnerMinUserNum(String ownerMinUserNum) {
		this.ownerMinUserNum = ownerMinUserNum;
	}
	public String getOwnerSelectFlag() {
		return ownerSelectFlag;
	}
	public void setOwnerSelectFlag(String ownerSelectFlag) {
		this.ownerSelectFlag = ownerSelectFlag;
	}
	public String getOwnerSelectType() {
		return ownerSelectType;
	}
	public void setOwnerSelectType(String ownerSelectType) {
		this.ownerSelectType = ownerSelectType;
	}
	public String getOwnerUserSize() {
		return ownerUserSize;
	}
	public void setOwnerUserSize(String ownerUserSize) {
		this.ownerUserSize = ownerUserSize;
	}
	/**
	 * getPotentialOwner and getPotentialOwner_show read two distinct fields, and reading one never
	 * falls back to the other when it is null.
	 */
	public String getPotentialOwner() {
		return potentialOwner;
	}
	public void setPotentialOwner(String potentialOwner) {
		this.potentialOwner = potentialOwner;
	}
	public String getPotentialOwner_show() {
		return potentialOwner_show;
	}
	public void setPotentialOwner_show(String potentialOwner_show) {
		this.potentialOwner_show = potentialOwner_show;
	}
	public String getProcessId() {
		return processId;
	}
	public void setProcessId(String processId) {
		this.processId = processId;
	}
	public String getRemarkAcl() {
		return remarkAcl;
	}
	public void setRemarkAcl(String remarkAcl) {
		this.remarkAcl = remarkAcl;
	}
	public String getRemarkAcl_show() {
		return remarkAcl_show;
	}
	public void setRemarkAcl_show(String remarkAcl_show) {
		this.remarkAcl_show = remarkAcl_show;
	}
	public String getRemarkBlankFlag() {
		return remarkBlankFlag;
	}
	public void setRemarkBlankFlag(String remarkBlankFlag) {
		this.remarkBlankFlag = remarkBlankFlag;
	}
	public String getRemarkInfo() {
		return remarkInfo;
	}
	public void setRemarkInfo(String remarkInfo) {
		this.remarkInfo = remarkInfo;
	}
	public String getRemarkNullFlag() {
		return remarkNullFlag;
	}
	public void setRemarkNullFlag(String remarkNullFlag) {
		this.remarkNullFlag = remarkNullFlag;
	}
	public String getRemarkType() {
		return remarkType;
	}
	public void setRemarkType(String remarkType) {
		this.remarkType = remarkType;
	}
	public String getRemarkType_show() {
		return remarkType_show;
	}
	public void setRemarkType_show(String remarkType_show) {
		this.remarkType_show = remarkType_show;
	}
	public String getRepeatTime() {
		return repeatTime;
	}
	public void setRepeatTime(String repeatTime) {
		this.repeatTime = repeatTime;
	}
	public String getSelfAutoFlag() {
		return selfAutoFlag;
	}
	public void setSelfAutoFlag(String selfAutoFlag) {
		this.selfAutoFlag = selfAutoFlag;
	}
	public String getSubFormCollapsed() {
		return subFormCollapsed;
	}
	public void setSubFormCollapsed(String subFormCollapsed) {
		this.subFormCollapsed = subFormCollapsed;
	}
	public String getSubFormCollapsedTitle() {
		return subFormCollapsedTitle;
	}
	public void setSubFormCollapsedTitle(String subFormCollapsedTitle) {
		this.subFormCollapsedTitle = subFormCollapsedTitle;
	}
	public String getSubFormNumberDelete() {
		return subFormNumberDelete;
	}
	public void setSubFormNumberDelete(String subFormNumberDelete) {
		this.subFormNumberDelete = subFormNumberDelete;
	}
	public String getSubFormNumberLoad() {
		return subFormNumberLoad;
	}
	public void setSubFormNumberLoad(String subFormNumberLoad) {
		this.subFormNumberLoad = subFormNumberLoad;
	}
	/**
	 * The accessors for the field named undefined behave like every other String pair here: no
	 * default, and null until setUndefined is called.
	 */
	public String getUndefined() {
		return undefined;
	}
	public void setUndefined(String undefined) {
		this.undefined = undefined;
	}
	public String getUsePostOwner() {
		return usePostOwner;
	}
	/**
	 * Like every setter in this class, this accepts null or empty text without complaint and
	 * overwrites the previous value.
	 */
	public void setUsePostOwner(String usePostOwner) {
		this.usePostOwner = usePostOwner;
	}
	
	
}
