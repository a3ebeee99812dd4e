package common.util;

import android.content.Context;
import android.util.Log;

/**
 * Usage statistics: page views and key events. There is no statistics service behind this app,
 * so nothing is sent anywhere; the events are only written to the debug log.
 */
public class StatisticAnalysisUtil {

    /**
     * One tag for every line, so all events can be filtered together in logcat.
     */
    private static final String TAG = "StatisticAnalysis";

    /** Called once when the application starts. No service to set up. */
    public static void initStatisticAnalysis(Context context) {
        Log.d(TAG, "init");
    }

    /** Called when the application exits. No service to close. */
    public static void quitStatistic(Context context) {
        Log.d(TAG, "quit");
    }

    /** A page came to the front (onResume). */
    public static void startPageStatistic(Context context, String pageName) {
        // Paired with pausePageStatistic by pageName. The time spent on a page can only be read
        // from log timestamps.
        Log.d(TAG, "page start: " + pageName);
    }

    /** A page left the front (onPause). */
    public static void pausePageStatistic(Context context, String pageName) {
        Log.d(TAG, "page pause: " + pageName);
    }

    /** The user did something worth counting, named by eventId (e.g. "contact_list_click_department"). */
    public static void countKeyEvent(Context context, String eventId) {
        // eventId is logged as given. Nothing is counted or stored here.
        Log.d(TAG, "event: " + eventId);
    }
}
