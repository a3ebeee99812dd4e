/*
 * Holds one node of a recursive department tree: deptId and deptName identify it, and subDeptList
 * nests child nodes to any depth.
 */
package module.lyyd.mailj.entity;

import java.util.List;

/**
 * A department of the department tree, with the departments under it.
 */
public class DeptInfo {
    /** 部门代码 */
    private String deptId;
    /** 部门名称 */
    private String deptName;
    /** 下级部门 */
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
     * Null until set, as the field has no default; check before iterating.
     */
    public List<DeptInfo> getSubDeptList() {
        return subDeptList;
    }

    public void setSubDeptList(List<DeptInfo> subDeptList) {
        this.subDeptList = subDeptList;
    }
}
