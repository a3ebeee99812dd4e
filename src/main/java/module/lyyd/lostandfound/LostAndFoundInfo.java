/*
 * Holds one notice as strings plus its picture list, each set through its setter; no value is
 * checked or converted, so times and the type code stay exactly as given. Getters exist for twelve
 * fields, while fbsj, qtlxfs, tplb, tpzid and gxsj can only be set.
 */
package module.lyyd.lostandfound;

import java.util.List;

/**
 * One lost-or-found notice, as the list, search and detail actions send it.
 */
public class LostAndFoundInfo {

    /** 序列号 */
    private String xlh;
    /** 标题 */
    private String bt;
    /** 物品名称 */
    private String wp;
    /** 失物招领类型 (lost / found) */
    private String swzllx;
    /** 地点 */
    private String dsdd;
    /** 时间 */
    private String dssj;
    /** 描述 */
    private String ms;
    /** 发布人 (联系人) */
    private String fbr;
    /** 发布时间 */
    private String fbsj;
    /** 电话号码 */
    private String dhhm;
    /** 邮箱 */
    private String yx;
    /** QQ */
    private String qq;
    /** 其他联系方式 */
    private String qtlxfs;
    /** 图片类别 */
    private String tplb;
    /** 图片组id */
    private String tpzid;
    /** 更新时间 */
    private String gxsj;
    /** 图片 */
    private List<ImageItem> imageList;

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

    public String getWp() {
        return wp;
    }

    public void setWp(String wp) {
        this.wp = wp;
    }

    /**
     * Returned as given; nothing here checks it against a fixed set of values.
     */
    public String getSwzllx() {
        return swzllx;
    }

    public void setSwzllx(String swzllx) {
        this.swzllx = swzllx;
    }

    public String getDsdd() {
        return dsdd;
    }

    public void setDsdd(String dsdd) {
        this.dsdd = dsdd;
    }

    public String getDssj() {
        return dssj;
    }

    public void setDssj(String dssj) {
        this.dssj = dssj;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public String getFbr() {
        return fbr;
    }

    public void setFbr(String fbr) {
        this.fbr = fbr;
    }

    public void setFbsj(String fbsj) {
        this.fbsj = fbsj;
    }

    /**
     * Each contact getter returns null when that way of contact was never set; no contact field is
     * required.
     */
    public String getDhhm() {
        return dhhm;
    }

    public void setDhhm(String dhhm) {
        this.dhhm = dhhm;
    }

    public String getYx() {
        return yx;
    }

    public void setYx(String yx) {
        this.yx = yx;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setQtlxfs(String qtlxfs) {
        this.qtlxfs = qtlxfs;
    }

    public void setTplb(String tplb) {
        this.tplb = tplb;
    }

    public void setTpzid(String tpzid) {
        this.tpzid = tpzid;
    }

    public void setGxsj(String gxsj) {
        this.gxsj = gxsj;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it change this notice.
     */
    public List<ImageItem> getImageList() {
        return imageList;
    }

    /**
     * Kept by reference and null until set, so a notice whose pictures were never set returns null
     * rather than an empty list.
     */
    public void setImageList(List<ImageItem> imageList) {
        this.imageList = imageList;
    }
}
