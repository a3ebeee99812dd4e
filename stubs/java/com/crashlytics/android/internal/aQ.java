// Stand-in for the crash reporting library's (Crashlytics) prompt options. It reports nothing.
package com.crashlytics.android.internal;

/**
 * Which optional buttons the crash report prompt shows.
 */
public class aQ {
    /** Shows the cancel button. */
    public boolean d;
    /** Shows the always-send button. */
    public boolean f;
}
