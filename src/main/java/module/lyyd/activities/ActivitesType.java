package module.lyyd.activities;

/**
 * An activity type: dm is the code the list is asked by, mc the name on its tab.
 */
public class ActivitesType {

	private String xlh;
	private String dm;
	private String mc;

	/**
	 * Kept as received. The list is asked by dm, not by this value.
	 */
	public String getXlh() {
		return xlh;
	}

	public void setXlh(String xlh) {
		this.xlh = xlh;
	}

	public String getDm() {
		return dm;
	}

	public void setDm(String dm) {
		this.dm = dm;
	}

	public String getMc() {
		return mc;
	}

	public void setMc(String mc) {
		this.mc = mc;
	}
}
