/*
 * Holds one department as plain string fields with getters and setters and no checks; the remote
 * DAO fills every field except bmdmtype, using "" for absent values.
 */
package module.lyyd.contact.entity;

public class Department {
	private String bmdm;//编码
	private String bmmc;//名称
	private String sjbmdm;//所属部门
	private String ms;//描述
	private String xlh;
	/**
	 * Kept as text even when the service sends a number, because the DAO stores the value's
	 * toString.
	 */
	private String count;
	private String bmdmtype;//部门等级
	/**
	 * Set only by getDepartmentList; a Department built by getRootDepartment leaves it null.
	 */
	private String zbmsl;

	public String getBmdmtype() {
		return bmdmtype;
	}

	public void setBmdmtype(String bmdmtype) {
		this.bmdmtype = bmdmtype;
	}

	public String getXlh() {
		return xlh;
	}

	public void setXlh(String xlh) {
		this.xlh = xlh;
	}

	public String getBmdm() {
		return bmdm;
	}

	public void setBmdm(String bmdm) {
		this.bmdm = bmdm;
	}

	public String getBmmc() {
		return bmmc;
	}

	public void setBmmc(String bmmc) {
		this.bmmc = bmmc;
	}

	public String getSjbmdm() {
		return sjbmdm;
	}

	public void setSjbmdm(String sjbmdm) {
		this.sjbmdm = sjbmdm;
	}

	public String getMs() {
		return ms;
	}

	public void setMs(String ms) {
		this.ms = ms;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getZbmsl() {
		return zbmsl;
	}

	public void setZbmsl(String zbmsl) {
		this.zbmsl = zbmsl;
	}
}
