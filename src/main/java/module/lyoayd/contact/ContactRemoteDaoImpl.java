/*
 * Fetches department and contact data from the remote service and maps each returned key-value
 * record onto a Department or ContactInfo. Each method sets a server action name with the
 * inherited setActionName, then calls getObject for the root department or getList for the lists.
 * The action name is shared instance state, so it is set on every call. Absent or null keys become
 * empty strings. A null response becomes a null result, while an empty response list becomes an
 * empty ArrayList.
 */
package module.lyoayd.contact;

import android.content.Context;
import android.os.Handler;

import common.core.BaseRemoteDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通讯录
 */

public class ContactRemoteDaoImpl extends
        BaseRemoteDaoImpl implements IContactDao {

    /**
     * Holds the path constructor argument, not base.
     */
    String basePath;
    String actionName;
    String moduleId;

    public ContactRemoteDaoImpl(Handler handler, Context context,
                                String base, String path, String moduleId) {
        super(handler, context, base, path, moduleId);
        this.basePath = path;
        this.moduleId = moduleId;
    }

    /**
     * 获取顶级部门
     */
    @Override
    public Department getRootDepartment(Map<String, Object> condition) throws Exception {

        setActionName("getRootDepartment");

        // Only one record is expected, so getObject is used; a null map makes the method return
        // null.
        Map<String, Object> map = getObject(condition);

        Department ret = null;
        if (map != null) {
            ret = new Department();
            // dm, mc and sjbmdm are the only keys copied, and both list methods below copy the
            // same three, so every Department from this class has the same fields filled.
            ret.setDm(map.get("dm") == null ? "" : map.get("dm").toString());
            ret.setMc(map.get("mc") == null ? "" : map.get("mc").toString());
            ret.setSjbmdm(map.get("sjbmdm") == null ? "" : map.get("sjbmdm").toString());
        }

        return ret;
    }

    /**
     * 获取上级部门
     */
    @Override
    public List<Department> getSeniorDepartment(Map<String, Object> condition) throws Exception {

        setActionName("getSeniorDepartment");

        List<Map<String, Object>> list = getList(condition);

        // Null when getList returns null, so code walking the hierarchy must handle null as well
        // as an empty list.
        List<Department> ret = null;
        if (list != null) {
            ret = new ArrayList<>();
            for (Map<String, Object> m : list) {
                Department t = new Department();
                t.setDm(m.get("dm") == null ? "" : m.get("dm").toString());
                t.setMc(m.get("mc") == null ? "" : m.get("mc").toString());
                t.setSjbmdm(m.get("sjbmdm") == null ? "" : m.get("sjbmdm").toString());
                ret.add(t);
            }
        }
        return ret;
    }

    /**
     * 获取下级部门
     */
    @Override
    public List<Department> getJuniorDepartment(Map<String, Object> condition) throws Exception {

        // The mapping is identical to getSeniorDepartment; only the action name differs between
        // the two methods.
        setActionName("getJuniorDepartment");

        List<Map<String, Object>> list = getList(condition);

        List<Department> ret = null;
        if (list != null) {
            ret = new ArrayList<>();
            for (Map<String, Object> m : list) {
                Department t = new Department();
                t.setDm(m.get("dm") == null ? "" : m.get("dm").toString());
                t.setMc(m.get("mc") == null ? "" : m.get("mc").toString());
                t.setSjbmdm(m.get("sjbmdm") == null ? "" : m.get("sjbmdm").toString());
                ret.add(t);
            }
        }
        return ret;
    }

    /**
     * 获取联系人列表
     */
    @Override
    public List<ContactInfo> getContatList(Map<String, Object> condition) throws Exception {

        // The action string getList is distinct from the inherited getList method called on the
        // next line.
        setActionName("getList");

        List<Map<String, Object>> list = getList(condition);

        List<ContactInfo> ret = null;
        if (list != null) {
            ret = new ArrayList<>();
            for (Map<String, Object> m : list) {
                ContactInfo t = new ContactInfo();
                // Twelve keys are copied. A numeric value such as 13800 is stored as "13800"
                // through toString, and an absent key is stored as "".
                t.setBmdm(m.get("bmdm") == null ? "" : m.get("bmdm").toString());
                t.setBmmc(m.get("bmmc") == null ? "" : m.get("bmmc").toString());
                t.setCz(m.get("cz") == null ? "" : m.get("cz").toString());
                t.setDh(m.get("dh") == null ? "" : m.get("dh").toString());
                t.setSjhm(m.get("sjhm") == null ? "" : m.get("sjhm").toString());
                t.setSr(m.get("sr") == null ? "" : m.get("sr").toString());
                t.setTxdz(m.get("txdz") == null ? "" : m.get("txdz").toString());
                t.setGgdz(m.get("ggdz") == null ? "" : m.get("ggdz").toString());
                t.setXb(m.get("xb") == null ? "" : m.get("xb").toString());
                t.setYhbh(m.get("yhbh") == null ? "" : m.get("yhbh").toString());
                t.setYhm(m.get("yhm") == null ? "" : m.get("yhm").toString());
                t.setYx(m.get("yx") == null ? "" : m.get("yx").toString());
                ret.add(t);
            }
        }
        return ret;
    }

    @Override
    public List<ContactInfo> getAllContatList(Map<String, Object> condition) throws Exception {
        return null;
    }

    /**
     * 按姓名获取联系人列表
     */
    @Override
    public List<ContactInfo> getContatListByName(Map<String, Object> condition) throws Exception {

        // Uses the same twelve-key mapping as getContatList, so results of both searches fill the
        // same ContactInfo fields.
        setActionName("getListByName");

        List<Map<String, Object>> list = getList(condition);

        List<ContactInfo> ret = null;
        if (list != null) {
            ret = new ArrayList<>();
            for (Map<String, Object> m : list) {
                ContactInfo t = new ContactInfo();
                t.setBmdm(m.get("bmdm") == null ? "" : m.get("bmdm").toString());
                t.setBmmc(m.get("bmmc") == null ? "" : m.get("bmmc").toString());
                t.setCz(m.get("cz") == null ? "" : m.get("cz").toString());
                t.setDh(m.get("dh") == null ? "" : m.get("dh").toString());
                t.setSjhm(m.get("sjhm") == null ? "" : m.get("sjhm").toString());
                t.setSr(m.get("sr") == null ? "" : m.get("sr").toString());
                t.setTxdz(m.get("txdz") == null ? "" : m.get("txdz").toString());
                t.setGgdz(m.get("ggdz") == null ? "" : m.get("ggdz").toString());
                t.setXb(m.get("xb") == null ? "" : m.get("xb").toString());
                t.setYhbh(m.get("yhbh") == null ? "" : m.get("yhbh").toString());
                t.setYhm(m.get("yhm") == null ? "" : m.get("yhm").toString());
                t.setYx(m.get("yx") == null ? "" : m.get("yx").toString());
                ret.add(t);
            }
        }
        return ret;
    }
}
