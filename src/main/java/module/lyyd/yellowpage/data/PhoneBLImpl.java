/*
 * Wraps PhoneDaoImpl for the yellow-page screens. The constructor builds one DAO from the caller's
 * handler and context and the module's request path, then stores it as the base class's remoteDao.
 * Each query passes its params map on unchanged and returns the DAO's list, or null when the DAO
 * throws, so every caller has to check for null.
 */
package module.lyyd.yellowpage.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

import module.lyyd.yellowpage.Constants;
import module.lyyd.yellowpage.entity.CommonPhone;
import module.lyyd.yellowpage.entity.Department;
import module.lyyd.yellowpage.entity.Phone;

/**
 * Business layer of the yellow pages; each call goes to the remote DAO and turns any exception
 * into a null result (a server error has already reached the handler as message 1000).
 */
public class PhoneBLImpl extends BaseBLImpl {

    /**
     * Kept with its concrete type because the four queries are called on it directly. The same
     * object is also handed to the base class.
     */
    private PhoneDaoImpl daoImpl;

    public PhoneBLImpl(Handler handler, Context context) {
        daoImpl = new PhoneDaoImpl(handler, context, Constants.MODULE_NORMAL, Constants.BASE_PATH,
                Constants.MODULE_ID);
        this.remoteDao = daoImpl;
    }

    public List<CommonPhone> getCommonList(Map<String, Object> params) {
        List<CommonPhone> list = null;
        try {
            list = daoImpl.getCommonList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<Department> getDepartList(Map<String, Object> params) {
        List<Department> list = null;
        try {
            list = daoImpl.getDepartList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<Phone> getPhoneList(Map<String, Object> params) {
        List<Phone> list = null;
        try {
            list = daoImpl.getPhoneList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Through the DAO this call also sets Constants.index, which the search screen reads to split
     * the returned list.
     */
    public List<Phone> getListByName(Map<String, Object> params) {
        List<Phone> list = null;
        try {
            list = daoImpl.getListByName(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
