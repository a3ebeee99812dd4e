package module.lyyd.campusservices;

import java.util.List;
import java.util.Map;

/**
 * 大学范 业务接口; every call gives null on failure.
 */
public interface ISchoolServicesBL {

    public List<SchoolServicesTypeInfo> getTypeList(Map<String, Object> properties);

    public List<SchoolServicesInfo> getServicesList(Map<String, Object> properties);

    /**
     * Also null when the request failed; the detail screen then shows its error view.
     */
    public SchoolServicesInfo getServicesDetail(Map<String, Object> properties);
}
