package module.lyyd.mymeeting.entity;

/**
 * An attachment of a meeting: its file name and where to download it.
 */
public class Attachment {
    private String downloadUrl;
    private String fileName;

    /**
     * Null until set. The address is returned as given, with no check that it is well formed.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
