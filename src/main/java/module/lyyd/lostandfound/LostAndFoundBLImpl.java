/*
 * Six methods, each forwarding its params map unchanged to the DAO method of the same name. Each
 * catches any exception, prints its stack trace and returns its starting value, null or 0, so
 * callers test the result rather than catch. Types and name searches each come with a count call
 * and a list call.
 */
package module.lyyd.lostandfound;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

/**
 * 失物招领业务层: each call goes to the remote DAO; an exception gives a null list or detail and a
 * count of 0, which the screens show as no data.
 */
public class LostAndFoundBLImpl extends BaseBLImpl {

    private LostAndFoundRemoteDaoImpl daoImpl;

    public LostAndFoundBLImpl(Handler handler, Context context) {
        // The last path segment selects the lostAndFound service; the DAO gets the handler and
        // context and is registered as remoteDao for the base class.
        daoImpl = new LostAndFoundRemoteDaoImpl(handler, context, "mobileapi", "protect", "lostAndFound");
        this.remoteDao = daoImpl;
    }

    public List<LostAndFoundType> getTypeList(Map<String, Object> params) {
        List<LostAndFoundType> list = null;
        try {
            list = daoImpl.getTypeList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public int getTypeCount(Map<String, Object> params) {
        // A failed request returns 0, so it looks the same to the caller as a type with no
        // notices.
        int count = 0;
        try {
            count = daoImpl.getTypeCount(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public List<LostAndFoundInfo> getListByType(Map<String, Object> params) {
        List<LostAndFoundInfo> list = null;
        try {
            list = daoImpl.getListByType(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public LostAndFoundInfo getDetail(Map<String, Object> params) {
        // Null covers both a thrown exception and a null from the DAO.
        LostAndFoundInfo info = null;
        try {
            info = daoImpl.getDetail(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public int getKeyCount(Map<String, Object> params) {
        // Same fallback as getTypeCount: 0 when the name count throws.
        int count = 0;
        try {
            count = daoImpl.getKeyCount(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public List<LostAndFoundInfo> getListByKey(Map<String, Object> params) {
        List<LostAndFoundInfo> list = null;
        try {
            list = daoImpl.getListByKey(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
