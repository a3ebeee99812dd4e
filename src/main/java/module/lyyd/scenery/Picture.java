/*
 * Carries one picture of an album as six strings, with getters and setters that store and return
 * values unchanged.
 */
package module.lyyd.scenery;

/**
 * One picture of a scenery album.
 */
public class Picture {

    /** 类型代码 */
    private String lxdm;
    /** 名称 */
    private String mc;
    /** 图片地址 */
    private String tpdz;
    /** 图片简介 */
    private String tpjj;
    /** 序列号 */
    private String xlh;
    /** 缩略图 */
    private String slt;

    public String getLxdm() {
        return lxdm;
    }

    public void setLxdm(String lxdm) {
        this.lxdm = lxdm;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    /**
     * tpdz and slt are kept exactly as received; nothing here checks that either is a complete
     * address or path.
     */
    public String getTpdz() {
        return tpdz;
    }

    public void setTpdz(String tpdz) {
        this.tpdz = tpdz;
    }

    public String getTpjj() {
        return tpjj;
    }

    public void setTpjj(String tpjj) {
        this.tpjj = tpjj;
    }

    public String getXlh() {
        return xlh;
    }

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

    public String getSlt() {
        return slt;
    }

    public void setSlt(String slt) {
        this.slt = slt;
    }
}
