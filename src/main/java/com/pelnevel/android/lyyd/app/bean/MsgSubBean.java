/*
 * Carries one subscription entry as six plain string fields, each with a getter and setter;
 * nothing is checked or converted here, so any field that is never set stays null rather than
 * empty, unlike the fields of UserInfo.
 */
package com.pelnevel.android.lyyd.app.bean;

/**
 * One message subscription the user can turn on or off.
 */
public class MsgSubBean {
    private String id;
    private String module_code;
    private String module_name;
    private String module_description;
    private String module_receiver;
    /**
     * The switch state is held as text, not a boolean; this class gives no meaning to its values,
     * so callers decide what counts as on.
     */
    private String subscription;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModule_code() {
        return module_code;
    }

    public void setModule_code(String module_code) {
        this.module_code = module_code;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getModule_description() {
        return module_description;
    }

    public void setModule_description(String module_description) {
        this.module_description = module_description;
    }

    public String getModule_receiver() {
        return module_receiver;
    }

    public void setModule_receiver(String module_receiver) {
        this.module_receiver = module_receiver;
    }

    public String getSubscription() {
        return subscription;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }
}
