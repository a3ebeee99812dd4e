package com.pelnevel.android.lyyd.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.bean.MessageInfo;
import com.pelnevel.android.lyyd.app.database.DataProvider;
import com.pelnevel.android.lyyd.app.update.DownloadService;
import com.pelnevel.android.lyyd.app.util.VersionInfoDialog;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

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

import common.core.Constants;

/**
 * My page: signing out, clearing the cache, and the new version's package downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPageVCTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Signed in as 20230001, so that logging out and clearing messages act on a user.
        ShellTestSupport.signIn();
        server = ShellTestSupport.startServer(folder.getRoot());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void signOutFromTheHomeScreensMyTab() throws Exception {
        HomeVC home = Robolectric.buildActivity(HomeVC.class, new Intent(app, HomeVC.class)).setup().get();
        // The my tab starts MyPageVC. The test builds it from the very intent HomeVC started.
        home.findViewById(R.id.index_more_page).performClick();
        MyPageVC my = Robolectric.buildActivity(MyPageVC.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        my.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // Logging out finishes on a background thread. IS_REGISTER turning false marks it done.
        ShellTestSupport.waitFor(() -> !MyApplication.IS_REGISTER);

        // The server logs the logout request; it must name the user who was signed in.
        assertTrue(ShellTestSupport.read(folder.getRoot(), "security/logout.log")
                .contains("\"user\":\"20230001\""));
        assertNull(MyApplication.user);
        assertEquals(HomeVC.class.getName(),
                shadowOf(my).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updatePackageDownloaded() throws Exception {
        ShellTestSupport.write(folder.getRoot(), "files/campus.apk", "new package");
        // bbh 9.9 is newer than the installed version. wjm is the package's full url on the local
        // server.
        ShellTestSupport.write(folder.getRoot(), "clientversion/getVersion.json", "{\"bbh\":\"9.9\","
                + "\"gxnr\":\"新功能\",\"wjm\":\"" + Constants.BASE_URL + "/files/campus.apk\"}");
        // downloadSuccess is static and may be 1 from an earlier test. The wait below needs it to
        // change from 0 to 1.
        MyApplication.downloadSuccess = 0;
        MyPageVC my = Robolectric.buildActivity(MyPageVC.class, new Intent(app, MyPageVC.class)).setup().get();
        my.findViewById(R.id.current_version).performClick();
        ShellTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionInfoDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.now_btn).performClick();
        // the service the dialog started
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        // The download runs on another thread and sets downloadSuccess to 1 when done.
        ShellTestSupport.waitFor(() -> MyApplication.downloadSuccess == 1);

        // The package is saved under schooloa/apk as a name followed by the server's bbh, here
        // "_9.9.apk".
        File apk = new File(Environment.getExternalStorageDirectory(), "schooloa/apk/示例学院_9.9.apk");
        assertEquals("new package", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // The version dialog is closed once the download succeeds.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void clearingTheCacheKeepsAnotherUsersMessages() throws Exception {
        // One message for the signed-in user and one for another receiver.
        for (String receiver : new String[] {"20230001", "20230002"}) {
            MessageInfo msg = new MessageInfo();
            msg.setTitle("通知");
            msg.setReceiver(receiver);
            app.getContentResolver().insert(DataProvider.mUri, msg.toContentValues());
        }
        // something cached, so that clearing asks first
        ShellTestSupport.write(app.getCacheDir(), "page.tmp", "x");
        MyPageVC my = Robolectric.buildActivity(MyPageVC.class, new Intent(app, MyPageVC.class)).setup().get();
        my.findViewById(R.id.clean_up).performClick();
        // Confirming clears the cache along with the signed-in user's messages.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();

        try (Cursor c = app.getContentResolver().query(DataProvider.mUri, new String[] {"receiver"},
                null, null, null)) {
            // Only the signed-in user's message is deleted: the single row left belongs to
            // 20230002.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("20230002", c.getString(0));
        }
    }
}
