/*
 * A plain bean for one activity. Every field has a getter and a setter that store and return the
 * text unchanged, with no checks. Fields the server did not send stay null.
 */
package module.lyyd.activities;

/**
 * One campus activity: title, place, start and end time, organisers, participants, introduction and
 * picture.
 */
public class Activites {

	/**
	 * Each field keeps the server's own key name and its text. Nothing here parses them, so any
	 * date, time or number among them must be converted by the caller.
	 */
	private String bt;
	private String cbf;
	private String cyry;
	private String hddd;
	private String hdjj;
	private String kssj;
	private String jssj;
	private String lxdm;
	private String mc;
	private String tp;
	private String xlh;
	private String zbf;
	private String sfzd;

	public String getBt() {
		return bt;
	}

	public void setBt(String bt) {
		this.bt = bt;
	}

	public String getCbf() {
		return cbf;
	}

	public void setCbf(String cbf) {
		this.cbf = cbf;
	}

	public String getCyry() {
		return cyry;
	}

	public void setCyry(String cyry) {
		this.cyry = cyry;
	}

	public String getHddd() {
		return hddd;
	}

	public void setHddd(String hddd) {
		this.hddd = hddd;
	}

	public String getHdjj() {
		return hdjj;
	}

	public void setHdjj(String hdjj) {
		this.hdjj = hdjj;
	}

	public String getKssj() {
		return kssj;
	}

	public void setKssj(String kssj) {
		this.kssj = kssj;
	}

	public String getJssj() {
		return jssj;
	}

	public void setJssj(String jssj) {
		this.jssj = jssj;
	}

	public String getLxdm() {
		return lxdm;
	}

	public void setLxdm(String lxdm) {
		this.lxdm = lxdm;
	}

	public String getMc() {
		return mc;
	}

	public void setMc(String mc) {
		this.mc = mc;
	}

	/**
	 * Returned as stored. Code that loads it as a picture must allow for null or empty text.
	 */
	public String getTp() {
		return tp;
	}

	public void setTp(String tp) {
		this.tp = tp;
	}

	public String getXlh() {
		return xlh;
	}

	public void setXlh(String xlh) {
		this.xlh = xlh;
	}

	public String getZbf() {
		return zbf;
	}

	public void setZbf(String zbf) {
		this.zbf = zbf;
	}

	public String getSfzd() {
		return sfzd;
	}

	public void setSfzd(String sfzd) {
		this.sfzd = sfzd;
	}
}
