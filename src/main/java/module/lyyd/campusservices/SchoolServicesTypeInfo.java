/*
 * Data holder for one service type. The type screen shows mc as the name and loads tbdz as the
 * icon. When the type is opened, mc and xlh are passed on as the "typeName" and "xlh" extras.
 */
package module.lyyd.campusservices;

/**
 * A type of campus service.
 */
public class SchoolServicesTypeInfo {

    /** 序列号 */
    private String xlh;
    /** 名称 */
    private String mc;
    /** 图标地址 */
    private String tbdz;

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

    public String getTbdz() {
        return tbdz;
    }

    public void setTbdz(String tbdz) {
        this.tbdz = tbdz;
    }
}
