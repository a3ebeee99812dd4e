package module.lyyd.grade;

/**
 * One course's grade in a term, filled from the server's JSON by field name
 * (JsonUtil.jsonArray2Beans).
 */
public class GradeInfo {
    /** 课程名称 */
    private String kcmc;
    /** 学分 */
    private String xf;
    /** 最终成绩: a score ("85") or a grade word ("不及格") */
    private String zscj;
    /** 平时成绩 */
    private String pscj;
    /** 期末成绩 */
    private String qmcj;

    /**
     * There are no setters; fields are filled by name, so they must match the JSON keys.
     */
    public String getKcmc() {
        return kcmc;
    }

    public String getXf() {
        return xf;
    }

    /**
     * Kept as a string because it may hold a grade word; don't parse it as a number.
     */
    public String getZscj() {
        return zscj;
    }

    public String getPscj() {
        return pscj;
    }

    public String getQmcj() {
        return qmcj;
    }
}
