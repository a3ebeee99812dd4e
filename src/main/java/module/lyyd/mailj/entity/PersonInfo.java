/*
 * Holds one person's record, every field a String with a getter and setter and no logic. The
 * department code and name travel with the person, so a person can be shown with its department
 * without looking up a DeptInfo.
 */
package module.lyyd.mailj.entity;

/**
 * A person of a department, as getUserByDepartment returns them.
 */
public class PersonInfo {
    /** 部门代码 */
    private String bmdm;
    /** 部门名称 */
    private String bmmc;
    /** 手机号码 */
    private String sjhm;
    /** 性别 */
    private String xb;
    /** 用户名（帐号） */
    private String yhm;
    /** 用户姓名 */
    private String yhxm;

    public String getBmdm() {
        return bmdm;
    }

    public void setBmdm(String bmdm) {
        this.bmdm = bmdm;
    }

    public String getBmmc() {
        return bmmc;
    }

    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
    }

    public String getSjhm() {
        return sjhm;
    }

    public void setSjhm(String sjhm) {
        this.sjhm = sjhm;
    }

    public String getXb() {
        return xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    /**
     * Account, distinct from yhxm, the display name.
     */
    public String getYhm() {
        return yhm;
    }

    public void setYhm(String yhm) {
        this.yhm = yhm;
    }

    public String getYhxm() {
        return yhxm;
    }

    public void setYhxm(String yhxm) {
        this.yhxm = yhxm;
    }
}
