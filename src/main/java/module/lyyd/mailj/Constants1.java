package module.lyyd.mailj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import module.lyyd.mailj.entity.DeptInfo;
import module.lyyd.mailj.entity.PersonInfo;

/**
 * State of the recipient picker (UserPickerVC, its tree adapter and TreeViewItemClickListener),
 * shared through statics; UserPickerVC clears it each time it opens.
 */
public class Constants1 {

    /** 选择方式：single_person、mulit_person、single_dept、mulit_dept */
    public static String type = "";
    /** 树节点编号，每个新节点加一 */
    public static int tag = -1;

    /** 选中的部门（或单选时的人员）：编号 -> 名称 */
    public static final HashMap<String, String> choices = new HashMap<String, String>();
    /** 树中打勾的节点（部门和人员）：编号 -> 名称 */
    public static HashMap<String, String> choices_temp = new HashMap<String, String>();
    /** 选中的人员：帐号 -> "姓名/部门" */
    public static HashMap<String, String> choices_user = new HashMap<String, String>();

    /** 根部门下的部门树 */
    public static DeptInfo sorDeptList = new DeptInfo();
    /**
     * Like every field here these lists are static and shared by all pickers. Nothing in this
     * class empties them, so a reader sees whatever the last writer left until something clears
     * them.
     */
    public static List<DeptInfo> jiorDeptMap = new ArrayList<DeptInfo>();
    public static List<PersonInfo> userList = new ArrayList<PersonInfo>();
}
