/*
 * Library business calls for the borrow-books screens: each method passes its params map straight
 * to the BookRemoteDaoImpl made in the constructor and returns what it gives. An exception is
 * printed and swallowed, which leaves the result null, the same as when the DAO itself returns
 * null. Callers must therefore check for null before using a list or record.
 */
package module.lyyd.borrowbooks.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

import module.lyyd.borrowbooks.entity.BackBook;
import module.lyyd.borrowbooks.entity.BaseInfo;
import module.lyyd.borrowbooks.entity.BookInfo;

/**
 * Business layer for the library: asks the remote DAO (mobileapi/protect/library) and turns any
 * exception into a null result.
 */
public class BookBLImpl extends BaseBLImpl {

    /**
     * Held with its concrete type for the library calls; the constructor also stores this same
     * instance in the inherited remoteDao.
     */
    private BookRemoteDaoImpl daoImpl;

    public BookBLImpl(Handler handler, Context context) {
        daoImpl = new BookRemoteDaoImpl(handler, context, "mobileapi", "protect", "library");
        this.remoteDao = daoImpl;
    }

    public BaseInfo getUserInfo(Map<String, Object> params) {
        BaseInfo info = null;
        try {
            info = daoImpl.getUserInfo(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public List<BookInfo> getBookInfoList(Map<String, Object> params) {
        List<BookInfo> list = null;
        try {
            list = daoImpl.getBookInfoList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<BackBook> getHistoryList(Map<String, Object> params) {
        List<BackBook> list = null;
        try {
            list = daoImpl.getHistoryList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public SynTime getSynTime(Map<String, Object> params) {
        SynTime synTime = null;
        try {
            synTime = daoImpl.getSynTime(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return synTime;
    }
}
