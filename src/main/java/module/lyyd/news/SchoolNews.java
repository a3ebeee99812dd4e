/*
 * Plain holder for one school news item: fourteen string fields, each with a getter and setter and
 * no logic or validation, so any may be null. The list adapter reads bt, gy, fbsj and tpdz for a
 * row and passes xlh to the detail screen.
 */
package module.lyyd.news;

/**
 * One school news item: title, publisher, dates, summary, body, source, author and picture address,
 * as SchoolNewsRemoteDaoImpl fills it.
 */
public class SchoolNews {

	private String bt;
	private String fbr;
	/**
	 * Shown as the row's time exactly as stored; the news adapter does not trim or format it.
	 */
	private String fbsj;
	private String gxsj;
	private String gy;
	private String ly;
	private String nr;
	private String sfzd;
	/**
	 * Handed to ImageLoader.DisplayImage as the picture to show in the row.
	 */
	private String tpdz;
	private String url;
	/**
	 * Sent as the xlh extra when a row is tapped, so the detail screen receives it.
	 */
	private String xlh;
	private String ywlx;
	private String zycd;
	private String zz;

	public String getBt() {
		return bt;
	}

	public void setBt(String bt) {
		this.bt = bt;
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

	public String getGxsj() {
		return gxsj;
	}

	public void setGxsj(String gxsj) {
		this.gxsj = gxsj;
	}

	public String getGy() {
		return gy;
	}

	public void setGy(String gy) {
		this.gy = gy;
	}

	public String getLy() {
		return ly;
	}

	public void setLy(String ly) {
		this.ly = ly;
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

	public String getTpdz() {
		return tpdz;
	}

	public void setTpdz(String tpdz) {
		this.tpdz = tpdz;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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

	public String getZycd() {
		return zycd;
	}

	public void setZycd(String zycd) {
		this.zycd = zycd;
	}

	public String getZz() {
		return zz;
	}

	public void setZz(String zz) {
		this.zz = zz;
	}
}
