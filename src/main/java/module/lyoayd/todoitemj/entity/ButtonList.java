package module.lyoayd.todoitemj.entity;

/**
 * One action button of the current node (buttonMapList): its id, the name shown on it, and the
 * action id sent as actionId when it is pressed.
 */
public class ButtonList {

    private String buttonId;
    private String actionName;
    private String actionId;
    private String buttonName;

    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    /**
     * The label shown on the button. Pressing it sends getActionId, not this name.
     */
    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }
}
