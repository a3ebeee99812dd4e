package com.pelnevel.android.lyyd.app.bean;

import android.content.SharedPreferences;

/**
 * The signed-in user as the server's login answer gives it; every field is "" until then.
 */
public class UserInfo {
    /**
     * Every field starts as "", so an untouched field is saved and read back as "" and never as
     * null.
     */
    private String zgh = ""; // 职工号
    private String xh = ""; // 学号
    private String xlh = ""; // 序列号
    private String zgxm = ""; // 职工姓名
    private String xm = ""; // 姓名
    private String nc = ""; // 昵称
    private String xb = ""; // 性别
    private String tx = ""; // 头像地址
    private String bmmc = ""; // 部门名称
    private String bjmc = ""; // 班级名称
    private String yx = ""; // 邮箱
    private String sjhm = ""; // 手机号码
    private String bgdh = ""; // 办公电话
    private String bgdz = ""; // 办公地址
    /**
     * This is stored and saved like the other fields, but only the session-key mode fills it.
     */
    private String sk = ""; // session key, set in the simple session mode

    public String getZgh() {
        return zgh;
    }

    public void setZgh(String zgh) {
        this.zgh = zgh;
    }

    public String getXh() {
        return xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    public String getXlh() {
        return xlh;
    }

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

    public String getZgxm() {
        return zgxm;
    }

    public void setZgxm(String zgxm) {
        this.zgxm = zgxm;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getNc() {
        return nc;
    }

    public void setNc(String nc) {
        this.nc = nc;
    }

    public String getXb() {
        return xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    public String getTx() {
        return tx;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }

    public String getBmmc() {
        return bmmc;
    }

    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
    }

    public String getBjmc() {
        return bjmc;
    }

    public void setBjmc(String bjmc) {
        this.bjmc = bjmc;
    }

    public String getYx() {
        return yx;
    }

    public void setYx(String yx) {
        this.yx = yx;
    }

    public String getSjhm() {
        return sjhm;
    }

    public void setSjhm(String sjhm) {
        this.sjhm = sjhm;
    }

    public String getBgdh() {
        return bgdh;
    }

    public void setBgdh(String bgdh) {
        this.bgdh = bgdh;
    }

    public String getBgdz() {
        return bgdz;
    }

    public void setBgdz(String bgdz) {
        this.bgdz = bgdz;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    /**
     * Keeps the user in the given preferences, each field under its own name (LoginVC does this
     * in the session-key mode, where the server keeps no session for the app).
     */
    public void saveToPreferences(SharedPreferences preferences) {
        // Each key is the field's own name. Whoever reads these preferences back must use exactly
        // the same names.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("zgh", zgh);
        editor.putString("xh", xh);
        editor.putString("xlh", xlh);
        editor.putString("zgxm", zgxm);
        editor.putString("xm", xm);
        editor.putString("nc", nc);
        editor.putString("xb", xb);
        editor.putString("tx", tx);
        editor.putString("bmmc", bmmc);
        editor.putString("bjmc", bjmc);
        editor.putString("yx", yx);
        editor.putString("sjhm", sjhm);
        editor.putString("bgdh", bgdh);
        editor.putString("bgdz", bgdz);
        // All fifteen puts go into one editor, so a single commit writes them together, or writes
        // none of them.
        editor.putString("sk", sk);
        // commit writes synchronously, so the user is stored by the time this method returns;
        // apply would return before the write.
        editor.commit();
    }
}
