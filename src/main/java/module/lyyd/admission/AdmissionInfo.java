/*
 * A plain bean filled from either the list answer or the detail answer. Only the fields that
 * answer carries get set, and the rest stay null. Every getter returns the stored text unchanged.
 */
package module.lyyd.admission;

/**
 * 录取信息: a row of the admission list (xsid, xsmc, xsjb, fx, xssxh) or a detail (xsmc, xslr).
 */
public class AdmissionInfo {

    /**
     * No field has a default, so each one stays null until its setter runs.
     */
    private String xsid;
    private String xsmc;
    private String xsjb;
    private String fx;
    private String xssxh;
    private String xslr;

    public String getXsid() {
        return xsid;
    }

    public void setXsid(String xsid) {
        this.xsid = xsid;
    }

    public String getXsmc() {
        return xsmc;
    }

    public void setXsmc(String xsmc) {
        this.xsmc = xsmc;
    }

    public String getXsjb() {
        return xsjb;
    }

    public void setXsjb(String xsjb) {
        this.xsjb = xsjb;
    }

    public String getFx() {
        return fx;
    }

    public void setFx(String fx) {
        this.fx = fx;
    }

    public String getXssxh() {
        return xssxh;
    }

    public void setXssxh(String xssxh) {
        this.xssxh = xssxh;
    }

    public String getXslr() {
        return xslr;
    }

    public void setXslr(String xslr) {
        this.xslr = xslr;
    }
}
