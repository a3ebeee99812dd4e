/*
 * Data holder for one returned loan, filled through its setters and read through its getters.
 * Every field is a String that is stored and returned unchanged, with no parsing or checks, so the
 * loan and return dates stay as text.
 */
package module.lyyd.borrowbooks.entity;

/**
 * A book the reader has borrowed and returned.
 */
public class BackBook {
    /** 索取号 */
    private String sqh;
    /** 书名 */
    private String sm;
    /** 作者 */
    private String zz;
    /** 出版社 */
    private String cbs;
    /** 出版日期 */
    private String cbrq;
    /** 藏馆地 */
    private String cgd;
    /** 借阅日期 */
    private String jyrq;
    /** 归还日期 */
    private String ghrq;
    /** 序列号 */
    private String xlh;

    public String getSqh() {
        return sqh;
    }

    public void setSqh(String sqh) {
        this.sqh = sqh;
    }

    public String getSm() {
        return sm;
    }

    public void setSm(String sm) {
        this.sm = sm;
    }

    public String getZz() {
        return zz;
    }

    public void setZz(String zz) {
        this.zz = zz;
    }

    public String getCbs() {
        return cbs;
    }

    public void setCbs(String cbs) {
        this.cbs = cbs;
    }

    public String getCbrq() {
        return cbrq;
    }

    public void setCbrq(String cbrq) {
        this.cbrq = cbrq;
    }

    public String getCgd() {
        return cgd;
    }

    public void setCgd(String cgd) {
        this.cgd = cgd;
    }

    public String getJyrq() {
        return jyrq;
    }

    public void setJyrq(String jyrq) {
        this.jyrq = jyrq;
    }

    public String getGhrq() {
        return ghrq;
    }

    public void setGhrq(String ghrq) {
        this.ghrq = ghrq;
    }

    /**
     * xlh has a setter but no getter, so nothing reads it back through this class.
     */
    public void setXlh(String xlh) {
        this.xlh = xlh;
    }
}
