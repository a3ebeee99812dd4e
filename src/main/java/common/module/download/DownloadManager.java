/*
 * Starts downloads, each on its own DownloadThread, and keeps the running threads in a concurrent
 * map keyed by URL and file name, so the same pair cannot run twice. Each thread reports through a
 * DownloadListener that this class turns into Handler messages carrying a state, a percent and a
 * tag. The map entry is added before the thread starts and is removed when the listener reports
 * success or failure. The download folder is read when each task is created, so setDownloadDir
 * affects only later downloads.
 */
package common.module.download;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import common.util.FileUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件下载管理器
 *
 */
public class DownloadManager
{
    /**
     * Sent as Message.what on every notification, so a Handler shared with other senders can pick
     * out download messages.
     */
    public static final int RESULT_CODE_DOWNLOAD = 198749849;

    /** 创建下载任务成功 */
    public static final int TASK_CREATE_SUCCESS = 0;

    /** 无效的下载URL */
    public static final int EMPTY_URL = 1;

    /** 正在下载 */
    public static final int DOWNLOAD_TASK_EXIST = 2;

    /** 文件存在 */
    public static final int FILE_EXIST = 3;

    /**
     * Defaults to FileUtil's attachment folder and is passed to each new thread as the place to
     * write the file.
     */
    private String downloadDir;
    private Handler handler;

    /** 文件下载线程 ConcurrentHashMap<threadTag, DownloadThread> */
    private Map<String, DownloadThread> threadMap = new ConcurrentHashMap<String, DownloadThread>();

    public DownloadManager(Handler handler)
    {
        this.downloadDir = FileUtil.getAttachmentDir();
        this.handler = handler;
    }

    public String getDownloadDir()
    {
        return downloadDir;
    }

    public void setDownloadDir(String dir)
    {
        this.downloadDir = dir;
    }

    public int download(String url, String fileName)
    {
        return download(DownloadRequestMethod.GET, url, null, fileName, null);
    }

    /**
     * 下载文件
     *
     * @param url URL地址
     * @param fileName 文件名
     * @param tag handler接收入参
     * @return 结果状态码
     */
    public int download(String url, String fileName, final Object tag)
    {
        return download(DownloadRequestMethod.GET, url, null, fileName, tag);
    }

    /**
     * Checks run in order and the first match wins: an empty URL gives EMPTY_URL, a running task
     * for the same URL and file name gives DOWNLOAD_TASK_EXIST, and a file already in downloadDir
     * gives FILE_EXIST; only when none match is a thread created and TASK_CREATE_SUCCESS returned.
     */
    public int download(DownloadRequestMethod requestMethod, String url, Map<String, Object> postParams, final String fileName, final Object tag)
    {
        int code = TASK_CREATE_SUCCESS;

        if (TextUtils.isEmpty(url))
        {
            code = EMPTY_URL;
        }
        else if (threadMap.get(getThreadTag(url, fileName)) != null)
        {
            code = DOWNLOAD_TASK_EXIST;
        }
        else
            if (FileUtil.isFileExist(downloadDir, fileName))
            {
                code = FILE_EXIST;
            }
            else
            {
                final String url_ = url;
                DownloadThread dThread = new DownloadThread(url, downloadDir, fileName, new DownloadListener()
                {
                    @Override
                    public void onUpdateProgress(int completePercent)
                    {
                        // State 1 is progress; the message object is the caller's tag, or the URL
                        // when no tag was given.
                        notifyHandler(1, completePercent, tag == null ? url_ : tag);

                    }

                    @Override
                    public void onDownloadSuccess()
                    {
                        // State 2 is success with a fixed 100 percent; the entry is then removed
                        // so the same URL and name can be downloaded again.
                        notifyHandler(2, 100, tag == null ? url_ : tag);
                        threadMap.remove(getThreadTag(url_, fileName));

                    }

                    @Override
                    public void onDownloadFail(String msg)
                    {
                        // State 3 is failure with -1 percent; removing the entry lets the caller
                        // retry.
                        notifyHandler(3, -1, tag == null ? url_ : tag);
                        threadMap.remove(getThreadTag(url_, fileName));
                    }

                });
                dThread.setRequestMethod(requestMethod);
                if (postParams != null) dThread.setPostParams(postParams);
                // Registered before start so a second call made right away already sees the task
                // as running.
                threadMap.put(getThreadTag(url_, fileName), dThread);
                dThread.start();
            }

        return code;
    }

    /**
     * generate a thread tag
     */
    private String getThreadTag(String url, String fileName)
    {
        return url + "_" + fileName;
    }

    /**
     * Does nothing when the manager was built with a null Handler, so callbacks are then silently
     * dropped.
     */
    private void notifyHandler(int downloadState, int completePercent, Object tag)
    {
        if (handler != null)
        {
            Message msg = new Message();
            msg.what = RESULT_CODE_DOWNLOAD;
            msg.arg1 = downloadState;
            msg.arg2 = completePercent;
            msg.obj = tag;
            handler.sendMessage(msg);
        }
    }

    public int getDownloadTaskCount()
    {
        return this.threadMap.keySet().size();
    }

    /**
     * Only interrupts the thread; the map entry is removed when the thread's failure callback
     * runs, which happens after its next read.
     */
    public void cancelDownload(String url, String fileName)
    {
        DownloadThread targetThread = threadMap.get(getThreadTag(url, fileName));
        if (targetThread != null)
        {
            targetThread.interrupt();
        }
    }

    /**
     * Clears the map at once rather than waiting for the callbacks, so new downloads for the same
     * keys are accepted right away.
     */
    public void cancelAllDownload()
    {
        for (DownloadThread thread : this.threadMap.values())
        {
            thread.interrupt();
        }
        this.threadMap.clear();
    }

}
