package common.net;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * The one HTTP client of the app, so that the server's session cookie is kept between requests.
 */
public class HttpClientManager {
    private static DefaultHttpClient httpClient;

    /**
     * Synchronized so every thread gets this one client and its cookie store.
     */
    public static synchronized DefaultHttpClient getHttpClient() {
        if (httpClient == null) {
            // The pooling manager lets several threads use the client at once.
            httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
        }
        return httpClient;
    }
}
