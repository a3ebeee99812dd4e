/*
 * Remote contact queries that map server rows to Contact lists; unlike IContactBL, every method
 * may throw, leaving error handling to the caller.
 */
package common.widget.choiceWeight.data;

import common.widget.choiceWeight.entity.Contact;

import java.util.List;
import java.util.Map;

public interface IContactDao {
    List<Contact> getChildNodes(Map<String, Object> params, int level, String bmmc) throws Exception;
    List<Contact> getAllUsersOfDept(Map<String, Object> params, int level, String bmmc) throws Exception;
    List<Contact> getRootDepartment(Map<String, Object> params) throws Exception;
}
