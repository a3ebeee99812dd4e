/*
 * Runs FeedbackVC under Robolectric against a local server that answers feedback/add with subCode
 * 0 and logs each request body. The tests check what is sent after confirming, that blank content
 * sends nothing, and how the contact field's length limit behaves.
 */
package com.pelnevel.android.lyyd.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.pelnevel.android.lyyd.app.R;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback sent to the server through SupportBLImpl, empty feedback refused, and the contact
 * field held to 140 characters.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackVCTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private FeedbackVC feedback;

    @Before
    public void setUp() throws Exception {
        // Signs in before the activity is built. The request checked below is expected to carry
        // yhm 20230001.
        ShellTestSupport.signIn();
        ShellTestSupport.write(folder.getRoot(), "feedback/add.json", "{\"subCode\":\"0\"}");
        server = ShellTestSupport.startServer(folder.getRoot());
        feedback = Robolectric.buildActivity(FeedbackVC.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackVC.class)).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void feedbackSent() throws Exception {
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("希望增加课表提醒");
        // Submitting only asks for confirmation in an AlertDialog; its positive button is what
        // sends the feedback.
        feedback.findViewById(R.id.feedback_submit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The activity finishes after a successful answer, which arrives asynchronously, so the
        // test polls for it.
        ShellTestSupport.waitFor(() -> feedback.isFinishing());

        assertEquals("反馈提交成功，谢谢您的意见！", ShadowToast.getTextOfLatestToast());
        String log = ShellTestSupport.read(folder.getRoot(), "feedback/add.log");
        assertTrue(log, log.contains("\"yj\":\"希望增加课表提醒\"") && log.contains("\"yhm\":\"20230001\""));
    }

    @Test
    public void emptyFeedbackRefused() throws Exception {
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText(" \n ");
        // Content made of spaces and a newline counts as empty, so it is trimmed before being
        // checked.
        feedback.findViewById(R.id.feedback_submit).performClick();

        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // An empty log means no request reached feedback/add.
        assertEquals("", ShellTestSupport.read(folder.getRoot(), "feedback/add.log"));
    }

    @Test
    public void contactStopsAt140CharactersAndLeavesTheFeedbackAlone() {
        EditText contact = (EditText) feedback.findViewById(R.id.contact_info);
        contact.setText("1".repeat(140));
        contact.setSelection(140);
        // The field already holds 140 characters with the cursor at its end, so the appended
        // character is dropped.
        contact.append("2");

        assertEquals("1".repeat(140), contact.getText().toString());
        // The dropped character does not end up in the feedback field either.
        assertEquals("", ((EditText) feedback.findViewById(R.id.feedback_content)).getText().toString());
    }
}
