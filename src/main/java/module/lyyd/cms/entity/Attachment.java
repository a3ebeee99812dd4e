/*
 * Holds one attachment as plain strings that setters fill and getters return unchanged; Cms keeps
 * a list of these in attachmentList. Besides name, extension and path it also carries owner,
 * wbfiletype, wbnewsfileid, wbnewsid, wbsourcetype and wbstatus, all stored without checks.
 */
package module.lyyd.cms.entity;

/**
 * A CMS article's attachment: wbshowname its name, wbext its extension, wbfilepath its path on the
 * server.
 */
public class Attachment {

	private String owner;
	private String wbext;
	private String wbfilepath;
	private String wbfiletype;
	private String wbnewsfileid;
	/**
	 * wbnewsid also exists on Cms; nothing in this class ties the two values together.
	 */
	private String wbnewsid;
	private String wbshowname;
	private String wbsourcetype;
	private String wbstatus;

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getWbext() {
		return wbext;
	}

	public void setWbext(String wbext) {
		this.wbext = wbext;
	}

	/**
	 * The path is returned as stored; no host or base is added here.
	 */
	public String getWbfilepath() {
		return wbfilepath;
	}

	public void setWbfilepath(String wbfilepath) {
		this.wbfilepath = wbfilepath;
	}

	public String getWbfiletype() {
		return wbfiletype;
	}

	public void setWbfiletype(String wbfiletype) {
		this.wbfiletype = wbfiletype;
	}

	public String getWbnewsfileid() {
		return wbnewsfileid;
	}

	public void setWbnewsfileid(String wbnewsfileid) {
		this.wbnewsfileid = wbnewsfileid;
	}

	public String getWbnewsid() {
		return wbnewsid;
	}

	public void setWbnewsid(String wbnewsid) {
		this.wbnewsid = wbnewsid;
	}

	public String getWbshowname() {
		return wbshowname;
	}

	public void setWbshowname(String wbshowname) {
		this.wbshowname = wbshowname;
	}

	public String getWbsourcetype() {
		return wbsourcetype;
	}

	public void setWbsourcetype(String wbsourcetype) {
		this.wbsourcetype = wbsourcetype;
	}

	public String getWbstatus() {
		return wbstatus;
	}

	public void setWbstatus(String wbstatus) {
		this.wbstatus = wbstatus;
	}
}
