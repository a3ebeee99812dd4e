package module.lyyd.campus;

import java.util.List;
import java.util.Map;

/**
 * 校园远程DAO接口
 */
public interface ICampusDao {

    /** 列表 (a page of items) */
    public List<Campus> getTypeList(Map<String, Object> params) throws Exception;

    /** 详情 */
    public Campus getDetail(Map<String, Object> params) throws Exception;

    /** 按标题搜索 */
    public List<Campus> getListByKey(Map<String, Object> params) throws Exception;
}
