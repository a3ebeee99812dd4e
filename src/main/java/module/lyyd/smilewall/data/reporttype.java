package module.lyyd.smilewall.data;

/**
 * 举报分类: one reason a post can be reported for (getReportSort).
 */
public class reporttype {

    /**
     * The primary key in SMDatabase; storing a type again with the same code replaces it.
     */
    private String typecode;// 举报分类序列号 (xlh)
    private String reporttext;// 举报分类名称 (flmc)

    public String getTypecode() {
        return typecode;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }

    public String getReporttext() {
        return reporttext;
    }

    public void setReporttext(String reporttext) {
        this.reporttext = reporttext;
    }
}
