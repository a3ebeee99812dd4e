/*
 * A plain holder for one sent document, with string fields named in English for the server's short
 * keys, plus an attachment list. It has no logic. The list adapter shows the title, the document
 * number and the date part of the draft time, and sends serialNum as the detail key.
 */
package module.lyoayd.officesenddocument.entity;

import common.module.download.Attachment;

import java.util.List;

/**
 * 发文: one sent official document, with its attachments in the detail.
 */
public class OfficeDocument {

    /** 核稿时间 (hgsj) */
    private String checkTime;
    /** 内容 (nr, HTML) */
    private String content;
    /** 文号 (wh) */
    private String documentNum;
    /** 拟稿时间 (ngsj) */
    private String draftTime;
    /** 序列号 (xlh), the key of the detail request */
    private String serialNum;
    /** 标题 (bt) */
    private String title;
    /** 附件列表 */
    private List<Attachment> attachmentList;

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDocumentNum() {
        return documentNum;
    }

    public void setDocumentNum(String documentNum) {
        this.documentNum = documentNum;
    }

    /**
     * The list row shows only the first ten characters of this value.
     */
    public String getDraftTime() {
        return draftTime;
    }

    public void setDraftTime(String draftTime) {
        this.draftTime = draftTime;
    }

    /**
     * The list adapter sends this value as the "xlh" extra to the detail screen.
     */
    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    /**
     * The list is stored as given, without a copy.
     */
    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }
}
