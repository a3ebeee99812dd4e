/*
 * Builds ContactRemoteDaoImpl on the contact path from Constants with the caller's handler and
 * context. It offers four lookups: the departments, the root department, and people by department
 * or by name. Each method hands its params to the DAO unchanged and returns the DAO's result as it
 * is. A null from any of them is the caller's signal that the load failed.
 */
package module.lyyd.contact.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;

import java.util.List;
import java.util.Map;

import module.lyyd.contact.Constants;
import module.lyyd.contact.entity.ContactInfo;
import module.lyyd.contact.entity.Department;

/**
 * Business layer of the address book; each call goes to the remote DAO and turns any exception
 * into a null result (a server error has already reached the handler as message 1000).
 */
public class ContactBLImpl extends BaseBLImpl {

    private ContactRemoteDaoImpl daoImpl;

    public ContactBLImpl(Handler handler, Context context) {
        daoImpl = new ContactRemoteDaoImpl(handler, context, Constants.MODULE_NORMAL,
                Constants.BASE_PATH, Constants.MODULE_ID);
        // remoteDao, inherited from BaseBLImpl, is set to the same DAO object as daoImpl.
        this.remoteDao = daoImpl;
    }

    public List<Department> getDepartmentList(Map<String, Object> params) {
        List<Department> list = null;
        try {
            list = daoImpl.getDepartmentList(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<ContactInfo> getContatListByDepart(Map<String, Object> params) {
        List<ContactInfo> list = null;
        try {
            list = daoImpl.getContatListByDepart(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * This layer does no trimming or filtering of the name; it passes the params as they are.
     */
    public List<ContactInfo> getContatListByName(Map<String, Object> params) {
        List<ContactInfo> list = null;
        try {
            list = daoImpl.getContatListByName(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns a single Department rather than a list; null if the DAO threw or gave none.
     */
    public Department getRootDepartment(Map<String, Object> params) {
        Department department = null;
        try {
            department = daoImpl.getRootDepartment(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return department;
    }
}
