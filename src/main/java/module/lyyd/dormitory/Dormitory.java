package module.lyyd.dormitory;

import java.util.Map;

/**
 * 宿舍信息: the student's dormitory as the server sends it. The first commit names none of its
 * fields, so they are kept under the server's keys.
 */
public class Dormitory {

    /**
     * The server's object under its own keys. It is null until setInfo is called.
     */
    private Map<String, Object> info;

    public Map<String, Object> getInfo() {
        return info;
    }

    public void setInfo(Map<String, Object> info) {
        this.info = info;
    }
}
