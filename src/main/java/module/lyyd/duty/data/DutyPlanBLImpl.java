/*
 * Wraps DutyPlanRemoteDao for a month's duty table, catching any exception it throws and returning
 * null instead.
 */
package module.lyyd.duty.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.Map;

import module.lyyd.duty.entity.DatePlanInfo;

/**
 * Business layer of the duty table; an exception from the DAO becomes a null result.
 */
public class DutyPlanBLImpl extends BaseBLImpl {

    private DutyPlanRemoteDao daoImpl;

    public DutyPlanBLImpl(Handler handler, Context context) {
        // The same DAO is also stored as the base class's remoteDao.
        daoImpl = new DutyPlanRemoteDao(handler, context, "mobileapi", "protect", "duty");
        this.remoteDao = daoImpl;
    }

    public DatePlanInfo getListByMonth(Map<String, Object> param) {
        DatePlanInfo info = null;
        try {
            // If this call throws, info keeps its initial null, and that null is what the caller
            // gets.
            info = daoImpl.getListByMonth(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
