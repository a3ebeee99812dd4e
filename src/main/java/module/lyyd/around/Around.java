package module.lyyd.around;

/**
 * One place around the school, as the list and detail actions send it.
 */
public class Around {

    /** 序列号 */
    private String xlh;
    /** 标题 */
    private String bt;
    /** 简介 */
    private String jj;
    /** 图片地址 */
    private String tp;
    /** 电话 */
    private String dh;
    /** 内容 */
    private String nr;

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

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

    /**
     * The list rows show only bt, jj and this picture address.
     */
    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setDh(String dh) {
        this.dh = dh;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }
}
