package module.lyyd.guide;

/**
 * A type of guide entries; its code (dm) selects the list, its name (mc) labels the tab.
 */
public class GuideType {

    /** 序列号 */
    private String xlh;
    /** 代码 */
    private String dm;
    /** 名称 */
    private String mc;

    /**
     * xlh only has a setter; the tab reads dm and mc.
     */
    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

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
}
