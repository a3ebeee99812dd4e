/*
 * Carries one meeting-minutes record as plain string fields plus two lists of Attachment, filled
 * through setters with no checks, so any field may be null. Only xlh, bt, nr, fbzt and the two
 * attachment lists can be read back through getters; the other strings are set here but no getter
 * returns them.
 */
package module.lyyd.meetingminutes.entity;

import java.util.List;

/**
 * One meeting-minutes record, as the list, search and detail actions send it.
 */
public class MeetingMinutes {

    /** 序列号 */
    private String xlh;
    /** 标题 */
    private String bt;
    /** 文号 */
    private String wh;
    /** 类型代码 */
    private String lxdm;
    /** 类型名称 */
    private String lxmc;
    /** 内容 (HTML) */
    private String nr;
    /** 发布信息, shown on the time line */
    private String fbzt;
    /** 拟稿时间 */
    private String ngsj;
    /** 核稿时间 */
    private String hgsj;
    /**
     * Set through setJsj only; no getter returns it.
     */
    private String jsj;
    /** 发送部门 */
    private String bydepts;
    private String byids;
    /** 附件 */
    private String fj;
    /** 附件名称 */
    private String fjmc;
    /** 附件地址 */
    private String fjdz;
    /**
     * Set through setBpmfj only and, like jsj and byids, never returned by a getter here.
     */
    private String bpmfj;
    /** 附件列表 */
    private List<Attachment> attachment;
    /** 第二组附件 */
    private List<Attachment> attachment1;

    public String getXlh() {
        return xlh;
    }

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

    public String getBt() {
        return bt;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public void setWh(String wh) {
        this.wh = wh;
    }

    public void setLxdm(String lxdm) {
        this.lxdm = lxdm;
    }

    public void setLxmc(String lxmc) {
        this.lxmc = lxmc;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getFbzt() {
        return fbzt;
    }

    public void setFbzt(String fbzt) {
        this.fbzt = fbzt;
    }

    public void setNgsj(String ngsj) {
        this.ngsj = ngsj;
    }

    public void setHgsj(String hgsj) {
        this.hgsj = hgsj;
    }

    public void setJsj(String jsj) {
        this.jsj = jsj;
    }

    public void setBydepts(String bydepts) {
        this.bydepts = bydepts;
    }

    public void setByids(String byids) {
        this.byids = byids;
    }

    public void setFj(String fj) {
        this.fj = fj;
    }

    public void setFjmc(String fjmc) {
        this.fjmc = fjmc;
    }

    public void setFjdz(String fjdz) {
        this.fjdz = fjdz;
    }

    public void setBpmfj(String bpmfj) {
        this.bpmfj = bpmfj;
    }

    /**
     * Hands out the stored list itself, not a copy, so a caller that adds or removes entries
     * changes this record; null until setAttachment is called.
     */
    public List<Attachment> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<Attachment> attachment) {
        this.attachment = attachment;
    }

    /**
     * Second attachment list, kept apart from attachment; it is shared with callers the same way,
     * and null until setAttachment1 runs.
     */
    public List<Attachment> getAttachment1() {
        return attachment1;
    }

    public void setAttachment1(List<Attachment> attachment1) {
        this.attachment1 = attachment1;
    }
}
