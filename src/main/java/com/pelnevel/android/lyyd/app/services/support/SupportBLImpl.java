/*
 * Wraps three one-off server calls; each builds a fresh DAO through dao, calls getObject once and
 * copies the fields it needs out of the returned map, using text so that absent keys become empty
 * strings. Only getVersion goes to the public base path; the login log and the feedback go to the
 * protected one.
 */
package com.pelnevel.android.lyyd.app.services.support;

import android.content.Context;
import android.os.Handler;

import com.pelnevel.android.lyyd.app.bean.ClientVersion;
import com.pelnevel.android.lyyd.app.bean.Constants;
import com.pelnevel.android.lyyd.app.bean.PersonalInfoModifyResult;

import common.core.BaseBLImpl;
import common.core.BaseRemoteDaoImpl;

import java.util.Map;

/**
 * Support services of the platform: the newest client version, the login log and user
 * feedback. Each call swallows exceptions and returns null; server errors reach the handler as
 * message 1000.
 */
public class SupportBLImpl extends BaseBLImpl {
    private Handler handler;
    private Context context;

    public SupportBLImpl(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    /** A DAO for mobileapi/basePath/moduleId/action.do. */
    private BaseRemoteDaoImpl dao(String basePath, String moduleId, String action) {
        BaseRemoteDaoImpl dao = new BaseRemoteDaoImpl(handler, context,
                Constants.MODULE_NORMAL, basePath, moduleId) {
        };
        dao.setActionName(action);
        // Every call replaces the inherited remoteDao, so it refers to the DAO of the most recent
        // request.
        remoteDao = dao;
        return dao;
    }

    /**
     * Gives "" for a missing or null value, so the copied fields are never null.
     */
    private static String text(Map<String, Object> map, String key) {
        return map.get(key) == null ? "" : map.get(key).toString();
    }

    /**
     * The newest client version for params "type" (Android).
     */
    public ClientVersion getVersion(Map<String, Object> params) {
        ClientVersion version = null;
        try {
            Map<String, Object> data = dao(Constants.PUBLIC, Constants.MODULE_ID_CLIENTVERSION,
                    Constants.ACTION_GET_VERSION).getObject(params);
            // No data leaves version null, the same result as an exception.
            if (data != null) {
                version = new ClientVersion();
                version.setBbh(text(data, "bbh"));
                version.setGxnr(text(data, "gxnr"));
                // wjm is copied as given; nothing here builds a download address from it.
                version.setWjm(text(data, "wjm"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Records a sign-in; returns the server's subCode ("0" when recorded).
     */
    public String addLoginLog(Map<String, Object> params) {
        String result = null;
        try {
            Map<String, Object> data = dao(Constants.PROTECT, Constants.MODULE_ID_LOGINLOG,
                    Constants.ACTION_ADD_LOGINLOG).getObject(params);
            if (data != null) {
                // The result tells three cases apart: null when there was no answer, "" when the
                // answer had no subCode, and the code itself otherwise, e.g. "0".
                result = text(data, "subCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends the user's feedback.
     */
    public PersonalInfoModifyResult addFeedback(Map<String, Object> params) {
        PersonalInfoModifyResult result = null;
        try {
            Map<String, Object> data = dao(Constants.PROTECT, Constants.MODULE_ID_FEEDBACK,
                    Constants.ACTION_ADD_FEEDBACK).getObject(params);
            if (data != null) {
                result = new PersonalInfoModifyResult();
                result.setSubCode(text(data, "subCode"));
                result.setSubString(text(data, "subString"));
            }
        } catch (Exception e) {
            // Printed and swallowed; callers must treat null as failure without learning why.
            e.printStackTrace();
        }
        return result;
    }
}
