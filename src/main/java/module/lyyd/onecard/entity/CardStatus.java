package module.lyyd.onecard.entity;

/**
 * The campus card's balance and state.
 */
public class CardStatus {
    /** 余额 */
    private String ye;
    /** 状态, e.g. "正常" */
    private String zt;

    /**
     * The balance stays the server's text, not a number.
     */
    public String getYe() {
        return ye;
    }

    public void setYe(String ye) {
        this.ye = ye;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }
}
