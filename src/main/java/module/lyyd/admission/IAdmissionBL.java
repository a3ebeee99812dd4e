package module.lyyd.admission;

import java.util.List;
import java.util.Map;

/**
 * 录取查询 业务逻辑层接口
 */
public interface IAdmissionBL {

    /** 获取录取列表; null on failure */
    public List<AdmissionInfo> getAdmissionList(Map<String, Object> data);

    /** 获取录取详情; null on failure */
    public AdmissionInfo getAdmissionDetail(Map<String, Object> data);
}
