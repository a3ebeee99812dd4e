package module.lyyd.officedocument.entity;

/**
 * 公文附件: one attachment of a received document, downloaded by AttmentLoadDialog.
 */
public class Attachment {

    /** 创建人 */
    private String cjr;
    /** 创建时间 */
    private String cjsj;
    /** 附件组ID */
    private String fjzid;
    /** 文件大小 */
    private String wjdx;
    /** 文件地址, sent as fileUrl with the download request */
    private String wjdz;
    /** 文件类型 (extension), picks the icon */
    private String wjlx;
    /** 文件名 */
    private String wjm;
    /** 序列号 */
    private String xlh;

    public String getCjr() {
        return cjr;
    }

    public void setCjr(String cjr) {
        this.cjr = cjr;
    }

    public String getCjsj() {
        return cjsj;
    }

    public void setCjsj(String cjsj) {
        this.cjsj = cjsj;
    }

    public String getFjzid() {
        return fjzid;
    }

    public void setFjzid(String fjzid) {
        this.fjzid = fjzid;
    }

    /**
     * Kept as text. It must be parsed before any arithmetic or comparison of sizes.
     */
    public String getWjdx() {
        return wjdx;
    }

    public void setWjdx(String wjdx) {
        this.wjdx = wjdx;
    }

    public String getWjdz() {
        return wjdz;
    }

    public void setWjdz(String wjdz) {
        this.wjdz = wjdz;
    }

    /**
     * Returned exactly as set, with no lower-casing. Any icon choice must handle case and form
     * itself.
     */
    public String getWjlx() {
        return wjlx;
    }

    public void setWjlx(String wjlx) {
        this.wjlx = wjlx;
    }

    public String getWjm() {
        return wjm;
    }

    public void setWjm(String wjm) {
        this.wjm = wjm;
    }

    public String getXlh() {
        return xlh;
    }

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }
}
