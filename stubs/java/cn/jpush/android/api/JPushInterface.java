// Stand-in for the push service's client API (JPush). There is no push service here: it
// registers nothing and receives nothing; only the names the app uses exist.
package cn.jpush.android.api;

import android.content.Context;

/**
 * The push service's broadcast actions and extra keys, as the app's receiver reads them, and
 * its debug switch.
 */
public final class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_UNREGISTER = "cn.jpush.android.intent.UNREGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    /** Stored as an int in the broadcast's extras. */
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    /** JSON text with the push's custom fields. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private JPushInterface() {
    }

    /** Turns the service's logging on or off; there is nothing to log here. */
    public static void setDebugMode(boolean debug) {
    }

    /** Starts the service for the app; there is no service to start here. */
    public static void init(Context context) {
    }

    /**
     * Registers the device under alias. The stand-in has no server to tell, so it accepts the
     * alias at once: callback gets code 0 (success) with the alias.
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) {
            // The real JPush calls back later, once its server has answered; this stub calls back
            // before setAlias returns.
            callback.gotResult(0, alias, null);
        }
    }
}
