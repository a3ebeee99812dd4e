package module.lyyd.guide;

import java.util.List;
import java.util.Map;

/**
 * 办事指南远程DAO接口
 */
public interface IGuideDao {

    /** 分类 */
    public List<GuideType> getGuideTypeList(Map<String, Object> params) throws Exception;

    /** 某一分类的总数 */
    public int getCountByType(Map<String, Object> params) throws Exception;

    /** 某一分类的列表 */
    public List<Guide> getGuideList(Map<String, Object> params) throws Exception;

    /** 详情 */
    public Guide getGuideDetail(Map<String, Object> params) throws Exception;
}
