package com.pelnevel.android.lyyd.app.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.pelnevel.android.lyyd.app.R;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.CampusServer;

/**
 * Starts the app, for the README's start command (mvn -B -q test -Dtest=AppStart); it is not a
 * test of the suite, and its name keeps it out of the default run. It starts the stand-in server
 * on the port school_port names, with a copy of stubs/server/data, boots the app under
 * Robolectric from the manifest's MAIN/LAUNCHER activity (MyApplication is created first),
 * follows each screen the app goes on to by itself, and prints every screen it reaches: the
 * activity and its visible texts (and those of a dialog it shows).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** How long a screen may stay before the start counts as done. */
    private static final long QUIET_MS = 3000;

    @Test
    public void start() throws Exception {
        PrintStream screens = System.out;
        PrintStream errors = System.err;
        Application app = RuntimeEnvironment.getApplication();
        // The app's own port resource, so that its requests reach the server started below.
        int port = Integer.parseInt(app.getString(R.string.school_port));
        // a copy, so that the server's request logs stay out of the repository
        Path data = folder.getRoot().toPath();
        // The path is relative to the working directory, so the command must run from the
        // repository root. The walk stream is closed by the try.
        try (Stream<Path> files = Files.walk(Paths.get("stubs/server/data"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Each file keeps its place under the copy. Directories are made only as parents
                // of files, so empty ones are not copied.
                Path copy = data.resolve(Paths.get("stubs/server/data").relativize(file).toString());
                if (Files.isRegularFile(file)) {
                    Files.createDirectories(copy.getParent());
                    Files.copy(file, copy);
                }
            }
        }
        HttpServer server = CampusServer.start(port, data.toFile());
        // the app's own logging (and the host's) would hide the screens
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
        try {
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Each activity is built from the intent the previous one started. The loop ends only
            // when a screen stays QUIET_MS without starting another.
            for (int n = 1; intent != null; n++) {
                // Class.forName needs an explicit component, and settle returns only intents that
                // have one.
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                        intent).setup().get();
                // Settled before printing, so the texts are the ones after the screen's requests
                // and timers have run.
                intent = settle(activity);
                print(screens, n, activity);
            }
        } finally {
            // Restored even when the app throws, so JUnit's report still shows.
            System.setOut(screens);
            System.setErr(errors);
            server.stop(0);
        }
    }

    /**
     * Runs the app until the activity starts another one (returned), or stays QUIET_MS (null).
     */
    private static Intent settle(Activity activity) throws InterruptedException {
        // QUIET_MS counts wall time, not looper time.
        long end = System.currentTimeMillis() + QUIET_MS;
        while (System.currentTimeMillis() < end) {
            // idleFor runs the main thread's due tasks and timers. The real sleep below gives
            // background threads, such as the HTTP calls, time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // getNextStartedActivity removes the intent, so one without a component is dropped; it
            // names no activity to build.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void print(PrintStream out, int n, Activity activity) {
        out.println("screen " + n + ": " + activity.getClass().getName());
        printTexts(out, ShellTestSupport.texts(activity.getWindow().getDecorView()));
        // The latest dialog may belong to an earlier screen, so only one still showing is printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.println("  dialog " + dialog.getClass().getSimpleName() + ":");
            printTexts(out, ShellTestSupport.texts(dialog.getWindow().getDecorView()));
        }
    }

    private static void printTexts(PrintStream out, List<String> texts) {
        for (String text : texts) {
            // One line per text, so that text with several lines stays under its screen's indent.
            out.println("  " + text.replace('\n', ' '));
        }
    }
}
