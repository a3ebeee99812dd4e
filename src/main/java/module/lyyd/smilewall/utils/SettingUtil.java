package module.lyyd.smilewall.utils;

import com.pelnevel.android.lyyd.app.application.MyApplication;

import module.lyyd.smilewall.data.Constants;

/**
 * What the smile wall sends about the signed-in user and the module.
 */
public class SettingUtil {

    /**
     * The signed-in user's account, as the app centre passes it to modules: the staff number, or
     * the student number when there is none; "" when no one is signed in.
     */
    public static String getUserName() {
        if (MyApplication.user == null) {
            return "";
        }
        // getZgh() must not be null: only an empty staff number, not a missing one, falls back to
        // the student number.
        return MyApplication.user.getZgh().equals("") ? MyApplication.user.getXh()
                : MyApplication.user.getZgh();
    }

    /** The smile wall's module id, sent as the dataId of a shared post. */
    public static String getModelId() {
        return Constants.MODULE_ID;
    }
}
