/*
 * Sends edits of the user's e-mail, office phone and mobile number to the server; the three public
 * methods differ only in the action name they pass to modify, which builds the request, runs it
 * and turns the answer into a PersonalInfoModifyResult.
 */
package com.pelnevel.android.lyyd.app.services.personal;

import android.content.Context;
import android.os.Handler;

import com.pelnevel.android.lyyd.app.bean.Constants;
import com.pelnevel.android.lyyd.app.bean.PersonalInfoModifyResult;

import common.core.BaseBLImpl;
import common.core.BaseRemoteDaoImpl;

import java.util.Map;

/**
 * Changes to the signed-in user's own information (mobileapi/protect/personal/...). Each call
 * returns the server's result, or null when it failed.
 */
public class PersonalBLImpl extends BaseBLImpl {
    private Handler handler;
    private Context context;

    public PersonalBLImpl(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    private PersonalInfoModifyResult modify(String action, Map<String, Object> params) {
        PersonalInfoModifyResult result = null;
        try {
            BaseRemoteDaoImpl dao = new BaseRemoteDaoImpl(handler, context,
                    Constants.MODULE_NORMAL, Constants.PROTECT, Constants.MODULE_ID_PERSONAL) {
            };
            dao.setActionName(action);
            // Points the inherited remoteDao at this request's DAO, so it always holds the one
            // from the latest call.
            remoteDao = dao;
            Map<String, Object> data = dao.getObject(params);
            if (data != null) {
                result = new PersonalInfoModifyResult();
                // A missing key gives "" rather than null, so an answer without subCode compares
                // unequal to "0" instead of failing with a null.
                result.setSubCode(data.get("subCode") == null ? "" : data.get("subCode").toString());
                result.setSubString(data.get("subString") == null ? "" : data.get("subString").toString());
            }
        } catch (Exception e) {
            // The exception is printed and dropped; the caller gets null, the same as when the
            // server sent no data.
            e.printStackTrace();
        }
        return result;
    }

    /** Params "userName", "email". */
    public PersonalInfoModifyResult emailModify(Map<String, Object> params) {
        return modify(Constants.ACTION_MODIFY_EMAIL, params);
    }

    /** The office phone: params "userName", "officePhone". */
    public PersonalInfoModifyResult phoneModify(Map<String, Object> params) {
        return modify(Constants.ACTION_MODIFY_PHONE, params);
    }

    /** The mobile number: params "userName", "phone". */
    public PersonalInfoModifyResult mobileModify(Map<String, Object> params) {
        return modify(Constants.ACTION_MODIFY_MOBILE, params);
    }
}
