/*
 * Holds one overview entry as eight strings, used both for rows of a list and for a detail.
 * Getters return exactly what was set, or null if it was never set. Nothing is parsed, so the
 * update time and the priority stay text.
 */
package module.lyyd.overview.entity;

/**
 * 概况 entry: a list row (no nr) or a detail with its content.
 */
public class Overview {

    /** 标题 */
    private String bt;
    /** 更新时间 */
    private String gxsj;
    /** 更新人 */
    private String gxr;
    /** 简介 */
    private String jj;
    /** 内容 */
    private String nr;
    /** 序列号 */
    private String xlh;
    /** 图片 */
    private String tp;
    /** 优先级 */
    private String yxj;

    public String getBt() {
        return bt;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public String getGxsj() {
        return gxsj;
    }

    public void setGxsj(String gxsj) {
        this.gxsj = gxsj;
    }

    public String getGxr() {
        return gxr;
    }

    public void setGxr(String gxr) {
        this.gxr = gxr;
    }

    public String getJj() {
        return jj;
    }

    public void setJj(String jj) {
        this.jj = jj;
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

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    /**
     * yxj is text, so sorting by it as a string puts "10" before "9"; parse it first when ordering
     * by priority.
     */
    public String getYxj() {
        return yxj;
    }

    public void setYxj(String yxj) {
        this.yxj = yxj;
    }
}
