/*
 * Contact queries for the UI layer; ContactBLImpl returns null instead of throwing when a lookup
 * fails.
 */
package common.widget.choiceWeight.data;

import common.widget.choiceWeight.entity.Contact;

import java.util.List;
import java.util.Map;

public interface IContactBL {
    List<Contact> getChildNodes(Map<String, Object> params, int level, String bmmc);
    List<Contact> getAllUsersOfDept(Map<String, Object> params, int level, String bmmc);
    List<Contact> getRootDepartment(Map<String, Object> params);
}
