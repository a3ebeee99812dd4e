package module.lyyd.calendar_new.entity;

import java.util.List;

/**
 * The school calendar: the term's start (ks) and end (js), "yyyy-MM-dd", which number the weeks,
 * and its entries.
 */
public class CalendarInfo {
    /**
     * The dates stay strings; parse them as yyyy-MM-dd before counting weeks.
     */
    private String ks;
    private String js;
    private List<PlanInfo> planList;

    public String getKs() {
        return ks;
    }

    public void setKs(String ks) {
        this.ks = ks;
    }

    public String getJs() {
        return js;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public List<PlanInfo> getPlanList() {
        return planList;
    }

    /**
     * The list is stored by reference, not copied.
     */
    public void setPlanList(List<PlanInfo> planList) {
        this.planList = planList;
    }
}
