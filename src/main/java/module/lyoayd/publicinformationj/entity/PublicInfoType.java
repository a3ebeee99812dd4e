package module.lyoayd.publicinformationj.entity;

/**
 * 公共信息类型: one tab of the public information list.
 */
public class PublicInfoType {

    /** 类型代码, sent as "type" with the list and search requests */
    private String dm;
    /** 类型名称, the tab title */
    private String mc;

    /**
     * Null until setDm is called, since the field has no default; pass it unchanged as the type.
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
