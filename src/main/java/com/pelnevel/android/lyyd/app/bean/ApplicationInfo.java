/*
 * A plain data holder with a getter and a setter for each field and no logic; every value, flags
 * included, is a String. In HomeVC, gndm is both the preference key under which the last opened bb
 * is stored and the code looked up in app_dm. yylx chooses how openApp builds its intent, and
 * haveNew is the only field the client itself writes.
 */
package com.pelnevel.android.lyyd.app.bean;

/**
 * One app of the portal as the server's app list gives it (function list, home list).
 */
public class ApplicationInfo {
    /**
     * Used in HomeVC as the SharedPreferences key whose value is the last seen bb.
     */
    private String gndm; // 功能代码
    private String mc; // 名称
    /**
     * Compared with the Constants.APP_TYPE_* strings; a value matching none of them makes openApp
     * do nothing.
     */
    private String yylx; // 应用类型: insideApp, lightApp, ccutLightApp, CMSModuleApp, dynamicApp, HCModuleApp, independentApp
    /**
     * Compared as a string with the stored value, so any difference, not only a higher version,
     * marks the app new.
     */
    private String bb; // 版本
    /**
     * HomeVC passes it whole to built-in, CMS and HC apps, takes its second ':' field for dynamic
     * apps, and checks HC apps for "callType".
     */
    private String cs; // 参数 key:value
    private String tb; // 图标地址
    private String url;
    private String xlh; // 序列号
    private String yxj; // 优先级
    private String sftj; // 是否推荐
    private String yyms; // 应用描述
    private String sfrm; // 是否热门
    private String sfzx; // 是否在线
    private String yhm; // 用户名
    private String yzfs; // 验证方式
    private String zt; // 状态
    /**
     * Read only for light apps whose sfzcdddl is "0".
     */
    private String lightUrl; // 轻应用地址
    /**
     * "0" opens lightUrl directly; any other value makes the light app receive gndm instead.
     */
    private String sfzcdddl; // 是否支持单点登录
    private String androidWjm; // 安卓安装包
    private String independentPackage; // 独立应用包名
    private String independentIpadAppkey;
    private String independentIphoneAppkey;
    private String ipadUrl;
    private String iphoneUrl;
    private String sfzcAndroid; // 是否支持安卓
    private String sfzcIpad;
    private String sfzcIphone;
    /**
     * Null until markNewApps or openApp sets it; markNewApps writes "1" or "0", and opening the
     * app writes "0".
     */
    private String haveNew; // 1 = 有新版本未查看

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

    public String getYylx() {
        return yylx;
    }

    public void setYylx(String yylx) {
        this.yylx = yylx;
    }

    public String getBb() {
        return bb;
    }

    public void setBb(String bb) {
        this.bb = bb;
    }

    public String getCs() {
        return cs;
    }

    public void setCs(String cs) {
        this.cs = cs;
    }

    public String getTb() {
        return tb;
    }

    public void setTb(String tb) {
        this.tb = tb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getXlh() {
        return xlh;
    }

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

    public String getYxj() {
        return yxj;
    }

    public void setYxj(String yxj) {
        this.yxj = yxj;
    }

    public String getSftj() {
        return sftj;
    }

    public void setSftj(String sftj) {
        this.sftj = sftj;
    }

    public String getYyms() {
        return yyms;
    }

    public void setYyms(String yyms) {
        this.yyms = yyms;
    }

    public String getSfrm() {
        return sfrm;
    }

    public void setSfrm(String sfrm) {
        this.sfrm = sfrm;
    }

    public String getSfzx() {
        return sfzx;
    }

    public void setSfzx(String sfzx) {
        this.sfzx = sfzx;
    }

    public String getYhm() {
        return yhm;
    }

    public void setYhm(String yhm) {
        this.yhm = yhm;
    }

    public String getYzfs() {
        return yzfs;
    }

    public void setYzfs(String yzfs) {
        this.yzfs = yzfs;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public String getLightUrl() {
        return lightUrl;
    }

    public void setLightUrl(String lightUrl) {
        this.lightUrl = lightUrl;
    }

    public String getSfzcdddl() {
        return sfzcdddl;
    }

    public void setSfzcdddl(String sfzcdddl) {
        this.sfzcdddl = sfzcdddl;
    }

    public String getAndroidWjm() {
        return androidWjm;
    }

    public void setAndroidWjm(String androidWjm) {
        this.androidWjm = androidWjm;
    }

    public String getIndependentPackage() {
        return independentPackage;
    }

    public void setIndependentPackage(String independentPackage) {
        this.independentPackage = independentPackage;
    }

    public String getIndependentIpadAppkey() {
        return independentIpadAppkey;
    }

    public void setIndependentIpadAppkey(String independentIpadAppkey) {
        this.independentIpadAppkey = independentIpadAppkey;
    }

    public String getIndependentIphoneAppkey() {
        return independentIphoneAppkey;
    }

    public void setIndependentIphoneAppkey(String independentIphoneAppkey) {
        this.independentIphoneAppkey = independentIphoneAppkey;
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

    public String getHaveNew() {
        return haveNew;
    }

    public void setHaveNew(String haveNew) {
        this.haveNew = haveNew;
    }
}
