package module.lyoayd.todoitemj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import module.lyoayd.todoitemj.entity.DeptInfo;
import module.lyoayd.todoitemj.entity.PersonInfo;

public class Constants {
	
	
    public static final String DEAL_SUBMIT_RESULT = "deal_submit_result";
    /**
     * The list screen reads this key from the returned extras and reloads only when its value
     * equals "success", ignoring case.
     */
    public static final String TODO_ITEM_RESULT = "todoitem_deal_result"; //待办列表处理结果回传标志
    public static final String MODULE_ID = "jlyoa_todoitem"; //服务名 
    public static final String MODULE_NORMAL = "mobileapi"; 
    public static final String BASE_PATH = "protect";
    public static final String MODULE_DEPT_ID = "jlyoa_department";
    public static final String ACTION_GET_ROOT_DEPT = "getRootDepartment";
    public static final String ACTION_GET_DEPT_LIST = "getDepartmentTree";
    public static final String ACTION_GET_PERSON_BY_DEPT = "getUserByDepartment";
    public static final String ACTION_GET_TODO_LIST = "getToDoList"; //待办列表
    public static final String ACTION_GET_DONE_LIST = "getDoneList"; //已办列表
    public static final String ACTION_GET_DETAIL = "getDetail";
    public static final String ACTION_OPEN_PROCESS = "openProcess";
    public static final String ACTION_RUN_PROCESS = "runProcess"; 
    public static final String ACTION_MY_REMARK = "getMyRemark";
    public static final String ACTION_DOCNUMCATEGORY = "getDocNumCategory";//获取某个用户的收发文的类别
    public static final String ACTION_DOCNUMWORD = "getDocNumWord";
    public static final String ACTION_DOCNUMSERIALNO = "getDocNumSerialNo";
    public static String type = "";
    public static int tag = -1;
    public static final int USER_CHOICE_NODULE = 0;
    
    static final int ACTION_USER_PICKER = 1; //人员选择模块
    
    public static String USER_NAME;
    
    public static final int REQUEST_GET_DETAIL = 123125; //获取待办表单详细信息
    public static final int REQUEST_GET_TODO_TYPE = 123129;
    public static final int REQUEST_GET_ROOT_DEPT = 11;
    public static final int REQUEST_GET_DEPT_LIST = 12;
    public static final int REQUEST_GET_PERSON_BY_DEPT = 13;
    /**
     * The list screen matches this request code in onActivityResult before it checks the result
     * bundle.
     */
    public static final int REQUEST_TODO_ITEM_DETAIL = 123128111;
    public static final int REQUEST_MY_REMARK = 123128;
   
   /* 表单常用field参数定义*/
    public static final String FORM_FIELD_TYPE_INPUT = "input";
    public static final String FORM_FIELD_TYPE_TEXTAREA = "textarea";
    public static final String FORM_FIELD_TYPE_CHECKBOX = "checkbox";
    public static final String FORM_FIELD_TYPE_RADIO = "radio";
    public static final String FORM_FIELD_TYPE_DATE = "date";
    public static final String FORM_FIELD_TYPE_SELECT = "select";
    public static final String FORM_FIELD_TYPE_READ = "read";
    public static final String FORM_FIELD_TYPE_SINGLE_DEPTPICKER = "singleDeptPicker";
    public static final String FORM_FIELD_TYPE_SINGLE_USERPICKER = "singleUserPicker";
    public static final String FORM_FIELD_TYPE_MULTI_DEPTPICKER = "multiDeptPicker";
    public static final String FORM_FIELD_TYPE_MULTI_USERPICKER = "multiUserPicker";
    public static final String FORM_FIELD_TYPE_PHOTO = "photo";
    public static final String FORM_FIELD_TYPE_POSITION = "position";
    public static final String FORM_FIELD_TYPE_WEN = "docNumberPicker";


    /**
     * The document and picker request codes run from 1 to 6, and each value is different from the
     * others; keep them distinct when adding one.
     */
    public static final int REQUEST_DEAL_DOC = 1;
    public static final int REQUEST_SINGLE_DEPT_PICKER = 2;
    public static final int REQUEST_SINGLE_USER_PICKER = 3;
    public static final int REQUEST_MULIT_USER_PICKER = 4;
    public static final int REQUEST_DOC_NO_PICKER =5;
    /**
     * These picker keys hold the same strings as the matching FORM_FIELD_TYPE picker names, e.g.
     * SINGLE_DEPT_PICKER and FORM_FIELD_TYPE_SINGLE_DEPTPICKER are both "singleDeptPicker", so
     * either constant matches the same field type.
     */
    public static final String SINGLE_DEPT_PICKER = "singleDeptPicker";

    public static final String SINGLE_USER_PICKER = "singleUserPicker";
    public static final String MULIT_USER_PICKER = "multiUserPicker";
    public static final String MULIT_DEPT_PICKER = "multiDeptPicker";
    public static final int REQUEST_MULTI_DEPT_PICKER = 6;
    public static final int REQUEST_GET_DOCNUMCATEGORY = 113626;
    public static final int REQUEST_GET_DOCNUMWORD = 113627;
    public static final int REQUEST_GET_DOCNUMSERIALNO = 113628;
    public static final int REQUEST_RUN_PROCESS = 123127;
    public static final int REQUEST_OPEN_PROCESS = 123126;
    public static final int REQUEST_GET_DONE_LIST = 123124;
    public static final int REQUEST_GET_TODO_LIST = 123123;
    /** 日期选择控件参数 */
    public static final String DATE_PICKER_TYPE_1 = "YYYY-MM-DD-HH-MM";
    public static final String DATE_PICKER_TYPE_2 = "YYYY-MM-DD";

    static final String ACTION_GOTO_FISRT_NODE = "gotofirstnode";
    
    /**
     * The final keyword fixes only the reference; entries can still be added or removed, and like
     * the other static maps they live as long as the process.
     */
    public static final HashMap<String, String> choices = new HashMap<String, String>();
    public static HashMap<String, String> choices_temp = new HashMap<String, String>();
    public static HashMap<String, String> choices_user = new HashMap<String, String>();

    /* 转送操作 */
    static final String ACTION_GOTO_REASS_NODE = "GoToReassignment";
    
    /* 下一步内部办理信息转发 */
    static final String ACTION_GOTO_NEXT_NODE = "GoToNextNode";
    /* 表单回退命令 */
    static final String ACTION_GOTO_PRVUSER_NODE = "gotoprvuser";


    /**
     * These static holders start empty and keep whatever is stored in them for the process
     * lifetime, across screens.
     */
    public static DeptInfo sorDeptList = new DeptInfo();
    public static List<DeptInfo> jiorDeptMap = new ArrayList<DeptInfo>();
    public static List<PersonInfo> userList = new ArrayList<PersonInfo>();
    
}
