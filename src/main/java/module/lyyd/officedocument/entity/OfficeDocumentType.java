package module.lyyd.officedocument.entity;

/**
 * 公文类型: one tab of the document list.
 */
public class OfficeDocumentType {

    /** 序列号 */
    private String xlh;
    /** 类型代码, sent as "type" with the count and list requests */
    private String dm;
    /** 类型名称, the tab title */
    private String mc;

    public String getXlh() {
        return xlh;
    }

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

    /**
     * Null until setDm is called. Check it before sending it as the request type.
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
