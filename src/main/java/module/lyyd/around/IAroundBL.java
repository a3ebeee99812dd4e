package module.lyyd.around;

import java.util.List;
import java.util.Map;

/**
 * 周边环境业务层接口: a null result means the load failed.
 */
public interface IAroundBL {

    /**
     * Callers must check for null before using the list or the result.
     */
    public List<AroundType> getTypeList(Map<String, Object> params);

    public List<Around> getListByType(Map<String, Object> params);

    public Around getDetail(Map<String, Object> params);
}
