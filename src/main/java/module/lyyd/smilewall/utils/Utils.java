package module.lyyd.smilewall.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers of the smile wall screens: dates of posts, screen size, pictures, the keyboard and the
 * SD card.
 */
public class Utils {

    /**
     * The date of a post's time as the server writes it ("yyyy-MM-dd HH:mm:ss"; only the date is
     * read), or null when it is not one.
     */
    public static Date formStringTime(String time) {
        try {
            // Parsing stops after the date, so the time that follows is ignored and the result is
            // midnight in the device's time zone. A null time throws NullPointerException, which
            // is not caught here.
            return new SimpleDateFormat("yyyy-MM-dd").parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The screen's width in pixels. */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen's height in pixels. */
    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Reads the picture at url (a file:// or http:// address); null when it cannot be read or
     * decoded.
     */
    public static Bitmap loadImage(String url) {
        try {
            InputStream in = new URL(url).openStream();
            try {
                // decodeStream gives null for bytes that are no picture. The stream is closed in
                // either case, and URL or I/O errors end up as null in the catch below.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Hides the soft keyboard of the activity's focused view, if any. */
    public static void hideInputMethod(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The focused view's token names the window. Flags 0 hide the keyboard however it was
            // shown.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** The SD card's root path, or null when no card is mounted. */
    public static String getSDpath() {
        // Only a card mounted for writing counts. MEDIA_MOUNTED_READ_ONLY also gives null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return null;
    }
}
