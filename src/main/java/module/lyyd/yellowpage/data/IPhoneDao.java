package module.lyyd.yellowpage.data;

import java.util.List;
import java.util.Map;

import module.lyyd.yellowpage.entity.CommonPhone;
import module.lyyd.yellowpage.entity.Department;
import module.lyyd.yellowpage.entity.Phone;

/**
 * The yellow pages' server calls.
 */
public interface IPhoneDao {

    /** The common phones (getCommonlyPhone). */
    List<CommonPhone> getCommonList(Map<String, Object> params) throws Exception;

    /** The departments (getTypeList). */
    List<Department> getDepartList(Map<String, Object> params) throws Exception;

    /** The offices of the department params' "type" (getList). */
    List<Phone> getPhoneList(Map<String, Object> params) throws Exception;

    /** The entries matching params' "name" (getListByName). */
    List<Phone> getListByName(Map<String, Object> params) throws Exception;
}
