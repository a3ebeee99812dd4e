/*
 * A worker thread that streams one URL into a temporary file named by the MD5 of the target name,
 * then renames it to the target name in dir. Progress, success and failure go to the listener from
 * this thread, not the caller's. The request method and POST parameters must be set before start,
 * because run reads them only once. A manager cancels by interrupting the thread; run checks the
 * flag after each read.
 */
package common.module.download;

import common.util.StringUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 文件下载工作线程
 *
 */
public class DownloadThread extends Thread
{

    /**
     * 0 means not started, 1 running, 2 finished and 3 failed.
     */
    private int downloadState = 0;

    private DownloadRequestMethod requestMethod = DownloadRequestMethod.GET;

    private Map<String, Object> postParams;

    private String url;
    private String dir;
    private String fileName;
    /** 下载回调接口 */
    private DownloadListener mDownloadListener;

    public DownloadThread(String url, String dir, String fileName, DownloadListener listener)
    {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        mDownloadListener = listener;
    }

    @Override
    public void run()
    {
        InputStream input = null;
        FileOutputStream output = null;

        downloadState = 1;

        // 临时文件路径
        String filePath = dir + StringUtil.string2MD5(fileName);
        // Stays -1 unless the server answers 200, which sends progress down the fixed-value path.
        int fileSize = -1;// 文件的总大小
        try
        {
            URL u = new URL(url);
            HttpURLConnection httpUrlConn = (HttpURLConnection) u.openConnection();

            httpUrlConn.setRequestProperty("Content-type", "text/html");
            httpUrlConn.setRequestProperty("Accept-Charset", "UTF-8");
            httpUrlConn.setRequestProperty("contentType", "UTF-8");
            httpUrlConn.setConnectTimeout(5 * 1000);

            switch (requestMethod)
            {
                case GET:
                    break;
                // Form parameters are written to the request body, and this must happen before
                // getResponseCode sends the request.
                case POST:
                    httpUrlConn.setRequestMethod("POST");
                    httpUrlConn.setDoOutput(true);
                    httpUrlConn.setUseCaches(false);
                    if (postParams != null)
                    {
                        DataOutputStream out = new DataOutputStream(httpUrlConn.getOutputStream());
                        StringBuilder paramsSB = new StringBuilder();
                        for (String key : postParams.keySet())
                        {
                            // Values are URL-encoded but keys are not, so {"id": "a b"} becomes
                            // "id=a+b&".
                            paramsSB.append(key).append("=").append(URLEncoder.encode(postParams.get(key).toString(), "UTF-8")).append("&");
                        }
                        // Removes the trailing "&" left by the loop.
                        if (paramsSB.length() > 0) paramsSB.deleteCharAt(paramsSB.length() - 1);
                        out.writeBytes(paramsSB.toString());
                        out.flush();
                        out.close();
                    }
                    break;
            }

            if (httpUrlConn.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                fileSize = httpUrlConn.getContentLength();
            }

            httpUrlConn.connect();
            input = httpUrlConn.getInputStream();
            output = new FileOutputStream(filePath);
            byte[] buf = new byte[4096]; // 缓冲区大小
            int writeSize = 0;// 写入的数据
            // Integer division, so with fileSize 250000 one percent is 2500 bytes, and 100000
            // bytes written reports 40.
            int onePercentSize = fileSize / 100;// 总大小的百分之一
            long startNotifyTime = System.currentTimeMillis();
            while (true)
            {
                int count = input.read(buf);
                if (count == -1)
                {
                    // 文件系统的更名
                    new File(filePath).renameTo(new File(dir + fileName));
                    this.downloadState = 2;
                    if (mDownloadListener != null)
                    {
                        mDownloadListener.onDownloadSuccess();
                    }
                    break;
                }

                // Checked after a read returns, so a cancel takes effect only when the next chunk
                // or end of stream arrives, and it ends up in the failure callback.
                if (this.isInterrupted()) throw new InterruptedException();

                output.write(buf, 0, count);
                writeSize += count;

                if (mDownloadListener != null)
                {
                    // 每4秒最多通知一次进度, 长度未知时固定报30
                    if (System.currentTimeMillis() - startNotifyTime >= 4000)
                    {
                        if (fileSize > 0)
                        {
                            mDownloadListener.onUpdateProgress(writeSize / onePercentSize);
                        }
                        else
                        {
                            // When the length is unknown the bar cannot be computed, so a fixed 30
                            // is sent.
                            mDownloadListener.onUpdateProgress(30);
                        }
                        startNotifyTime = System.currentTimeMillis();
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any exception, including an interrupt, marks the task failed and passes the
            // exception text to the listener.
            this.downloadState = 3;
            if (mDownloadListener != null)
            {
                mDownloadListener.onDownloadFail(e.toString());
            }
            e.printStackTrace();
        }
        finally
        {
            // Both streams are closed whether the download succeeded or failed, and a close error
            // is only printed.
            try
            {
                if (input != null)
                {
                    input.close();
                }
                if (output != null)
                {
                    output.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void setRequestMethod(DownloadRequestMethod requestMethod)
    {
        this.requestMethod = requestMethod;
    }

    public void setPostParams(Map<String, Object> postParams)
    {
        this.postParams = postParams;
    }

    public int getDownloadState()
    {
        return this.downloadState;
    }
}
