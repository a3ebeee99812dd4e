package module.lyoayd.todoitemj;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import common.core.SessionManager;
import common.util.FileUtil;
import common.util.PhoneStateUtil;
import server.CampusServer;

/**
 * What the to-do tests share: CampusServer on a free port answering from a data dir the test
 * writes, the set-up MyApplication.onCreate does, and small helpers.
 */
public abstract class TodoitemTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected HttpServer server;

    @Before
    public void startServer() throws Exception {
        // what MyApplication.onCreate sets up before any request
        FileUtil.init(RuntimeEnvironment.getApplication());
        PhoneStateUtil.init(RuntimeEnvironment.getApplication());
        SessionManager.newInstance().init(RuntimeEnvironment.getApplication());
        server = CampusServer.start(0, folder.getRoot());
        common.core.Constants.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Leaves the app with no server: BASE_URL points at a port just freed, so a request is
     * refused at once (a stopped HttpServer may still take a connection for a moment).
     */
    protected void noServer() throws Exception {
        server.stop(0);
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            common.core.Constants.BASE_URL = "http://127.0.0.1:" + free.getLocalPort();
        }
    }

    /** Writes the answer of moduleId/action. */
    protected void answer(String moduleId, String action, String json) throws Exception {
        File dir = new File(folder.getRoot(), moduleId);
        dir.mkdirs();
        Files.write(new File(dir, action + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** What the server received for moduleId/action, one JSON line a request ("" when none). */
    protected String received(String moduleId, String action) throws Exception {
        File log = new File(folder.getRoot(), moduleId + "/" + action + ".log");
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** Idles the main looper until done holds (the requests run off it), five seconds at most. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Idles until a toast with this text has been shown. */
    protected static void idleUntilToast(String text) throws InterruptedException {
        idleUntil(() -> ShadowToast.showedToast(text));
    }

    /** The intent AppCenterVC starts the module with. */
    protected static Intent appCenterIntent() {
        Intent intent = new Intent("com.pelnevel.android.lyyd.app.todoitemj.TodoitemListVC");
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("userName", "t1");
        intent.putExtra("cs", "");
        intent.putExtra("module_name", "待办事项");
        intent.putExtra("dm", Constants.MODULE_ID);
        return intent;
    }

    /** The views of type under root, in layout order. */
    protected static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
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
