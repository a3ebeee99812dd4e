/*
 * Runs the my page under Robolectric against a local HTTP server that ShellTestSupport starts over
 * a temporary folder. Tests write replies into that folder and read request logs from it; every
 * test signs in first and stops the server afterwards. The update helper writes a version reply,
 * opens the version dialog, taps its update button and builds the DownloadService from the intent
 * the dialog started, because Robolectric only records started services. Results are read from
 * static MyApplication fields shared across the tests: IS_REGISTER, user and downloadSuccess. The
 * tests expect downloadSuccess to be 1 after a full download, 2 when nobody answers and 3 after
 * the service is destroyed halfway.
 */
package com.pelnevel.android.lyyd.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import common.core.Constants;

/**
 * My page: signing out, clearing the cache, and the new version's package downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPageVCTest {

    /**
     * A fresh root for each test, so replies and logs written by one test are not seen by the
     * next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Signing in comes first so the logout request has a user to report; the sign-out test
        // expects 20230001 in its log.
        ShellTestSupport.signIn();
        server = ShellTestSupport.startServer(folder.getRoot());
    }

    @After
    public void tearDown() {
        // Stops at once, with no grace delay, so handlers added by serve do not outlive the test.
        server.stop(0);
    }

    @Test
    public void signOutFromTheHomeScreensMyTab() throws Exception {
        HomeVC home = Robolectric.buildActivity(HomeVC.class, new Intent(app, HomeVC.class)).setup().get();
        home.findViewById(R.id.index_more_page).performClick();
        // Robolectric only records the start of MyPageVC, so the test builds that activity itself
        // from the recorded intent.
        MyPageVC my = Robolectric.buildActivity(MyPageVC.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        my.findViewById(R.id.logout).performClick();
        // The sign-out button asks for confirmation first; only the dialog's sure button signs
        // out.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // Sign-out completes after the click returns, so the assertions wait until the registered
        // flag has dropped.
        ShellTestSupport.waitFor(() -> !MyApplication.IS_REGISTER);

        assertTrue(ShellTestSupport.read(folder.getRoot(), "security/logout.log")
                .contains("\"user\":\"20230001\""));
        assertNull(MyApplication.user);
        // After signing out, the page is expected to send the user back to the home screen.
        assertEquals(HomeVC.class.getName(),
                shadowOf(my).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Where every update test expects the package to be saved, under external storage; the file
     * name carries the offered version 9.9.
     */
    private final File apk = new File(Environment.getExternalStorageDirectory(), "schooloa/apk/示例学院_9.9.apk");

    /** Version 9.9 offered with its package at url, and "update now" chosen: the service it starts. */
    private ServiceController<DownloadService> update(String url) throws Exception {
        // The version reply: 9.9 as the offered version, a feature text, and url as the package
        // address the download service is expected to fetch.
        ShellTestSupport.write(folder.getRoot(), "clientversion/getVersion.json", "{\"bbh\":\"9.9\","
                + "\"gxnr\":\"新功能\",\"wjm\":\"" + url + "\"}");
        // downloadSuccess is static and the chunked test calls update three times, so it is reset
        // here; otherwise a wait for 2 or 3 could pass on a previous download's value.
        MyApplication.downloadSuccess = 0;
        MyPageVC my = Robolectric.buildActivity(MyPageVC.class, new Intent(app, MyPageVC.class)).setup().get();
        my.findViewById(R.id.current_version).performClick();
        // The version check answers asynchronously; the dialog to click is only there once the
        // latest dialog is a VersionInfoDialog.
        ShellTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionInfoDialog);
        // Choosing update now starts the DownloadService; calling create and then startCommand
        // with flags 0 and start id 1 runs it as a first start would.
        ShadowDialog.getLatestDialog().findViewById(R.id.now_btn).performClick();
        // the service the dialog started
        return Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
    }

    /** Serves bytes at path in parts; the later part waits for go, when not null. */
    private void serve(String path, boolean withLength, byte[] first, byte[] later, CountDownLatch go) {
        // Adds a handler for path to the shared server, which tearDown stops together with it.
        server.createContext(path, exchange -> {
            // With withLength the header gives the full size, e.g. 4096 + 4096 = 8192; a length of
            // 0 makes HttpServer send the body chunked, so the client learns no size in advance.
            exchange.sendResponseHeaders(200, withLength ? first.length + later.length : 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(first);
                // The flush pushes the first part to the client before the handler blocks, so the
                // file can reach 4096 bytes while the rest is held.
                out.flush();
                if (go != null) {
                    // Blocks this handler thread until the test counts the latch down.
                    go.await();
                }
                out.write(later);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the later part is then not written.
                Thread.currentThread().interrupt();
            }
        });
    }

    @Test
    public void closedPageLeavesNoMessageReceiver() throws Exception {
        // setup() runs the page through create, start and resume, and destroy() ends it, so any
        // receiver it registered should be gone by now.
        Robolectric.buildActivity(MyPageVC.class, new Intent(app, MyPageVC.class)).setup().destroy();

        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            // Any registered receiver of the page's MessageReceiver type fails the test, whatever
            // other receivers the app holds.
            assertFalse(registered.broadcastReceiver instanceof MyPageVC.MessageReceiver);
        }
    }

    @Test
    public void updatePackageDownloaded() throws Exception {
        // The server is expected to serve this file at /files/campus.apk, which the update below
        // offers as the package.
        ShellTestSupport.write(folder.getRoot(), "files/campus.apk", "new package");
        update(Constants.BASE_URL + "/files/campus.apk");
        ShellTestSupport.waitFor(() -> MyApplication.downloadSuccess == 1);

        // The saved file must hold exactly the served bytes.
        assertEquals("new package", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // After a successful download the progress dialog is expected to be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void updateDownloadEndsRightWithoutLengthUnreachableOrStopped() throws Exception {
        // no length given: the whole package, not its first piece
        byte[] half = new byte[4096];
        // Two 4096-byte halves of 'a', so the whole package is 8192 bytes and the first piece
        // alone would be 4096.
        Arrays.fill(half, (byte) 'a');
        // No latch, so both halves are sent at once, but without a length header.
        serve("/chunked.apk", false, half, half, null);
        update(Constants.BASE_URL + "/chunked.apk");
        ShellTestSupport.waitFor(() -> MyApplication.downloadSuccess == 1);
        assertEquals(8192, apk.length());

        // nobody answers: failed, not still starting
        int free;
        // Port 0 lets the system pick a free loopback port; closing the socket at the end of the
        // block leaves nobody listening there, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            free = socket.getLocalPort();
        }
        update("http://127.0.0.1:" + free + "/campus.apk");
        ShellTestSupport.waitFor(() -> MyApplication.downloadSuccess == 2);

        // the service stopped halfway: the rest is not taken and nothing is installed
        CountDownLatch go = new CountDownLatch(1);
        // This time the length 8192 is announced, and the second half waits for the latch.
        serve("/slow.apk", true, half, half, go);
        ServiceController<DownloadService> service = update(Constants.BASE_URL + "/slow.apk");
        // Waiting until exactly the first half is on disk makes sure the service is mid-download
        // when it is destroyed.
        ShellTestSupport.waitFor(() -> apk.length() == 4096);
        // The service is destroyed before the latch opens, so the second half only becomes
        // available after the stop.
        service.destroy();
        go.countDown();
        // Gives the download thread half a second to take the second half if it would; the length
        // must stay 4096.
        Thread.sleep(500);
        assertEquals(4096, apk.length());
        assertEquals(3, MyApplication.downloadSuccess);
    }

    @Test
    public void clearingTheCacheKeepsAnotherUsersMessages() throws Exception {
        // One message for the signed-in user and one for another user, both inserted through the
        // DataProvider.
        for (String receiver : new String[] {"20230001", "20230002"}) {
            MessageInfo msg = new MessageInfo();
            msg.setTitle("通知");
            msg.setReceiver(receiver);
            app.getContentResolver().insert(DataProvider.mUri, msg.toContentValues());
        }
        // something cached, so that clearing asks first
        ShellTestSupport.write(app.getCacheDir(), "page.tmp", "x");
        // The cached file makes clearing show its confirmation dialog, whose sure button does the
        // clearing.
        MyPageVC my = Robolectric.buildActivity(MyPageVC.class, new Intent(app, MyPageVC.class)).setup().get();
        my.findViewById(R.id.clean_up).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();

        try (Cursor c = app.getContentResolver().query(DataProvider.mUri, new String[] {"receiver"},
                null, null, null)) {
            // Only the other user's message may remain: one row, whose receiver is 20230002.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("20230002", c.getString(0));
        }
    }
}
