/*
 * Wraps the DAO's type, count and list calls so callers never see an exception: a failure prints
 * its stack trace and returns the starting value, null for a list or 0 for a count. The DAO is
 * built with the handler and context passed in and also stored as remoteDao for the base class.
 */
package module.lyyd.guide;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

/**
 * 办事指南业务层: each call goes to the remote DAO; an exception gives a null list or a count of 0.
 */
public class GuideBLImpl extends BaseBLImpl {

    private GuideRemoteDaoImpl daoImpl;

    public GuideBLImpl(Handler handler, Context context) {
        daoImpl = new GuideRemoteDaoImpl(handler, context, "mobileapi", "protect", "guide");
        this.remoteDao = daoImpl;
    }

    public List<GuideType> getGuideTypeList(Map<String, Object> params) {
        List<GuideType> list = null;
        try {
            list = daoImpl.getGuideTypeList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public int getCountByType(Map<String, Object> params) {
        // A failed request returns 0, the same as a type with no entries, so the caller cannot
        // tell the two apart.
        int count = 0;
        try {
            count = daoImpl.getCountByType(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public List<Guide> getGuideList(Map<String, Object> params) {
        List<Guide> list = null;
        try {
            list = daoImpl.getGuideList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
