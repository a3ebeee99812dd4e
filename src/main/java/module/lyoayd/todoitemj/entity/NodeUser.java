package module.lyoayd.todoitemj.entity;

/**
 * A user who may handle a next node (selectUserMapList of nextNodeConfig), or one the dealer
 * picked for it: the account id and the shown name.
 */
public class NodeUser {

    private String userId;
    private String userName;

    /**
     * The account id that identifies the user. userName is only what is shown.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
