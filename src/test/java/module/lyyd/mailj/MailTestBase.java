package module.lyyd.mailj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import common.core.SessionManager;
import common.util.FileUtil;
import common.util.PhoneStateUtil;
import server.CampusServer;

/**
 * CampusServer on a free port answering from a data dir the tests write, and the steps the mail
 * tests share: start a screen, let its requests finish, read what it shows and what the server
 * received.
 */
public abstract class MailTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected HttpServer server;

    @Before
    public void startServer() throws Exception {
        // what MyApplication.onCreate sets up
        PhoneStateUtil.init(RuntimeEnvironment.getApplication());
        SessionManager.newInstance().init(RuntimeEnvironment.getApplication());
        FileUtil.init(RuntimeEnvironment.getApplication());
        server = CampusServer.start(0, folder.getRoot());
        common.core.Constants.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Writes the answer of an action: data-dir/moduleId/action.json. */
    protected void answer(String moduleId, String action, String json) throws Exception {
        File dir = new File(folder.getRoot(), moduleId);
        dir.mkdirs();
        Files.write(new File(dir, action + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** What the server received for an action, one JSON line a request; "" when none. */
    protected String received(String moduleId, String action) {
        File log = new File(folder.getRoot(), moduleId + "/" + action + ".log");
        try {
            return log.isFile() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Idles the main looper until done holds (the requests run off it), five seconds at most. */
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
