/*
 * Mutable holder for one row of a meeting list, with String fields for start and end times, topic,
 * department, join state and week, each exposed through a plain getter and setter that does no
 * checking or conversion.
 */
package module.lyyd.mymeeting.entity;

public class ListInfo {
	/**
	 * Stored as raw text like sttm; nothing here parses it or checks that it comes after sttm.
	 */
	private String edtm;
	private String isJoin;
	/** 列表id** */
	private String joinId;
	/**始**/
	private String sttm;
	
	/** 部门** */
	private String department;
	
	private String meetingTopic;
	private String week;
	 
	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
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
	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getJoinId() {
		return joinId;
	}

	public void setJoinId(String joinId) {
		this.joinId = joinId;
	}
	public String getEdtm() {
		return edtm;
	}

	public void setEdtm(String edtm) {
		this.edtm = edtm;
	}

	public String getIsJoin() {
		return isJoin;
	}

	public void setIsJoin(String isJoin) {
		this.isJoin = isJoin;
	}
}
