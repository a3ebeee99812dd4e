/*
 * Robolectric tests of the ChoiceListVC picker, run against a local CampusServer that answers from
 * JSON files in a temporary folder. startServer writes the root department and its children,
 * starts the server and points Constants.BASE_URL at it. Each test then starts the activity with
 * GET_ALL extras and idles the main looper until the list fills or the loading dialog closes. It
 * then ticks and confirms, or just reads the tree. Two tests check the ids and names handed back,
 * one of them with a person carried in from an earlier choice; two check that a dead server or an
 * empty root list leaves the tree empty and closes the mask.
 */
package common.widget.choiceWeight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import common.core.BaseApplication;
import common.core.SessionManager;
import common.util.PhoneStateUtil;
import server.CampusServer;

/**
 * The department picker: root department, then its children from CampusServer, a tick, and the
 * ticked people handed back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ChoiceListVCTest {

    /**
     * A fresh data directory for each test, deleted after it, so the empty root list one test
     * writes cannot reach the others.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept so stopServer, and the no-answer test, can stop it.
     */
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // what MyApplication.onCreate sets up before any request
        PhoneStateUtil.init(RuntimeEnvironment.getApplication());
        SessionManager.newInstance().init(RuntimeEnvironment.getApplication());
        // Answers live under a directory named after the module, one file per action that is asked
        // for.
        File dir = new File(folder.getRoot(), "jlyoa_department");
        dir.mkdirs();
        // The single root d0 has an empty sjbmdm, so it has no parent; its bmdm d0 is the key the
        // children file is looked up by.
        write(new File(dir, "getRootDepartment.json"),
                "[{\"uqid\":\"d0\",\"bmdm\":\"d0\",\"bmmc\":\"学校\",\"sjbmdm\":\"\"}]");
        // children by the department the app asks for: the root's bmdm
        write(new File(dir, "getChildNodes.json"), "{\"by:department\":{\"d0\":["
                + "{\"uqid\":\"d1\",\"bmdm\":\"d1\",\"bmmc\":\"教务处\",\"sjbmdm\":\"d0\",\"jdsx\":\"1\"},"
                + "{\"uqid\":\"u2\",\"yhm\":\"zs\",\"yhxm\":\"张三\",\"bmmc\":\"校办\",\"sjbmdm\":\"d0\",\"jdsx\":\"0\"}]}}");
        // Port 0 lets the system pick a free port, which is then read back through getAddress.
        server = CampusServer.start(0, folder.getRoot());
        // BASE_URL is static and must be set before start(), because the activity's requests are
        // built from it.
        common.core.Constants.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Stops at once with no grace period, freeing the port for the next test.
        server.stop(0);
    }

    private static void write(File file, String text) throws Exception {
        // Written as UTF-8; the assertions compare these same names after the server sends them
        // back.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the picker the way a caller does: mode, prior choice and the user's name. */
    private ChoiceListVC start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoiceListVC.class);
        intent.putExtra("type", Constants.ChoiceType.GET_ALL);
        // No earlier choice, so the result holds only what is ticked here.
        intent.putExtra("checkedUserId", "");
        intent.putExtra("checkedUserName", "");
        intent.putExtra("userNames", "t1");
        // setup() runs create, start and resume, so the first request is already under way when
        // this returns.
        return Robolectric.buildActivity(ChoiceListVC.class, intent).setup().get();
    }

    /** Idles the main looper until done holds (the requests run off it), five seconds at most. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 25 ms make the five-second cap. done is checked before each round, so
        // nothing sleeps if it already holds. Running out returns quietly and leaves the failure
        // to the assertions that follow.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // The replies come back on another thread and are posted to the main looper; idle runs
            // whatever has been posted so far.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsDepartmentTreeAndHandsBackTickedPerson() throws Exception {
        ChoiceListVC activity = start();
        final ListView tree = (ListView) activity.findViewById(R.id.treeview);
        // A count above zero means the children of d0 have arrived and been put into the adapter.
        idleUntil(() -> tree.getAdapter().getCount() > 0);
        // A ListView only creates row views when it is laid out; an exact 480x800 gives room for
        // both rows, so getChildAt(0) and getChildAt(1) exist.
        tree.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tree.layout(0, 0, 480, 800);

        // Rows follow the order of the children file: department d1 first, then person u2.
        assertEquals(2, tree.getChildCount());
        assertEquals("教务处", ((TextView) tree.getChildAt(0).findViewById(R.id.treeText)).getText().toString());
        assertEquals("张三", ((TextView) tree.getChildAt(1).findViewById(R.id.treeText)).getText().toString());

        // Ticks the person row, u2.
        tree.getChildAt(1).findViewById(R.id.user_item_checkbox).performClick();
        activity.findViewById(R.id.sure_choice).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // Every id is followed by a comma, so a single pick gives "u2,".
        assertEquals("u2,", result.getStringExtra("userId"));
        // The person's name is followed by "/" and their bmmc, plus the same trailing comma.
        assertEquals("张三/校办,", result.getStringExtra("userName"));
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void earlierChosenPersonIsKeptWithNamesInLineWithIds() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoiceListVC.class);
        intent.putExtra("type", Constants.ChoiceType.GET_ALL);
        // chosen before, and not under this root
        intent.putExtra("checkedUserId", "u9");
        intent.putExtra("checkedUserName", "李四");
        intent.putExtra("userNames", "t1");
        ChoiceListVC activity = Robolectric.buildActivity(ChoiceListVC.class, intent).setup().get();
        final ListView tree = (ListView) activity.findViewById(R.id.treeview);
        idleUntil(() -> tree.getAdapter().getCount() > 0);
        tree.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tree.layout(0, 0, 480, 800);

        tree.getChildAt(1).findViewById(R.id.user_item_checkbox).performClick();
        activity.findViewById(R.id.sure_choice).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        // The id ticked here comes first, then the earlier one.
        assertEquals("u2,u9,", result.getStringExtra("userId"));
        // Names come in the same order as ids, so the n-th name belongs to the n-th id; the
        // earlier name is kept as passed in, with no department suffix.
        assertEquals("张三/校办,李四,", result.getStringExtra("userName"));
    }

    @Test
    public void noAnswerLeavesTreeEmptyAndClosesMask() throws Exception {
        server.stop(0);
        // Opening and closing a socket on port 0 finds a port that nothing listens on, so requests
        // sent there are refused.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            common.core.Constants.BASE_URL = "http://127.0.0.1:" + free.getLocalPort();
        }

        ChoiceListVC activity = start();
        // Right after start, the latest dialog is the loading mask shown while the root list is
        // requested.
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());

        assertFalse(loading.isShowing());
        // The adapter is set but holds no rows.
        assertEquals(0, ((ListView) activity.findViewById(R.id.treeview)).getAdapter().getCount());
    }

    @Test
    public void emptyRootListLeavesTreeEmptyAndClosesMask() throws Exception {
        // Replaces the root list startServer wrote, before the activity asks for it.
        write(new File(folder.getRoot(), "jlyoa_department/getRootDepartment.json"), "[]");

        ChoiceListVC activity = start();
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());

        assertFalse(loading.isShowing());
        assertEquals(0, ((ListView) activity.findViewById(R.id.treeview)).getAdapter().getCount());
    }
}
