/*
 * Opens PersonVC as a signed-in user and changes the e-mail address through its edit row. The
 * local CampusServer answers personal/emailModify.json and logs the request beside it. One test
 * checks the success toast and the logged request. The other stops the server first and checks the
 * failure toast and that the user's stored address did not change. changeEmail waits until a toast
 * beginning with 修改 appears, since the answer comes from another thread.
 */
package com.pelnevel.android.lyyd.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.application.MyApplication;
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
import org.robolectric.shadows.ShadowToast;

/**
 * The user's own information: the e-mail address changed on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonVCTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Started in setUp; the failure test stops it early, and stopping again in tearDown is part of
     * every run.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // PersonVC sends the signed-in user's staff number, 20230001, as userName.
        ShellTestSupport.signIn();
        // subCode "0" is the answer the test expects to end in 修改成功！.
        ShellTestSupport.write(folder.getRoot(), "personal/emailModify.json", "{\"subCode\":\"0\"}");
        server = ShellTestSupport.startServer(folder.getRoot());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Opens PersonVC as my page does, edits the e-mail address and confirms it. */
    private void changeEmail(String email) throws Exception {
        // Built with setup so the views and their listeners exist before the clicks.
        PersonVC person = Robolectric.buildActivity(PersonVC.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonVC.class)).setup().get();
        // Clicking the mail image puts the row into edit mode, adding the confirm and cancel
        // images used below.
        person.findViewById(R.id.mail_image).performClick();
        ((EditText) person.findViewById(R.id.mailbox_text)).setText(email);
        // The row is read after the edit click, when its children include the added images.
        LinearLayout row = (LinearLayout) person.findViewById(R.id.mail_liner);
        // the confirm image the edit put before the cancel one
        row.getChildAt(row.getChildCount() - 2).performClick();
        // the answer's toast comes after any error toast
        ShellTestSupport.waitFor(
                () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("修改"));
    }

    @Test
    public void emailChangedOnTheServer() throws Exception {
        // changeEmail returns only once the answer's toast has shown.
        changeEmail("new@school.example");

        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        // The request as logged by the server; read gives "" if nothing reached it.
        String log = ShellTestSupport.read(folder.getRoot(), "personal/emailModify.log");
        // The log is passed as the failure message, so a failed check prints what was sent.
        assertTrue(log, log.contains("\"email\":\"new@school.example\"")
                && log.contains("\"userName\":\"20230001\""));
    }

    @Test
    public void failedChangeIsReportedAndOldAddressKept() throws Exception {
        // A known address to compare against after the failed change.
        MyApplication.user.setYx("old@school.example");
        // With the server down the request fails, as a network failure would.
        server.stop(0);
        changeEmail("new@school.example");

        assertEquals("修改失败！", ShadowToast.getTextOfLatestToast());
        // The user's address is only replaced after a successful answer, so the old one stays.
        assertEquals("old@school.example", MyApplication.user.getYx());
    }
}
