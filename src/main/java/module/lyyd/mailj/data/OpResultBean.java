package module.lyyd.mailj.data;

/**
 * The answer to a mail operation (send, save, delete, restore, mark read): the server's message,
 * e.g. "操作成功"; for a delete, the box type the mail was deleted from.
 */
public class OpResultBean {
    /**
     * This stays null until setMsg is called.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
