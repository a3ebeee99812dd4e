package module.lyoayd.weekplanj.entity;

/**
 * One plan of a day. The field names are the server's keys: JsonUtil.jsonArray2Beans fills them
 * by name from a row's "detail" array.
 */
public class PlanInfo {
    /** 标题 */
    private String bt;
    /** 开始日期 */
    private String ksrq;
    /** 结束日期 */
    private String jsrq;
    /** 开始时间 */
    private String kssj;
    /** 会期 */
    private String hq;
    /** 地点 */
    private String dd;
    /** 承办单位 */
    private String cbdw;
    /** 校领导 */
    private String xld;
    /** 参与人员 */
    private String cyry;

    /**
     * There are no setters because the fields are filled by name. Renaming a field stops it being
     * filled. All values stay unparsed text.
     */
    public String getBt() {
        return bt;
    }

    public String getKsrq() {
        return ksrq;
    }

    public String getJsrq() {
        return jsrq;
    }

    public String getKssj() {
        return kssj;
    }

    public String getHq() {
        return hq;
    }

    public String getDd() {
        return dd;
    }

    public String getCbdw() {
        return cbdw;
    }

    public String getXld() {
        return xld;
    }

    public String getCyry() {
        return cyry;
    }
}
