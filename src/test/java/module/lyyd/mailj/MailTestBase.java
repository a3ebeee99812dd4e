package module.lyyd.mailj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import common.util.FileUtil;
import module.CampusServerRule;

/**
 * The steps the mail tests share: the module's server (CampusServerRule), start a screen, let its
 * requests finish, read what it shows and what the server received.
 */
public abstract class MailTestBase {

    @Rule
    public CampusServerRule server = new CampusServerRule();

    @Before
    public void initFiles() {
        // what MyApplication.onCreate sets up for downloads
        FileUtil.init(RuntimeEnvironment.getApplication());
    }

    protected void answer(String moduleId, String action, String json) throws IOException {
        server.answer(moduleId, action, json);
    }

    /** What the server received for an action, one JSON line a request; "" when nothing. */
    protected String received(String moduleId, String action) {
        try {
            return server.log(moduleId, action);
        } catch (IOException e) {
            return "";
        }
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Idles the main looper until done holds (a download runs off it), five seconds at most. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lays root out on a 480x800 screen and returns the texts it shows, each followed by "|". */
    protected static String texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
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
