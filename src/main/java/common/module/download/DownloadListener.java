package common.module.download;

/**
 * Callbacks of a DownloadThread, called on the download thread.
 */
public interface DownloadListener
{
    /**
     * @param completePercent the share of the file written so far, 0 to 100
     */
    void onUpdateProgress(int completePercent);

    /** The whole file is written and renamed to its final name. */
    void onDownloadSuccess();

    /**
     * @param msg what went wrong
     */
    void onDownloadFail(String msg);
}
