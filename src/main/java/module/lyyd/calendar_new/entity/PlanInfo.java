package module.lyyd.calendar_new.entity;

/**
 * One entry of the school calendar: a title over a date range (ksrq to jsrq, "yyyy-MM-dd").
 */
public class PlanInfo {
    /** 序列号 */
    private String xlh;
    /** 标题 */
    private String bt;
    /** 更新时间 */
    private String gxsj;
    /** 更新人 */
    private String gxr;
    /** 开始日期 */
    private String ksrq;
    /** 结束日期 */
    private String jsrq;

    /**
     * xlh, gxsj and gxr have setters only; nothing in this class reads them.
     */
    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

    public String getBt() {
        return bt;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public void setGxsj(String gxsj) {
        this.gxsj = gxsj;
    }

    public void setGxr(String gxr) {
        this.gxr = gxr;
    }

    /**
     * Start and end are strings. In yyyy-MM-dd every part is zero-padded and fixed width, so
     * string order matches date order.
     */
    public String getKsrq() {
        return ksrq;
    }

    public void setKsrq(String ksrq) {
        this.ksrq = ksrq;
    }

    public String getJsrq() {
        return jsrq;
    }

    public void setJsrq(String jsrq) {
        this.jsrq = jsrq;
    }
}
