/*
 * Checks that the session-key broadcast signs the user out while the app runs on HomeVC. The test
 * first leaves a signed-in user, a saved session key and a fake running task. It then sends the
 * broadcast and idles the main looper so the receiver runs. Each piece of that state is then
 * checked as cleared, and the toast and the LoginVC start are checked.
 */
package com.pelnevel.android.lyyd.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelnevel.android.lyyd.app.activities.HomeVC;
import com.pelnevel.android.lyyd.app.activities.LoginVC;
import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.bean.UserInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import common.core.SessionManager;

/**
 * The server has given the user's session to another sign-in: the app signs the user out and
 * asks for the sign-in again.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionKeyUpdateReceiverTest {

    @Test
    public void sessionKeyBroadcastSignsInAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // A non-null user, so the null below shows the receiver cleared it.
        MyApplication.user = new UserInfo();
        MyApplication.IS_REGISTER = true;
        // A saved key, so the empty key below shows it was cleared.
        SessionManager.newInstance().saveSessionKey("k1");
        // the app is running, on its home screen
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // HomeVC as the top of a running task makes the receiver treat the app as running.
        task.topActivity = new ComponentName(app, HomeVC.class);
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Arrays.asList(task));

        // as BaseRemoteDaoImpl sends it on the server's "session_key错误"
        app.sendBroadcast(new Intent("cn.lyyd.android.intent.sessionkey_update"));
        // Broadcasts are delivered through the main looper; nothing has run until it is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(MyApplication.IS_REGISTER);
        assertNull(MyApplication.user);
        // After clearing, the stored key reads back as "".
        assertEquals("", SessionManager.newInstance().getSessionKey());
        assertEquals("您的账号已在别处登录，请重新登录", ShadowToast.getTextOfLatestToast());
        // LoginVC is started from the application, not from an activity.
        assertEquals(LoginVC.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
