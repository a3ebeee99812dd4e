package com.pelnevel.android.lyyd.app.services.authentication;

import android.content.Context;
import android.os.Handler;

import com.pelnevel.android.lyyd.app.bean.Constants;
import com.pelnevel.android.lyyd.app.bean.UserInfo;

import common.core.BaseBLImpl;
import common.core.BaseRemoteDaoImpl;
import common.net.UrlManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Signing in and out (mobileapi/.../security/login.do and logout.do). A wrong account or
 * password comes back from the server as an error code whose message reaches the handler as
 * message 1000.
 */
public class AuthenticationBLImpl extends BaseBLImpl {
    private Handler handler;
    private Context context;

    public AuthenticationBLImpl(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    /**
     * Each call makes a new DAO and points remoteDao at it, so remoteDao holds this object's
     * latest request.
     */
    private BaseRemoteDaoImpl dao(String basePath, String action) {
        BaseRemoteDaoImpl dao = new BaseRemoteDaoImpl(handler, context,
                Constants.MODULE_NORMAL, basePath, Constants.MODULE_ID_SECURITY) {
        };
        dao.setActionName(action);
        remoteDao = dao;
        return dao;
    }

    /**
     * A missing key or a null value becomes "", which matches UserInfo's defaults.
     */
    private static String text(Map<String, Object> map, String key) {
        return map.get(key) == null ? "" : map.get(key).toString();
    }

    /**
     * Signs in with params "userName" and "password"; returns the user, or null when the server
     * refused or could not be reached. On success the request is kept in UrlManager, so that a
     * request answered with "session over" (1003) signs in again by itself.
     */
    public UserInfo login(Map<String, Object> params) throws Exception {
        BaseRemoteDaoImpl dao = dao(Constants.PUBLIC, Constants.ACTION_LOGIN);
        Map<String, Object> data = dao.getObject(params);
        // Here the server refused or could not be reached. Its error has already gone to the
        // handler as message 1000.
        if (data == null) {
            return null;
        }
        // The URL is kept only after a successful sign-in, so a failed attempt never replaces the
        // request used for signing in again.
        UrlManager.login_url = dao.getUrl();
        // This is a copy, so a later change to the caller's map does not alter the stored sign-in.
        UrlManager.login_params = new HashMap<String, Object>(params);
        UserInfo user = new UserInfo();
        user.setZgh(text(data, "zgh"));
        user.setXh(text(data, "xh"));
        user.setXlh(text(data, "xlh"));
        user.setZgxm(text(data, "zgxm"));
        user.setXm(text(data, "xm"));
        user.setNc(text(data, "nc"));
        user.setXb(text(data, "xb"));
        user.setTx(text(data, "tx"));
        user.setBmmc(text(data, "bmmc"));
        user.setBjmc(text(data, "bjmc"));
        user.setYx(text(data, "yx"));
        user.setSjhm(text(data, "sjhm"));
        user.setBgdh(text(data, "bgdh"));
        user.setBgdz(text(data, "bgdz"));
        user.setSk(text(data, "sk"));
        return user;
    }

    /**
     * Signs the user (params "user") out of the server's session; true when the server
     * answered, false when it refused or could not be reached, null on an unexpected failure.
     */
    public Boolean logout(Map<String, Object> params) {
        // The result starts as null so that an exception stays apart from a refusal, which gives
        // false.
        Boolean result = null;
        try {
            result = dao(Constants.PROTECT, Constants.ACTION_LOGOUT).getObject(params) != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
