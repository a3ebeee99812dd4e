package module.lyoayd.weekplanj.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The plans of one date ("yyyy-MM-dd", the server's "rq"). A date without a "detail" keeps the
 * empty list it starts with.
 */
public class DatePlanInfo {
    private String date;
    private List<PlanInfo> planList = new ArrayList<PlanInfo>();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<PlanInfo> getPlanList() {
        return planList;
    }

    /**
     * Passing null replaces the empty default, after which getPlanList returns null.
     */
    public void setPlanList(List<PlanInfo> planList) {
        this.planList = planList;
    }
}
