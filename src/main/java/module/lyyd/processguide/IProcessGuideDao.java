/*
 * Declares the remote read of the process guide, its entries grouped by step number.
 */
package module.lyyd.processguide;

import java.util.List;
import java.util.Map;

/**
 * 流程图 - 远程DAO接口
 */
public interface IProcessGuideDao {

    public Map<Integer, List<ProcessGuideInfo>> getProcessGuide(Map<String, Object> values)
            throws Exception;
}
