package module.lyyd.calender;

/**
 * 校历 entry: a title with its date range (yyyy-MM-dd) and who updated it when.
 */
public class Calender {

    /** 标题 */
    private String bt;
    /** 更新人 */
    private String gxr;
    /** 更新时间 */
    private String gxsj;
    /** 开始日期, yyyy-MM-dd */
    private String ksrq;
    /** 结束日期 */
    private String jsrq;

    public String getBt() {
        return bt;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public String getGxr() {
        return gxr;
    }

    public void setGxr(String gxr) {
        this.gxr = gxr;
    }

    /**
     * The update time is kept as the server's string, unparsed.
     */
    public String getGxsj() {
        return gxsj;
    }

    public void setGxsj(String gxsj) {
        this.gxsj = gxsj;
    }

    /**
     * Zero-padded yyyy-MM-dd compares correctly as plain strings, so ranges can be checked without
     * parsing.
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
