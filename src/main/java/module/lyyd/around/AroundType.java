package module.lyyd.around;

/**
 * A type of places around the school; its xlh selects the list, its name (mc) labels the tab.
 */
public class AroundType {

    /** 序列号 */
    private String xlh;
    /** 名称 */
    private String mc;

    /**
     * Text as received. Pass it unchanged when asking for this type's list.
     */
    public String getXlh() {
        return xlh;
    }

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }
}
