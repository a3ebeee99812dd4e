/*
 * Shared constants for the contact picker: action names and path parts for requests, the message
 * codes that tasks send and the handler switches on, and the ChoiceType strings passed as the
 * "type" extra.
 */
package common.widget.choiceWeight;

public class Constants {
	//返回动作
	public static final String ACTION_GET_CHILDNODES_LIST = "getChildNodes";
	public static final String ACTION_GET_ROOTDEP_LIST = "getRootDepartment";
	public static final String ACTION_GET_ALLUSERSOFDEPT_LIST = "getAllUsersOfDept";
	public static final String BASE_PATH = "protect";
	public static final String MODULE_ID = "jlyoa_department";
	public static final String MODULE_NORMAL = "mobileapi";
	//请求码
	public static final int REQUEST_CONTACT_CHILDNODES_LIST_ID = 0X02;
	public static final int REQUEST_CONTACT_ROOTDEP_LIST_ID = 0X8B8;
	public static final int REQUEST_CONTACT_ALLUSERSOFDEPT_LIST_ID = 0X6F;
	
	/**
	 * These values are compared with equals against the "type" extra. The member pickers collect
	 * child nodes, and the department pickers collect non-child nodes.
	 */
	public interface ChoiceType {
		String GET_MULTI_NO_CHILD = "multiDeptPicker";//多选部门
		String GET_IS_NO_CHILD = "singleDeptPicker";//单选部门
		String GET_ALL = "multiUserPicker";//多选成员
		String GET_SINGLE = "singleUserPicker";//单选成员
	}
}
