/*
 * Runs AppCenterVC under Robolectric against a local server that serves JSON files written into a
 * temporary folder. It also writes request logs there, which the subscribe test reads back. setUp
 * serves a single insideApp entry, and some tests rewrite getItemList.json before calling open.
 * Each test clicks the only row and checks how that app type is launched or subscribed.
 */
package com.pelnevel.android.lyyd.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.util.IndependTipDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The app centre: all apps from the server, opened by their type, added to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCenterVCTest {

    /**
     * Gives each test a fresh folder, so served files and request logs never carry over between
     * tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private AppCenterVC center;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.resetApp();
        // The default list. It is written here rather than opened, because later tests replace
        // this file before the activity fetches it.
        ShellTestSupport.write(folder.getRoot(), "function/getItemList.json",
                "[" + ShellTestSupport.app("msgCenter", "消息中心", "insideApp") + "]");
        // Files written after the server starts still take effect; the tests below rely on that
        // when they rewrite their JSON here.
        server = ShellTestSupport.startServer(folder.getRoot());
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for exchanges still open.
        server.stop(0);
    }

    /** Opens the app centre the way the home screen does, and waits for the server's apps. */
    private void open() throws Exception {
        // setup() drives the activity through create, start and resume, which starts its request
        // for the app list.
        center = Robolectric.buildActivity(AppCenterVC.class,
                new Intent(RuntimeEnvironment.getApplication(), AppCenterVC.class)).setup().get();
        list = (ListView) center.findViewById(R.id.app_list_layout);
        // The list fills from the server asynchronously. The test waits until the adapter holds
        // exactly the one app that was written.
        ShellTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }

    @Test
    public void insideAppOpensByItsAction() throws Exception {
        open();
        // Clicks position 0, with id 0, using a row view built by the adapter itself.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Intent next = shadowOf(center).getNextStartedActivity();
        // An insideApp is started by its action string rather than by a class. Its code and name
        // travel as the extras dm and module_name.
        assertEquals("com.schooloa.action.messagecenter", next.getAction());
        assertEquals("msgCenter", next.getStringExtra("dm"));
        assertEquals("消息中心", next.getStringExtra("module_name"));
    }

    @Test
    public void lightAppByUrlPassesItsName() throws Exception {
        // Adds sfzcdddl and lightUrl to the entry. This relies on app(...) producing a flat object
        // whose only closing brace is its end.
        ShellTestSupport.write(folder.getRoot(), "function/getItemList.json", "["
                + ShellTestSupport.app("lib", "图书馆", "lightApp").replace("}", ",\"sfzcdddl\":\"0\",\"lightUrl\":\"http://127.0.0.1/lib\"}")
                + "]");
        open();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals("http://127.0.0.1/lib", next.getStringExtra("url"));
        assertEquals("图书馆", next.getStringExtra("lightName"));
    }

    @Test
    public void independentAppStartsWithTheParamsOfItsPackageQuery() throws Exception {
        ShellTestSupport.write(folder.getRoot(), "function/getItemList.json",
                "[" + ShellTestSupport.app("library", "图书馆", "independentApp") + "]");
        // independentPackage carries the package name followed by a query string; the test expects
        // card=1 to become the extra "1" and from= to become an empty string.
        ShellTestSupport.write(folder.getRoot(), "function/getIndependentUrl.json", "{\"gndm\":\"library\","
                + "\"sfzcAndroid\":\"1\",\"independentPackage\":\"com.example.library?card=1&from=\"}");
        // the library app installed on the device
        ComponentName main = new ComponentName("com.example.library", "com.example.library.Main");
        // Registers a MAIN/LAUNCHER activity for the package, so the app centre's lookup finds it
        // installed.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        open();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The launch comes after a second server call, so the test waits for it. An
        // IndependTipDialog also ends the wait, and the assertions below then fail on that path.
        ShellTestSupport.waitFor(() -> shadowOf(center).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() instanceof IndependTipDialog);

        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(main, next.getComponent());
        assertEquals("1", next.getStringExtra("card"));
        assertEquals("", next.getStringExtra("from"));
    }

    @Test
    public void subscribingAddsTheAppToTheHomeScreen() throws Exception {
        ShellTestSupport.write(folder.getRoot(), "function/add.json", "{\"subCode\":\"0\",\"subString\":\"\"}");
        // Sets up a registered user with a staff number, which getUserName sends as userName.
        MyApplication.IS_REGISTER = true;
        MyApplication.user.setZgh("20230001");
        open();
        View row = list.getAdapter().getView(0, null, list);
        // The row's op icon subscribes to the app.
        row.findViewById(R.id.app_item_op_icon).performClick();
        // homeAppList grows once the server answers with subCode 0.
        ShellTestSupport.waitFor(() -> MyApplication.homeAppList.size() == 1);

        assertEquals("msgCenter", MyApplication.homeAppList.get(0).getGndm());
        String log = ShellTestSupport.read(folder.getRoot(), "function/add.log");
        // The log is passed as the assertion message, so a failure shows the request actually
        // sent.
        assertTrue(log, log.contains("\"gndm\":\"msgCenter\"") && log.contains("\"userName\":\"20230001\""));
    }
}
