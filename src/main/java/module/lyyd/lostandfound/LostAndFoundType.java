package module.lyyd.lostandfound;

/**
 * A type of lost-and-found notices; its code (dm) selects the list, its name (mc) labels the tab.
 */
public class LostAndFoundType {

    /** 代码 */
    private String dm;
    /** 名称 */
    private String mc;

    /**
     * This code selects a type's list; mc is only the tab label.
     */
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
