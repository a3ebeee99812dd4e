package module.lyyd.dynamic;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

/**
 * Business layer of the dynamic-menu module, asking mobileapi/protect/dynamic.
 * Each call goes through the remote DAO; an exception becomes a null result, which the screens
 * treat as a failed load.
 */
public class DynamicBLImpl extends BaseBLImpl {

    private DynamicRemoteDaoImpl daoImpl;

    public DynamicBLImpl(Handler handler, Context context) {
        // The server module path is mobileapi/protect/dynamic. The same DAO object also serves as
        // the base class's remoteDao.
        daoImpl = new DynamicRemoteDaoImpl(handler, context, "mobileapi", "protect", "dynamic");
        this.remoteDao = daoImpl;
    }

    /**
     * Returns null when the DAO throws; the trace is only printed.
     */
    public List<Dynamic> getDynamicList(Map<String, Object> params) {
        List<Dynamic> list = null;
        try {
            list = daoImpl.getDynamicList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null when the DAO throws; the trace is only printed.
     */
    public Dynamic getDynamicDetail(Map<String, Object> params) {
        Dynamic bean = null;
        try {
            bean = daoImpl.getDynamicDetail(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
