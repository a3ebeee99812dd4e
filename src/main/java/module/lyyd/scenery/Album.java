/*
 * Carries one album row as six strings, as the list sent them, with getters and setters that store
 * and return values unchanged.
 */
package module.lyyd.scenery;

/**
 * A scenery album as the album list gives it.
 */
public class Album {

    /** 标题 */
    private String bt;
    /** 简介 */
    private String jj;
    /** 序列号 */
    private String xlh;
    /** 代码 */
    private String dm;
    /** 封面图片 */
    private String fmtp;
    /** 图片数 */
    private String tps;

    public String getBt() {
        return bt;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public String getJj() {
        return jj;
    }

    public void setJj(String jj) {
        this.jj = jj;
    }

    public String getXlh() {
        return xlh;
    }

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

    public String getDm() {
        return dm;
    }

    public void setDm(String dm) {
        this.dm = dm;
    }

    public String getFmtp() {
        return fmtp;
    }

    public void setFmtp(String fmtp) {
        this.fmtp = fmtp;
    }

    /**
     * tps is text; turning it into a count needs Integer.parseInt, which throws
     * NumberFormatException on null or non-digit text.
     */
    public String getTps() {
        return tps;
    }

    public void setTps(String tps) {
        this.tps = tps;
    }
}
