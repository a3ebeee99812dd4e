/*
 * Holds an announcement's fields as strings plus a list of attachments, each set through its
 * setter and read back through its getter with no checks or conversions. Any field never set reads
 * back as null, so an object that only received its id and title returns null for the body, times,
 * publisher and attachments.
 */
package module.lyyd.freshmanannouncement;

import java.util.List;

/**
 * One freshman announcement: the list gives its id xwid and title xwbt, the detail its body,
 * publishing time, publisher and attachments.
 */
public class FreshmanAnnouncement {

	private String xwid;
	private String xwbt;
	private String xwnr;
	private String fjlj;
	private String xwfbsj;
	private String xwfbrmc;
	private List<Attachment> attachmentList;

	public String getXwid() {
		return xwid;
	}

	public void setXwid(String xwid) {
		this.xwid = xwid;
	}

	public String getXwbt() {
		return xwbt;
	}

	public void setXwbt(String xwbt) {
		this.xwbt = xwbt;
	}

	public String getXwnr() {
		return xwnr;
	}

	public void setXwnr(String xwnr) {
		this.xwnr = xwnr;
	}

	public String getFjlj() {
		return fjlj;
	}

	public void setFjlj(String fjlj) {
		this.fjlj = fjlj;
	}

	public String getXwfbsj() {
		return xwfbsj;
	}

	public void setXwfbsj(String xwfbsj) {
		this.xwfbsj = xwfbsj;
	}

	public String getXwfbrmc() {
		return xwfbrmc;
	}

	public void setXwfbrmc(String xwfbrmc) {
		this.xwfbrmc = xwfbrmc;
	}

	public List<Attachment> getAttachmentList() {
		return attachmentList;
	}

	/**
	 * The list is kept by reference, so later changes to the caller's list show through
	 * getAttachmentList.
	 */
	public void setAttachmentList(List<Attachment> attachmentList) {
		this.attachmentList = attachmentList;
	}
}
