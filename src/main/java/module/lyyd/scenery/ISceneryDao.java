package module.lyyd.scenery;

import java.util.List;
import java.util.Map;

/**
 * Remote DAO of the scenery module: the albums, and the pictures of one album.
 */
public interface ISceneryDao {

    /**
     * Returns Album rows, not Overview. Failures reach the caller as exceptions.
     */
    public List<Album> getOverviewList(Map<String, Object> map) throws Exception;

    public List<Picture> getDetail(Map<String, Object> params) throws Exception;
}
