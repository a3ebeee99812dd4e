/*
 * Data holder for one campus service, used for list rows (mc, jj and the tpdz picture) and for the
 * detail screen (mc and nr). Every field is a String that is stored and returned unchanged.
 */
package module.lyyd.campusservices;

/**
 * A campus service: a list row or its detail.
 */
public class SchoolServicesInfo {

    /** 序列号 */
    private String xlh;
    /** 名称 */
    private String mc;
    /** 简介 */
    private String jj;
    /** 内容, HTML */
    private String nr;
    /** 图片地址 */
    private String tpdz;
    /** 所属类型的序列号 */
    private String fxlh;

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

    public String getJj() {
        return jj;
    }

    public void setJj(String jj) {
        this.jj = jj;
    }

    public String getNr() {
        return nr;
    }

    /**
     * The detail screen loads nr into a WebView as HTML, so any markup in it is rendered.
     */
    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getTpdz() {
        return tpdz;
    }

    public void setTpdz(String tpdz) {
        this.tpdz = tpdz;
    }

    public String getFxlh() {
        return fxlh;
    }

    public void setFxlh(String fxlh) {
        this.fxlh = fxlh;
    }
}
