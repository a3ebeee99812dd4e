/*
 * A data holder for what getIndependentUrl returns about one independent app. HomeVC reads only
 * sfzcAndroid and independentPackage from it. When the package is not installed, HomeVC passes the
 * whole object to IndependTipDialog.
 */
package com.pelnevel.android.lyyd.app.bean;

/**
 * How to open an independent app (a separate installed package), from getIndependentUrl.
 */
public class IndependentInfo {
    private String gndm; // 功能代码
    private String mc; // 名称
    private String bb; // 版本
    /**
     * HomeVC ignores everything after the first '?', splits the rest at ':', and uses the page
     * only when parameters follow it.
     */
    private String independentPackage; // 包名[:页面[:参数]]
    private String androidWjm; // 安卓安装包地址
    /**
     * HomeVC opens the app only when this is "1"; any other value shows a toast.
     */
    private String sfzcAndroid; // 是否支持安卓
    private String sfzcIpad;
    private String sfzcIphone;
    private String independentIpadAppkey;
    private String ipadUrl;
    private String iphoneUrl;
    private String load_depend; // 1 = 先提示安装新版本

    public String getGndm() {
        return gndm;
    }

    public void setGndm(String gndm) {
        this.gndm = gndm;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public String getBb() {
        return bb;
    }

    public void setBb(String bb) {
        this.bb = bb;
    }

    public String getIndependentPackage() {
        return independentPackage;
    }

    public void setIndependentPackage(String independentPackage) {
        this.independentPackage = independentPackage;
    }

    public String getAndroidWjm() {
        return androidWjm;
    }

    public void setAndroidWjm(String androidWjm) {
        this.androidWjm = androidWjm;
    }

    public String getSfzcAndroid() {
        return sfzcAndroid;
    }

    public void setSfzcAndroid(String sfzcAndroid) {
        this.sfzcAndroid = sfzcAndroid;
    }

    public String getSfzcIpad() {
        return sfzcIpad;
    }

    public void setSfzcIpad(String sfzcIpad) {
        this.sfzcIpad = sfzcIpad;
    }

    public String getSfzcIphone() {
        return sfzcIphone;
    }

    public void setSfzcIphone(String sfzcIphone) {
        this.sfzcIphone = sfzcIphone;
    }

    public String getIndependentIpadAppkey() {
        return independentIpadAppkey;
    }

    public void setIndependentIpadAppkey(String independentIpadAppkey) {
        this.independentIpadAppkey = independentIpadAppkey;
    }

    public String getIpadUrl() {
        return ipadUrl;
    }

    public void setIpadUrl(String ipadUrl) {
        this.ipadUrl = ipadUrl;
    }

    public String getIphoneUrl() {
        return iphoneUrl;
    }

    public void setIphoneUrl(String iphoneUrl) {
        this.iphoneUrl = iphoneUrl;
    }

    public String getLoad_depend() {
        return load_depend;
    }

    public void setLoad_depend(String load_depend) {
        this.load_depend = load_depend;
    }
}
