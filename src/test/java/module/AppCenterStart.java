package module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts a module screen the way the app does: AppCenterVC's intent for an inside app, resolved
 * through the manifest, and the screens it goes on to.
 */
public class AppCenterStart {

    /** AppCenterVC's intent for an inside app, for a signed-in user "s1". */
    public static Intent intent(String action, String moduleName, String dm) {
        // The action string is matched against the manifest's intent filters in start(); it is not
        // a class name.
        Intent intent = new Intent(action);
        intent.putExtra("userName", "s1");
        // The user is always "s1", with an empty cs.
        intent.putExtra("cs", "");
        intent.putExtra("module_name", moduleName);
        intent.putExtra("dm", dm);
        return intent;
    }

    /** Starts the activity the manifest resolves the intent to, and lets its requests finish. */
    public static Activity start(Intent intent) throws Exception {
        // An action that the manifest does not declare resolves to null, and start() fails at
        // info.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0);
        Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // With CampusServerRule's executor, this idle also runs each request's onPostExecute, so
        // the screen shows its data on return.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the screen that activity asked for last. */
    public static Activity next(Activity activity) throws Exception {
        // getNextStartedActivity consumes the recorded intent, so a second call moves on to the
        // next one, or to null.
        return start(shadowOf(activity).getNextStartedActivity());
    }
}
