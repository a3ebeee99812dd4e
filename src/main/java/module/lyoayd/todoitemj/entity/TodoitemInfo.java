/*
 * Holds a flat set of text values for one item, each behind a getter and setter with no logic, so
 * every field is null until set and returns exactly what was last stored. Many field names repeat
 * those of ProcessInfo, but this class has no constructor or method that copies from it, so
 * filling one from the other is left to callers. Accessor names follow the fields as written,
 * giving JavaBeans properties such as draftdep, tpye and addName_cn.
 */
package module.lyoayd.todoitemj.entity;

/**
 * <p>Title: 待办信息</p>
 */
public class TodoitemInfo {
    private String addName_cn;// 发文人
    private String author_cn;// 作者
    private String byDep;// 发文单位
    /**
     * byDep and byDep_show are separate fields with no link kept between them; the same holds for
     * recipient and recipient_show and for columnId and columnId_show, so each of a pair must be
     * set on its own.
     */
    private String byDep_show;// 发文单位
    private String columnId;// 专栏
    private String columnId_show;// 专栏文件夹id
    private String content;// 正文
    private String docCreated;// 创建时间
    /**
     * draftDep_cn and draftdep are independent; setting one does not fill the other.
     */
    private String draftDep_cn;
    private String docNumber;// 发文字号
    private String draftdep;// 拟稿部门
    private String importance;// 重要程度
    /**
     * isTop and top are separate strings, neither parsed as a boolean, so callers decide which
     * values mean set.
     */
    private String isTop;// 是否置顶
    private String loseEfficacyTime;// 失效时间
    private String orUnid;// 参数orUnID
    private String processId;// 参数processid
    private String recipient;// 收文单位
    private String recipient_show;// 收文单位
    /**
     * startTime, docCreated, noticeTime and loseEfficacyTime are stored as unparsed text, so no
     * ordering or validity check happens here.
     */
    private String startTime;// 起草时间
    private String subject;// 标题
    private String top;
    private String tpye;// 类型
    private String processName;// 流程名称
    private String nodeName;// 当前节点名称
    private String noticeTime;// 通知开始时间
    /**
     * totalTime has no parsing or unit; it is returned exactly as stored.
     */
    private String totalTime;

	public String getTotalTime() {
		return totalTime;
	}
	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}
	/**
	 * The bean property derived from getTpye and setTpye is tpye, spelled as the field.
	 */
	public String getTpye() {
		return tpye;
	}
	public void setTpye(String tpye) {
		this.tpye = tpye;
	}
	public String getAddName_cn() {
		return addName_cn;
	}
	public void setAddName_cn(String addName_cn) {
		this.addName_cn = addName_cn;
	}
	public String getAuthor_cn() {
		return author_cn;
	}
	public void setAuthor_cn(String author_cn) {
		this.author_cn = author_cn;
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
	public String getDraftDep_cn() {
		return draftDep_cn;
	}
	public void setDraftDep_cn(String draftDep_cn) {
		this.draftDep_cn = draftDep_cn;
	}
	public String getDraftdep() {
		return draftdep;
	}
	public void setDraftdep(String draftdep) {
		this.draftdep = draftdep;
	}
	public String getImportance() {
		return importance;
	}
	public void setImportance(String importance) {
		this.importance = importance;
	}
	public String getIsTop() {
		return isTop;
	}
	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}
	public String getLoseEfficacyTime() {
		return loseEfficacyTime;
	}
	public void setLoseEfficacyTime(String loseEfficacyTime) {
		this.loseEfficacyTime = loseEfficacyTime;
	}
	/**
	 * nodeName is a plain string; nothing ties it to a node object the way ProcessInfo holds a
	 * CurrentNode.
	 */
	public String getNodeName() {
		return nodeName;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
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
	public String getRecipient() {
		return recipient;
	}
	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
	public String getRecipient_show() {
		return recipient_show;
	}
	public void setRecipient_show(String recipient_show) {
		this.recipient_show = recipient_show;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getTop() {
		return top;
	}
	/**
	 * Like every setter here, this overwrites without checks, so passing null clears the value and
	 * an empty string is kept as empty.
	 */
	public void setTop(String top) {
		this.top = top;
	}
}
