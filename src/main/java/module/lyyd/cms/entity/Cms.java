/*
 * A plain bean: every field is a String except attachmentList, and every getter returns exactly
 * what its setter stored, with no parsing of dates, flags or sizes. The same type serves both the
 * list rows and the detail that CmsBLImpl.getCmsDetail returns, and any field never set stays
 * null. attachmentList is kept by reference, as Java assignment does, not copied.
 */
package module.lyyd.cms.entity;

import java.util.List;

/**
 * One CMS article: column, title, source, date, body, first/top/recommended marks and attachments,
 * as CmsRemoteDaoImpl fills it.
 */
public class Cms {

	private String owner;
	private String wbauthor;
	private String wbcontentid;
	private String wbcontenttitle;
	/**
	 * The date is kept as text; comparing or sorting by it needs the caller to parse it.
	 */
	private String wbdate;
	private String wbeditor;
	/**
	 * Stored apart from attachmentList; nothing here keeps the two consistent, so a set flag does
	 * not mean the list is non-null.
	 */
	private String wbhasattach;
	/**
	 * Text as well; any size arithmetic needs parsing by the caller.
	 */
	private String wbinfosize;
	private String wbnewsid;
	/**
	 * wbrecommend, wbtop and wbfirst are marks held as text, and this class gives no meaning to
	 * their values.
	 */
	private String wbrecommend;
	private String wbrelativepath;
	/**
	 * Holds the source twice, as an id and as a name; neither is derived from the other here.
	 */
	private String wbsourceid;
	private String wbsourcename;
	private String wbsubtitle;
	private String wbsummary;
	/**
	 * Separate from wbcontenttitle and wbsubtitle; the bean does not choose which one a screen
	 * shows.
	 */
	private String wbtitle;
	private String wbtitlestyle;
	private String wbtop;
	private String wbtreeid;
	private String wbuuid;
	/**
	 * A string, so ordering by weight as a number needs parsing, otherwise "10" sorts before "9".
	 */
	private String wbweight;
	/**
	 * The article body, which only the detail needs; list rows may leave it null.
	 */
	private String wbcontent;
	private String wbshowname;
	private String wbfirst;
	private String wblinkurl;
	/**
	 * Null until setAttachmentList is called, so code that iterates it must allow for null.
	 */
	private List<Attachment> attachmentList;

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getWbauthor() {
		return wbauthor;
	}

	public void setWbauthor(String wbauthor) {
		this.wbauthor = wbauthor;
	}

	public String getWbcontentid() {
		return wbcontentid;
	}

	public void setWbcontentid(String wbcontentid) {
		this.wbcontentid = wbcontentid;
	}

	public String getWbcontenttitle() {
		return wbcontenttitle;
	}

	public void setWbcontenttitle(String wbcontenttitle) {
		this.wbcontenttitle = wbcontenttitle;
	}

	public String getWbdate() {
		return wbdate;
	}

	public void setWbdate(String wbdate) {
		this.wbdate = wbdate;
	}

	public String getWbeditor() {
		return wbeditor;
	}

	public void setWbeditor(String wbeditor) {
		this.wbeditor = wbeditor;
	}

	public String getWbhasattach() {
		return wbhasattach;
	}

	public void setWbhasattach(String wbhasattach) {
		this.wbhasattach = wbhasattach;
	}

	public String getWbinfosize() {
		return wbinfosize;
	}

	public void setWbinfosize(String wbinfosize) {
		this.wbinfosize = wbinfosize;
	}

	public String getWbnewsid() {
		return wbnewsid;
	}

	public void setWbnewsid(String wbnewsid) {
		this.wbnewsid = wbnewsid;
	}

	public String getWbrecommend() {
		return wbrecommend;
	}

	public void setWbrecommend(String wbrecommend) {
		this.wbrecommend = wbrecommend;
	}

	public String getWbrelativepath() {
		return wbrelativepath;
	}

	public void setWbrelativepath(String wbrelativepath) {
		this.wbrelativepath = wbrelativepath;
	}

	public String getWbsourceid() {
		return wbsourceid;
	}

	public void setWbsourceid(String wbsourceid) {
		this.wbsourceid = wbsourceid;
	}

	public String getWbsourcename() {
		return wbsourcename;
	}

	public void setWbsourcename(String wbsourcename) {
		this.wbsourcename = wbsourcename;
	}

	public String getWbsubtitle() {
		return wbsubtitle;
	}

	public void setWbsubtitle(String wbsubtitle) {
		this.wbsubtitle = wbsubtitle;
	}

	public String getWbsummary() {
		return wbsummary;
	}

	public void setWbsummary(String wbsummary) {
		this.wbsummary = wbsummary;
	}

	public String getWbtitle() {
		return wbtitle;
	}

	public void setWbtitle(String wbtitle) {
		this.wbtitle = wbtitle;
	}

	public String getWbtitlestyle() {
		return wbtitlestyle;
	}

	public void setWbtitlestyle(String wbtitlestyle) {
		this.wbtitlestyle = wbtitlestyle;
	}

	public String getWbtop() {
		return wbtop;
	}

	public void setWbtop(String wbtop) {
		this.wbtop = wbtop;
	}

	public String getWbtreeid() {
		return wbtreeid;
	}

	public void setWbtreeid(String wbtreeid) {
		this.wbtreeid = wbtreeid;
	}

	public String getWbuuid() {
		return wbuuid;
	}

	public void setWbuuid(String wbuuid) {
		this.wbuuid = wbuuid;
	}

	public String getWbweight() {
		return wbweight;
	}

	public void setWbweight(String wbweight) {
		this.wbweight = wbweight;
	}

	public String getWbcontent() {
		return wbcontent;
	}

	public void setWbcontent(String wbcontent) {
		this.wbcontent = wbcontent;
	}

	public String getWbshowname() {
		return wbshowname;
	}

	public void setWbshowname(String wbshowname) {
		this.wbshowname = wbshowname;
	}

	public String getWbfirst() {
		return wbfirst;
	}

	public void setWbfirst(String wbfirst) {
		this.wbfirst = wbfirst;
	}

	public String getWblinkurl() {
		return wblinkurl;
	}

	public void setWblinkurl(String wblinkurl) {
		this.wblinkurl = wblinkurl;
	}

	public List<Attachment> getAttachmentList() {
		return attachmentList;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list show through
	 * getAttachmentList.
	 */
	public void setAttachmentList(List<Attachment> attachmentList) {
		this.attachmentList = attachmentList;
	}
}
