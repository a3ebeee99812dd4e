package module.lyyd.campus;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

/**
 * 校园业务层: each call goes to the remote DAO; an exception gives a null list, which the screens
 * treat as a failed load.
 */
public class CampusBLImpl extends BaseBLImpl {

    /**
     * The same object as remoteDao, typed so the campus calls need no cast.
     */
    private CampusRemoteDaoImpl daoImpl;

    public CampusBLImpl(Handler handler, Context context) {
        // The three strings give the server path mobileapi/protect/campus.
        daoImpl = new CampusRemoteDaoImpl(handler, context, "mobileapi", "protect", "campus");
        this.remoteDao = daoImpl;
    }

    /**
     * An exception gives null, not an empty list; an empty list still means the request worked.
     */
    public List<Campus> getTypeList(Map<String, Object> params) {
        List<Campus> list = null;
        try {
            list = daoImpl.getTypeList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<Campus> getListByKey(Map<String, Object> params) {
        List<Campus> list = null;
        try {
            list = daoImpl.getListByKey(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
