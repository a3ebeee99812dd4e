/*
 * Sends JPush broadcasts to the app as a push would arrive and be tapped. The receiver starts
 * MessageService, which stores the message and fills in the details the server gives for its id.
 * Tapping it while HomeVC is the running task opens MsgCenterVC with the stored message, and
 * MsgCenterVC then opens IMsgVC for it. Robolectric only records started services and activities,
 * so the test passes each recorded intent on by hand. It also plants a fake running task for the
 * receiver to find.
 */
package com.pelnevel.android.lyyd.app.jpush.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.pelnevel.android.lyyd.app.activities.HomeVC;
import com.pelnevel.android.lyyd.app.activities.IMsgVC;
import com.pelnevel.android.lyyd.app.activities.MsgCenterVC;
import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.bean.MessageInfo;
import com.pelnevel.android.lyyd.app.bean.UserInfo;
import com.pelnevel.android.lyyd.app.database.DataProvider;
import com.pelnevel.android.lyyd.app.services.MessageService;

import java.util.Arrays;

import module.CampusServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * A pushed notification: stored with the details the server gives, and opened in the message
 * centre while the app runs.
 */
@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

    /**
     * The rule's server is what answer configures; it runs for the test's duration.
     */
    @Rule
    public CampusServerRule server = new CampusServerRule();

    /**
     * Broadcasts, content queries and started intents all go through this one application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The same three extras serve both the received and the opened broadcast, so both refer to
     * message m1.
     */
    private Intent push(String action) {
        Intent intent = new Intent(action);
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 5);
        intent.putExtra(JPushInterface.EXTRA_ALERT, "会议通知");
        // Extra JSON of id m1, type if and if_mid 7; if_mid 7 reappears as dataId at the end.
        intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\":\"m1\",\"mt\":\"if\",\"if_mid\":\"7\"}");
        return intent;
    }

    @Test
    public void pushMessageReceivedStoredAndOpened() throws Exception {
        // signed in: the push alias is the staff number
        MyApplication.user = new UserInfo();
        // Staff number 20230001, the same as rev_id in the details answer below.
        MyApplication.user.setZgh("20230001");
        MyApplication.IS_REGISTER = true;
        MyApplication.editor.putString("alias", "20230001").commit();
        // The details for m1; sid 教务处 is expected in the stored row.
        server.answer("subscription", "getMsgDetail", "{\"msgId\":\"m1\",\"rev_id\":\"20230001\","
                + "\"mt\":\"if\",\"if_mid\":\"7\",\"sid\":\"教务处\"}");
        // Created now and started later with the receiver's intent, since Robolectric does not run
        // started services.
        ServiceController<MessageService> store = Robolectric.buildService(MessageService.class).create();
        shadowOf(Looper.getMainLooper()).idle();

        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED));
        // the receiver starts MessageService and asks the server for the message's details;
        // the service stores the message before the details come back and are written into it
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Passes the recorded start intent to onStartCommand with flags 0 and start id 1.
        store.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        // Lets the posted work storing the message and writing its details run.
        shadowOf(Looper.getMainLooper()).idle();

        String id;
        // One row, titled with the alert text and carrying sid from the server's details.
        try (Cursor c = app.getContentResolver().query(DataProvider.mUri, null, null, null, null)) {
            c.moveToFirst();
            assertEquals(1, c.getCount());
            assertEquals("会议通知", c.getString(c.getColumnIndex("title")));
            assertEquals("教务处", c.getString(c.getColumnIndex("sid")));
            // Kept to check that the message opened later is this stored row.
            id = c.getString(c.getColumnIndex("_id"));
        }

        // opened while the app runs
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The receiver is given HomeVC as the top of a running task, so it treats the app as
        // running.
        task.topActivity = new ComponentName(app, HomeVC.class);
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Arrays.asList(task));
        // The opened broadcast carries the same extras as the received one.
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MsgCenterVC.class.getName(), opened.getComponent().getClassName());
        // The serialized message carries the stored row's _id.
        assertEquals(id, ((MessageInfo) opened.getSerializableExtra("msg")).getId());

        // The recorded intent is used to build MsgCenterVC, which opens the message's detail on
        // setup.
        Robolectric.buildActivity(MsgCenterVC.class, opened).setup();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(IMsgVC.class.getName(), detail.getComponent().getClassName());
        // dataId is the if_mid from the push extra, 7.
        assertEquals("7", detail.getStringExtra("dataId"));
    }
}
