package common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short messages for the user. Callers also call these from background threads (download
 * tasks), so the message is always shown on the main thread.
 */
public class ToastUtil {

    /** The one toast that toastShow reuses, so a new text replaces the one still showing. */
    private static Toast toast;

    /**
     * Shows msg in a short toast.
     */
    public static void showMsg(final Context context, final String msg) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Each call makes a new toast, so rapid messages queue one after another.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows msg in a single shared toast: a message shown while the last one is still on screen
     * replaces it instead of queueing behind it.
     */
    public static void toastShow(final Context context, final String msg) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    // The application context means the shared toast does not hold on to an
                    // activity after it closes.
                    toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                } else {
                    // Reusing the toast replaces its text in place instead of queueing a second
                    // toast.
                    toast.setText(msg);
                }
                toast.show();
            }
        });
    }

    /**
     * Shows msg in a dialog that stays until the user presses OK. context must be an activity.
     */
    public static void showDialog(final Context context, final String msg) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // With a non-activity context, showing the dialog throws, and the exception
                // surfaces on the main thread.
                new AlertDialog.Builder(context)
                        .setMessage(msg)
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }

    private static void runOnMainThread(Runnable r) {
        // On the main thread the message shows at once. From any other thread it is posted and
        // runs after the main thread's current work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
