/*
 * Runs one HTTP GET or POST request on an AsyncTask background thread and reports the result to an
 * HttpInterface callback. A caller sets the URL, method, timeout, optional HTTP proxy and request
 * headers, then calls request(), which marks the engine running and executes the task.
 * doInBackground calls run(), which opens the connection, writes any POST body, reads the whole
 * response into memory and passes it to httpResponse. The running flag is shared by the caller,
 * cancel() and the worker thread: callbacks are delivered only while it is true, and either a
 * finishing callback or a cancel clears it.
 */
package com.pelnevel.android.lyyd.app.update;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;

public class HttpEngine extends AsyncTask{

    public enum Method{
        GET("GET"),POST("POST");
        private String name;
        private Method(String name){
            this.name = name;
        }
        /**
         * Returns the HTTP verb that run() passes to setRequestMethod.
         */
        public String toString(){
            return this.name;
        }
    };
    /**
     * Number of SocketException failures that ends retrying: the first failure waits and retries,
     * and the second reports failure.
     */
    private static final int OVER_TIME = 2;
    /**
     * Counts SocketException failures across the recursive run() calls; it is never reset, so it
     * spans the lifetime of this instance.
     */
    private int overtime_count = 0;
    /**
     * True from request() until a finishing callback or a cancellation; httpResponse checks it
     * before calling back, so a cancelled request delivers nothing.
     */
    private boolean running;
    private Method method = Method.GET;
    private Map<String, String> reqHeadMap;
    private HttpInterface httpInterface;

    private String urlStr;
    private String proxyAddress;
    private int proxyPort;
    /**
     * Used for both the connect and read timeouts, in milliseconds; left at 0, HttpURLConnection
     * waits without limit.
     */
    private int timeout;

    /**
     * POST body supplied through request(byte[]); when it is null, run() asks the HttpInterface
     * for the body instead.
     */
    private byte[] data;

    public HttpEngine(HttpInterface httpInterface) {
        this.httpInterface = httpInterface;
    }

    /**
     * 设置HTTP代理
     * @param proxyAddress 代理地址
     * @param proxyPort 代理端口
     */
    public void setProxy(String proxyAddress, int proxyPort) {
        this.proxyAddress = proxyAddress;
        this.proxyPort = proxyPort;
    }


    /**
     * 设置请求Url
     * @param url
     */
    public void setUrl(String url){
        this.urlStr = url;
    }


    public void setMethod(Method method){
        this.method = method;
    }

    public void setTimeout(int timeout){
        this.timeout = timeout;
    }
    /**
     * Creates the header map on first use; when a key is added twice the first value is kept and
     * later ones are ignored.
     */
    public void addRequestHead(String key, String value){
        if(reqHeadMap == null){
            reqHeadMap = new HashMap<String, String>();
        }
        if(!reqHeadMap.containsKey(key)){
            reqHeadMap.put(key, value);
        }
    }
    /**
     * 保存数据后发起请求，结果通过{@link HttpInterface}回调
     * @param data 数据
     */

    public void request(byte[] data){
        this.data = data;
        request();
    }

    /**
     * 发起请求，结果通过{@link HttpInterface}回调
     */
    public void request(){
        // Set before execute() so run() on the worker thread sees the engine as running; an
        // AsyncTask can be executed only once, so each request needs a new HttpEngine.
        running = true;
        this.execute();
    }

    public void cancel(){
        // Cleared before cancelling so a response that arrives during cancellation is not
        // delivered; cancel(true) may also interrupt the worker thread.
        running = false;
        super.cancel(true);
    }

    @Override
    protected void onCancelled() {
        running = false;
        Log.i("AsyncTask", "onCancelled");
    }


    public boolean isRunning(){
        return running;
    }

    public void run() {
        // Does nothing once running has been cleared, which also stops a retry that was waiting to
        // run.
        if (running) {
            HttpURLConnection httpURLConnection = null;
            OutputStream os = null;
            InputStream is = null;
            try {
                URL url = new URL(urlStr);
                // A null or empty proxy address means a direct connection.
                if (proxyAddress != null && proxyAddress.length() > 0) {
                    Proxy proxy = new Proxy(Proxy.Type.HTTP,
                            new InetSocketAddress(proxyAddress, proxyPort));
                    httpURLConnection = (HttpURLConnection) url.openConnection(proxy);
                } else {
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                }
                httpURLConnection.setRequestMethod(method.toString());
                // Only POST opens the output stream; GET sends no body.
                httpURLConnection.setDoOutput(method == Method.POST);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);
                if (reqHeadMap != null) {
                    Iterator<Map.Entry<String, String>> iterator = reqHeadMap
                            .entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                if (method == Method.POST) {
                    os = httpURLConnection.getOutputStream();
                    byte[] datas = data != null ? data : httpInterface.getRequestData();
                    // If both body sources are null, the POST is still sent with no bytes written.
                    if (datas != null) {
                        os.write(datas);
                        os.flush();
                    }
                }
                is = httpURLConnection.getInputStream();
                ByteArrayBuffer buffer = new ByteArrayBuffer(2048);
                byte[] bytes = new byte[2048];
                int len = -1;
                // A declared length of zero is reported at once with a null array and count 0; an
                // unknown length (-1) goes to the read loop.
                if (httpURLConnection.getContentLength() == 0) {
                    httpResponse(httpURLConnection.getResponseCode(),
                            httpURLConnection, null, 0, true);
                } else {
                    boolean finish = true;
                    // Reads until end of stream, growing the buffer from its 2048-byte start, so
                    // the whole body is held in memory before the single callback.
                    while ((len = is.read(bytes)) >= 0) {
                        buffer.append(bytes, 0, len);
                    }
                    httpResponse(httpURLConnection.getResponseCode(),
                            httpURLConnection, buffer.toByteArray(),
                            buffer.length(), finish);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("HttpEngine",""+e.getClass());
                // 连接异常时等待后重试，达到OVER_TIME次后回调失败
                if(e instanceof SocketException){
                    overtime_count++;
                    if(overtime_count == OVER_TIME){
                        httpResponse(405, httpURLConnection, null,-1,true);
                    }else{
                        try {
                            Thread.currentThread().sleep(5000);
                            run();
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }else{
                    // Any other exception fails at once with the same 405 callback and no retry.
                    httpResponse(405, httpURLConnection, null,-1,true);
                }
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
        }
    }


    /**
     * Forwards to the HttpInterface with true as the fifth argument, only while running; a
     * finishing call then clears running, so later calls are dropped.
     */
    private void httpResponse(int responseCode,HttpURLConnection httpURLConnection,byte[] bytes,int byteCount,boolean finish){

        if(httpInterface != null && running){
            httpInterface.httpResponse(responseCode, httpURLConnection, bytes, byteCount, true, finish);
        }
        if(finish){
            running = false;
        }
    }
    /**
     * Same as httpResponse but passes false as the fifth argument.
     */
    private void httpResponseUncryptographic(int responseCode,HttpURLConnection httpURLConnection,byte[] bytes,int byteCount,boolean finish){

        if(httpInterface != null && running){
            httpInterface.httpResponse(responseCode, httpURLConnection, bytes, byteCount, false, finish);
        }
        if(finish){
            running = false;
        }
    }

    /**
     * Runs the whole request synchronously on the AsyncTask worker thread and returns no result.
     */
    @Override
    protected Object doInBackground(Object... arg0) {
        Log.i("AsyncTask", "doInBackground");
        this.run();
        return null;
    }
    @Override
    protected void onPostExecute(Object result) {
        Log.i("AsyncTask", "onProgressUpdate");
    }

}
