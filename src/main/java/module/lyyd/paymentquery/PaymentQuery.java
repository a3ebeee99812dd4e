package module.lyyd.paymentquery;

/**
 * One payment item: what is due and what has been paid.
 */
public class PaymentQuery {
    /** 收费项目名称 */
    private String sfxmmc;
    /** 应收金额 */
    private String ysjine;
    /** 已缴金额 */
    private String yjje;
    /** 是否结清 */
    private String sfjq;

    public String getSfxmmc() {
        return sfxmmc;
    }

    public void setSfxmmc(String sfxmmc) {
        this.sfxmmc = sfxmmc;
    }

    /**
     * The amounts are the server's text. The list appends "元" without parsing, so "12.5" shows as
     * "应缴：12.5元".
     */
    public String getYsjine() {
        return ysjine;
    }

    public void setYsjine(String ysjine) {
        this.ysjine = ysjine;
    }

    public String getYjje() {
        return yjje;
    }

    public void setYjje(String yjje) {
        this.yjje = yjje;
    }

    public void setSfjq(String sfjq) {
        this.sfjq = sfjq;
    }
}
