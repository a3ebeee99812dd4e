package module.lyyd.yellowpage.entity;

/**
 * A department of the yellow pages; its code dm asks for its phones.
 */
public class Department {
    /**
     * The department's code, by which its phones are asked for.
     */
    private String dm;//代码
    private String mc;//名称
    private String xlh;

    public String getDm() {
        return dm;
    }

    public void setDm(String dm) {
        this.dm = dm;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public String getXlh() {
        return xlh;
    }

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }
}
