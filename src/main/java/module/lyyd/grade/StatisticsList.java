/*
 * Pairs a term label with that term's statistics; both fields are plain references, null until
 * set, and the setter keeps the object it receives.
 */
package module.lyyd.grade;

/**
 * The grade statistics of one term.
 */
public class StatisticsList {
    /** 学年学期 */
    private String xnxq;
    /** 成绩统计 */
    private StatisticsInfo gradeSstatistics;

    public String getXnxq() {
        return xnxq;
    }

    public void setXnxq(String xnxq) {
        this.xnxq = xnxq;
    }

    public StatisticsInfo getGradeSstatistics() {
        return gradeSstatistics;
    }

    public void setGradeSstatistics(StatisticsInfo gradeSstatistics) {
        this.gradeSstatistics = gradeSstatistics;
    }
}
