/*
 * Holds one picture's fields as strings filled by setters; of the five fields only tpdz has a
 * getter, so the others can be set but not read through this class.
 */
package module.lyyd.lostandfound;

/**
 * A picture of a lost-and-found notice.
 */
public class ImageItem {

    /** 序列号 */
    private String xlh;
    /** 图片组id */
    private String tpzid;
    /** 图片地址 */
    private String tpdz;
    /** 是否有关联 */
    private String sfygl;
    /** 更新时间 */
    private String gxsj;

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

    public void setTpzid(String tpzid) {
        this.tpzid = tpzid;
    }

    public String getTpdz() {
        return tpdz;
    }

    public void setTpdz(String tpdz) {
        this.tpdz = tpdz;
    }

    public void setSfygl(String sfygl) {
        this.sfygl = sfygl;
    }

    public void setGxsj(String gxsj) {
        this.gxsj = gxsj;
    }
}
