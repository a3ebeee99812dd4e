package module.lyyd.onecard;

/**
 * When the module's data was last synchronised from the school's systems.
 */
public class SynTime {
    /** 模块ID */
    private String mkid;
    /** 模块名称 */
    private String mkmc;
    /** 同步时间 */
    private String tbsj;
    /** 序列号 */
    private String xlh;

    public void setMkid(String mkid) {
        this.mkid = mkid;
    }

    public void setMkmc(String mkmc) {
        this.mkmc = mkmc;
    }

    /**
     * Kept as text. No parsing or time-zone handling happens here.
     */
    public void setTbsj(String tbsj) {
        this.tbsj = tbsj;
    }

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }
}
