/*
 * Builds NoticeDao, a minimal BaseRemoteDaoImpl subclass, against CampusServer on a free port over
 * a temporary data folder, with Constants.BASE_URL pointed at it. DAO calls return their result
 * directly, while errors come back as Messages to a handler on the main looper. The tests idle
 * that looper before reading the collected list. They cover parsing a list, an error code with the
 * server's text, an unreachable server, and replies that stay unreadable after a session expiry
 * and a fresh login.
 */
package common.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.net.UrlManager;
import common.util.PhoneStateUtil;
import server.CampusServer;

/**
 * The network core as the modules use it: a DAO built on BaseRemoteDaoImpl, asking CampusServer.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRemoteDaoImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private final List<Message> messages = new ArrayList<Message>();
    /**
     * Messages are only handled when the main looper is idled; Message.obtain(msg) keeps a copy
     * because the looper recycles the original after dispatch.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };

    /** A module DAO the way the modules write theirs. */
    static class NoticeDao extends BaseRemoteDaoImpl {
        NoticeDao(Handler handler, Context context) {
            // The server answers getList from tzgg/getList.json in the data folder, matching the
            // third argument here.
            super(handler, context, "mobile", "notice", "tzgg");
        }
    }

    @Before
    public void startServer() throws Exception {
        // what MyApplication.onCreate sets up before any request
        PhoneStateUtil.init(RuntimeEnvironment.getApplication());
        SessionManager.newInstance().init(RuntimeEnvironment.getApplication());
        File data = folder.getRoot();
        new File(data, "tzgg").mkdirs();
        // Two records, which getList should return in order as maps keyed by bt.
        Files.write(new File(data, "tzgg/getList.json").toPath(),
                "[{\"bt\":\"first\"},{\"bt\":\"second\"}]".getBytes(StandardCharsets.UTF_8));
        // One account, t1 with password p1; the login test sends a wrong password for it.
        Files.write(new File(data, "users.json").toPath(),
                "[{\"account\":\"t1\",\"password\":\"p1\",\"data\":{}}]".getBytes(StandardCharsets.UTF_8));
        // Port 0 takes any free port; BASE_URL is static, so each test points it at its own
        // server.
        server = CampusServer.start(0, data);
        Constants.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private NoticeDao dao(String action) {
        NoticeDao dao = new NoticeDao(handler, RuntimeEnvironment.getApplication());
        dao.setActionName(action);
        return dao;
    }

    @Test
    public void getListReturnsEachRecordAsAMap() throws Exception {
        List<Map<String, Object>> list = dao("getList").getList(new HashMap<String, Object>());

        assertEquals(2, list.size());
        assertEquals("first", list.get(0).get("bt"));
        assertEquals("second", list.get(1).get("bt"));
        String log = new String(Files.readAllBytes(
                new File(folder.getRoot(), "tzgg/getList.log").toPath()), StandardCharsets.UTF_8);
        // The server log shows the request body; the DAO is expected to add sblx android itself,
        // since the params are empty.
        assertEquals(true, log.contains("\"sblx\":\"android\""));
    }

    @Test
    public void errorCodeReachesHandlerWithServerText() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userName", "t1");
        params.put("password", "wrong");

        // On an error the call returns null and reports through the handler instead.
        assertNull(dao("login").getObject(params));
        // Delivers the posted message to handleMessage.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, messages.size());
        // The error arrives as what 1000, with the server's own text as obj.
        assertEquals(1000, messages.get(0).what);
        assertEquals("用户名或密码错误", messages.get(0).obj);
    }

    @Test
    public void noServerSendsNetworkTip() throws Exception {
        server.stop(0);
        // A port that was free a moment ago and has nothing listening once the socket closes.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Constants.BASE_URL = "http://127.0.0.1:" + free.getLocalPort();
        }

        // Null params are accepted; the failure shows as a null result and a message.
        assertNull(dao("getList").getList(null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1000, messages.get(0).what);
        assertEquals("网络错误，请检查网络设置或服务器正在维护", messages.get(0).obj);
    }

    @Test
    public void unreadableReplyAfterSessionExpirySendsNetworkTip() throws Exception {
        // a server whose session has expired: the first data request answers 1003, later ones
        // nothing readable; its login answers whatever login[0] holds
        final String[] login = {""};
        // Arrays let the handler lambda change both values between calls.
        final int[] asked = {0};
        HttpServer expired = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        expired.createContext("/", exchange -> {
            boolean isLogin = exchange.getRequestURI().getPath().endsWith("/login.do");
            // asked counts data requests: the first gets code 1003 and each later one an empty
            // body, while login requests get login[0] and do not count.
            String body = isLogin ? login[0] : asked[0]++ == 0 ? "{\"code\":1003,\"msg\":\"请先登录\"}" : "";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer to send no body at all; 0 would mean chunked.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        expired.start();
        Constants.BASE_URL = "http://127.0.0.1:" + expired.getAddress().getPort();
        // The login URL and params are static; they are saved here and restored in the finally
        // block so other tests see the originals.
        String loginUrl = UrlManager.login_url;
        Map<String, Object> loginParams = UrlManager.login_params;
        UrlManager.login_url = Constants.BASE_URL + "/login.do";
        UrlManager.login_params = new HashMap<String, Object>();
        try {
            assertNull(dao("getList").getList(null));
            // Reset so the next data request is again the first and gets 1003.
            asked[0] = 0;
            assertNull(dao("getDetail").getObject(null));
            asked[0] = 0;
            // With a readable login, a data request made after it finds asked at 1 and gets an
            // empty body, so this call still ends in the network tip.
            login[0] = "{\"code\":0,\"msg\":\"\"}";
            assertNull(dao("getList").getList(null));
        } finally {
            UrlManager.login_url = loginUrl;
            UrlManager.login_params = loginParams;
            expired.stop(0);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // One message for each of the three calls, each with the network tip.
        assertEquals(3, messages.size());
        for (Message msg : messages) {
            assertEquals("网络错误，请检查网络设置或服务器正在维护", msg.obj);
        }
    }
}
