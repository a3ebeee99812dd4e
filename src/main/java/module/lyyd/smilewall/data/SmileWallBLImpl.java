/*
 * Gives the smile wall screens one call per server action and hides exceptions from them. Each
 * method forwards to the same SmileWallRemoteDao and catches any exception. A failed list call
 * returns null and a failed action returns a null Boolean, so callers must check for null before
 * using the result. The handler and context given to the constructor go straight to that DAO.
 */
package module.lyyd.smilewall.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

/**
 * Business layer for the smile wall; each call delegates to the remote DAO and turns any
 * exception into a null result (false for the upload).
 */
public class SmileWallBLImpl extends BaseBLImpl {

    /**
     * Kept with its own type so these methods can call the smile wall actions, which the inherited
     * field's declared type may not offer.
     */
    private SmileWallRemoteDao daoImpl;

    public SmileWallBLImpl(Handler handler, Context context) {
        daoImpl = new SmileWallRemoteDao(handler, context, Constants.MODULE_NORMAL,
                Constants.BASE_PATH, Constants.MODULE_ID);
        // The same instance is also stored in the inherited field, so base-class code and this
        // class work with one DAO.
        this.remoteDao = daoImpl;
    }

    /**
     * @param type 1 最新, 2 热榜, 3 我的
     */
    public List<SmileWallPhoto> getSmileWallPhotoList(Map<String, Object> params, int type) {
        // Stays null if the DAO throws, which tells a caller that the call failed rather than that
        // the list is empty; SmileWallListVC shows its service error text on null.
        List<SmileWallPhoto> list = null;
        try {
            list = daoImpl.getSmileWallPhotoList(params, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public boolean addSmileWall(String url, String filepath, String userName, String text) {
        // A thrown exception and a server that refuses the upload both end as false, so a caller
        // cannot tell them apart.
        boolean result = false;
        try {
            result = daoImpl.addSmileWall(url, filepath, userName, text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public Boolean delSmileWall(Map<String, Object> params) {
        // Boxed on purpose: true or false is the DAO's answer and null means it threw, so unboxing
        // without a null check can throw.
        Boolean result = null;
        try {
            result = daoImpl.delSmileWall(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public Boolean topSmileWall(Map<String, Object> params) {
        Boolean result = null;
        try {
            result = daoImpl.topSmileWall(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public Boolean treadSmileWall(Map<String, Object> params) {
        Boolean result = null;
        try {
            result = daoImpl.treadSmileWall(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<reporttype> getreporttypeList(Map<String, Object> params) {
        List<reporttype> list = null;
        try {
            list = daoImpl.getreporttypeList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public Boolean reportSmileWall(Map<String, Object> params) {
        Boolean result = null;
        try {
            result = daoImpl.reportSmileWall(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
