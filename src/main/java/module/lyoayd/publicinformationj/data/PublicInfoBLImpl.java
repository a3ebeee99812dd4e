/*
 * Passes each public-information request's parameter map unchanged to a single remote DAO and
 * returns its result. When the DAO throws, it prints the stack trace and returns null instead. The
 * constructor stores the DAO both in a typed field and as the base class's remoteDao, so they are
 * the same instance. A null return means either a failure or no data.
 */
package module.lyoayd.publicinformationj.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

import module.lyoayd.publicinformationj.entity.PublicInfo;
import module.lyoayd.publicinformationj.entity.PublicInfoType;

/**
 * 公共信息业务实现: each call goes to the remote DAO and turns any exception into a null result;
 * the DAO reports server errors to the handler (message 1000).
 */
public class PublicInfoBLImpl extends BaseBLImpl {

    /**
     * This shares its object with remoteDao and keeps the concrete type for the info-specific
     * calls.
     */
    private PublicInfoRemoteDaoImpl daoImpl;

    public PublicInfoBLImpl(Handler handler, Context context) {
        // The three service strings are fixed here and passed on unchanged.
        daoImpl = new PublicInfoRemoteDaoImpl(handler, context, "mobileapi", "protect", "jlyoa_publicInformation");
        this.remoteDao = daoImpl;
    }

    public List<PublicInfoType> getInfoType(Map<String, Object> params) {
        List<PublicInfoType> list = null;
        try {
            list = daoImpl.getInfoType(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The DAO interface describes these parameters as type, currentPage and pageSize.
     */
    public List<PublicInfo> getInfoListByType(Map<String, Object> params) {
        List<PublicInfo> list = null;
        try {
            list = daoImpl.getInfoListByType(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The detail is fetched by xlh, and any exception yields null.
     */
    public PublicInfo getInfo(Map<String, Object> params) {
        PublicInfo bean = null;
        try {
            bean = daoImpl.getInfo(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * A failed title search returns null, not an empty list.
     */
    public List<PublicInfo> getListByTitle(Map<String, Object> params) {
        List<PublicInfo> list = null;
        try {
            list = daoImpl.getListByTitle(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
