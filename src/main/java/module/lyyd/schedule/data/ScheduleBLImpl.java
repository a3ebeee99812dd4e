/*
 * Builds one ScheduleRemoteDaoImpl from the three Constants path parts and hands getScheduleList
 * its params unchanged. Null comes back both when the DAO throws and when it returns null itself,
 * so callers cannot tell these apart.
 */
package module.lyyd.schedule.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

import module.lyyd.schedule.Constants;
import module.lyyd.schedule.entity.Schedule;

/**
 * Business layer of the course schedule; an exception from the DAO becomes a null result.
 */
public class ScheduleBLImpl extends BaseBLImpl {

    private ScheduleRemoteDaoImpl daoImpl;

    public ScheduleBLImpl(Handler handler, Context context) {
        daoImpl = new ScheduleRemoteDaoImpl(handler, context, Constants.MODULE_NORMAL, Constants.BASE_PATH,
                Constants.MODULE_ID);
        // The same DAO is also kept in the inherited remoteDao field.
        this.remoteDao = daoImpl;
    }

    public List<Schedule> getScheduleList(Map<String, Object> params) {
        List<Schedule> list = null;
        try {
            list = daoImpl.getScheduleList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
