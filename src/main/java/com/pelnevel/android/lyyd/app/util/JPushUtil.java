package com.pelnevel.android.lyyd.app.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.pelnevel.android.lyyd.app.application.MyApplication;

import java.util.Set;

/**
 * Joins the push service after sign-in.
 */
public class JPushUtil {

    /**
     * Starts the push service and registers the user under alias (the staff or student number),
     * so that messages sent to the user reach this device. Once the service accepts it, the
     * alias is kept in the "log_msg" preferences under "alias", where the message centre reads
     * it as the receiver of the user's messages.
     */
    public static void initJPush(Context context, String alias) {
        // The service is started before the alias is set on it.
        JPushInterface.init(context);
        JPushInterface.setAlias(context, alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                // Any other code leaves the stored alias as it was. Nothing here tries again.
                if (code == 0) {
                    // This stores the alias the callback reports, which is the one the service
                    // accepted.
                    MyApplication.editor.putString("alias", alias);
                    // commit writes synchronously, so the alias is on disk once this returns.
                    MyApplication.editor.commit();
                }
            }
        });
    }
}
