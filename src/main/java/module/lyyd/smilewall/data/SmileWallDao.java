package module.lyyd.smilewall.data;

import java.util.List;
import java.util.Map;

/**
 * 微笑墙 远程DAO接口
 */
public interface SmileWallDao {

    /**
     * @param type 1 最新, 2 热榜, 3 我的
     */
    public List<SmileWallPhoto> getSmileWallPhotoList(Map<String, Object> params, int type)
            throws Exception;

    /**
     * 发表微笑墙: uploads the photo at filepath with the text to url; true when the server
     * answers HTTP 200.
     */
    public boolean addSmileWall(String url, String filepath, String userName, String text)
            throws Exception;

    /**
     * Every call takes its request parameters in the map and throws on failure; SmileWallBLImpl
     * turns that into null.
     */
    public boolean delSmileWall(Map<String, Object> params) throws Exception;

    public boolean topSmileWall(Map<String, Object> params) throws Exception;

    public boolean treadSmileWall(Map<String, Object> params) throws Exception;

    /**
     * The list fetched here is what SMDatabase keeps for later reads.
     */
    public List<reporttype> getreporttypeList(Map<String, Object> params) throws Exception;

    public boolean reportSmileWall(Map<String, Object> params) throws Exception;
}
