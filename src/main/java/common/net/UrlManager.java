package common.net;

import java.util.HashMap;
import java.util.Map;

import common.core.SessionManager;
import common.util.PhoneStateUtil;

/**
 * The parameters sent with every request, and the sign-in request that is repeated when the
 * server answers that the session is over (code 1003).
 */
public class UrlManager {
    /** Set at sign-in: where to sign in again, and with what. */
    public static String login_url;
    /**
     * Null until the first sign-in.
     */
    public static Map<String, Object> login_params;

    public static Map<String, Object> getGeneralParams() {
        // A new map each call, so callers may add their own parameters.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("model", PhoneStateUtil.getPhoneModel());
        params.put("version", PhoneStateUtil.getAppVersion());
        params.put("equipmentSystem", "android" + PhoneStateUtil.getOsVersion());
        params.put("ip", PhoneStateUtil.getLocalIpAddress());
        params.put("imei", PhoneStateUtil.IMEI);
        params.put("sblx", "android");
        // Mode 1 only; in mode 0 the session goes with the shared client's cookie.
        if (SessionManager.newInstance().getLoginMode() == 1) {
            params.put("session_key", SessionManager.newInstance().getSessionKey());
        }
        return params;
    }
}
