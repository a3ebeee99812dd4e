package com.pelnevel.android.lyyd.app.update;

import java.net.HttpURLConnection;

/**
 * The side of a request that the network engines (HttpEngine, DownloadHttpEngine) call back:
 * the data to send, the progress of a download, and the response.
 */
public interface HttpInterface {

    /** The body to send, or null for none. */
    byte[] getRequestData();

    /**
     * The response: errorCode is the HTTP status (200 on success), responseBytes holds
     * responseSize bytes of it; responseFinish tells whether it is complete.
     */
    void httpResponse(int errorCode, HttpURLConnection httpURLConnection, byte[] responseBytes,
            int responseSize, boolean cryptographic, boolean responseFinish);

    /** Progress of a download: loadedSize of fileSize bytes. */
    void loading(int fileSize, int loadedSize);
}
