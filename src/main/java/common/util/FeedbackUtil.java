package common.util;

import android.content.Context;
import android.content.Intent;

import com.pelnevel.android.lyyd.app.activities.FeedbackVC;

/**
 * Opens the feedback screen.
 */
public class FeedbackUtil {

    /**
     * Starts FeedbackVC for the signed-in user. FeedbackVC sends the user's id, nickname and
     * gender with the feedback itself (from MyApplication.user), so they are not passed on.
     *
     * @param zgh the user's staff number
     * @param nc the user's nickname
     * @param xb the user's gender
     */
    public static void startFeedback(Context context, String zgh, String nc, String xb) {
        // zgh, nc and xb are never read here. FeedbackVC takes the user itself, so callers may
        // pass anything, even null.
        context.startActivity(new Intent(context, FeedbackVC.class));
    }
}
