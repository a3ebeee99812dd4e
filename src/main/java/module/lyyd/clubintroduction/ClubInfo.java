package module.lyyd.clubintroduction;

/**
 * 社团: a list row or its detail; xslr is the text shown on the detail screen.
 */
public class ClubInfo {

    /**
     * This is the id that ClubListVC passes to ClubDetailVC as the "xsid" extra.
     */
    private String xsid;
    /** 名称 */
    private String xsmc;
    /** 内容, HTML */
    private String xslr;
    private String xsjb;
    private String xssxh;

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

    /**
     * ClubDetailVC loads this into a WebView as HTML in UTF-8, with no base URL.
     */
    public String getXslr() {
        return xslr;
    }

    public void setXslr(String xslr) {
        this.xslr = xslr;
    }

    public String getXsjb() {
        return xsjb;
    }

    public void setXsjb(String xsjb) {
        this.xsjb = xsjb;
    }

    public String getXssxh() {
        return xssxh;
    }

    public void setXssxh(String xssxh) {
        this.xssxh = xssxh;
    }
}
