/*
 * A data holder for one public-information item, with getters and setters only and no logic. Every
 * value, dates and flags included, is a string as received. It differs from the announcement
 * holder by having a publishing range (fbfw) and no type name, author or department fields beyond
 * code and name.
 */
package module.lyoayd.publicinformationj.entity;

import common.module.download.Attachment;

import java.util.List;

/**
 * 公共信息: one item of public information, as a list row or with its content and attachments.
 */
public class PublicInfo {

    /** 发布部门代码 */
    private String bmdm;
    /** 发布部门名称 */
    private String bmmc;
    /** 标题 */
    private String bt;
    /** 创建时间 */
    private String cjsj;
    /** 发布范围 */
    private String fbfw;
    /** 发布时间 */
    private String fbsj;
    /** 是否已读 */
    private String isreaded;
    /** 类型代码 */
    private String lxdm;
    /** 内容 (HTML) */
    private String nr;
    /** 是否置顶: "0" no, anything else yes */
    private String sfzd;
    /** 序列号, the key of the detail request */
    private String xlh;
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

    public String getFbfw() {
        return fbfw;
    }

    public void setFbfw(String fbfw) {
        this.fbfw = fbfw;
    }

    /**
     * This is stored as the raw string; no date parsing happens here.
     */
    public String getFbsj() {
        return fbsj;
    }

    public void setFbsj(String fbsj) {
        this.fbsj = fbsj;
    }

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

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    /**
     * This is kept as the raw string; nothing here maps it to a boolean.
     */
    public String getSfzd() {
        return sfzd;
    }

    public void setSfzd(String sfzd) {
        this.sfzd = sfzd;
    }

    public String getXlh() {
        return xlh;
    }

    public void setXlh(String xlh) {
        this.xlh = xlh;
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
