package module.lyyd.lostandfound;

import java.util.List;
import java.util.Map;

/**
 * 失物招领远程DAO接口
 */
public interface ILostAndFoundDao {

    /** 分类 */
    public List<LostAndFoundType> getTypeList(Map<String, Object> params) throws Exception;

    /** 某一分类的总数 */
    public int getTypeCount(Map<String, Object> params) throws Exception;

    /** 某一分类的列表 */
    public List<LostAndFoundInfo> getListByType(Map<String, Object> params) throws Exception;

    /** 详情 */
    public LostAndFoundInfo getDetail(Map<String, Object> params) throws Exception;

    /** 按名称查询的总数 */
    public int getKeyCount(Map<String, Object> params) throws Exception;

    /** 按名称查询 */
    public List<LostAndFoundInfo> getListByKey(Map<String, Object> params) throws Exception;
}
