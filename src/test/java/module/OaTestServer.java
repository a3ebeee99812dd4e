package module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import common.core.Constants;
import common.core.SessionManager;
import common.util.FileUtil;
import common.util.PhoneStateUtil;
import common.widget.pullreflash.PullToRefreshListView;
import server.CampusServer;

/**
 * For the module screen tests: CampusServer on a free port answering from a data dir the test
 * writes, what MyApplication.onCreate sets up before a module opens, and a module started the way
 * AppCenterVC starts it.
 */
public class OaTestServer {

    public final File dir;
    private final HttpServer server;

    public OaTestServer(File dir) throws Exception {
        this.dir = dir;
        PhoneStateUtil.init(RuntimeEnvironment.getApplication());
        SessionManager.newInstance().init(RuntimeEnvironment.getApplication());
        FileUtil.init(RuntimeEnvironment.getApplication());
        Constants.ATTMENT_PATH = new File(dir, "attachments").getAbsolutePath();
        server = CampusServer.start(0, dir);
        Constants.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Writes the answer of a request, e.g. write("jlyoa_announcement/getTypeList.json", "[...]"). */
    public void write(String path, String json) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The form fields the server received for moduleId/action, one JSON line a request; "" if none. */
    public String log(String path) {
        File file = new File(dir, path);
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Opens a module as AppCenterVC does: an intent with the module's action and the extras
     * userName, cs, module_name and dm, resolved through the manifest.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(String action, String moduleName, String dm) throws Exception {
        Intent intent = new Intent(action);
        intent.putExtra("userName", "t1");
        intent.putExtra("cs", "");
        intent.putExtra("module_name", moduleName);
        intent.putExtra("dm", dm);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<T> screen = (Class<T>) Class.forName(info.activityInfo.name);
        return start(screen, intent);
    }

    /** Starts a screen with the intent another screen of the module builds for it. */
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

    /**
     * The list of the pager page that has loaded: a type list screen loads only the page on show,
     * and the pager holds its neighbour too. Null until one has an adapter.
     */
    public static ListView loadedPage(ViewGroup pager, int listId) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View list = pager.getChildAt(i).findViewById(listId);
            ListView view = list instanceof PullToRefreshListView
                    ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
            if (view.getAdapter() != null) {
                return view;
            }
        }
        return null;
    }

    /** The text of the view textId in row position of a list, as its adapter draws it. */
    public static String rowText(ListView list, int position, int textId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }
}
