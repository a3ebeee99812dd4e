package module.lyoayd.todoitemj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.robolectric.shadows.ShadowToast;

import module.AppCenterStart;
import module.CampusServerRule;

/**
 * What the to-do tests share: the module's server (CampusServerRule) and small helpers.
 */
public abstract class TodoitemTestBase {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own server, answers
     * and log.
     */
    @Rule
    public CampusServerRule server = new CampusServerRule();

    protected void answer(String moduleId, String action, String json) throws Exception {
        server.answer(moduleId, action, json);
    }

    /** What the server received for moduleId/action, one JSON line a request ("" when none). */
    protected String received(String moduleId, String action) {
        try {
            return server.log(moduleId, action);
        } catch (IOException e) {
            // A log that cannot be read counts as no requests, so a contains() check fails instead
            // of throwing.
            return "";
        }
    }

    /**
     * Leaves the app with no server: BASE_URL points at a port just freed, so a request is
     * refused at once (a stopped HttpServer may still take a connection for a moment).
     */
    protected void noServer() throws Exception {
        server.stop();
    }

    /** Lets the answers in and the screens take them. */
    protected static void idle() {
        // Runs everything posted to the main looper, including callbacks that deliver server
        // answers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void assertToast(String text) {
        // Idles first, because a toast raised by an answer is only posted. On failure, the message
        // shows the toast that was actually shown.
        idle();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), ShadowToast.showedToast(text));
    }

    /** AppCenterVC's intent for the module. */
    protected static Intent appCenterIntent() {
        return AppCenterStart.intent("com.pelnevel.android.lyyd.app.todoitemj.TodoitemListVC", "待办事项",
                Constants.MODULE_ID);
    }

    /** The views of type under root, in layout order. */
    protected static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // The root comes before its children and children are walked depth-first, which gives
        // layout order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
