package module.lyyd.professionintroduction;

/**
 * 专业: a list row (xsid, xsmc) or a detail (xslr, the major's text).
 */
public class ProfessionIntroduction {

    private String xsid;
    /** 名称 */
    private String xsmc;
    /** 介绍 */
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

    public String getXslr() {
        return xslr;
    }

    /**
     * The adapter sets this after a detail load. Non-null text means the major's detail is already
     * loaded.
     */
    public void setXslr(String xslr) {
        this.xslr = xslr;
    }
}
