package module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starting a module's screens in a test the way the app does, and waiting for their answers.
 */
public final class ModuleScreens {

    private ModuleScreens() {
    }

    /** The intent AppCenterVC sends a built-in app: its action, userName, cs, module_name, dm. */
    public static Intent appIntent(String action, String userName, String cs, String moduleName, String dm) {
        Intent intent = new Intent(action);
        intent.putExtra("userName", userName);
        intent.putExtra("cs", cs);
        intent.putExtra("module_name", moduleName);
        intent.putExtra("dm", dm);
        return intent;
    }

    /** Starts cls for an intent with an action, after checking the manifest sends the action there. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(cls.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the screen that from asked for last, with the intent it was asked with. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Idles the main looper until done holds (requests run off it), five seconds at most. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Of a pager's pages, the list (by id) that has been given rows, or null while none has. */
    public static ListView filledList(View pager, int listId) {
        ViewGroup pages = (ViewGroup) pager;
        for (int i = 0; i < pages.getChildCount(); i++) {
            ListView list = (ListView) pages.getChildAt(i).findViewById(listId);
            if (list != null && list.getAdapter() != null) {
                return list;
            }
        }
        return null;
    }

    /** What the server logged for moduleId/action so far, or "" before the first request. */
    public static String logged(CampusServerRule server, String moduleId, String action) {
        try {
            return server.log(moduleId, action);
        } catch (IOException e) {
            return "";
        }
    }

    /** Lays a view out on a 480x800 screen, so a list makes its rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
