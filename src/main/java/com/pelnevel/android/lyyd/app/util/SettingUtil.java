package com.pelnevel.android.lyyd.app.util;

import android.content.Context;

/**
 * The app's own settings; holds the application context they are read with, set once by
 * MyApplication at start.
 */
public class SettingUtil {

    /**
     * Static, so it lives as long as the process; give it the application context.
     */
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }
}
