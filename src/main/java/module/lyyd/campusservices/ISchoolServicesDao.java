package module.lyyd.campusservices;

import java.util.List;
import java.util.Map;

/**
 * 大学范 远程DAO接口
 */
public interface ISchoolServicesDao {

    /**
     * Failures come out as exceptions here. ISchoolServicesBL returns null in their place.
     */
    public List<SchoolServicesTypeInfo> getTypeList(Map<String, Object> param) throws Exception;

    public List<SchoolServicesInfo> getServicesList(Map<String, Object> param) throws Exception;

    public SchoolServicesInfo getServicesDetail(Map<String, Object> param) throws Exception;
}
