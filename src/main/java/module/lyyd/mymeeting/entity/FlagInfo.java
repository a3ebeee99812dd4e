package module.lyyd.mymeeting.entity;

/**
 * The server's answer to a change of the attendance status: value "suc" when it was saved.
 */
public class FlagInfo {
    private String value;

    /**
     * Any value other than "suc", including null, means the change was not saved.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
