package module.lyyd.duty.entity;

import java.util.List;

/**
 * A month of duty: the note (bz, 值班备注) and one PlanInfo per day of the month, in order
 * (index 0 is the 1st).
 */
public class DatePlanInfo {
    private String bz;
    /**
     * Read at index day - 1 by DateAdapter. A list shorter than the month marks the missing days
     * as free.
     */
    private List<PlanInfo> planList;

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public List<PlanInfo> getPlanList() {
        return planList;
    }

    public void setPlanList(List<PlanInfo> planList) {
        this.planList = planList;
    }
}
