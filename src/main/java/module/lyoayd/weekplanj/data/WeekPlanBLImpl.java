/*
 * Wraps WeekPlanRemoteDao for the week-plan screens. Each method passes the parameter map straight
 * through, prints the stack trace of any exception and returns null in place of the list.
 */
package module.lyoayd.weekplanj.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

import module.lyoayd.weekplanj.entity.DatePlanInfo;

/**
 * Business layer of the week plans; each call delegates to the remote DAO and turns any
 * exception into a null result.
 */
public class WeekPlanBLImpl extends BaseBLImpl {

    private WeekPlanRemoteDao daoImpl;

    public WeekPlanBLImpl(Handler handler, Context context) {
        // The DAO is built with the path parts "mobileapi", "protect" and "weekPlan". The same
        // instance is also handed to BaseBLImpl through remoteDao.
        daoImpl = new WeekPlanRemoteDao(handler, context, "mobileapi", "protect", "weekPlan");
        this.remoteDao = daoImpl;
    }

    public List<DatePlanInfo> getThisWeekPlan(Map<String, Object> params) {
        List<DatePlanInfo> list = null;
        try {
            list = daoImpl.getThisWeekPlan(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<DatePlanInfo> getListByMonth(Map<String, Object> params) {
        List<DatePlanInfo> list = null;
        try {
            list = daoImpl.getListByMonth(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
