package module.lyyd.grade;

/**
 * A course to retake, filled from the server's JSON by field name (JsonUtil.jsonArray2Beans).
 */
public class Course {
    /** 课程名称 */
    private String kcmc;

    /**
     * There is no setter, and the field is filled by name, so renaming kcmc breaks the mapping.
     */
    public String getKcmc() {
        return kcmc;
    }
}
