package module.lyyd.cms.entity;

/**
 * A CMS column: wbtreeid is the code its articles are asked by, wbname the name on its tab.
 */
public class CmsType {

	private String wbname;
	private String owner;
	private String wbtreefid;
	private String wbtreeid;

	public String getWbname() {
		return wbname;
	}

	public void setWbname(String wbname) {
		this.wbname = wbname;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getWbtreefid() {
		return wbtreefid;
	}

	public void setWbtreefid(String wbtreefid) {
		this.wbtreefid = wbtreefid;
	}

	/**
	 * This code is sent back to the server to fetch the column's articles, so keep it exactly as
	 * it was received.
	 */
	public String getWbtreeid() {
		return wbtreeid;
	}

	public void setWbtreeid(String wbtreeid) {
		this.wbtreeid = wbtreeid;
	}
}
