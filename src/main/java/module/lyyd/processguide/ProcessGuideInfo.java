package module.lyyd.processguide;

/**
 * One entry of a step of the process guide, as ProcessGuideRemoteDaoImpl reads it from the step's
 * "content".
 */
public class ProcessGuideInfo {

    /** 序列号 */
    private String xlh;
    /** 名称 */
    private String mc;
    /** 内容 */
    private String nr;
    private String xsh;
    /** 步骤序号 */
    private String bzxh;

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

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getXsh() {
        return xsh;
    }

    public void setXsh(String xsh) {
        this.xsh = xsh;
    }

    /**
     * The step number is text, while the guide's map uses Integer keys. Parse it before comparing,
     * e.g. "2" to 2.
     */
    public String getBzxh() {
        return bzxh;
    }

    public void setBzxh(String bzxh) {
        this.bzxh = bzxh;
    }
}
