/*
 * Passes each announcement request's parameter map unchanged to a single remote DAO and hands back
 * its result. The constructor creates that DAO with the caller's handler and context and also
 * stores it as the base class's remoteDao, so this class and the base class share one instance. A
 * null result may mean the DAO threw or the server had no data; callers see no difference.
 */
package module.lyoayd.announcementj.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

import module.lyoayd.announcementj.entity.Announcement;
import module.lyoayd.announcementj.entity.AnnouncementType;

/**
 * 公告业务实现: each call goes to the remote DAO and turns any exception into a null result; the
 * DAO reports server errors to the handler (message 1000).
 */
public class AnnouncementBLImpl extends BaseBLImpl {

    /**
     * This typed reference points to the same object as remoteDao, so the announcement methods can
     * be called without casts.
     */
    private AnnouncementRemoteDaoImpl daoImpl;

    public AnnouncementBLImpl(Handler handler, Context context) {
        // The three service strings are fixed here and passed on unchanged.
        daoImpl = new AnnouncementRemoteDaoImpl(handler, context, "mobileapi", "protect", "jlyoa_announcement");
        this.remoteDao = daoImpl;
    }

    /**
     * The map is passed through unchanged. On an exception the stack trace is printed and null is
     * returned.
     */
    public List<AnnouncementType> getAnnType(Map<String, Object> params) {
        List<AnnouncementType> list = null;
        try {
            list = daoImpl.getAnnType(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The DAO interface describes these parameters as type, currentPage and pageSize.
     */
    public List<Announcement> getAnnListByType(Map<String, Object> params) {
        List<Announcement> list = null;
        try {
            list = daoImpl.getAnnListByType(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<Announcement> getListByTitle(Map<String, Object> params) {
        List<Announcement> list = null;
        try {
            list = daoImpl.getListByTitle(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The detail is fetched by the announcement's xlh. A failure yields null, just like a missing
     * item.
     */
    public Announcement getAnnDetail(Map<String, Object> params) {
        Announcement bean = null;
        try {
            bean = daoImpl.getAnnDetail(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
