package module.lyyd.officedocument.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

import module.lyyd.officedocument.entity.OfficeDocument;
import module.lyyd.officedocument.entity.OfficeDocumentType;

/**
 * 公文业务实现: each call goes to the remote DAO and turns any exception into null (0 for the
 * count); the DAO reports server errors to the handler (message 1000). The module path is the one
 * AttmentLoadDialog downloads from: mobileapi/protect/officeDocument.
 */
public class OfficeDocumentBLImpl extends BaseBLImpl {

    private OfficeDocumentDaoImpl daoImpl;

    public OfficeDocumentBLImpl(Handler handler, Context context) {
        daoImpl = new OfficeDocumentDaoImpl(handler, context, "mobileapi", "protect", "officeDocument");
        // remoteDao and daoImpl are one object, so BaseBLImpl acts on the DAO that this class
        // calls.
        this.remoteDao = daoImpl;
    }

    public List<OfficeDocumentType> getTypeList(Map<String, Object> params) {
        List<OfficeDocumentType> list = null;
        try {
            list = daoImpl.getTypeList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Null on failure. The exception is only printed, so a thrown request and a null list from the
     * DAO look the same to the caller.
     */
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
     * The list screen reads the count as a number and shows its empty page for 0, so a failed
     * request counts as 0.
     */
    public int getTypeCount(Map<String, Object> params) {
        // A thrown request leaves this at 0. The screen then cannot tell it from a type with no
        // documents.
        int count = 0;
        try {
            count = daoImpl.getTypeCount(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Null on failure, whether the request threw or the DAO found nothing.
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
