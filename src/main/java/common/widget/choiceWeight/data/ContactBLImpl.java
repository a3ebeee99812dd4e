/*
 * Business-logic layer that forwards each contact query to a ContactRemoteDaoImpl and turns any
 * exception into a printed stack trace and a null result, so callers get null both when the call
 * fails and when the DAO itself returns null.
 */
package common.widget.choiceWeight.data;

import android.content.Context;
import android.os.Handler;

import common.core.BaseBLImpl;
import common.widget.choiceWeight.entity.Contact;

import java.util.List;
import java.util.Map;

/**
 * 业务逻辑层实现
 */

public class ContactBLImpl extends BaseBLImpl  implements IContactBL {
    private ContactRemoteDaoImpl daoImpl;
    public ContactBLImpl(Handler handler, Context context){
        super();
        // The DAO is built with fixed server, path and module arguments and also stored in the
        // inherited remoteDao field, so base-class code and these methods share one instance.
        daoImpl = new ContactRemoteDaoImpl(handler, context, "mobileapi", "protect", "jlyoa_department");
        remoteDao = daoImpl;
    }

    @Override
    public List<Contact> getChildNodes(Map<String, Object> params, int level, String bmmc) {
        List<Contact> list = null;
        try {
            list= daoImpl.getChildNodes(params, level, bmmc);
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }
    @Override
    public List<Contact> getAllUsersOfDept(Map<String, Object> params, int level, String bmmc) {
        List<Contact> list = null;
        try {
            list= daoImpl.getAllUsersOfDept(params, level, bmmc);
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }
    @Override
    public List<Contact> getRootDepartment(Map<String, Object> params){
        List<Contact> list = null;
        try {
            list= daoImpl.getRootDepartment(params);
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }
}
