/*
 * Plain holder of eight string fields, each with a getter and setter and no checks, so any may be
 * null.
 */
package module.lyyd.notice;

/**
 * A notice's attachment: wjm its file name, wjdz its address on the server, wjlx its type, wjdx its
 * size.
 */
public class Attachment {

	private String cjr;
	private String cjsj;
	private String fjzid;
	/**
	 * The size is kept as text; nothing here parses or formats it.
	 */
	private String wjdx;
	/**
	 * Kept as given; this class neither builds nor checks the address.
	 */
	private String wjdz;
	private String wjlx;
	private String wjm;
	/**
	 * Like every field, it is null until a caller sets it; the class has no constructor arguments
	 * or defaults.
	 */
	private String xlh;

	public String getCjr() {
		return cjr;
	}

	public void setCjr(String cjr) {
		this.cjr = cjr;
	}

	public String getCjsj() {
		return cjsj;
	}

	public void setCjsj(String cjsj) {
		this.cjsj = cjsj;
	}

	public String getFjzid() {
		return fjzid;
	}

	public void setFjzid(String fjzid) {
		this.fjzid = fjzid;
	}

	public String getWjdx() {
		return wjdx;
	}

	public void setWjdx(String wjdx) {
		this.wjdx = wjdx;
	}

	public String getWjdz() {
		return wjdz;
	}

	public void setWjdz(String wjdz) {
		this.wjdz = wjdz;
	}

	public String getWjlx() {
		return wjlx;
	}

	public void setWjlx(String wjlx) {
		this.wjlx = wjlx;
	}

	public String getWjm() {
		return wjm;
	}

	public void setWjm(String wjm) {
		this.wjm = wjm;
	}

	public String getXlh() {
		return xlh;
	}

	public void setXlh(String xlh) {
		this.xlh = xlh;
	}
}
