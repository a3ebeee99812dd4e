package com.pelnevel.android.lyyd.app.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.bean.UserInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import common.core.Constants;
import server.CampusServer;

/**
 * What the shell's tests share: the stand-in server on a free port answering from a data dir the
 * test writes, a visitor's app state, and waiting for the app's background tasks.
 */
final class ShellTestSupport {

    private ShellTestSupport() {
    }

    /** Starts CampusServer on dir and points the app at it. */
    static HttpServer startServer(File dir) throws Exception {
        HttpServer server = CampusServer.start(0, dir);
        Constants.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
        return server;
    }

    /** Writes text to dir/path. */
    static void write(File dir, String path, String text) throws Exception {
        File file = new File(dir, path);
        // Parent directories are made so that paths like "files/plan.txt" can be written. Any
        // failure shows up at Files.write.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The text of dir/path, or "" when there is none. */
    static String read(File dir, String path) throws Exception {
        File file = new File(dir, path);
        // Treating a missing file as "" lets tests assert that no request was logged.
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** One app of the server's app lists. */
    static String app(String gndm, String mc, String yylx) {
        // Values go in unescaped, so arguments must hold no quote or backslash.
        return "{\"gndm\":\"" + gndm + "\",\"mc\":\"" + mc + "\",\"yylx\":\"" + yylx
                + "\",\"bb\":\"1.0\",\"yxj\":\"1\",\"xlh\":\"1\",\"cs\":\"\",\"yyms\":\"\"}";
    }

    /** A visitor, as after a fresh start: the app's shared state is kept between tests. */
    static void resetApp() {
        MyApplication.IS_REGISTER = false;
        MyApplication.user = new UserInfo();
        MyApplication.homeAppList.clear();
        MyApplication.allAppList.clear();
    }

    /** The user 20230001 signed in, as LoginVC leaves the app (its session in the WebView too). */
    static void signIn() {
        resetApp();
        MyApplication.user.setZgh("20230001");
        MyApplication.user.setZgxm("张明");
        MyApplication.IS_REGISTER = true;
        MyApplication.getSession(RuntimeEnvironment.getApplication());
        // commit() writes synchronously, so the alias is stored before the test goes on. editor is
        // only used after getSession.
        MyApplication.editor.putString("alias", "20230001").commit();
    }

    /** The texts of the shown TextViews (buttons too) under view, in screen order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view is skipped together with all its children; empty texts are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Runs the main looper until done holds (background tasks answer from other threads). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is 10 seconds of wall time, since the background tasks run on real threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // This advances the main looper's clock by 20 ms, running posted and due delayed
            // callbacks. Then the condition is checked, so it is checked at least once before any
            // timeout.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // An AssertionError makes a timeout fail the test rather than hang it.
                throw new AssertionError("timed out waiting");
            }
            // This real sleep gives the background threads time; they post their answers to the
            // looper run above.
            Thread.sleep(20);
        }
    }
}
