package module.lyoayd.todoitemj.entity;

/**
 * The next serial number (文号序号) the server gives for a document-number word, in msg.
 */
public class DocNumSerialNo {

    private String msg;

    /**
     * The serial number as the server's text. It is not parsed as a number.
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
