package module.lyyd.duty.data;

import java.util.Map;

import module.lyyd.duty.entity.DatePlanInfo;

/**
 * Remote access to the duty table; failures are thrown to the caller.
 */
public interface IDutyPlanDao {

    /** 按月份（yyyy-MM）取值班表 */
    public DatePlanInfo getListByMonth(Map<String, Object> param) throws Exception;
}
