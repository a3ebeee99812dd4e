/*
 * Signs in on LoginVC by filling the two fields and clicking the button, against a local
 * CampusServer answering from a users.json the test writes. Each test resets the app's static
 * state first, because MyApplication's fields outlive one test in the same process. Successful
 * sign-in is checked by the HomeVC intent and the user left in MyApplication. Failures are checked
 * by the toast they show, which appears on a later looper turn than the click.
 */
package com.pelnevel.android.lyyd.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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
 * Signing in on LoginVC against the server's users.json.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginVCTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Started fresh in setUp and stopped in tearDown for every test.
     */
    private HttpServer server;
    private LoginVC login;

    @Before
    public void setUp() throws Exception {
        // Without this, IS_REGISTER set by an earlier test would make the check in the
        // wrong-password test pass or fail by chance.
        ShellTestSupport.resetApp();
        // One user, 20230001 with password 123456; its data object is what the app is expected to
        // keep as the signed-in user.
        ShellTestSupport.write(folder.getRoot(), "users.json", "[{\"account\":\"20230001\","
                + "\"password\":\"123456\",\"data\":{\"zgh\":\"20230001\",\"zgxm\":\"张老师\"}}]");
        // Written before the server starts, and startServer also points Constants.BASE_URL at its
        // free port.
        server = ShellTestSupport.startServer(folder.getRoot());
        // as my page opens it
        login = Robolectric.buildActivity(LoginVC.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginVC.class)).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Sets both fields before the click, since the button reads them when pressed.
     */
    private void signIn(String account, String password) {
        ((EditText) login.findViewById(R.id.edUserName)).setText(account);
        ((EditText) login.findViewById(R.id.edPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void signInReturnsHomeSignedIn() throws Exception {
        signIn("20230001", "123456");
        // The answer arrives on another thread; peek leaves the started intent in place so the
        // next line can take it.
        ShellTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeVC.class.getName(), next.getComponent().getClassName());
        // The test expects HomeVC to be told it may fetch the home apps, now that a user is signed
        // in.
        assertTrue(next.getBooleanExtra("isCanGetHomeApp", false));
        assertTrue(MyApplication.IS_REGISTER);
        // zgxm comes from the data object in users.json, so the user was built from the server's
        // answer.
        assertEquals("张老师", MyApplication.user.getZgxm());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        signIn("20230001", "wrong");
        ShellTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // The text comes from the server's failure answer, not from a check in the app.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // Holds only because setUp reset IS_REGISTER to false.
        assertFalse(MyApplication.IS_REGISTER);
    }

    @Test
    public void emptyAccountIsRefused() throws Exception {
        signIn("", "123456");
        ShellTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // An empty account is refused with this toast before any call is made.
        assertEquals("请输入登录账号", ShadowToast.getTextOfLatestToast());
        // read gives "" when the file is absent, so this passes only if nothing was written to
        // security/login.log under the data dir, i.e. no logged sign-in request.
        assertEquals("", ShellTestSupport.read(folder.getRoot(), "security/login.log"));
    }
}
