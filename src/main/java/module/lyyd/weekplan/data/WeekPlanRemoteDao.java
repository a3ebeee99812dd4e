/*
 * Fetches week plans, month plans and term details from a remote service by way of
 * BaseRemoteDaoImpl. Each method first sets the action name and then calls getList or getObject
 * with the caller's params. It maps the returned maps into DatePlanInfo or Term entities. When the
 * base call returns null, the result is null too.
 */
package module.lyyd.weekplan.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyyd.weekplan.entity.DatePlanInfo;
import module.lyyd.weekplan.entity.PlanInfo;
import module.lyyd.weekplan.entity.Term;

public class WeekPlanRemoteDao extends BaseRemoteDaoImpl implements IWeekPlanDao {

    public WeekPlanRemoteDao(Handler handler, Context context, String moduleName, String serverUrl, String webServiceName) {
        super(handler, context, moduleName, serverUrl, webServiceName);
    }

    @Override
    public List<DatePlanInfo> getThisWeekPlan(Map<String, Object> params) throws Exception {
        // The action name is set before getList so that the request goes to "getThisWeekPlan".
        setActionName("getThisWeekPlan");
        List<Map<String, Object>> list = getList(params);
        if (list != null) {
            List<DatePlanInfo> dList = new ArrayList<DatePlanInfo>();
            for (Map<String, Object> l : list) {
                DatePlanInfo info = new DatePlanInfo();
                // A missing "rq" becomes an empty date rather than null.
                info.setDate(l.get("rq") == null ? "" : l.get("rq").toString());
                // The plan list is parsed from the "detail" JSON array only when that value is
                // present and non-empty; otherwise it is left unset on the new DatePlanInfo.
                if (l.get("detail") != null) {
                    if (!"".equals(l.get("detail").toString())) {
                        info.setPlanList(JsonUtil.jsonArray2Beans(l.get("detail").toString(), PlanInfo.class));
                    }
                }
                dList.add(info);
            }
            return dList;
        }
        return null;
    }

    @Override
    public List<DatePlanInfo> getListByMonth(Map<String, Object> params) throws Exception {
        // Maps entries exactly as getThisWeekPlan does, but for the "getListByMonth" action.
        setActionName("getListByMonth");
        List<Map<String, Object>> list = getList(params);
        if (list != null) {
            List<DatePlanInfo> dList = new ArrayList<DatePlanInfo>();
            for (Map<String, Object> l : list) {
                DatePlanInfo info = new DatePlanInfo();
                info.setDate(l.get("rq") == null ? "" : l.get("rq").toString());
                if (l.get("detail") != null) {
                    if (!"".equals(l.get("detail").toString())) {
                        info.setPlanList(JsonUtil.jsonArray2Beans(l.get("detail").toString(), PlanInfo.class));
                    }
                }
                dList.add(info);
            }
            return dList;
        }
        return null;
    }

    @Override
    public Term getTerm(Map<String, Object> params) throws Exception {
        // The action name "getTermDetail" differs from the method name; getObject returns a single
        // map instead of a list.
        setActionName("getTermDetail");
        Map<String, Object> map = getObject(params);
        Term t = null;
        if (map != null) {
            t = new Term();
            // Each of the six fields becomes an empty string when its key is absent, so a returned
            // Term never holds null for them.
            t.setJsrq(map.get("jsrq") == null ? "" : map.get("jsrq").toString());
            t.setKsrq(map.get("ksrq") == null ? "" : map.get("ksrq").toString());
            t.setXlh(map.get("xlh") == null ? "" : map.get("xlh").toString());
            t.setXn(map.get("xn") == null ? "" : map.get("xn").toString());
            t.setXq(map.get("xq") == null ? "" : map.get("xq").toString());
            t.setZc(map.get("zc") == null ? "" : map.get("zc").toString());
        }
        return t;
    }

}
