/*
 * Drives FileManageVC under Robolectric against files the tests write into a temporary folder.
 * Before setup runs onCreate, that folder is set as the screen's private rootPath field through
 * reflection. Each test fills the folder, opens the screen and idles the main looper so the list
 * gets its rows. It then works the list's listeners, the delete button and the confirming dialog,
 * and checks both the disk and the rows left. The third test first fetches a file from a local
 * CampusServer with DownloadManager, then lists the folder the file was saved in.
 */
package com.pelnevel.android.lyyd.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.pelnevel.android.lyyd.app.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import common.core.Constants;
import common.module.download.DownloadManager;

/**
 * The downloaded files: listed, chosen with a long press and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManageVCTest {

    /**
     * A fresh folder for each test, deleted afterwards, so files from one test never show up in
     * the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void downloadedFileListedAndDeleted() throws Exception {
        // Only the path is built here; the write on the next line creates the file with one byte
        // of text.
        File saved = new File(folder.getRoot(), "课表.xls");
        ShellTestSupport.write(folder.getRoot(), saved.getName(), "x");
        FileManageVC files = open();
        ListView list = (ListView) files.findViewById(R.id.file_list);
        // Rows are filled through work posted to the main looper, so nothing is listed until the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("课表.xls"), ShellTestSupport.texts(list));

        // The test expects the long press only to start choosing: if it chose row 0 as well, the
        // click below would unchoose it and the delete would remove nothing.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Deleting asks first; nothing leaves the disk until the dialog's positive button is
        // pressed.
        files.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(saved.exists());
        // A count of 0 shows the list was rebuilt from the folder after deleting, not just that
        // the file went away.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void fileChosenAndUnchosenAgainIsKeptWhenDeleting() throws Exception {
        // Three files give a chosen row between two unchosen ones, so a wrong index would delete a
        // neighbour.
        for (String name : new String[] {"a.txt", "b.txt", "c.txt"}) {
            ShellTestSupport.write(folder.getRoot(), name, "x");
        }
        FileManageVC files = open();
        ListView list = (ListView) files.findViewById(R.id.file_list);
        shadowOf(Looper.getMainLooper()).idle();
        // The screen's row order is not assumed; names records it so positions 0, 1 and 2 can be
        // mapped back to files.
        List<String> names = ShellTestSupport.texts(list);

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Clicks toggle: row 0 on, row 1 on, then row 0 off again on the next line, leaving only
        // row 1 chosen.
        list.performItemClick(list.getChildAt(1), 1, 0);
        // the first one unchosen again
        list.performItemClick(list.getChildAt(0), 0, 0);
        files.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // names.get(1) is the file in row 1, the only one still chosen when delete was confirmed.
        assertFalse(new File(folder.getRoot(), names.get(1)).exists());
        // The two kept files must stay listed, in the same order as before.
        assertEquals(Arrays.asList(names.get(0), names.get(2)), ShellTestSupport.texts(list));
    }

    @Test
    public void attachmentDownloadedByTheAppIsListed() throws Exception {
        // The server's data dir; a file at files/plan.txt inside it is what the URL
        // /files/plan.txt below fetches.
        File data = folder.newFolder("server");
        ShellTestSupport.write(data, "files/plan.txt", "周计划");
        HttpServer server = ShellTestSupport.startServer(data);
        // the device's attachment folder, where 文件管理 looks: here the test's folder
        Constants.ATTMENT_PATH = folder.newFolder("attachment").getPath();
        // as the detail screens download an attachment
        DownloadManager manager = new DownloadManager(null);
        // The two-argument download, given the URL on the server started above and the name to
        // save under.
        manager.download(Constants.BASE_URL + "/files/plan.txt", "plan.txt");
        // Polls while idling the main looper, for up to 10 seconds, until no task is left.
        ShellTestSupport.waitFor(() -> manager.getDownloadTaskCount() == 0);
        // Stopped before the screen opens, so the list can only come from the file on disk.
        server.stop(0);

        ActivityController<FileManageVC> controller = Robolectric.buildActivity(FileManageVC.class,
                new Intent(RuntimeEnvironment.getApplication(), FileManageVC.class));
        // rootPath is set on the built but not yet created activity, so onCreate reads the
        // attachment folder instead of its own path.
        Field root = FileManageVC.class.getDeclaredField("rootPath");
        root.setAccessible(true);
        root.set(controller.get(), Constants.ATTMENT_PATH);
        // setup runs create, start and resume; the list is read only after the looper is idled.
        ListView list = (ListView) controller.setup().get().findViewById(R.id.file_list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("plan.txt"), ShellTestSupport.texts(list));
    }

    /** Opens the screen on the test's folder; the screen lists the device's attachment folder, a fixed path. */
    private FileManageVC open() throws Exception {
        // The Intent names FileManageVC explicitly, as a launch from inside the app would.
        ActivityController<FileManageVC> controller = Robolectric.buildActivity(FileManageVC.class,
                new Intent(RuntimeEnvironment.getApplication(), FileManageVC.class));
        Field root = FileManageVC.class.getDeclaredField("rootPath");
        root.setAccessible(true);
        // Must happen before setup below, since the screen reads rootPath when it is created.
        root.set(controller.get(), folder.getRoot().getPath());
        return controller.setup().get();
    }
}
