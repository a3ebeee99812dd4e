/*
 * Passes each sent-document request's parameter map unchanged to a single DAO and returns its
 * result, or null when the DAO throws. The constructor creates the DAO with the caller's handler
 * and context and also stores it as the base class's remoteDao, so both share one instance.
 * Callers cannot tell a failed call from one where the server had no data.
 */
package module.lyoayd.officesenddocument.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

import module.lyoayd.officesenddocument.entity.OfficeDocument;
import module.lyoayd.officesenddocument.entity.OfficeDocumentType;

/**
 * 发文业务实现: each call goes to the remote DAO and turns any exception into a null result; the
 * DAO reports server errors to the handler (message 1000).
 */
public class OfficeDocumentBLImpl extends BaseBLImpl {

    /**
     * This is the same object as remoteDao, kept with its concrete type so the document methods
     * can be called directly.
     */
    private OfficeDocumentDaoImpl daoImpl;

    public OfficeDocumentBLImpl(Handler handler, Context context) {
        // The three service strings are passed unchanged to the DAO.
        daoImpl = new OfficeDocumentDaoImpl(handler, context, "mobileapi", "protect", "officeSendDocument");
        this.remoteDao = daoImpl;
    }

    /**
     * On any exception the stack trace is printed and null is returned.
     */
    public List<OfficeDocumentType> getTypeList(Map<String, Object> params) {
        List<OfficeDocumentType> list = null;
        try {
            list = daoImpl.getTypeList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<OfficeDocument> getListByType(Map<String, Object> params) {
        List<OfficeDocument> list = null;
        try {
            list = daoImpl.getListByType(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The detail is requested by xlh. Null covers both a failure and a missing document.
     */
    public OfficeDocument getDetail(Map<String, Object> params) {
        OfficeDocument bean = null;
        try {
            bean = daoImpl.getDetail(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * The DAO interface lists title, currentPage, pageSize and type for this search.
     */
    public List<OfficeDocument> getListByKey(Map<String, Object> params) {
        List<OfficeDocument> list = null;
        try {
            list = daoImpl.getListByKey(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
