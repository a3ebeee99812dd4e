/*
 * A serializable holder for three strings, so it can travel as a Serializable extra in an Intent
 * or Bundle.
 */
package com.pelnevel.android.lyyd.app.bean;

import java.io.Serializable;

/**
 * The newest client version the server offers.
 */
public class ClientVersion implements Serializable {
    /**
     * An explicit id keeps the serialized form's id fixed instead of one computed from the class
     * shape, which would change with any edit.
     */
    private static final long serialVersionUID = 1L;

    private String bbh; // 版本号
    private String gxnr; // 更新内容 (HTML)
    private String wjm; // 安装包地址

    public String getBbh() {
        return bbh;
    }

    public void setBbh(String bbh) {
        this.bbh = bbh;
    }

    public String getGxnr() {
        return gxnr;
    }

    public void setGxnr(String gxnr) {
        this.gxnr = gxnr;
    }

    public String getWjm() {
        return wjm;
    }

    public void setWjm(String wjm) {
        this.wjm = wjm;
    }
}
