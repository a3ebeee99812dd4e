/*
 * Both calls take the request parameters as a map and may throw any Exception, which the business
 * layer must handle.
 */
package module.lyyd.admission;

import java.util.List;
import java.util.Map;

/**
 * 录取查询 远程DAO接口
 */
public interface IAdmissionDao {

    public List<AdmissionInfo> getAdmissionList(Map<String, Object> requestMap) throws Exception;

    public AdmissionInfo getAdmissionDetail(Map<String, Object> requestMap) throws Exception;
}
