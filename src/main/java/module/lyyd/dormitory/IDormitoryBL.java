package module.lyyd.dormitory;

import java.util.Map;

/**
 * 宿舍信息接口
 */
public interface IDormitoryBL {

    /**
     * 获取学生宿舍信息; null on failure.
     */
    public Dormitory getDormitory(Map<String, Object> params);
}
