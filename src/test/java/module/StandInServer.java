package module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import common.core.Constants;
import common.core.SessionManager;
import common.util.PhoneStateUtil;
import server.CampusServer;

/**
 * A module screen test's server: CampusServer on a free port over a fresh data dir, BASE_URL
 * pointing at it, what MyApplication.onCreate sets up before any request, and AsyncTasks run as
 * they are started, so idling the main looper shows the answer.
 */
public class StandInServer extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @Override
    protected void before() throws Throwable {
        folder.create();
        PhoneStateUtil.init(RuntimeEnvironment.getApplication());
        SessionManager.newInstance().init(RuntimeEnvironment.getApplication());
        server = CampusServer.start(0, folder.getRoot());
        Constants.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Override
    protected void after() {
        server.stop(0);
        folder.delete();
    }

    /** Writes what the server answers for moduleId/action. */
    public void answer(String moduleId, String action, String json) throws IOException {
        File file = new File(folder.getRoot(), moduleId + "/" + action + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The form fields the server received for moduleId/action, one JSON line a request. */
    public String log(String moduleId, String action) throws IOException {
        return new String(Files.readAllBytes(
                new File(folder.getRoot(), moduleId + "/" + action + ".log").toPath()),
                StandardCharsets.UTF_8);
    }

    /** Stops the server, so requests find no one answering. */
    public void stop() {
        server.stop(0);
    }

    /**
     * Starts a module as AppCenterVC does: an Intent with its action and the extras userName, cs,
     * module_name and dm, resolved through the manifest; the main looper is then idled.
     */
    public Activity launch(String action, String cs, String moduleName, String dm) throws Exception {
        Intent intent = new Intent(action);
        intent.putExtra("userName", "t1");
        intent.putExtra("cs", cs);
        intent.putExtra("module_name", moduleName);
        intent.putExtra("dm", dm);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return start(screen, intent);
    }

    /** Starts a screen with the given intent and idles the main looper. */
    public <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
