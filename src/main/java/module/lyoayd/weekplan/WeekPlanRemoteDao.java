/*
 * Fetches week and month schedules through the remote base class and turns each returned row into
 * a DatePlanInfo. Each method first sets its action name, then calls getList with the caller's
 * param map. The two methods differ only in that action name.
 */
package module.lyoayd.weekplan;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 远程dao实现类
 */
public class WeekPlanRemoteDao extends BaseRemoteDaoImpl implements IWeekPlanDao {

    public WeekPlanRemoteDao(Handler handler, Context context, String module,
                             String url, final String moduleId) {
        super(handler, context, module, url, moduleId);
    }

    @Override
    public List<DatePlanInfo> getThisWeekPlan(Map<String, Object> param)
            throws Exception {
        // A null row list from getList is returned as null, which MonthPlanVC treats as a failed
        // load. An empty row list gives an empty result.
        setActionName("getThisWeekPlan");
        List<Map<String, Object>> dataList = getList(param);
        if (dataList != null) {
            List<DatePlanInfo> returnList = new ArrayList<DatePlanInfo>();
            for (Map<String, Object> mapData : dataList) {
                DatePlanInfo planInfo = new DatePlanInfo();
                // A missing rq becomes an empty date, which never equals a yyyy-MM-dd string in
                // initPlanList.
                planInfo.setDate(mapData.get("rq")==null ? "" : mapData.get("rq").toString());
                // detail holds a JSON array of plans, converted to PlanInfo beans. When detail is
                // missing or empty, setPlanList is not called.
                if (mapData.get("detail") != null && !"".equals(mapData.get("detail").toString())) {
                    //关联计划列表
                    List<PlanInfo> planList = JsonUtil.jsonArray2Beans(mapData
                            .get("detail").toString(), PlanInfo.class);
                    planInfo.setPlanList(planList);
                }
                returnList.add(planInfo);
            }
            return returnList;
        } else {
            return null;
        }
    }

    @Override
    public List<DatePlanInfo> getListByMonth(Map<String, Object> param)
            throws Exception {

        // Same mapping as getThisWeekPlan, but with the month action name. From GetListTask, param
        // carries userName and month.
        setActionName("getListByMonth");
        List<Map<String, Object>> dataList = getList(param);
        if (dataList != null) {
            List<DatePlanInfo> returnList = new ArrayList<DatePlanInfo>();
            for (Map<String, Object> mapData : dataList) {
                DatePlanInfo planInfo = new DatePlanInfo();
                planInfo.setDate(mapData.get("rq")==null ? "" : mapData.get("rq").toString());
                if (mapData.get("detail") != null && !"".equals(mapData.get("detail").toString())) {
                    //关联计划列表
                    List<PlanInfo> planList = JsonUtil.jsonArray2Beans(mapData
                            .get("detail").toString(), PlanInfo.class);
                    planInfo.setPlanList(planList);
                }
                returnList.add(planInfo);
            }
            return returnList;
        } else {
            return null;
        }
    }

}
