package module.lyyd.grade;

import java.util.List;

/**
 * A term's figures: grade point, average, highest and lowest score, and the courses to retake.
 */
public class StatisticsInfo {
    /** 学分绩点 */
    private String jd;
    /** 平均分 */
    private String pjf;
    /** 最高分 */
    private String zgf;
    /** 最低分 */
    private String zdf;
    /** 重修科目 */
    private List<Course> cxkm;

    /**
     * The figures are kept as the server's strings; nothing here parses or checks them.
     */
    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public String getPjf() {
        return pjf;
    }

    public void setPjf(String pjf) {
        this.pjf = pjf;
    }

    public String getZgf() {
        return zgf;
    }

    public void setZgf(String zgf) {
        this.zgf = zgf;
    }

    public String getZdf() {
        return zdf;
    }

    public void setZdf(String zdf) {
        this.zdf = zdf;
    }

    /**
     * May be null; nothing here defaults the list.
     */
    public List<Course> getCxkm() {
        return cxkm;
    }

    public void setCxkm(List<Course> cxkm) {
        this.cxkm = cxkm;
    }
}
