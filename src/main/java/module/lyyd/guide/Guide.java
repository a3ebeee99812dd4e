package module.lyyd.guide;

/**
 * One guide entry (办事指南), as the list and detail actions send it.
 */
public class Guide {

    /** 序列号 */
    private String xlh;
    /** 标题 */
    private String bt;
    /** 类型 */
    private String lx;
    /** 内容 */
    private String nr;
    /** 创建时间 */
    private String cjsj;
    /** 更新人 */
    private String gxr;
    /** 更新时间 */
    private String gxsj;

    /**
     * Several fields only have a setter; here only bt and gxsj are read.
     */
    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

    public String getBt() {
        return bt;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public void setCjsj(String cjsj) {
        this.cjsj = cjsj;
    }

    public void setGxr(String gxr) {
        this.gxr = gxr;
    }

    /**
     * GuideListAdapter shows this as sent under the title.
     */
    public String getGxsj() {
        return gxsj;
    }

    public void setGxsj(String gxsj) {
        this.gxsj = gxsj;
    }
}
