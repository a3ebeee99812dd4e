/*
 * Fetches announcement data from the remote service and turns the raw key-value maps it returns
 * into AnnouncementType and Announcement objects. Each method first names a server action with
 * setActionName, then calls the inherited getList for lists or getObject for single records and
 * counts. A missing or null key becomes an empty string. A null response gives a null result, or 0
 * for the counts, so callers must tell a null result apart from an empty list.
 */
package module.lyoayd.announcementj.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.module.download.Attachment;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyoayd.announcementj.entity.Announcement;
import module.lyoayd.announcementj.entity.AnnouncementType;

/**
 * 公告
 */

public class AnnouncementRemoteDaoImpl extends
        BaseRemoteDaoImpl implements IAnnouncementDao {

    /**
     * Holds the path constructor argument, not base; all of base, path and moduleId also go to the
     * superclass.
     */
    String basePath;
    String actionName;
    String moduleId;

    public AnnouncementRemoteDaoImpl(Handler handler, Context context,
                                     String base, String path, String moduleId) {
        super(handler, context, base, path, moduleId);
        this.basePath = path;
        this.moduleId = moduleId;
    }

    /**
     * 获取公告类型
     */
    @Override
    public List<AnnouncementType> getAnnType(Map<String, Object> condition) throws Exception {

        // The action name is instance state that every method here changes, so it is set again
        // before each fetch rather than once in the constructor.
        setActionName("getTypeList");

        List<Map<String, Object>> list = getList(condition);

        // Stays null when getList returns null; a returned list with no rows gives an empty
        // ArrayList instead.
        List<AnnouncementType> ret = null;
        if (list != null) {
            ret = new ArrayList<>();
            for (Map<String, Object> m : list) {
                AnnouncementType t = new AnnouncementType();
                // A null or absent value maps to "" and anything else to its toString, so a
                // numeric 1 becomes "1".
                t.setDm(m.get("dm") == null ? "" : m.get("dm").toString());
                t.setMc(m.get("mc") == null ? "" : m.get("mc").toString());
                t.setMs(m.get("ms") == null ? "" : m.get("ms").toString());
                ret.add(t);
            }
        }
        return ret;
    }

    /**
     * 按类型获取公告列表
     */
    @Override
    public List<Announcement> getAnnListByType(Map<String, Object> condition) throws Exception {

        setActionName("getListByType");

        List<Map<String, Object>> list = getList(condition);

        // getListByTitle below uses the same nine-key mapping; neither list method reads lxmc, rn
        // or nr, which only getAnnDetail copies.
        List<Announcement> ret = null;
        if (list != null) {
            ret = new ArrayList<>();
            for (Map<String, Object> m : list) {
                Announcement t = new Announcement();
                t.setBmdm(m.get("bmdm") == null ? "" : m.get("bmdm").toString());
                t.setBmmc(m.get("bmmc") == null ? "" : m.get("bmmc").toString());
                t.setBt(m.get("bt") == null ? "" : m.get("bt").toString());
                t.setCjsj(m.get("cjsj") == null ? "" : m.get("cjsj").toString());
                t.setFbsj(m.get("fbsj") == null ? "" : m.get("fbsj").toString());
                t.setIsreaded(m.get("isreaded") == null ? "" : m.get("isreaded").toString());
                t.setLxdm(m.get("lxdm") == null ? "" : m.get("lxdm").toString());
                t.setSfzd(m.get("sfzd") == null ? "" : m.get("sfzd").toString());
                t.setXlh(m.get("xlh") == null ? "" : m.get("xlh").toString());
                ret.add(t);
            }
        }
        return ret;
    }

    /**
     * 按标题获取公告列表
     */
    @Override
    public List<Announcement> getListByTitle(Map<String, Object> condition) throws Exception {

        setActionName("getListByTitle");

        List<Map<String, Object>> list = getList(condition);

        List<Announcement> ret = null;
        if (list != null) {
            ret = new ArrayList<>();
            for (Map<String, Object> m : list) {
                Announcement t = new Announcement();
                t.setBmdm(m.get("bmdm") == null ? "" : m.get("bmdm").toString());
                t.setBmmc(m.get("bmmc") == null ? "" : m.get("bmmc").toString());
                t.setBt(m.get("bt") == null ? "" : m.get("bt").toString());
                t.setCjsj(m.get("cjsj") == null ? "" : m.get("cjsj").toString());
                t.setFbsj(m.get("fbsj") == null ? "" : m.get("fbsj").toString());
                t.setIsreaded(m.get("isreaded") == null ? "" : m.get("isreaded").toString());
                t.setLxdm(m.get("lxdm") == null ? "" : m.get("lxdm").toString());
                t.setSfzd(m.get("sfzd") == null ? "" : m.get("sfzd").toString());
                t.setXlh(m.get("xlh") == null ? "" : m.get("xlh").toString());
                ret.add(t);
            }
        }
        return ret;
    }

    /**
     * 获取公告详情
     */
    @Override
    public Announcement getAnnDetail(Map<String,Object> condition) throws Exception {
        setActionName("getDetail");

        // A null map from getObject makes this method return null without parsing any attachments.
        Map<String, Object> map = getObject(condition);

        Announcement ret = null;
        if(map != null){
            ret = new Announcement();

            ret.setBmdm(map.get("bmdm") == null ? "" : map.get("bmdm").toString());
            ret.setBmmc(map.get("bmmc") == null ? "" : map.get("bmmc").toString());
            ret.setBt(map.get("bt") == null ? "" : map.get("bt").toString());
            ret.setCjsj(map.get("cjsj") == null ? "" : map.get("cjsj").toString());
            ret.setFbsj(map.get("fbsj") == null ? "" : map.get("fbsj").toString());
            ret.setIsreaded(map.get("isreaded") == null ? "" : map.get("isreaded").toString() );
            ret.setLxdm(map.get("lxdm") == null ? "" : map.get("lxdm").toString() );
            ret.setLxmc(map.get("lxmc") == null ? "" : map.get("lxmc").toString() );
            ret.setSfzd(map.get("sfzd") == null ? "" : map.get("sfzd").toString() );
            ret.setXlh(map.get("xlh") == null ? "" : map.get("xlh").toString() );
            ret.setRn(map.get("rn") == null ? "" : map.get("rn").toString() );
            ret.setNr(map.get("nr") == null ? "" : map.get("nr").toString() );

            // This list is created even when both attachment keys are absent, so a non-null detail
            // always carries a non-null, possibly empty, attachment list.
            List<Attachment> attList = new ArrayList<>();

            // Attachments arrive as a JSON array string; null, empty or whitespace-only values are
            // skipped, so jsonArray2List never sees them.
            if(map.get("bpm_attachment") != null && !"".equals(map.get("bpm_attachment").toString().trim())) {
                List<Map<String, Object>> attachmentMap = JsonUtil.jsonArray2List(map.get("bpm_attachment").toString());
                for (Map<String, Object> m : attachmentMap) {
                    Attachment a = new Attachment();
                    // The name prefers mc, then fileName, then ""; the URL prefers dz, then
                    // downloadUrl. For example {"fileName":"a.pdf","downloadUrl":"u"} gives name
                    // a.pdf and URL u.
                    a.setAttachmentName(m.get("mc") == null ? (m.get("fileName") == null ? "" : m.get("fileName").toString()) : m.get("mc").toString());
                    a.setDownloadUrl(m.get("dz") == null ? (m.get("downloadUrl") == null ? "" : m.get("downloadUrl").toString()) : m.get("dz").toString());
                    a.setIsDownloading(false);
                    attList.add(a);
                }
            }

            // Entries from oa_attachment are appended after those from bpm_attachment with the
            // same key fallbacks, giving one combined list in that order.
            if(map.get("oa_attachment") != null && !"".equals(map.get("oa_attachment").toString().trim())) {
                List<Map<String, Object>> attachmentMap = JsonUtil.jsonArray2List(map.get("oa_attachment").toString());
                for (Map<String, Object> m : attachmentMap) {
                    Attachment a = new Attachment();
                    a.setAttachmentName(m.get("mc") == null ? (m.get("fileName") == null ? "" : m.get("fileName").toString()) : m.get("mc").toString());
                    a.setDownloadUrl(m.get("dz") == null ? (m.get("downloadUrl") == null ? "" : m.get("downloadUrl").toString()) : m.get("dz").toString());
                    a.setIsDownloading(false);
                    attList.add(a);
                }
            }
            ret.setAttachment(attList);
        }

        return ret;
    }

    /**
     * 获取公告数量
     */
    @Override
    public int getCount(Map<String, Object> condition) throws Exception {

        setActionName("getCount");

        Map<String, Object> map = getObject(condition);

        // The result is 0 only when getObject returns null. A map without a count key throws
        // NullPointerException, and a value such as "3.0" throws NumberFormatException; both reach
        // the caller. A count of "12" or the Integer 12 gives 12.
        int ret = 0;
        if(map != null){
            ret = Integer.parseInt(map.get("count").toString());
        }
        return ret;
    }

    /**
     * Parses the count exactly as getCount does, but under the getTitleCount action.
     */
    @Override
    public int getTitleCount(Map<String, Object> condition) throws Exception {

        setActionName("getTitleCount");

        Map<String, Object> map = getObject(condition);

        int ret = 0;
        if(map != null){
            ret = Integer.parseInt(map.get("count").toString());
        }
        return ret;
    }
}
