package module.lyoayd.todoitemj.entity;

/**
 * A person of a department, with the server's own short key names: yhm the account, yhxm the
 * name, bmdm and bmmc the department code and name, sjhm the mobile number, xb the sex.
 */
public class PersonInfo {

    private String bmdm;
    private String bmmc;
    private String sjhm;
    private String xb;
    private String yhm;
    private String yhxm;

    public void setBmdm(String bmdm) {
        this.bmdm = bmdm;
    }

    public String getBmmc() {
        return bmmc;
    }

    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
    }

    public void setSjhm(String sjhm) {
        this.sjhm = sjhm;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    /**
     * The account, which is the key a person is known by; yhxm is only the shown name.
     */
    public String getYhm() {
        return yhm;
    }

    public void setYhm(String yhm) {
        this.yhm = yhm;
    }

    /**
     * Text as received, and null until set, so guard before showing it.
     */
    public String getYhxm() {
        return yhxm;
    }

    public void setYhxm(String yhxm) {
        this.yhxm = yhxm;
    }
}
