/*
 * Launches StartVC as the launcher would, against a local CampusServer whose version answer each
 * test writes. The intent StartVC starts is handed to HomeVC by hand, because Robolectric only
 * records started activities. The visitor's app list is written in setUp, since resetApp leaves no
 * user signed in. One test reaches HomeVC and checks its listed app. The other two check that a
 * newer version brings up an UpdateDialog, including over a pause and resume.
 */
package com.pelnevel.android.lyyd.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.util.UpdateDialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import common.util.PhoneStateUtil;

/**
 * The start: StartVC asks the server for the client version, then goes on to HomeVC, which shows
 * the home apps the server lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartVCTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Started fresh in setUp and stopped in tearDown for every test.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.resetApp();
        // One insideApp entry named 消息中心; app() fills the remaining fields with fixed values.
        ShellTestSupport.write(folder.getRoot(), "function/getVisitorList.json",
                "[" + ShellTestSupport.app("msgCenter", "消息中心", "insideApp") + "]");
        // Writes done after this are still served, since the version files are written in each
        // test.
        server = ShellTestSupport.startServer(folder.getRoot());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private StartVC start() {
        // MAIN with LAUNCHER is the intent the home screen sends for the app's icon.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartVC.class);
        return Robolectric.buildActivity(StartVC.class, launch).setup().get();
    }

    @Test
    public void startReachesHomeWithTheServersHomeApps() throws Exception {
        // With bbh 1.0 the test expects no offer and a straight move on to HomeVC.
        ShellTestSupport.write(folder.getRoot(), "clientversion/getVersion.json",
                "{\"bbh\":\"1.0\",\"gxnr\":\"\",\"wjm\":\"\"}");
        final StartVC startVC = start();
        // The version call answers on another thread; peek leaves the intent for the next line.
        ShellTestSupport.waitFor(() -> shadowOf(startVC).peekNextStartedActivity() != null);

        Intent next = shadowOf(startVC).getNextStartedActivity();
        assertEquals(HomeVC.class.getName(), next.getComponent().getClassName());
        // Robolectric does not start HomeVC itself, so the recorded intent is used to build it.
        final HomeVC home = Robolectric.buildActivity(HomeVC.class, next).setup().get();
        // Waits until the app's name is shown anywhere in the window, as the home apps load in the
        // background.
        ShellTestSupport.waitFor(() -> ShellTestSupport.texts(home.getWindow().getDecorView())
                .contains("消息中心"));
        // The one app in getVisitorList.json.
        assertEquals(1, MyApplication.homeAppList.size());
    }

    @Test
    public void newerServerVersionIsOffered() throws Exception {
        // bbh 9.9 with a file name, so an update can be offered.
        ShellTestSupport.write(folder.getRoot(), "clientversion/getVersion.json",
                "{\"bbh\":\"9.9\",\"gxnr\":\"修复问题\",\"wjm\":\"files/app.apk\"}");
        start();
        // StartVC itself is not needed: the dialog is found through ShadowDialog.
        ShellTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The label is 新版本 followed by bbh.
        assertEquals("新版本9.9", ((TextView) dialog.findViewById(R.id.version_info)).getText().toString());
    }

    @Test
    public void version1_10IsOfferedOver1_9AndShownAgainAfterAPause() throws Exception {
        // As a decimal, 1.10 is less than 1.9; the test requires a part-by-part comparison, where
        // 10 is greater than 9.
        PhoneStateUtil.appVersion = "1.9"; // the installed version
        ShellTestSupport.write(folder.getRoot(), "clientversion/getVersion.json",
                "{\"bbh\":\"1.10\",\"gxnr\":\"修复问题\",\"wjm\":\"files/app.apk\"}");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartVC.class);
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<StartVC> controller = Robolectric.buildActivity(StartVC.class, launch).setup();
        // Waiting for either outcome makes a missed offer fail at the check below rather than time
        // out.
        ShellTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
                || shadowOf(controller.get()).peekNextStartedActivity() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        // The dialog found before the pause must still show after resume.
        controller.pause().resume();
        assertTrue(dialog.isShowing());
    }
}
