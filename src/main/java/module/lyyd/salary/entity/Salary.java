package module.lyyd.salary.entity;

import java.util.List;

/**
 * One month of salary: the month, its totals and its detail items (zx).
 */
public class Salary {
    /** 工资年月, "year-month", e.g. "2020-05" */
    private String gzny;
    /** 应发合计 */
    private String yfhz;
    /** 扣款合计 */
    private String kkhz;
    /** 实发合计 */
    private String sfhz;
    /** 序列号 */
    private String xlh;
    /** 用户ID */
    private String yhid;
    /** 明细: the month's detail items */
    private List<SalaryInfo> zx;

    public String getGzny() {
        return gzny;
    }

    public void setGzny(String gzny) {
        this.gzny = gzny;
    }

    /**
     * The totals are the server's text. Nothing here checks that 应发 minus 扣款 equals 实发, e.g. 5000
     * - 800 = 4200.
     */
    public String getYfhz() {
        return yfhz;
    }

    public void setYfhz(String yfhz) {
        this.yfhz = yfhz;
    }

    public String getKkhz() {
        return kkhz;
    }

    public void setKkhz(String kkhz) {
        this.kkhz = kkhz;
    }

    public String getSfhz() {
        return sfhz;
    }

    public void setSfhz(String sfhz) {
        this.sfhz = sfhz;
    }

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

    public void setYhid(String yhid) {
        this.yhid = yhid;
    }

    /**
     * Null until setZx is called, so check it before iterating.
     */
    public List<SalaryInfo> getZx() {
        return zx;
    }

    public void setZx(List<SalaryInfo> zx) {
        this.zx = zx;
    }
}
