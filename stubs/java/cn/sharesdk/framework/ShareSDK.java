// Stand-in for the share service's entry point (ShareSDK). There is no share service here: it
// connects to nothing.
package cn.sharesdk.framework;

import android.content.Context;

/**
 * Set-up of the share service before a share.
 */
public final class ShareSDK {

    private ShareSDK() {
    }

    /** Prepares the service for the given context; nothing to prepare here. */
    public static void initSDK(Context context) {
    }
}
