/*
 * Holds the settings of one node as plain values with no behaviour of its own. Callers fill an
 * instance through the setters and read it back through the getters, and nothing is checked,
 * converted or derived along the way. Every field except the user list is a String, so flag-like,
 * count-like and time-like values are kept as text exactly as given. Each field starts as null
 * because no constructor assigns it. The one accessor with logic is getSelectUserMapList, which
 * turns a null list into a fresh empty one; the fields do not depend on one another, so setters
 * may be called in any order.
 */
package module.lyoayd.todoitemj.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The class relies on the implicit no-argument constructor, so an instance is usable right after
 * new NextNode() with every field null; declaring a constructor with parameters would remove that
 * implicit one, which both plain construction and reflective instantiation through a no-argument
 * constructor need.
 */
public class NextNode {
    /**
     * Flag fields such as this one are Strings, not booleans: the class never parses them, so
     * "true", "1", an empty string and null are all kept as distinct values, and any
     * interpretation happens wherever they are read.
     */
    private String agreeButtonFlag;
    private String approvalAutoFlag;
    private String approvalFormNumber;
    private String approvalFormOwner;
    /**
     * Each field ending in _show is stored separately from the field beside it, here
     * approvalFormOwner; setting one never updates the other, so a caller who changes an owner
     * value must set both if the two are to stay in step.
     */
    private String approvalFormOwner_show;
    private String approvalMsg;
    private String canDoHandSign;
    private String canHongTou;
    /**
     * The canNot fields and the can fields around them are independent values; the class does not
     * reconcile one flag against another, so contradictory settings are stored exactly as given.
     */
    private String canNotCopyScreen;
    private String canNotCopyWord;
    private String canNotEditWord;
    private String canNotWordTrace;
    private String canOpenLocalWord;
    private String canPrintWordDoc;
    private String canSaveCopyDoc;
    private String canSaveToLocal;
    private String canSendSmsFlag;
    private String canSignFlag;
    private String copyToOwner;
    private String copyToOwner_show;
    /**
     * The cost fields keep their values as text, so a caller needing arithmetic on costStdManHour
     * or costStdWageRate must parse them itself and handle null or non-numeric content; no numeric
     * accessor exists here.
     */
    private String costControlPoint;
    private String costJobType;
    private String costStdManHour;
    private String costStdWageRate;
    private String cusApprovalFormNum;
    private String defaultRemark;
    /**
     * Time-related values such as exceedTime, firstTriggerTime and repeatTime are plain Strings
     * with no format enforced; the class neither parses nor validates them, so an unparseable
     * value is accepted and only fails where some reader tries to interpret it.
     */
    private String exceedTime;
    private String extNodeType;
    private String fieldConfig;
    private String firstTriggerTime;
    private String formNumber;
    private String formNumberForMobile;
    /**
     * gatewayType_defaultChecked and gatewayType_disabled follow the same underscore-suffix
     * pattern as the _show fields and are likewise independent of gatewayType; setting gatewayType
     * leaves both untouched.
     */
    private String gatewayType;
    private String gatewayType_defaultChecked;
    private String gatewayType_disabled;
    /**
     * Because this field is a String, its getter is getIsSequential and the JavaBeans property
     * name is isSequential; changing the type to boolean with an isSequential() getter would
     * rename the property to sequential under the standard introspection rules.
     */
    private String isSequential;
    private String loopType;
    /**
     * mainFormAllReadOnly and mainFormReadOnly are two separate fields; neither is derived from
     * the other, so reading one tells nothing about the other.
     */
    private String mainFormAllReadOnly;
    private String mainFormReadOnly;
    private String mobileJson;
    private String noCopyToFlag;
    private String noCopyToSelectFlag;
    private String noMoreReassFlag;
    private String noReassFlag;
    private String noReassSelUserFlag;
    private String noUserAutoFlag;
    /**
     * nodeId, nodeName and nodeType are not required by anything in the class, so a freshly built
     * node returns null for each until its setter runs.
     */
    private String nodeId;
    private String nodeName;
    /**
     * The accessors keep the underscore (getNodeName_Router, setNodeName_Router), so the bean
     * property name matches the field name exactly; renaming the field or one accessor alone
     * breaks that match.
     */
    private String nodeName_Router;
    private String nodeProperty;
    private String nodeType;
    private String orUnid;
    private String orgClass;
    private String ownerLimitTimeFlag;
    /**
     * ownerMaxUserNum and ownerMinUserNum are text, and the class never compares them, so a
     * minimum above the maximum, a non-numeric bound or a missing bound is accepted and stored.
     */
    private String ownerMaxUserNum;
    private String ownerMinUserNum;
    private String ownerSelectFlag;
    private String ownerSelectInfo;
    private String ownerSelectType;
    private String ownerUserSize;
    /**
     * These pPI fields start with a lowercase letter followed by an uppercase one, which is why
     * their accessors read getpPIControlPoint rather than getPPIControlPoint: under JavaBeans
     * decapitalization getPPIControlPoint yields the property PPIControlPoint, while
     * getpPIControlPoint yields pPIControlPoint, matching the field.
     */
    private String pPIControlPoint;
    private String pPI_Good;
    private String pPI_Optimal;
    private String potentialOwner;
    private String potentialOwner_show;
    private String processId;
    private String qualityControlPoint;
    private String reassignmentOwner;
    private String reassignmentOwner_show;
    private String remarkAcl;
    private String remarkAcl_show;
    private String remarkBlankFlag;
    private String remarkInfo;
    private String remarkNullFlag;
    private String remarkType;
    private String remarkType_show;
    private String repeatTime;
    private String riskControlPoint;
    private String ruleNum;
    private String satisfaction;
    private String selectUserDefaultSelected;
    /**
     * The only non-String field; it holds NodeUser entries and may be null, since neither the
     * implicit constructor nor the setter substitutes an empty list. It is separate from
     * selectUserNameList and selectUseridList, which are single Strings the class never keeps in
     * step with this list.
     */
    private List<NodeUser> selectUserMapList;
    private String selectUserNameList;
    private String selectUseridList;
    private String selfAutoFlag;
    private String sendSmsDefaultChecked;
    private String subFormCollapsed;
    private String subFormCollapsedTitle;
    private String subFormNumberDelete;
    private String subFormNumberLoad;
    /**
     * Kept as one String despite the List in its name; the class does no splitting, so any list
     * structure inside the text is left to whoever reads it.
     */
    private String toolbarList;
    private String undefined;
    private String usePostOwner;

    
    /**
     * Getters return the stored value directly and setters store the argument as given, including
     * null and empty strings; no trimming or defaulting happens in any String accessor, so a value
     * read back is exactly the one last written.
     */
    public String getAgreeButtonFlag() {
        return this.agreeButtonFlag;
    }

    
    public void setAgreeButtonFlag(String agreeButtonFlag) {
        this.agreeButtonFlag = agreeButtonFlag;
    }

    
    public String getApprovalAutoFlag() {
        return this.approvalAutoFlag;
    }

    
    public void setApprovalAutoFlag(String approvalAutoFlag) {
        this.approvalAutoFlag = approvalAutoFlag;
    }

   
    public String getApprovalFormNumber() {
        return this.approvalFormNumber;
    }

    
    public void setApprovalFormNumber(String approvalFormNumber) {
        this.approvalFormNumber = approvalFormNumber;
    }

    
    public String getApprovalFormOwner() {
        return this.approvalFormOwner;
    }

    
    public void setApprovalFormOwner(String approvalFormOwner) {
        this.approvalFormOwner = approvalFormOwner;
    }

    
    public String getApprovalFormOwner_show() {
        return this.approvalFormOwner_show;
    }

    
    public void setApprovalFormOwner_show(String approvalFormOwner_show) {
        this.approvalFormOwner_show = approvalFormOwner_show;
    }

   
    public String getApprovalMsg() {
        return this.approvalMsg;
    }

  
    public void setApprovalMsg(String approvalMsg) {
        this.approvalMsg = approvalMsg;
    }

   
    public String getCanDoHandSign() {
        return this.canDoHandSign;
    }

    
    public void setCanDoHandSign(String canDoHandSign) {
        this.canDoHandSign = canDoHandSign;
    }

   
    public String getCanHongTou() {
        return this.canHongTou;
    }

   
    public void setCanHongTou(String canHongTou) {
        this.canHongTou = canHongTou;
    }

   
    public String getCanNotCopyScreen() {
        return this.canNotCopyScreen;
    }

    
    public void setCanNotCopyScreen(String canNotCopyScreen) {
        this.canNotCopyScreen = canNotCopyScreen;
    }

  
    public String getCanNotCopyWord() {
        return this.canNotCopyWord;
    }

   
    public void setCanNotCopyWord(String canNotCopyWord) {
        this.canNotCopyWord = canNotCopyWord;
    }

   
    public String getCanNotEditWord() {
        return this.canNotEditWord;
    }

    
    public void setCanNotEditWord(String canNotEditWord) {
        this.canNotEditWord = canNotEditWord;
    }

   
    public String getCanNotWordTrace() {
        return this.canNotWordTrace;
    }

    
    public void setCanNotWordTrace(String canNotWordTrace) {
        this.canNotWordTrace = canNotWordTrace;
    }

   
    public String getCanOpenLocalWord() {
        return this.canOpenLocalWord;
    }

   
    public void setCanOpenLocalWord(String canOpenLocalWord) {
        this.canOpenLocalWord = canOpenLocalWord;
    }

    
    public String getCanPrintWordDoc() {
        return this.canPrintWordDoc;
    }

    
    public void setCanPrintWordDoc(String canPrintWordDoc) {
        this.canPrintWordDoc = canPrintWordDoc;
    }

  
    public String getCanSaveCopyDoc() {
        return this.canSaveCopyDoc;
    }

   
    public void setCanSaveCopyDoc(String canSaveCopyDoc) {
        this.canSaveCopyDoc = canSaveCopyDoc;
    }

    
    public String getCanSaveToLocal() {
        return this.canSaveToLocal;
    }

    
    public void setCanSaveToLocal(String canSaveToLocal) {
        this.canSaveToLocal = canSaveToLocal;
    }

    
    public String getCanSendSmsFlag() {
        return this.canSendSmsFlag;
    }

   
    public void setCanSendSmsFlag(String canSendSmsFlag) {
        this.canSendSmsFlag = canSendSmsFlag;
    }

  
    public String getCanSignFlag() {
        return this.canSignFlag;
    }

    
    public void setCanSignFlag(String canSignFlag) {
        this.canSignFlag = canSignFlag;
    }

    
    public String getCopyToOwner() {
        return this.copyToOwner;
    }

   
    public void setCopyToOwner(String copyToOwner) {
        this.copyToOwner = copyToOwner;
    }

    
    public String getCopyToOwner_show() {
        return this.copyToOwner_show;
    }

    
    public void setCopyToOwner_show(String copyToOwner_show) {
        this.copyToOwner_show = copyToOwner_show;
    }

    
    public String getCostControlPoint() {
        return this.costControlPoint;
    }

    
    public void setCostControlPoint(String costControlPoint) {
        this.costControlPoint = costControlPoint;
    }

   
    public String getCostJobType() {
        return this.costJobType;
    }

    
    public void setCostJobType(String costJobType) {
        this.costJobType = costJobType;
    }

    
    public String getCostStdManHour() {
        return this.costStdManHour;
    }

    public void setCostStdManHour(String costStdManHour) {
        this.costStdManHour = costStdManHour;
    }

    
    public String getCostStdWageRate() {
        return this.costStdWageRate;
    }

    
    public void setCostStdWageRate(String costStdWageRate) {
        this.costStdWageRate = costStdWageRate;
    }

    
    public String getCusApprovalFormNum() {
        return this.cusApprovalFormNum;
    }

    
    public void setCusApprovalFormNum(String cusApprovalFormNum) {
        this.cusApprovalFormNum = cusApprovalFormNum;
    }

    
    public String getDefaultRemark() {
        return this.defaultRemark;
    }

    
    public void setDefaultRemark(String defaultRemark) {
        this.defaultRemark = defaultRemark;
    }

    
    public String getExceedTime() {
        return this.exceedTime;
    }

    
    public void setExceedTime(String exceedTime) {
        this.exceedTime = exceedTime;
    }

   
    public String getExtNodeType() {
        return this.extNodeType;
    }

    
    public void setExtNodeType(String extNodeType) {
        this.extNodeType = extNodeType;
    }

    
    public String getFieldConfig() {
        return this.fieldConfig;
    }

    
    public void setFieldConfig(String fieldConfig) {
        this.fieldConfig = fieldConfig;
    }

    
    public String getFirstTriggerTime() {
        return this.firstTriggerTime;
    }

    
    public void setFirstTriggerTime(String firstTriggerTime) {
        this.firstTriggerTime = firstTriggerTime;
    }

    
    public String getFormNumber() {
        return this.formNumber;
    }

   
    public void setFormNumber(String formNumber) {
        this.formNumber = formNumber;
    }

    
    public String getFormNumberForMobile() {
        return this.formNumberForMobile;
    }

    
    public void setFormNumberForMobile(String formNumberForMobile) {
        this.formNumberForMobile = formNumberForMobile;
    }

    
    public String getGatewayType() {
        return this.gatewayType;
    }

    
    public void setGatewayType(String gatewayType) {
        this.gatewayType = gatewayType;
    }

    
    public String getGatewayType_defaultChecked() {
        return this.gatewayType_defaultChecked;
    }

    
    public void setGatewayType_defaultChecked(String gatewayType_defaultChecked) {
        this.gatewayType_defaultChecked = gatewayType_defaultChecked;
    }

    
    public String getGatewayType_disabled() {
        return this.gatewayType_disabled;
    }

    
    public void setGatewayType_disabled(String gatewayType_disabled) {
        this.gatewayType_disabled = gatewayType_disabled;
    }

    
    /**
     * Returns the raw String rather than a boolean, so callers must test its contents themselves,
     * including the null case for a node where it was never set.
     */
    public String getIsSequential() {
        return this.isSequential;
    }

    
    public void setIsSequential(String isSequential) {
        this.isSequential = isSequential;
    }

    
    public String getLoopType() {
        return this.loopType;
    }

    
    public void setLoopType(String loopType) {
        this.loopType = loopType;
    }

    
    public String getMainFormAllReadOnly() {
        return this.mainFormAllReadOnly;
    }

    
    public void setMainFormAllReadOnly(String mainFormAllReadOnly) {
        this.mainFormAllReadOnly = mainFormAllReadOnly;
    }

    
    public String getMainFormReadOnly() {
        return this.mainFormReadOnly;
    }

    
    public void setMainFormReadOnly(String mainFormReadOnly) {
        this.mainFormReadOnly = mainFormReadOnly;
    }

    
    public String getMobileJson() {
        return this.mobileJson;
    }

    
    public void setMobileJson(String mobileJson) {
        this.mobileJson = mobileJson;
    }

    
    public String getNoCopyToFlag() {
        return this.noCopyToFlag;
    }

    
    public void setNoCopyToFlag(String noCopyToFlag) {
        this.noCopyToFlag = noCopyToFlag;
    }

    
    public String getNoCopyToSelectFlag() {
        return this.noCopyToSelectFlag;
    }

    
    public void setNoCopyToSelectFlag(String noCopyToSelectFlag) {
        this.noCopyToSelectFlag = noCopyToSelectFlag;
    }

    
    public String getNoMoreReassFlag() {
        return this.noMoreReassFlag;
    }

    
    public void setNoMoreReassFlag(String noMoreReassFlag) {
        this.noMoreReassFlag = noMoreReassFlag;
    }

    
    public String getNoReassFlag() {
        return this.noReassFlag;
    }

    
    public void setNoReassFlag(String noReassFlag) {
        this.noReassFlag = noReassFlag;
    }

    
    public String getNoReassSelUserFlag() {
        return this.noReassSelUserFlag;
    }

    
    public void setNoReassSelUserFlag(String noReassSelUserFlag) {
        this.noReassSelUserFlag = noReassSelUserFlag;
    }

    
    public String getNoUserAutoFlag() {
        return this.noUserAutoFlag;
    }

    
    public void setNoUserAutoFlag(String noUserAutoFlag) {
        this.noUserAutoFlag = noUserAutoFlag;
    }

    
    public String getNodeId() {
        return this.nodeId;
    }

    
    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    
    public String getNodeName() {
        return this.nodeName;
    }

    
    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    
    public String getNodeName_Router() {
        return this.nodeName_Router;
    }

    
    public void setNodeName_Router(String nodeName_Router) {
        this.nodeName_Router = nodeName_Router;
    }

    
    public String getNodeProperty() {
        return this.nodeProperty;
    }

    
    public void setNodeProperty(String nodeProperty) {
        this.nodeProperty = nodeProperty;
    }

    
    public String getNodeType() {
        return this.nodeType;
    }

    
    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    
    public String getOrUnid() {
        return this.orUnid;
    }

    
    public void setOrUnid(String orUnid) {
        this.orUnid = orUnid;
    }

    
    public String getOrgClass() {
        return this.orgClass;
    }

    
    public void setOrgClass(String orgClass) {
        this.orgClass = orgClass;
    }

    
    public String getOwnerLimitTimeFlag() {
        return this.ownerLimitTimeFlag;
    }

    
    public void setOwnerLimitTimeFlag(String ownerLimitTimeFlag) {
        this.ownerLimitTimeFlag = ownerLimitTimeFlag;
    }

    
    public String getOwnerMaxUserNum() {
        return this.ownerMaxUserNum;
    }

    
    public void setOwnerMaxUserNum(String ownerMaxUserNum) {
        this.ownerMaxUserNum = ownerMaxUserNum;
    }

    
    public String getOwnerMinUserNum() {
        return this.ownerMinUserNum;
    }

    
    public void setOwnerMinUserNum(String ownerMinUserNum) {
        this.ownerMinUserNum = ownerMinUserNum;
    }

    
    public String getOwnerSelectFlag() {
        return this.ownerSelectFlag;
    }

    
    public void setOwnerSelectFlag(String ownerSelectFlag) {
        this.ownerSelectFlag = ownerSelectFlag;
    }

    
    public String getOwnerSelectInfo() {
        return this.ownerSelectInfo;
    }

    
    public void setOwnerSelectInfo(String ownerSelectInfo) {
        this.ownerSelectInfo = ownerSelectInfo;
    }

    
    public String getOwnerSelectType() {
        return this.ownerSelectType;
    }

    
    public void setOwnerSelectType(String ownerSelectType) {
        this.ownerSelectType = ownerSelectType;
    }

    
    public String getOwnerUserSize() {
        return this.ownerUserSize;
    }

   
    public void setOwnerUserSize(String ownerUserSize) {
        this.ownerUserSize = ownerUserSize;
    }

    
    public String getpPIControlPoint() {
        return this.pPIControlPoint;
    }

    
    /**
     * The setter uses the same lowercase-p form as the getter; both names must keep it for the
     * pair to be recognised as one read-write bean property.
     */
    public void setpPIControlPoint(String pPIControlPoint) {
        this.pPIControlPoint = pPIControlPoint;
    }

    
    public String getpPI_Good() {
        return this.pPI_Good;
    }

    
    public void setpPI_Good(String pPI_Good) {
        this.pPI_Good = pPI_Good;
    }

    
    public String getpPI_Optimal() {
        return this.pPI_Optimal;
    }

    
    public void setpPI_Optimal(String pPI_Optimal) {
        this.pPI_Optimal = pPI_Optimal;
    }

    
    /**
     * Reading potentialOwner does not fall back to potentialOwner_show or the other way round;
     * each getter returns only its own field, even when that field is null and its partner is set.
     */
    public String getPotentialOwner() {
        return this.potentialOwner;
    }

    
    public void setPotentialOwner(String potentialOwner) {
        this.potentialOwner = potentialOwner;
    }

    
    public String getPotentialOwner_show() {
        return this.potentialOwner_show;
    }

   
    public void setPotentialOwner_show(String potentialOwner_show) {
        this.potentialOwner_show = potentialOwner_show;
    }

    
    public String getProcessId() {
        return this.processId;
    }

    
    public void setProcessId(String processId) {
        this.processId = processId;
    }

    
    public String getQualityControlPoint() {
        return this.qualityControlPoint;
    }

    
    public void setQualityControlPoint(String qualityControlPoint) {
        this.qualityControlPoint = qualityControlPoint;
    }

    
    public String getReassignmentOwner() {
        return this.reassignmentOwner;
    }

    
    public void setReassignmentOwner(String reassignmentOwner) {
        this.reassignmentOwner = reassignmentOwner;
    }

    
    public String getReassignmentOwner_show() {
        return this.reassignmentOwner_show;
    }

    
    public void setReassignmentOwner_show(String reassignmentOwner_show) {
        this.reassignmentOwner_show = reassignmentOwner_show;
    }

    
    public String getRemarkAcl() {
        return this.remarkAcl;
    }

    
    public void setRemarkAcl(String remarkAcl) {
        this.remarkAcl = remarkAcl;
    }

    
    public String getRemarkAcl_show() {
        return this.remarkAcl_show;
    }

   
    public void setRemarkAcl_show(String remarkAcl_show) {
        this.remarkAcl_show = remarkAcl_show;
    }

    
    public String getRemarkBlankFlag() {
        return this.remarkBlankFlag;
    }

    
    public void setRemarkBlankFlag(String remarkBlankFlag) {
        this.remarkBlankFlag = remarkBlankFlag;
    }

    
    public String getRemarkInfo() {
        return this.remarkInfo;
    }

    
    public void setRemarkInfo(String remarkInfo) {
        this.remarkInfo = remarkInfo;
    }

    
    public String getRemarkNullFlag() {
        return this.remarkNullFlag;
    }

    
    public void setRemarkNullFlag(String remarkNullFlag) {
        this.remarkNullFlag = remarkNullFlag;
    }

    
    public String getRemarkType() {
        return this.remarkType;
    }

    
    public void setRemarkType(String remarkType) {
        this.remarkType = remarkType;
    }

    
    public String getRemarkType_show() {
        return this.remarkType_show;
    }

    
    public void setRemarkType_show(String remarkType_show) {
        this.remarkType_show = remarkType_show;
    }

    
    public String getRepeatTime() {
        return this.repeatTime;
    }

    
    public void setRepeatTime(String repeatTime) {
        this.repeatTime = repeatTime;
    }

    
    public String getRiskControlPoint() {
        return this.riskControlPoint;
    }

   
    public void setRiskControlPoint(String riskControlPoint) {
        this.riskControlPoint = riskControlPoint;
    }

    
    public String getRuleNum() {
        return this.ruleNum;
    }

    
    public void setRuleNum(String ruleNum) {
        this.ruleNum = ruleNum;
    }

    
    public String getSatisfaction() {
        return this.satisfaction;
    }

   
    public void setSatisfaction(String satisfaction) {
        this.satisfaction = satisfaction;
    }

    
    public String getSelectUserDefaultSelected() {
        return this.selectUserDefaultSelected;
    }

    
    public void setSelectUserDefaultSelected(String selectUserDefaultSelected) {
        this.selectUserDefaultSelected = selectUserDefaultSelected;
    }

    
    /**
     * Returns the stored String only; it is not built from selectUserMapList, so replacing that
     * list through its setter leaves this value unchanged.
     */
    public String getSelectUserNameList() {
        return this.selectUserNameList;
    }

    
    public void setSelectUserNameList(String selectUserNameList) {
        this.selectUserNameList = selectUserNameList;
    }

    
    public String getSelectUseridList() {
        return this.selectUseridList;
    }

    
    public void setSelectUseridList(String selectUseridList) {
        this.selectUseridList = selectUseridList;
    }

    
    public String getSelfAutoFlag() {
        return this.selfAutoFlag;
    }

    
    public void setSelfAutoFlag(String selfAutoFlag) {
        this.selfAutoFlag = selfAutoFlag;
    }

    
    public String getSendSmsDefaultChecked() {
        return this.sendSmsDefaultChecked;
    }

    
    public void setSendSmsDefaultChecked(String sendSmsDefaultChecked) {
        this.sendSmsDefaultChecked = sendSmsDefaultChecked;
    }

    
    public String getSubFormCollapsed() {
        return this.subFormCollapsed;
    }

    
    public void setSubFormCollapsed(String subFormCollapsed) {
        this.subFormCollapsed = subFormCollapsed;
    }

   
    public String getSubFormCollapsedTitle() {
        return this.subFormCollapsedTitle;
    }

    
    public void setSubFormCollapsedTitle(String subFormCollapsedTitle) {
        this.subFormCollapsedTitle = subFormCollapsedTitle;
    }

    
    public String getSubFormNumberDelete() {
        return this.subFormNumberDelete;
    }

    
    public void setSubFormNumberDelete(String subFormNumberDelete) {
        this.subFormNumberDelete = subFormNumberDelete;
    }

    
    public String getSubFormNumberLoad() {
        return this.subFormNumberLoad;
    }

    
    public void setSubFormNumberLoad(String subFormNumberLoad) {
        this.subFormNumberLoad = subFormNumberLoad;
    }

    
    public String getToolbarList() {
        return this.toolbarList;
    }

    
    public void setToolbarList(String toolbarList) {
        this.toolbarList = toolbarList;
    }

    
    /**
     * Handled like every other String property here; the accessor pair exposes it under the bean
     * property name undefined.
     */
    public String getUndefined() {
        return this.undefined;
    }

    
    public void setUndefined(String undefined) {
        this.undefined = undefined;
    }

    
    public String getUsePostOwner() {
        return this.usePostOwner;
    }

    
    public void setUsePostOwner(String usePostOwner) {
        this.usePostOwner = usePostOwner;
    }

    
    /**
     * When the field is null this returns a new empty ArrayList that is never stored, so adding to
     * it does not change the node and the next call returns yet another empty list. When the field
     * is set, the stored list itself is returned, so changes made to the result show up in the
     * node. To add users to a node without a list, build a list and pass it to
     * setSelectUserMapList.
     */
    public List<NodeUser> getSelectUserMapList() {
        // The empty list is created on every call, even when it is about to be replaced by the
        // stored one, so the result is never null.
        List<NodeUser> users = new ArrayList<>();
        if (this.selectUserMapList != null) {
            // Assigns the reference, not a copy: the caller and this node share one list object
            // from here on.
            users = this.selectUserMapList;
        }
        return users;
    }
    /**
     * Stores the reference as given. A null argument is accepted and later read back by the getter
     * as an empty list; a non-null list stays shared with whoever passed it, so later changes made
     * through that reference are visible through the getter.
     */
    public void setSelectUserMapList(List<NodeUser> selectUserMapList) {
        this.selectUserMapList = selectUserMapList;
    }

}
