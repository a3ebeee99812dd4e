package module.lyyd.meetingminutes.entity;

/**
 * A type of meeting minutes; its code (lxdm) selects the list, its name (lxmc) labels the tab.
 */
public class MeetingMinutesType {

    /** 序列号 */
    private String xlh;
    /** 类型代码 */
    private String lxdm;
    /** 类型名称 */
    private String lxmc;

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

    /**
     * Null until setLxdm is called. It is the code, not the name, that selects the list.
     */
    public String getLxdm() {
        return lxdm;
    }

    public void setLxdm(String lxdm) {
        this.lxdm = lxdm;
    }

    public String getLxmc() {
        return lxmc;
    }

    public void setLxmc(String lxmc) {
        this.lxmc = lxmc;
    }
}
