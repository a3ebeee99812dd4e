package module.lyoayd.todoitemj.entity;

import java.util.List;

/**
 * A department of the tree the pickers show: its id, its name and its sub-departments.
 */
public class DeptInfo {

    private String deptId;
    private String deptName;
    private List<DeptInfo> subDeptList;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    /**
     * Returns the held list itself, not a copy. It is null until set, so check it before walking a
     * department without sub-departments.
     */
    public List<DeptInfo> getSubDeptList() {
        return subDeptList;
    }

    public void setSubDeptList(List<DeptInfo> subDeptList) {
        this.subDeptList = subDeptList;
    }
}
