// Stand-in for the crash reporting library (Crashlytics). It collects nothing and reports
// nothing anywhere.
package com.crashlytics.android;

import android.content.Context;

/**
 * Crash reporting entry point, started once by the application.
 */
public class Crashlytics {

    /** Would start crash reporting for the app; nothing is reported here. */
    public static void start(Context context) {
    }

    /** Converts a size in dp to pixels for the given screen density, rounded to the nearest. */
    static int access$2500(Crashlytics crashlytics, float density, int dp) {
        return (int) (density * dp + 0.5f);
    }
}
