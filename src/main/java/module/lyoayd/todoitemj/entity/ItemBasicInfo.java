/*
 * Holds one item's descriptive values as a mutable bean of twenty-four String properties, each
 * with a matching getter and setter that return or store the field directly. Nothing is derived,
 * defaulted or validated, so every value is null until its setter is called and then keeps the
 * last text given.
 */
package module.lyoayd.todoitemj.entity;

/**
 * Only the implicit no-argument constructor exists, so a new instance has every field null.
 */
public class ItemBasicInfo {
	private String addName_cn;
	private String author_cn;
	/**
	 * byDep, columnId and recipient each have a _show companion stored in its own field, and no
	 * setter updates its companion, so the two values of a pair can differ or one can be null
	 * while the other is set.
	 */
	private String byDep;
	private String byDep_show;
	private String columnId;
	private String columnId_show;
	private String content;
	private String docCreated;
	private String docNumber;
	private String draftDep_cn;
	/**
	 * The getters getDraftDep_cn and getDraftdep differ in casing, and bean tools that derive
	 * property names from getters see them as draftDep_cn and draftdep. A rename that changes this
	 * casing changes the property name those tools match.
	 */
	private String draftdep;
	private String importance;
	/**
	 * isTop and top are two independent fields with separate accessors, and setting one leaves the
	 * other unchanged, so code reading either must know which one was populated.
	 */
	private String isTop;
	private String loseEfficacyTime;
	private String nodeName;
	private String noticeTime;
	private String orUnid;
	private String processId;
	private String processName;
	private String recipient;
	private String recipient_show;
	private String startTime;
	private String subject;
	private String top;
	
	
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
	 * As with every setter here, null or empty text is stored as given and replaces the earlier
	 * value.
	 */
	public void setTop(String top) {
		this.top = top;
	}
	
	
	
	
	

}
