/*
 * Keeps one transaction row as four strings set from the server data: merchant, time, amount and
 * the balance after it. Nothing is parsed or checked, so amounts and times stay text until a
 * caller converts them.
 */
package module.lyyd.onecard.entity;

/**
 * One transaction of the campus card.
 */
public class Card {
    /** 商户名称 */
    private String shmc;
    /** 交易时间 */
    private String jysj;
    /** 交易金额 */
    private String jyje;
    /** 交易后余额 */
    private String ye;

    public String getShmc() {
        return shmc;
    }

    public void setShmc(String shmc) {
        this.shmc = shmc;
    }

    public String getJysj() {
        return jysj;
    }

    public void setJysj(String jysj) {
        this.jysj = jysj;
    }

    public String getJyje() {
        return jyje;
    }

    public void setJyje(String jyje) {
        this.jyje = jyje;
    }

    public void setYe(String ye) {
        this.ye = ye;
    }
}
