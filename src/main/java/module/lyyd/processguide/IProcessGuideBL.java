package module.lyyd.processguide;

import java.util.List;
import java.util.Map;

/**
 * 流程图 - 业务接口
 */
public interface IProcessGuideBL {

    /**
     * 获取流程图: the entries of each step, by step number from 1; null on failure.
     */
    public Map<Integer, List<ProcessGuideInfo>> getProcessGuide(Map<String, Object> values);
}
