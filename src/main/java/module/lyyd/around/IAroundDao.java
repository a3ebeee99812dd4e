package module.lyyd.around;

import java.util.List;
import java.util.Map;

/**
 * 周边环境远程DAO接口
 */
public interface IAroundDao {

    /** 周边信息分类 */
    public List<AroundType> getTypeList(Map<String, Object> params) throws Exception;

    /** 某一分类的周边信息列表 */
    public List<Around> getListByType(Map<String, Object> params) throws Exception;

    /** 周边信息详情 */
    public Around getDetail(Map<String, Object> params) throws Exception;
}
