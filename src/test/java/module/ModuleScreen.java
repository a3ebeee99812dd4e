package module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens a module screen the way AppCenterVC does, and reads what it shows.
 */
public final class ModuleScreen {

    private ModuleScreen() {
    }

    /**
     * Starts the activity the manifest registers for action, with AppCenterVC's extras: userName
     * "t1", the app's cs, its name and its function code (dm).
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(String action, String cs, String dm) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action);
        intent.putExtra("userName", "t1");
        intent.putExtra("cs", cs);
        intent.putExtra("module_name", "测试应用");
        intent.putExtra("dm", dm);
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        return start((Class<T>) Class.forName(info.activityInfo.name), intent);
    }

    /** Starts a screen with the intent another screen built for it. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Idles the main looper until done holds (the requests run off it), five seconds at most. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lays the screen out on a 480x800 display and returns the texts it shows, joined by "|". */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts root shows once laid out, joined by "|". */
    public static String texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    /**
     * Taps the row showing text: the nearest view holding it that has a click listener. Call
     * texts first so the rows exist.
     */
    public static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
