/*
 * Mutable holder for one meeting's detail record. Every field but the attachment list is a String,
 * and each getter and setter reads or writes its field directly with no checks, conversion or
 * defaults, so any field that is never set stays null.
 */
package module.lyyd.mymeeting.entity;

import java.util.List;

public class DetailInfo {
	/**主持人名称*/
	private String moderatorName;
	private String meetingContacts;
	private String guuid;
	/**
	 * Held as text, not as a boolean; nothing here converts or validates it.
	 */
	private String isJoin;
	/**
	 * The setter keeps the caller's list reference and the getter returns that same list, so a
	 * change made to it through either side shows up in this object; it is null until set.
	 */
	private List<Attachment> attachment;
	/** 建筑名称** */
	private String buildingName;
	/** 部门** */
	private String department;
	private String outJoinUserName;
	
	private String  joinleadername;
	/**
	 * Plain unparsed text; this class does no date or format check on it.
	 */
	private String sttm;
	private String meetingTopic;
	private String joinUserName;
	private String meetingContactsTel;

	public String getMeetingContactsTel() {
		return meetingContactsTel;
	}

	public void setMeetingContactsTel(String meetingContactsTel) {
		this.meetingContactsTel = meetingContactsTel;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	

	public String getOutJoinUserName() {
		return outJoinUserName;
	}

	public void setOutJoinUserName(String outJoinUserName) {
		this.outJoinUserName = outJoinUserName;
	}

	public String getJoinleadername() {
		return joinleadername;
	}

	public void setJoinleadername(String joinleadername) {
		this.joinleadername = joinleadername;
	}

	public String getSttm() {
		return sttm;
	}

	public void setSttm(String sttm) {
		this.sttm = sttm;
	}

	public String getMeetingTopic() {
		return meetingTopic;
	}

	public void setMeetingTopic(String meetingTopic) {
		this.meetingTopic = meetingTopic;
	}

	public String getJoinUserName() {
		return joinUserName;
	}

	public void setJoinUserName(String joinUserName) {
		this.joinUserName = joinUserName;
	}

	public String getModeratorName() {
		return moderatorName;
	}

	public void setModeratorName(String moderatorName) {
		this.moderatorName = moderatorName;
	}

	public String getMeetingContacts() {
		return meetingContacts;
	}

	public void setMeetingContacts(String meetingContacts) {
		this.meetingContacts = meetingContacts;
	}

	

	public String getGuuid() {
		return guuid;
	}

	public void setGuuid(String guuid) {
		this.guuid = guuid;
	}

	

	public String getIsJoin() {
		return isJoin;
	}

	public void setIsJoin(String isJoin) {
		this.isJoin = isJoin;
	}

	public List<Attachment> getAttachment() {
		return attachment;
	}

	public void setAttachment(List<Attachment> attachment) {
		this.attachment = attachment;
	}

	


}
