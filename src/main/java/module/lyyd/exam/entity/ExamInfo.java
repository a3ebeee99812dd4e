/*
 * Plain holder for one exam entry; times are kept as the server's strings, and any parsing is left
 * to callers.
 */
package module.lyyd.exam.entity;

/**
 * One exam arrangement of the user.
 */
public class ExamInfo {
    /** 课程名称 */
    private String kcmc;
    /** 开考时间, "yyyy-MM-dd HH:mm:ss" */
    private String sj;
    /** 结束时间, "yyyy-MM-dd HH:mm:ss" */
    private String jssj;
    /** 地点 */
    private String dd;
    /** 学年 */
    private String xn;
    /** 学期 */
    private String xq;
    /** 考试形式 */
    private String ksxs;
    /** 考试座位数 */
    private String kszws;
    /** 序列号 */
    private String xlh;
    /** 用户ID */
    private String yhid;
    /** 用户姓名 */
    private String yhxm;

    /**
     * Every getter returns the stored field, or null if its setter never ran.
     */
    public String getKcmc() {
        return kcmc;
    }

    public void setKcmc(String kcmc) {
        this.kcmc = kcmc;
    }

    /**
     * No method checks that the stored text matches the pattern given in the field comment.
     */
    public String getSj() {
        return sj;
    }

    public void setSj(String sj) {
        this.sj = sj;
    }

    public String getJssj() {
        return jssj;
    }

    public void setJssj(String jssj) {
        this.jssj = jssj;
    }

    public String getDd() {
        return dd;
    }

    public void setDd(String dd) {
        this.dd = dd;
    }

    public String getXn() {
        return xn;
    }

    public void setXn(String xn) {
        this.xn = xn;
    }

    public String getXq() {
        return xq;
    }

    public void setXq(String xq) {
        this.xq = xq;
    }

    /**
     * Only setters exist for ksxs, kszws, xlh, yhid and yhxm, so their values can be stored but no
     * method of this class returns them.
     */
    public void setKsxs(String ksxs) {
        this.ksxs = ksxs;
    }

    public void setKszws(String kszws) {
        this.kszws = kszws;
    }

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

    public void setYhid(String yhid) {
        this.yhid = yhid;
    }

    public void setYhxm(String yhxm) {
        this.yhxm = yhxm;
    }
}
