/*
 * Plain holder of eleven string fields and one list of Attachment, each with a getter and setter
 * and no logic. The notice list adapter reads bt, fbbm and fbsj for a row and passes xlh to the
 * detail screen.
 */
package module.lyyd.notice;

import java.util.List;

/**
 * One notice: title, department, dates, body and attachments, as NoticeRemoteDaoImpl fills it.
 */
public class Notice {

	private String bt;
	private String cjsj;
	private String fbbm;
	private String fbr;
	/**
	 * Shown in the list row as given, without trimming.
	 */
	private String fbsj;
	private String fj;
	private String lxdm;
	private String nr;
	private String sfzd;
	private String xlh;
	private String ywlx;
	/**
	 * Attachment here is this package's class, with wjm, wjdz and the rest; the field is null
	 * until setAttachmentList runs.
	 */
	private List<Attachment> attachmentList;

	public String getBt() {
		return bt;
	}

	public void setBt(String bt) {
		this.bt = bt;
	}

	public String getCjsj() {
		return cjsj;
	}

	public void setCjsj(String cjsj) {
		this.cjsj = cjsj;
	}

	public String getFbbm() {
		return fbbm;
	}

	public void setFbbm(String fbbm) {
		this.fbbm = fbbm;
	}

	public String getFbr() {
		return fbr;
	}

	public void setFbr(String fbr) {
		this.fbr = fbr;
	}

	public String getFbsj() {
		return fbsj;
	}

	public void setFbsj(String fbsj) {
		this.fbsj = fbsj;
	}

	public String getFj() {
		return fj;
	}

	public void setFj(String fj) {
		this.fj = fj;
	}

	public String getLxdm() {
		return lxdm;
	}

	public void setLxdm(String lxdm) {
		this.lxdm = lxdm;
	}

	public String getNr() {
		return nr;
	}

	public void setNr(String nr) {
		this.nr = nr;
	}

	public String getSfzd() {
		return sfzd;
	}

	public void setSfzd(String sfzd) {
		this.sfzd = sfzd;
	}

	public String getXlh() {
		return xlh;
	}

	public void setXlh(String xlh) {
		this.xlh = xlh;
	}

	public String getYwlx() {
		return ywlx;
	}

	public void setYwlx(String ywlx) {
		this.ywlx = ywlx;
	}

	/**
	 * Returns the stored list, not a copy, so edits made by a caller change this notice.
	 */
	public List<Attachment> getAttachmentList() {
		return attachmentList;
	}

	public void setAttachmentList(List<Attachment> attachmentList) {
		this.attachmentList = attachmentList;
	}
}
