package module.lyyd.borrowbooks.entity;

/**
 * The reader's library account: how many books may be and are borrowed, and the money owed.
 */
public class BaseInfo {
    /** 可借数量 */
    private String kjsl;
    /** 已借数量 */
    private String yjsl;
    /** 欠款金额 */
    private String qkje;
    /** 序列号 */
    private String xlh;
    /** 用户ID */
    private String yhid;

    /**
     * Counts and the amount stay strings. Parse them before any arithmetic, and expect the parse
     * to fail on odd input.
     */
    public String getKjsl() {
        return kjsl;
    }

    public void setKjsl(String kjsl) {
        this.kjsl = kjsl;
    }

    public String getYjsl() {
        return yjsl;
    }

    public void setYjsl(String yjsl) {
        this.yjsl = yjsl;
    }

    public String getQkje() {
        return qkje;
    }

    public void setQkje(String qkje) {
        this.qkje = qkje;
    }

    /**
     * xlh and yhid can be set but not read through this class.
     */
    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

    public void setYhid(String yhid) {
        this.yhid = yhid;
    }
}
