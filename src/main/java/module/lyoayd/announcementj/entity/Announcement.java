/*
 * A data holder for one announcement, with only getters and setters and no logic. Every value is
 * kept as the string the server sent, including dates and flags. The list adapter reads bt, bmmc,
 * fbsj and isreaded, and uses xlh as the key of the detail request.
 */
package module.lyoayd.announcementj.entity;

import common.module.download.Attachment;

import java.util.List;

/**
 * 公告: one OA announcement, as a list row (getListByType, getListByTitle) or with its content and
 * attachments (getDetail).
 */
public class Announcement {

    /** 发布部门代码 */
    private String bmdm;
    /** 发布部门名称 */
    private String bmmc;
    /** 标题 */
    private String bt;
    /** 创建时间 */
    private String cjsj;
    /** 发布时间 */
    private String fbsj;
    /** 是否已读: "true" or "false" */
    private String isreaded;
    /** 类型代码 */
    private String lxdm;
    /** 类型名称 */
    private String lxmc;
    /** 是否置顶 */
    private String sfzd;
    /** 序列号, the key of the detail request */
    private String xlh;
    /** 发布人 */
    private String rn;
    /** 内容 (HTML) */
    private String nr;
    /** 附件 */
    private List<Attachment> attachment;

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

    public String getBt() {
        return bt;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public String getCjsj() {
        return cjsj;
    }

    public void setCjsj(String cjsj) {
        this.cjsj = cjsj;
    }

    /**
     * The list row shows only the first ten characters of this value.
     */
    public String getFbsj() {
        return fbsj;
    }

    public void setFbsj(String fbsj) {
        this.fbsj = fbsj;
    }

    /**
     * The list adapter treats only the exact string "false" as unread. Null or any other value is
     * shown in grey as read.
     */
    public String getIsreaded() {
        return isreaded;
    }

    public void setIsreaded(String isreaded) {
        this.isreaded = isreaded;
    }

    public String getLxdm() {
        return lxdm;
    }

    public void setLxdm(String lxdm) {
        this.lxdm = lxdm;
    }

    public String getLxmc() {
        return lxmc;
    }

    public void setLxmc(String lxmc) {
        this.lxmc = lxmc;
    }

    public String getSfzd() {
        return sfzd;
    }

    public void setSfzd(String sfzd) {
        this.sfzd = sfzd;
    }

    /**
     * This value is sent as the "xlh" extra when a list row is clicked. The detail screen uses it
     * as its key.
     */
    public String getXlh() {
        return xlh;
    }

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public List<Attachment> getAttachment() {
        return attachment;
    }

    /**
     * The list is stored as given, without a copy.
     */
    public void setAttachment(List<Attachment> attachment) {
        this.attachment = attachment;
    }
}
