/*
 * Plain holder of ten string fields and a list of Attachment, each with a getter and setter and no
 * checks, so any field may be null until set. The list adapter reads bt, fwzh, fbsj and xlh; the
 * attachment list is held exactly as given.
 */
package module.lyyd.officedocument.entity;

import java.util.List;

/**
 * 公文: one received official document, with its attachments.
 */
public class OfficeDocument {

    /** 标题 */
    private String bt;
    /** 发布部门 */
    private String fbbm;
    /** 发布人 */
    private String fbr;
    /** 发布时间 */
    private String fbsj;
    /** 附件 */
    private String fj;
    /** 发文字号 */
    private String fwzh;
    /** 公文类型 */
    private String gwlx;
    /** 内容 (HTML) */
    private String nr;
    /** 签发人 */
    private String qfr;
    /** 序列号, the key of the detail request */
    private String xlh;
    /** 附件列表 */
    private List<Attachment> attachmentList;

    public String getBt() {
        return bt;
    }

    public void setBt(String bt) {
        this.bt = bt;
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

    /**
     * Returned in full; the list adapter shows only the first 10 characters and calls length() on
     * it, so a null value throws there.
     */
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

    /**
     * Shown as the second line of each list row.
     */
    public String getFwzh() {
        return fwzh;
    }

    public void setFwzh(String fwzh) {
        this.fwzh = fwzh;
    }

    public String getGwlx() {
        return gwlx;
    }

    public void setGwlx(String gwlx) {
        this.gwlx = gwlx;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getQfr() {
        return qfr;
    }

    public void setQfr(String qfr) {
        this.qfr = qfr;
    }

    public String getXlh() {
        return xlh;
    }

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

    /**
     * Returns the stored list itself, not a copy; null until setAttachmentList runs.
     */
    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    /**
     * Stores the given reference, so later changes to that list show through getAttachmentList.
     */
    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }
}
