package module.lyoayd.todoitem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import module.lyoayd.todoitem.entity.DeptInfo;
import module.lyoayd.todoitem.entity.PersonInfo;

public class Constants {

	/*************************** 系统参数 ***************************/

    //用户名称
    public static String USER_NAME;


			/*************************** 业务参数************************/
	
	//项目根目录
	public static final String BASE_PATH = "protect";	
	//模块ModuleId
	public static final String MODULE_ID = "todoitem";	
	//通用模块ModuleId
	public static final String MODULE_NORMAL = "mobileapi";	
	//部门模块ModuleId
	public static final String MODULE_DEPT_ID = "department";	
	//文号ModuleId
	public static final String MODULE_DOC_PICKER_ID = "CreateNum";
	//会议室申请ModuleId
	public static final String MODULE_MeetingRoom_ID = "meetingRoomApply";
	/************************************************************/
	
	//获取待办信息数量
	public static final int REQUEST_GET_TODO_ITEM_COUNT_ID = 0;
	
	//获取已办信息数量
	public static final int REQUEST_GET_HAD_COUNT_ID = 1;
	
    //获取待办委托信息数量
	public static final int REQUEST_GET_ENTRUST_COUNT_ID = 2;
	
	//获取待办列表
	public static final int REQUEST_GET_TODO_ITEM_LIST_ID = 3;

	//获取已办列表
	public static final int REQUEST_GET_HAD_DONE_LIST_ID = 4;
	
	//获取委托列表
	public static final int REQUEST_GET_ENTRUST_LIST_ID = 5;
	
	//获取待办详情
	public static final int REQUEST_GET_TODO_DETAIL_ID = 6;
	
	//获取打开流程操作
	public static final int REQUEST_GET_TODO_OPEN_PROCESS_ID = 7;
	
	//获取办理流程操作
	public static final int REQUEST_RUN_PROCESS_ID = 8;
	
	//获取流程回退操作
	public static final int REQUEST_RUN_BACK_PROCESS = 9;
	
	//获取流程备注信息
	public static final int REQUEST_GET_REMARK	= 10;

	//获取根组织部门
	public static final int REQUEST_GET_ROOT_DEPT	= 11;
	
	//获取部门树
	public static final int REQUEST_GET_DEPT_LIST	= 12;
	
	//获取部门人员
	public static final int REQUEST_GET_PERSON_BY_DEPT	= 13;
	
	//获取流程回退结果
	public static final int REQUEST_RUN_BACK_PROCESS_RESULT = 14;
	
	/**
	 * Request code 15 ends the run from 0; the meeting-room codes below continue from 16, so a new
	 * code needs 20 or higher to stay distinct.
	 */
	public static final int REQUEST_GET_TODO_TYPE	= 15;
	
	/**
	 * 远程方法
	 */
	//获取待办信息数量
	public static final String ACTION_GET_TODO_ITEM_COUNT		= "getToDoItemCount";
	
	//获取已办信息数量
	public static final String ACTION_GET_HAD_COUNT		= "getHadToDoCount";
	
	//获取待办委托信息数量
	public static final String ACTION_GET_ENTRUST_COUNT		= "getEntrustCount";
	
	//获取待办列表
	public static final String ACTION_GET_TODO_ITEM_LIST		= "getList";
	
	//获取已办列表
	public static final String ACTION_GET_HAD_DONE_LIST		= "getHadDone";
	
	//获取委托列表
	public static final String ACTION_GET_ENTRUST_LIST		= "getEntrustList";
	
	//获取待办详情
	public static final String ACTION_GET_TODO_DETAIL		= "getDetail";
	
	//获取打开流程操作
	public static final String ACTION_GET_PROCESS				= "openProcess";
	
	//获取办理流程操作
	public static final String ACTION_RUN_PROCESS				= "runProcess";
	
	//获取流程回退操作
	public static final String ACTION_RUN_BACK_PROCESS		= "runBackProcess";
	
	//获取流程备注信息
	public static final String ACTION_GET_REMARK				= "getMyRemark";
	
	//获取办理后的结果
	public static final String TODO_ITEM_RESULT 				= "todoitem_deal_result";
	
	//获取根组织部门
	public static final String ACTION_GET_ROOT_DEPT				= "getRootDepartment";
	
	//获取部门树
	public static final String ACTION_GET_DEPT_LIST				= "getDepartmentTree";
	
	//获取部门人员
	public static final String ACTION_GET_PERSON_BY_DEPT		= "getUserByDepartment";
	
	//获取校区数量
	public static final String ACTION_GET_Campus_COUNT		= "getCampus";
	
	//获取楼数量
	public static final String ACTION_GET_Building_ITEM_COUNT		= "getBuilding";
	
	//获取会议室数量
	public static final String ACTION_GET_Room_COUNT		= "getRoom";
	
	//获取联系人数量
	public static final String ACTION_GET_Name_COUNT		= "getName";
	
	/**
	 * 用户选择常量
	 */
	//单部门选择
	public static final String SINGLE_DEPT_PICKER1 = "single_dept";

	//多部门选择
	public static final String MULIT_DEPT_PICKER1 = "mulit_dept";

	//多人员选择
	public static final String MULIT_USER_PICKER1 = "mulit_person";
	
	//单人员选择
	public static final String SINGLE_USER_PICKER1 = "single_person";
	
	
	/**
	 * Action names for the senior and junior document-number types, which the existing comments
	 * name as the main class and the subclass.
	 */
	public static final String ACTION_GET_DOC_NO = "getSeniorType";//公文文号大类
	public static final String ACTION_GET_DOC_JUN_NO = "getJuniorType";//公文文号小类
	
	/**
	 * Final fixes only the reference; the map's contents can still be changed and are shared by
	 * every class that reads it.
	 */
	public static final HashMap<String, String> choices = new HashMap<String, String>();
	/**
	 * Unlike choices, these two maps can also be replaced outright, because their references are
	 * not final.
	 */
	public static HashMap<String, String> choices_temp = new HashMap<String, String>();
	public static HashMap<String, String> choices_user = new HashMap<String, String>();
	
	public static String type = "";
	
    /**
     * Starts at -1, which is below every request code in this class, since those begin at 0.
     */
    public static int tag = -1;
    
    /**
     * Created empty when the class loads, so it is non-null until reassigned; the two lists below
     * also start empty rather than null.
     */
    public static DeptInfo sorDeptList = new DeptInfo();
    
    public static List<DeptInfo> jiorDeptMap = new ArrayList<DeptInfo>();

    public static List<PersonInfo> userList = new ArrayList<PersonInfo>();
	
	//会议室申请
	public static final int MEETING_GET_Campus_TYPE = 16;
	
	/**
	 * The meeting-room codes take 16 to 19, after the request codes 0 to 15, so no two int codes
	 * in this class share a value.
	 */
	public static final int MEETING_GET_Building_TYPE = 17;
	
	public static final int MEETING_GET_Room_TYPE = 18;
	
	public static final int MEETING_GET_Name_TYPE = 19;
}
