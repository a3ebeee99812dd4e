package module.lyyd.dynamic;

/**
 * An attachment of a dynamic-menu item: its file name and address.
 */
public class Attachment {

    private String fileName;
    /**
     * Sent as fileUrl with the download request. fileName also names the saved file.
     */
    private String url;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
