/*
 * Plain holder for one dynamic-menu item, filled and read only through its getters and setters; no
 * method checks or converts a value.
 */
package module.lyyd.dynamic;

import java.util.List;

/**
 * One item of the dynamic-menu module: title, publisher, date, body, source and attachments.
 */
public class Dynamic {

    /**
     * Every field starts null and stays null until its setter runs.
     */
    private String bt;
    private String fbr;
    private String fbsj;
    private String nr;
    /**
     * xlh is the value DynamicListAdapter passes to the detail screen as the "xlh" extra.
     */
    private String xlh;
    private String fj;
    private String lmid;
    private String ly;
    /**
     * Separate from the String fj; it is null until set, so callers walking the list must check it
     * first.
     */
    private List<Attachment> attachmentList;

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

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getXlh() {
        return xlh;
    }

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

    public String getFj() {
        return fj;
    }

    public void setFj(String fj) {
        this.fj = fj;
    }

    public String getLmid() {
        return lmid;
    }

    public void setLmid(String lmid) {
        this.lmid = lmid;
    }

    public String getLy() {
        return ly;
    }

    public void setLy(String ly) {
        this.ly = ly;
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }
}
