package module.lyoayd.weekplanj.data;

import java.util.List;
import java.util.Map;

import module.lyoayd.weekplanj.entity.DatePlanInfo;

/**
 * Remote access to the week and month plans; failures are thrown to the caller.
 */
public interface IWeekPlanDao {

    /** 本周日程 */
    public List<DatePlanInfo> getThisWeekPlan(Map<String, Object> params) throws Exception;

    /** 按月份（yyyy-MM）取日程 */
    public List<DatePlanInfo> getListByMonth(Map<String, Object> params) throws Exception;
}
