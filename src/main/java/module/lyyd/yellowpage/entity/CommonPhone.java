/*
 * Holds one common-phone record as the server sends it: six strings with plain getters and
 * setters, and no parsing or checks. Splitting dh on commas is left to whoever shows the numbers.
 */
package module.lyyd.yellowpage.entity;

/**
 * A common phone: a name with its numbers (dh, comma-separated) and a picture.
 */
public class CommonPhone {
    private String dh;//电话,多个以逗号分隔
    private String mc;//名称
    private String xlh;
    private String gxsj;//更新时间
    private String tp;//图片
    /**
     * Kept as text, so sorting on it compares strings unless the caller converts it.
     */
    private String yxj;//优先级

    public String getDh() {
        return dh;
    }

    public void setDh(String dh) {
        this.dh = dh;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public String getXlh() {
        return xlh;
    }

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

    public String getGxsj() {
        return gxsj;
    }

    public void setGxsj(String gxsj) {
        this.gxsj = gxsj;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getYxj() {
        return yxj;
    }

    public void setYxj(String yxj) {
        this.yxj = yxj;
    }
}
