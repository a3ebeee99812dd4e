/*
 * Wraps ChargeRemoteDaoImpl on the mobileapi/protect/charge path so charge screens get either a
 * list or null and never an exception. The handler and context passed in go only to the DAO.
 */
package module.lyyd.charge.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

import module.lyyd.charge.entity.ChargeInfo;

/**
 * Business layer for charges: asks the remote DAO (mobileapi/protect/charge) and turns any
 * exception into a null result.
 */
public class ChargeBLImpl extends BaseBLImpl {

    private ChargeRemoteDaoImpl daoImpl;

    public ChargeBLImpl(Handler handler, Context context) {
        daoImpl = new ChargeRemoteDaoImpl(handler, context, "mobileapi", "protect", "charge");
        // Stores the same DAO in the remoteDao field inherited from BaseBLImpl, so daoImpl and
        // remoteDao refer to one object.
        this.remoteDao = daoImpl;
    }

    /**
     * A null return means the DAO threw (the stack trace is printed) or gave null itself.
     */
    public List<ChargeInfo> getChargeList(Map<String, Object> params) {
        List<ChargeInfo> list = null;
        try {
            list = daoImpl.getChargeList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<ChargeInfo> getArrearList(Map<String, Object> params) {
        List<ChargeInfo> list = null;
        try {
            // Params go to the DAO unchanged; this layer adds no paging defaults.
            list = daoImpl.getArrearList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
