/*
 * Holds one charge item as the strings set on it, amounts included, so any sum or comparison needs
 * the caller to parse them first. The getters and setters do no conversion or checking, and a
 * field never set stays null.
 */
package module.lyyd.charge.entity;

/**
 * One charge item of the user, paid or in arrears.
 */
public class ChargeInfo {
    /** 收费项目 */
    private String sfxm;
    /** 学年, e.g. "2013" */
    private String xn;
    /** 学期: "1" or "2" */
    private String xq;
    /** 应缴金额 */
    private String yjje;
    /** 实缴(已缴)金额 */
    private String sjje;
    /** 欠费金额 */
    private String qfje;
    /** 序列号 */
    private String xlh;
    /** 用户ID */
    private String yhid;

    public String getSfxm() {
        return sfxm;
    }

    public void setSfxm(String sfxm) {
        this.sfxm = sfxm;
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

    public String getYjje() {
        return yjje;
    }

    public void setYjje(String yjje) {
        this.yjje = yjje;
    }

    public String getSjje() {
        return sjje;
    }

    public void setSjje(String sjje) {
        this.sjje = sjje;
    }

    /**
     * Arrears amount as text; this class does not compute it from yjje and sjje, it only keeps
     * what was set.
     */
    public String getQfje() {
        return qfje;
    }

    public void setQfje(String qfje) {
        this.qfje = qfje;
    }

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

    public void setYhid(String yhid) {
        this.yhid = yhid;
    }
}
