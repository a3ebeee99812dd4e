/*
 * Fetches contact data from the remote service and turns the returned maps into Department and
 * ContactInfo objects. Each public method first names the remote action with setActionName and
 * then calls the inherited getObject or getList with the caller's params. A null from those calls
 * is passed on as null. Department results come from a subNodeList JSON array string in the node
 * map: entries whose sfsbm value is "true" become departments and the others become staff.
 * setSubDeptAndStaff fills one department with the nodes one level below it, using getFilledDept
 * and getFilledStaff for single entries.
 */
package module.lyyd.contact_new.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;
import common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.lyyd.contact_new.entity.ContactInfo;
import module.lyyd.contact_new.entity.Department;

/***************************************************************************
 * Purpose:联系人数据访问Dao实现类 
 **************************************************************************/
public class ContactRemoteDaoImpl extends BaseRemoteDaoImpl implements IContactDao {
    String actionName;
    String basePath;
    String moduleId;

    /**
     * Passes every argument to the base class and also keeps basePath and moduleId in this class's
     * own fields.
     */
    public ContactRemoteDaoImpl(Handler handler, Context context, String moduleName, String basePath, String moduleId) {
        super(handler, context, moduleName, basePath, moduleId);
        this.basePath = basePath;
        this.moduleId = moduleId;
    }


    /**
     * 描述： 按部门获取联系人数据
     * @throws Exception 
     */
    @Override
    public List<Department> getContatListByDepart(Map<String, Object> params) throws Exception {
        // Set just before getObject so that call uses the department action; getContatListByName
        // sets a different action on the same object.
        this.setActionName("getContactByDepartment");
        Map<String, Object> dataList = this.getObject(params);

        if (dataList != null) {
            List<Department> list = new ArrayList<Department>();
            Department department = null;
            List<Map<String, Object>> primaryResultList = new ArrayList<Map<String, Object>>();
            String subNodeList = "";
            // A missing subNodeList is treated like an empty one, so no parse is tried.
            if (dataList.get("subNodeList") == null) {
                subNodeList = "";
            } else {
                subNodeList = dataList.get("subNodeList").toString();
            }
            if (!"".equals(subNodeList)) {
                try {
                	// A parse failure is only printed, and primaryResultList keeps its empty
                	// initial list.
                	primaryResultList = JsonUtil.jsonArray2List(subNodeList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // primaryResultList stays empty when subNodeList is missing, empty or unparsable, so
            // this loop then does nothing and an empty list is returned.
            for (Map<String, Object> primaryResultMap : primaryResultList) {//一级界面循环
                // Only entries whose sfsbm value equals the string "true" are taken; any other
                // top-level entry, such as a staff entry, is left out of the result.
                if ("true".equals(primaryResultMap.get("sfsbm"))) {//是子部门
                    department = getFilledDept(primaryResultMap);
                    if (department != null) {
                        // setSubDeptAndStaff writes the same four fields again from the same map
                        // and adds this department's direct child departments and staff.
                        setSubDeptAndStaff(department, primaryResultMap);
                        list.add(department);
                    }
                }
            }
            return list;
        } else
            return null;
    }

    /**
     * 描述： 按部门获取联系人数据
     * @throws Exception 
     */
    @Override
    public Department getContatByDepart(Map<String, Object> params) throws Exception {
        // Uses the same action as getContatListByDepart, but treats the returned map as one
        // department rather than as a holder of top-level departments.
        this.setActionName("getContactByDepartment");
        Map<String, Object> resultMap = this.getObject(params);
        Department department = null;

        if (resultMap != null) {
            // The root map is not checked for sfsbm here; its code, name, count and parent code
            // are read from the map itself.
            department = new Department();
            setSubDeptAndStaff(department, resultMap);
        }
        return department;
    }

    /**
     * 描述：  填充部门信息
     * @param resultMap
     * @return 部门信息，resultMap为空时返回null
     */
    private Department getFilledDept(Map<String, Object> resultMap) {
        // Missing entries become empty strings, except the count from bmrs, which defaults to "0";
        // a map holding only bmdm "01" gives code "01", name "", count "0" and parent code "".
        Department department = null;
        if (resultMap == null) {
            department = null;
        } else {
            department = new Department();
            department.setBmdm(resultMap.get("bmdm") == null ? "" : resultMap.get("bmdm").toString());
            department.setBmmc(resultMap.get("bmmc") == null ? "" : resultMap.get("bmmc").toString());
            department.setCount(resultMap.get("bmrs") == null ? "0" : resultMap.get("bmrs").toString());
            department.setSjbmdm(resultMap.get("sjbmdm") == null ? "" : resultMap.get("sjbmdm").toString());
        }
        return department;
    }

    /**
     * 描述：  填充联系人信息
     * @param resultMap
     * @return 联系人信息，resultMap为空时返回null
     */
    private ContactInfo getFilledStaff(Map<String, Object> resultMap) {
        // Copies twelve fields, each an empty string when its key is absent or null; the
        // department name is not set here and is added by setSubDeptAndStaff.
        ContactInfo staff = null;
        if (resultMap != null) {
            staff = new ContactInfo();
            staff.setSfdl(resultMap.get("sfdl") == null ? "" : resultMap.get("sfdl").toString());
            staff.setDh(resultMap.get("dh") == null ? "" : resultMap.get("dh").toString());
            staff.setNc(resultMap.get("nc") == null ? "" : resultMap.get("nc").toString());
            staff.setSfsbm(resultMap.get("sfsbm") == null ? "" : resultMap.get("sfsbm").toString());
            staff.setZgh(resultMap.get("zgh") == null ? "" : resultMap.get("zgh").toString());
            staff.setSjhm(resultMap.get("sjhm") == null ? "" : resultMap.get("sjhm").toString());
            staff.setXb(resultMap.get("xb") == null ? "" : resultMap.get("xb").toString());
            staff.setZgxm(resultMap.get("zgxm") == null ? "" : resultMap.get("zgxm").toString());
            staff.setBgdh(resultMap.get("bgdh") == null ? "" : resultMap.get("bgdh").toString());
            staff.setQqhm(resultMap.get("qqhm") == null ? "" : resultMap.get("qqhm").toString());
            staff.setYx(resultMap.get("yx") == null ? "" : resultMap.get("yx").toString());
            staff.setBgdz(resultMap.get("bgdz") == null ? "" : resultMap.get("bgdz").toString());
        }
        return staff;
    }

    /**
     * 描述：  设置子部门与职工
     * @param department
     * @param mMap
     */
    private void setSubDeptAndStaff(Department department, Map<String, Object> mMap) {
        // A null department or map leaves the department untouched.
        if (department == null || mMap == null) {
        } else {
            List<Department> subDeptList = new ArrayList<Department>();
            List<ContactInfo> staffList = new ArrayList<ContactInfo>();
            List<Map<String, Object>> subResultList = new ArrayList<Map<String, Object>>();
            String subJson = "";
            if (mMap.get("subNodeList") == null) {
                subJson = "";
            } else {
                subJson = mMap.get("subNodeList").toString();
            }
            if (!"".equals(subJson)) {
                try {
                	subResultList = JsonUtil.jsonArray2List(subJson);
                } catch (Exception e) {
                    // Resetting to an empty list means a malformed subNodeList yields a department
                    // with empty child lists instead of an exception.
                    subResultList = new ArrayList<Map<String, Object>>();
                    e.printStackTrace();
                }
            }
            for (Map<String, Object> subResultMap : subResultList) {
                if ("true".equals(subResultMap.get("sfsbm"))) {//是子部门
                    // Child departments are filled only by getFilledDept, so they get no child
                    // lists of their own here; the tree stops one level below mMap.
                    Department sub = getFilledDept(subResultMap);
                    if (sub != null) {
                        subDeptList.add(sub);
                    }
                } else {
                    ContactInfo staff = getFilledStaff(subResultMap);
                    if (staff != null) {
                        // Staff take the department name from this node's bmmc field, so a fresh
                        // Department from getContatByDepart still passes the node's name.
                        staff.setDepartment(mMap.get("bmmc") == null ? "" : mMap.get("bmmc").toString());
                        staffList.add(staff);
                    }
                }
            }

            // These four fields are written after the loop from mMap, replacing anything
            // getFilledDept already set on the same object.
            department.setBmdm(mMap.get("bmdm") == null ? "" : mMap.get("bmdm").toString());
            department.setBmmc(mMap.get("bmmc") == null ? "" : mMap.get("bmmc").toString());
            department.setCount(mMap.get("bmrs") == null ? "0" : mMap.get("bmrs").toString());
            department.setSjbmdm(mMap.get("sjbmdm") == null ? "" : mMap.get("sjbmdm").toString());
            // Both lists are set, possibly empty, whenever both arguments are non-null.
            department.setDeptList(subDeptList);
            department.setStaffList(staffList);
        }
    }

    /**
     * 描述： 按姓名获取联系人数据
     * @throws Exception 
     */
    @Override
    public List<ContactInfo> getContatListByName(Map<String, Object> params) throws Exception {
        // Uses getList instead of getObject, because the name search result is handled as a flat
        // array of contact maps.
        this.setActionName("getContactByName");
        List<Map<String, Object>> dataList = this.getList(params);

        if (dataList != null) {
            List<ContactInfo> list = new ArrayList<ContactInfo>();
            ContactInfo contact = null;
            for (Map<String, Object> mMap : dataList) {
                // Only nine fields are copied here; sfdl, nc, sfsbm and the department name stay
                // unset, unlike contacts built by getFilledStaff.
                contact = new ContactInfo();
                contact.setBgdh(mMap.get("bgdh") == null ? "" : mMap.get("bgdh").toString());
                contact.setBgdz(mMap.get("bgdz") == null ? "" : mMap.get("bgdz").toString());
                contact.setSjhm(mMap.get("sjhm") == null ? "" : mMap.get("sjhm").toString());
                contact.setXb(mMap.get("xb") == null ? "" : mMap.get("xb").toString());
                contact.setYx(mMap.get("yx") == null ? "" : mMap.get("yx").toString());
                contact.setZgh(mMap.get("zgh") == null ? "" : mMap.get("zgh").toString());
                contact.setZgxm(mMap.get("zgxm") == null ? "" : mMap.get("zgxm").toString());
                contact.setQqhm(mMap.get("qqhm") == null ? "" : mMap.get("qqhm").toString());
                contact.setDh(mMap.get("dh") == null ? "" : mMap.get("dh").toString());

                list.add(contact);
            }
            return list;
        } else
            return null;
    }


}
