/*
 * Holds one attachment's name and address in two alternative field pairs, mc/dz and
 * fileName/downloadUrl; this class does not merge them, so a reader should check both pairs.
 */
package module.lyyd.meetingminutes.entity;

/**
 * An attachment of meeting minutes: either mc/dz or fileName/downloadUrl is filled.
 */
public class Attachment {

    /** 名称 */
    private String mc;
    /** 地址 */
    private String dz;
    /** 文件名 */
    private String fileName;
    /** 下载地址 */
    private String downloadUrl;

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public String getDz() {
        return dz;
    }

    public void setDz(String dz) {
        this.dz = dz;
    }

    /**
     * Pairs with downloadUrl as mc pairs with dz.
     */
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
