/*
 * Fills the message table through DataProvider as MessageService would, then opens MsgCenterVC and
 * works its list. Every message is stored for receiver 20230001, the user signIn leaves in
 * MyApplication, so the centre shows them as that user's. After opening, the test idles the main
 * looper so the list and the count label are filled before anything is read. One test deletes a
 * row and checks the adapter, the provider and the count. The other clicks a recommended-app
 * message and checks the intent it starts.
 */
package com.pelnevel.android.lyyd.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;

import com.pelnevel.android.lyyd.app.R;
import com.pelnevel.android.lyyd.app.bean.MessageInfo;
import com.pelnevel.android.lyyd.app.database.DataProvider;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The message centre: the signed-in user's stored messages, deleted and opened by their type.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterVCTest {

    /**
     * The one application instance whose content resolver both the test and the screen use, so
     * stored rows are seen by the screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open(), since each test has its own activity.
     */
    private ListView list;

    @Before
    public void setUp() {
        // Without a signed-in user 20230001 the stored messages would belong to nobody on the
        // screen.
        ShellTestSupport.signIn();
    }

    /** Stores a message for the user, as MessageService keeps a pushed one. */
    private void store(String title, String time, String type, String appType, String module) {
        // Title and content get the same text, so the title is what the list assertions find.
        MessageInfo msg = new MessageInfo();
        msg.setTitle(title);
        msg.setContent(title);
        msg.setSend_time(time);
        msg.setMessage_type(type);
        msg.setRecommend_apptype(appType);
        msg.setRecommend_moduleid(module);
        // Must match the staff number signIn sets, 20230001, or the message is not the user's.
        msg.setReceiver("20230001");
        // toContentValues gives the columns the provider stores; nothing else writes the table in
        // these tests.
        app.getContentResolver().insert(DataProvider.mUri, msg.toContentValues());
    }

    /** Opens the message centre the way my page's message tab does. */
    private MsgCenterVC open() {
        // Built with setup, so create, start and resume have run before the looper is idled.
        MsgCenterVC center = Robolectric.buildActivity(MsgCenterVC.class,
                new Intent(app, MsgCenterVC.class)).setup().get();
        list = (ListView) center.findViewById(R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        return center;
    }

    @Test
    public void messagesListedAndOneDeleted() {
        // Type "if" with no recommended app, a plain notice that the list only shows.
        store("开会通知", "20240101093000", "if", "", "");
        store("放假通知", "20240102093000", "if", "", "");
        MsgCenterVC center = open();
        // Both stored messages are counted, so the label reads 2.
        assertEquals("2", center.new_msg_count.getText().toString());
        // send_time 20240102093000 is shown as 2024-01-02 09:30: digits split into date and time,
        // seconds dropped. containsAll does not check order.
        assertTrue(ShellTestSupport.texts(list).containsAll(
                Arrays.asList("放假通知", "2024-01-02 09:30", "开会通知")));

        // Deleting row 0 leaves 开会通知, so the test expects the later message, 放假通知, at the top.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getAdapter().getCount());
        assertTrue(ShellTestSupport.texts(list).contains("开会通知"));
        // The delete reaches the provider too: one row remains in the table, not just in the
        // adapter.
        try (Cursor c = app.getContentResolver().query(DataProvider.mUri, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
        // The label follows the delete, from 2 to 1.
        assertEquals("1", center.new_msg_count.getText().toString());
    }

    @Test
    public void insideAppMessageOpensItsModule() {
        // app_dm and app_action are read as parallel arrays: the module code at index 0 is
        // expected to open the action at index 0.
        String[] dm = app.getResources().getStringArray(R.array.app_dm);
        String[] action = app.getResources().getStringArray(R.array.app_action);
        // Type "re" with app type insideApp marks a recommendation of one of the app's own
        // modules.
        store("推荐应用", "20240101093000", "re", "insideApp", dm[0]);
        MsgCenterVC center = open();

        // A plain click opens the message; the long-press choosing of other screens is not
        // involved.
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(action[0], next.getAction());
        // The opened module is given the signed-in staff number as userName.
        assertEquals("20230001", next.getStringExtra("userName"));
    }
}
