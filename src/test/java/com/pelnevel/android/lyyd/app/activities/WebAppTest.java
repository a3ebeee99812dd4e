/*
 * Opens WebApp through the light-app action, with a local server whose getLightUrl reply gives a
 * page address without a scheme. The first test checks which screen resolves for the action, the
 * URL loaded into the web view, the title taken from lightName, and that the request carried the
 * function code and the user. The second test gives the URL directly with the ccutapp flag.
 */
package com.pelnevel.android.lyyd.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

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

/**
 * A light app opened by its function code: the server gives its page's url.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.signIn();
        ShellTestSupport.write(folder.getRoot(), "function/getLightUrl.json",
                "{\"url\":\"127.0.0.1/light/map.html\"}");
        server = ShellTestSupport.startServer(folder.getRoot());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void lightAppPageLoaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the home screen opens a light app that signs in by itself
        Intent intent = new Intent(app.getString(R.string.action_light_app));
        intent.putExtra("gndm", "map");
        intent.putExtra("lightName", "校园地图");
        // Resolves the action through the manifest, so the test fails if another activity answers
        // it.
        String screen = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(WebApp.class.getName(), screen);
        WebApp web = Robolectric.buildActivity(WebApp.class, intent).setup().get();
        WebView page = (WebView) web.findViewById(R.id.mail_webview);
        // The URL arrives from the server after setup, so the test waits until the web view has
        // loaded something.
        ShellTestSupport.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);

        assertEquals("http://127.0.0.1/light/map.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("校园地图", ((TextView) web.findViewById(R.id.module_name)).getText().toString());
        String log = ShellTestSupport.read(folder.getRoot(), "function/getLightUrl.log");
        // The log is passed as the assertion message, so a failure shows what was sent.
        assertTrue(log, log.contains("\"module\":\"map\"") && log.contains("\"userName\":\"20230001\""));
    }

    @Test
    public void ccutAppPageGivenByUrlIsOpenedNotPostedTheFlag() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app.getString(R.string.action_light_app));
        intent.putExtra("url", "127.0.0.1/light/map.html");
        intent.putExtra("ccutapp", "true");
        WebApp web = Robolectric.buildActivity(WebApp.class, intent).setup().get();

        assertEquals("http://127.0.0.1/light/map.html",
                shadowOf((WebView) web.findViewById(R.id.mail_webview)).getLastLoadedUrl());
    }
}
