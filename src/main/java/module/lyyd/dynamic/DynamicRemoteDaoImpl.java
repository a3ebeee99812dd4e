/*
 * Turns the remote responses for the dynamic module into Dynamic objects. getDynamicList sets the
 * action name to getList and maps each row returned by the base class getList. getDynamicDetail
 * sets getDetail, maps the single object from getObject, and parses its attachmentList JSON text
 * into Attachment objects. Missing fields become empty strings, so callers get non-null text
 * fields.
 */
package module.lyyd.dynamic;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.util.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 动态Dao层
 */
public class DynamicRemoteDaoImpl extends BaseRemoteDaoImpl implements
        IDynamicDao {
    String moduleId;
    String basePath;
    String actionName;

    public DynamicRemoteDaoImpl(Handler handler, Context context,
                                String module1, String basePath, String moduleId) {
        super(handler, context, module1, basePath, moduleId);
        this.basePath = basePath;
        this.moduleId = moduleId;
    }

    /**
     * 获取公共动态列表
     */
    public List<Dynamic> getDynamicList(Map<String, Object> input)
            throws Exception {
        // Each method sets its own action name just before its fetch and does not rely on the name
        // left by the other call.
        setActionName("getList");
        List<Map<String, Object>> list = getList(input);
        // A null list is passed on as null, which the list page shows as a service error; an empty
        // list gives an empty result.
        if (list != null) {
            List<Dynamic> dataList = new ArrayList<Dynamic>();
            for (Map<String, Object> map : list) {
                Dynamic data = new Dynamic();
                // Each field maps a null value to an empty string and any other value through
                // toString.
                data.setBt(map.get("bt") == null ? "" : map.get("bt").toString());
                data.setFbr(map.get("fbr") == null ? "" : map.get("fbr")
                        .toString());
                data.setFbsj(map.get("fbsj") == null ? "" : map.get("fbsj")
                        .toString());
                data.setNr(map.get("nr") == null ? "" : map.get("nr").toString());
                data.setXlh(map.get("xlh") == null ? "" : map.get("xlh")
                        .toString());
                data.setFj(map.get("fj") == null ? "" : map.get("fj").toString());
                data.setLmid(map.get("lmid") == null ? "" : map.get("lmid")
                        .toString());
                data.setLy(map.get("ly") == null ? "" : map.get("ly").toString());
                dataList.add(data);
            }
            return dataList;
        }
        return null;
    }

    /**
     * 获取动态详情
     */
    public Dynamic getDynamicDetail(Map<String, Object> input)
            throws Exception {
        setActionName("getDetail");
        Map<String, Object> map = getObject(input);
        Dynamic data = null;
        if (map != null) {
            data = new Dynamic();
            data.setBt(map.get("bt") == null ? "" : map.get("bt").toString());
            data.setFbr(map.get("fbr") == null ? "" : map.get("fbr")
                    .toString());
            data.setFbsj(map.get("fbsj") == null ? "" : map.get("fbsj")
                    .toString());
            data.setNr(map.get("nr") == null ? "" : map.get("nr").toString());
            data.setXlh(map.get("xlh") == null ? "" : map.get("xlh")
                    .toString());
            data.setFj(map.get("fj") == null ? "" : map.get("fj").toString());
            data.setLmid(map.get("lmid") == null ? "" : map.get("lmid")
                    .toString());
            data.setLy(map.get("ly") == null ? "" : map.get("ly").toString());

            // The list is set on every detail built here, empty when attachmentList is missing or
            // blank, so the detail page can call size() on it.
            List<Attachment> attList = new ArrayList<Attachment>();
            if (map.get("attachmentList") != null
                    && !"".equals(map.get("attachmentList")
                    .toString().trim())) {
                // attachmentList arrives as JSON array text and is parsed into one map per
                // attachment.
                List<Map<String, Object>> attachmentMap = JsonUtil
                        .jsonArray2List(map.get("attachmentList")
                                .toString());
                for (Map<String, Object> data1 : attachmentMap) {
                    Attachment att = new Attachment();
                    // Only the last path part of fileName is kept, so the name the detail page
                    // appends to its attachment folder has no directory part.
                    att.setFileName(data1.get("fileName") == null ? "" : baseName(data1
                            .get("fileName").toString()));
                    att.setUrl(data1.get("url") == null ? "" : data1.get("url")
                            .toString());
                    attList.add(att);
                }
            }
            data.setAttachmentList(attList);
        }
        return data;
    }

    /**
     * 取文件名中的最后一段（去掉目录部分）
     */
    private static String baseName(String fileName) {
        // Examples: docs/report.pdf gives report.pdf, a plain report.pdf stays as it is, and a
        // name that reduces to . or .. gives an empty string.
        String name = new File(fileName).getName();
        return ("..".equals(name) || ".".equals(name)) ? "" : name;
    }
}
