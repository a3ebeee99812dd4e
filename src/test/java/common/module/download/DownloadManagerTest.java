/*
 * Downloads an attachment with DownloadManager from a local CampusServer serving files out of a
 * temporary folder. Results are collected through a handler on the main looper. download() polls
 * that looper until the first message arrives, then checks the message's code and the attachment
 * id it carries. One test checks the saved file's text and the message's arguments. The other
 * checks the failure arguments for a file the server does not have, and that nothing is saved
 * under the attachment's name.
 */
package common.module.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import common.core.Constants;
import common.util.FileUtil;
import server.CampusServer;

/**
 * An attachment downloaded the way the detail screens do it: DownloadManager.download(url, name,
 * id), then the screen's handler hears how it ended.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * Holds both the server's files and the attachment folder, so each test starts with neither.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    /**
     * Copies of what the handler was sent, in arrival order.
     */
    private final List<Message> messages = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a message after handleMessage returns, so only a copy is safe to
            // read later.
            messages.add(Message.obtain(msg));
        }
    };

    @Before
    public void startServer() throws Exception {
        // what MyApplication.onCreate sets up
        Constants.ATTMENT_PATH = new File(folder.getRoot(), "attachment").getPath();
        // root/files/doc/plan.txt is what the URL /files/doc/plan.txt fetches.
        File files = new File(folder.getRoot(), "files/doc");
        files.mkdirs();
        Files.write(new File(files, "plan.txt").toPath(), "周计划".getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system pick a free port; BASE_URL is built from the port actually bound.
        server = CampusServer.start(0, folder.getRoot());
        Constants.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Starts the download as AnnouncementDetailVC does and waits for the handler's message. */
    private DownloadManager download(String path) throws Exception {
        // Built as the screens build an attachment; its fields only feed the download call.
        Attachment attachment = new Attachment();
        attachment.setAttachmentId("0");
        attachment.setAttachmentName("plan.txt");
        attachment.setDownloadUrl(Constants.BASE_URL + "/files/" + path);
        // The handler given here is the one the result is posted to.
        DownloadManager manager = new DownloadManager(handler);
        // TASK_CREATE_SUCCESS only says the task was queued; the outcome comes later as a message.
        assertEquals(DownloadManager.TASK_CREATE_SUCCESS, manager.download(attachment.getDownloadUrl(),
                attachment.getAttachmentName(), attachment.getAttachmentId()));
        // Up to 200 rounds of 50 ms, about 10 seconds, stopping at the first message.
        for (int i = 0; i < 200 && messages.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The loop stops at the first message, so this checks no second one had arrived by then.
        assertEquals(1, messages.size());
        assertEquals(DownloadManager.RESULT_CODE_DOWNLOAD, messages.get(0).what);
        // obj is the id passed as the third argument, which lets a screen tell which attachment
        // finished.
        assertEquals("0", messages.get(0).obj);
        return manager;
    }

    @Test
    public void attachmentLandsInDownloadFolder() throws Exception {
        download("doc/plan.txt");

        // The test expects arg1 2 and arg2 100 after a completed download, against 3 and -1 for a
        // failed one.
        assertEquals(2, messages.get(0).arg1);
        assertEquals(100, messages.get(0).arg2);
        // The file is saved under the name given to download, and its UTF-8 text matches what the
        // server had.
        File saved = new File(FileUtil.getAttachmentDir(), "plan.txt");
        assertEquals("周计划", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void missingFileReportsFailure() throws Exception {
        download("doc/none.txt");

        assertEquals(3, messages.get(0).arg1);
        assertEquals(-1, messages.get(0).arg2);
        // A failed download leaves no file under the attachment's name.
        assertFalse(new File(FileUtil.getAttachmentDir(), "plan.txt").exists());
    }
}
