package com.pelnevel.android.lyyd.app.bean;

/**
 * The server's answer to a change (app added or removed, info modified, feedback): subCode "0" is success, subString the server's text.
 */
public class PersonalInfoModifyResult {
    /**
     * Both fields start as null. The BL classes that fill them put "" in place of a value the
     * server left out.
     */
    private String subCode;
    private String subString;

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public String getSubString() {
        return subString;
    }

    public void setSubString(String subString) {
        this.subString = subString;
    }
}
