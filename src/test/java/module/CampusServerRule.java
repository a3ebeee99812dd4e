package module;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.activities.LoginVC;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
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
 * A module test's server: CampusServer on a free port over a fresh data dir, with BASE_URL
 * pointing at it and what MyApplication.onCreate sets up before any request. AsyncTasks run on
 * the test's thread.
 */
public class CampusServerRule extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @Override
    protected void before() throws Throwable {
        // The folder is not a @Rule field here, so the rule creates it and deletes it in after().
        folder.create();
        // an AsyncTask's doInBackground runs at once, its onPostExecute when the looper idles
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These come before the server starts and before any screen sends a request.
        PhoneStateUtil.init(RuntimeEnvironment.getApplication());
        SessionManager.newInstance().init(RuntimeEnvironment.getApplication());
        // Port 0 gives a free port per test, and BASE_URL is built from the port actually bound.
        server = CampusServer.start(0, folder.getRoot());
        Constants.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
        // the device's attachment folder, a fixed path: here one in the test's folder
        Constants.ATTMENT_PATH = new File(folder.getRoot(), "attachment").getPath();
    }

    @Override
    protected void after() {
        server.stop(0);
        folder.delete();
    }

    /** Writes what the server answers for moduleId/action (the last segment of a moduleId). */
    public void answer(String moduleId, String action, String json) throws IOException {
        // moduleId may hold slashes. For example, answer("files/doc", "plan", text) writes
        // files/doc/plan.json, served at /files/doc/plan.json.
        File file = new File(folder.getRoot(), moduleId + "/" + action + ".json");
        // This creates the module's folder on its first answer; a later answer for the same action
        // replaces the file.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Writes text to path under the data dir: users.json, or an attachment under files/. */
    public void write(String path, String text) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Signs 20230001 in on LoginVC as a user does, which leaves the server's session cookie in
     * the WebView's CookieManager (MyApplication.getSession).
     */
    public void signIn() throws IOException {
        // This replaces any users.json written before, so only 20230001/123456 can sign in.
        write("users.json", "[{\"account\":\"20230001\",\"password\":\"123456\",\"data\":{\"zgh\":\"20230001\"}}]");
        LoginVC login = Robolectric.buildActivity(LoginVC.class).setup().get();
        ((EditText) login.findViewById(R.id.edUserName)).setText("20230001");
        ((EditText) login.findViewById(R.id.edPassword)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        // The login request runs through the rule's executor, and its result is handled here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The form fields the server received for moduleId/action, one JSON line a request. */
    public String log(String moduleId, String action) throws IOException {
        // If the server never received moduleId/action, no log file exists and this throws
        // NoSuchFileException.
        return new String(Files.readAllBytes(
                new File(folder.getRoot(), moduleId + "/" + action + ".log").toPath()),
                StandardCharsets.UTF_8);
    }

    /**
     * Stops the server and points BASE_URL at a port just freed, so requests find no one
     * answering (a stopped server may still take a connection for a moment).
     */
    public void stop() {
        server.stop(0);
        // Backlog 1 on loopback. Closing the socket at the end of the try frees the port, and
        // nothing is listening on it.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Constants.BASE_URL = "http://127.0.0.1:" + free.getLocalPort();
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so stop() needs no throws clause in tests.
            throw new UncheckedIOException(e);
        }
    }
}
