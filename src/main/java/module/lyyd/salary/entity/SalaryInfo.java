/*
 * Holds one salary detail item as flat strings, one field per column the server sends, each filled
 * by its own setter. Only the type lx and the amounts yfje, kkje and sfje have getters; the other
 * columns are stored but not read back through this class. No value is parsed, summed or checked
 * against the others, so every amount stays exactly the text that was set.
 */
package module.lyyd.salary.entity;

/**
 * One detail item of a salary month, with the pay and deduction columns the server sends.
 * The list shows its type and its three amounts (应发, 扣款, 实发).
 */
public class SalaryInfo {
    /**
     * Columns from bfgz1 to kq are stored as given and have setters only; a null or odd text is
     * kept unchanged.
     */
    private String bfgz1;
    private String bkgjj;
    private String bksybx;
    private String bkylbx;
    private String bkylbx1;
    private String fzf;
    private String gjj;
    private String hjkk;
    private String jjzj;
    private String kq;
    /** 扣款金额 */
    private String kkje;
    private String qtkk;
    private String sdf;
    private String sds;
    private String sfgz;
    /** 类型 */
    private String lx;
    /** 实发金额 */
    private String sfje;
    /**
     * Columns sybxf to ylbxf1 follow the same rule: text as set, setters only.
     */
    private String sybxf;
    private String wsf;
    private String yfgz;
    /** 应发金额 */
    private String yfje;
    private String ylbxf;
    private String ylbxf1;
    /** 月 */
    private String yue;
    /** 年 */
    private String nian;
    /**
     * Columns from gwgz to jsbsjt, yhid included, are likewise stored text with setters only.
     */
    private String gwgz;
    private String xjgz;
    private String jbltxf;
    private String bydqjt;
    private String bljt;
    private String jhbfzs;
    private String wybt;
    private String xwjt;
    private String wsbt;
    private String wmj;
    private String jsfpf;
    private String ltrybt;
    private String jtbt;
    private String lxsr;
    private String sj;
    /** 用户ID */
    private String yhid;
    private String hljt;
    private String zfbt;
    private String jbyjjx;
    private String gwjx;
    private String qt;
    private String dhbt;
    private String shbtjx;
    private String bfwmj;
    private String jsbsjt;

    /**
     * Each setter stores its argument as it is, null included, with no trimming or format check.
     */
    public void setBfgz1(String bfgz1) {
        this.bfgz1 = bfgz1;
    }

    public void setBkgjj(String bkgjj) {
        this.bkgjj = bkgjj;
    }

    public void setBksybx(String bksybx) {
        this.bksybx = bksybx;
    }

    public void setBkylbx(String bkylbx) {
        this.bkylbx = bkylbx;
    }

    public void setBkylbx1(String bkylbx1) {
        this.bkylbx1 = bkylbx1;
    }

    public void setFzf(String fzf) {
        this.fzf = fzf;
    }

    public void setGjj(String gjj) {
        this.gjj = gjj;
    }

    public void setHjkk(String hjkk) {
        this.hjkk = hjkk;
    }

    public void setJjzj(String jjzj) {
        this.jjzj = jjzj;
    }

    public void setKq(String kq) {
        this.kq = kq;
    }

    /**
     * Returns the text last set, or null if setKkje was never called.
     */
    public String getKkje() {
        return kkje;
    }

    public void setKkje(String kkje) {
        this.kkje = kkje;
    }

    public void setQtkk(String qtkk) {
        this.qtkk = qtkk;
    }

    public void setSdf(String sdf) {
        this.sdf = sdf;
    }

    public void setSds(String sds) {
        this.sds = sds;
    }

    public void setSfgz(String sfgz) {
        this.sfgz = sfgz;
    }

    /**
     * Returns lx as set, or null when it was never set.
     */
    public String getLx() {
        return lx;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }

    /**
     * Amounts are text, so comparing them as strings misleads: "1200.00".compareTo("900.00") is
     * negative since '1' sorts before '9'. Parse to a number before sorting or adding.
     */
    public String getSfje() {
        return sfje;
    }

    public void setSfje(String sfje) {
        this.sfje = sfje;
    }

    public void setSybxf(String sybxf) {
        this.sybxf = sybxf;
    }

    public void setWsf(String wsf) {
        this.wsf = wsf;
    }

    public void setYfgz(String yfgz) {
        this.yfgz = yfgz;
    }

    /**
     * yfje, kkje and sfje are read separately; nothing here checks that any two of them add up to
     * the third.
     */
    public String getYfje() {
        return yfje;
    }

    public void setYfje(String yfje) {
        this.yfje = yfje;
    }

    public void setYlbxf(String ylbxf) {
        this.ylbxf = ylbxf;
    }

    public void setYlbxf1(String ylbxf1) {
        this.ylbxf1 = ylbxf1;
    }

    /**
     * Month and year are kept apart in yue and nian as plain text; nothing joins or validates them
     * here.
     */
    public void setYue(String yue) {
        this.yue = yue;
    }

    public void setNian(String nian) {
        this.nian = nian;
    }

    public void setGwgz(String gwgz) {
        this.gwgz = gwgz;
    }

    public void setXjgz(String xjgz) {
        this.xjgz = xjgz;
    }

    public void setJbltxf(String jbltxf) {
        this.jbltxf = jbltxf;
    }

    public void setBydqjt(String bydqjt) {
        this.bydqjt = bydqjt;
    }

    public void setBljt(String bljt) {
        this.bljt = bljt;
    }

    public void setJhbfzs(String jhbfzs) {
        this.jhbfzs = jhbfzs;
    }

    public void setWybt(String wybt) {
        this.wybt = wybt;
    }

    public void setXwjt(String xwjt) {
        this.xwjt = xwjt;
    }

    public void setWsbt(String wsbt) {
        this.wsbt = wsbt;
    }

    public void setWmj(String wmj) {
        this.wmj = wmj;
    }

    public void setJsfpf(String jsfpf) {
        this.jsfpf = jsfpf;
    }

    public void setLtrybt(String ltrybt) {
        this.ltrybt = ltrybt;
    }

    public void setJtbt(String jtbt) {
        this.jtbt = jtbt;
    }

    public void setLxsr(String lxsr) {
        this.lxsr = lxsr;
    }

    public void setSj(String sj) {
        this.sj = sj;
    }

    /**
     * Each item holds its own yhid, set apart from the parent Salary's yhid; nothing here keeps
     * the two equal.
     */
    public void setYhid(String yhid) {
        this.yhid = yhid;
    }

    public void setHljt(String hljt) {
        this.hljt = hljt;
    }

    public void setZfbt(String zfbt) {
        this.zfbt = zfbt;
    }

    public void setJbyjjx(String jbyjjx) {
        this.jbyjjx = jbyjjx;
    }

    public void setGwjx(String gwjx) {
        this.gwjx = gwjx;
    }

    public void setQt(String qt) {
        this.qt = qt;
    }

    public void setDhbt(String dhbt) {
        this.dhbt = dhbt;
    }

    public void setShbtjx(String shbtjx) {
        this.shbtjx = shbtjx;
    }

    public void setBfwmj(String bfwmj) {
        this.bfwmj = bfwmj;
    }

    public void setJsbsjt(String jsbsjt) {
        this.jsbsjt = jsbsjt;
    }
}
