package com.pelnevel.android.lyyd.app.bean;

/**
 * A message an outside system sent through the platform's message interface (shown by IMsgVC).
 */
public class InterfaceMsg {
    /**
     * Unlike UserInfo, every field starts as null, not "", so a reader must check for null before
     * using it.
     */
    private String interfaceMessageid; // 接口的消息管理ID
    private String title;
    private String content;

    public String getInterfaceMessageid() {
        return interfaceMessageid;
    }

    public void setInterfaceMessageid(String interfaceMessageid) {
        this.interfaceMessageid = interfaceMessageid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
