package module.lyyd.contact.data;

import java.util.List;
import java.util.Map;

import module.lyyd.contact.entity.ContactInfo;
import module.lyyd.contact.entity.Department;

/**
 * The address book's server calls.
 */
public interface IContactDao {

    /** The departments under params' "department" (getDepartment). */
    List<Department> getDepartmentList(Map<String, Object> params) throws Exception;

    /** The people of params' "department" (getContactByDepartment). */
    List<ContactInfo> getContatListByDepart(Map<String, Object> params) throws Exception;

    /** The people whose name matches params' "name" (getContactByName). */
    List<ContactInfo> getContatListByName(Map<String, Object> params) throws Exception;

    /** The top of the department tree (getRootDepartment). */
    Department getRootDepartment(Map<String, Object> params) throws Exception;
}
