/*
 * Fetches album and picture lists through the inherited remote list call and maps each returned
 * row into an Album or a Picture. Each public method selects its own action name, "getAlbumList"
 * or "getPictureList", before calling getList with the caller's parameters. It then copies fixed
 * keys as strings, and missing or null values become "". A null row list is passed back as null,
 * and an empty one gives an empty result.
 */
package module.lyyd.scenery;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneryRemoteDaoImpl extends BaseRemoteDaoImpl implements
        ISceneryDao {

    String moduleId;
    String basePath;
    String actionName;

    /**
     * basePath and moduleId go to the superclass and are also kept in this class's own fields.
     */
    public SceneryRemoteDaoImpl(Handler handler, Context context, String moduleName,
                                      String basePath, String moduleId) {
        super(handler, context, moduleName, basePath, moduleId);
        this.basePath = basePath;
        this.moduleId = moduleId;

    }

    @Override
    public List<Album> getOverviewList(Map<String, Object> map) throws Exception {
        // The action comes before getList, which takes only the parameter map.
        setActionName("getAlbumList");
        List<Map<String, Object>> listData = this.getList(map);
        if (listData != null) {
            List<Album> list = new ArrayList<Album>();
            for (Map<String, Object> source : listData) {
                Album overview = new Album();
                // A missing key or null value becomes ""; other values are stored via toString().
                overview.setBt(source.get("bt") == null ? "" : source.get("bt").toString());
                overview.setJj(source.get("jj") == null ? "" : source.get("jj").toString());
                overview.setXlh(source.get("xlh") == null ? "" : source.get("xlh").toString());
                overview.setDm(source.get("dm") == null ? "" : source.get("dm").toString());
                overview.setFmtp(source.get("fmtp") == null ? "" : source.get("fmtp").toString());
                overview.setTps(source.get("tps") == null ? "" : source.get("tps").toString());
                overview.setXlh(source.get("xlh") == null ? "" : source.get("xlh").toString());
                // One Album is added per row, so the output keeps the row order from getList.
                list.add(overview);
            }
            return list;
        }
        return null;
    }

    @Override
    public List<Picture> getDetail(Map<String, Object> params) throws Exception {
        // Both methods share this object but use different actions, so each call must set its
        // action again, as done here, or it would run under the previous one.
        setActionName("getPictureList");
        List<Map<String, Object>> listData = this.getList(params);
        if (listData != null) {
            List<Picture> list = new ArrayList<>();
            for (Map<String, Object> source : listData) {
                Picture pic = new Picture();
                pic.setLxdm(source.get("lxdm") == null ? "" : source.get("lxdm").toString());
                pic.setMc(source.get("mc") == null ? "" : source.get("mc").toString());
                pic.setTpdz(source.get("tpdz") == null ? "" : source.get("tpdz").toString());
                pic.setTpjj(source.get("tpjj") == null ? "" : source.get("tpjj").toString());
                pic.setXlh(source.get("xlh") == null ? "" : source.get("xlh").toString());
                pic.setSlt(source.get("slt") == null ? "" : source.get("slt").toString());
                list.add(pic);
            }
            return list;
        }
        // A null from getList stays null for the caller.
        return null;
    }
}
