package common.util;

import android.content.Context;
import android.util.Log;

/**
 * Writes to android.util.Log with the simple name of the owning class as the tag.
 */
public class Logger {

    private final String tag;

    /**
     * @param clazz the class whose name tags the lines
     * @param context the owner's context (not needed for logging)
     */
    public Logger(Class<?> clazz, Context context) {
        // The context is not kept. Only the class's simple name is used, e.g. "MainActivity".
        this.tag = clazz.getSimpleName();
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }

    public void info(String msg) {
        Log.i(tag, msg);
    }
}
