/*
 * Pairs a term label with that term's course grades; a list of these is what the grade screen
 * hands to its expandable adapter.
 */
package module.lyyd.grade;

import java.util.List;

/**
 * The grades of one term.
 */
public class GradeList {
    /** 学年学期 */
    private String xnxq;
    /** 成绩列表 */
    private List<GradeInfo> cjlist;

    public String getXnxq() {
        return xnxq;
    }

    public void setXnxq(String xnxq) {
        this.xnxq = xnxq;
    }

    public List<GradeInfo> getCjlist() {
        return cjlist;
    }

    public void setCjlist(List<GradeInfo> cjlist) {
        this.cjlist = cjlist;
    }
}
