/*
 * Holds one office entry of a department: eight strings and a list of PhoneBean numbers, each with
 * a plain getter and setter and no checks. Numbers can sit both in dhhm and in phoneList, and
 * nothing here keeps the two in step.
 */
package module.lyyd.yellowpage.entity;

import java.util.List;

import module.lyyd.yellowpage.PhoneBean;

/**
 * An office of a department with its numbers.
 */
public class Phone {
    private String dhhm;//电话号码
    private String dm;//代码
    private String dz;//地址
    private String lxdm;//类型代码
    private String mc;//名称
    private String xlh;
    private String zbr;//值班人
    private String tp;//图片
    /**
     * Null until set. The getter returns this same list object, so a caller's changes to it show
     * here too.
     */
    private List<PhoneBean> phoneList;

    public String getDhhm() {
        return dhhm;
    }

    public void setDhhm(String dhhm) {
        this.dhhm = dhhm;
    }

    public String getDm() {
        return dm;
    }

    public void setDm(String dm) {
        this.dm = dm;
    }

    public String getDz() {
        return dz;
    }

    public void setDz(String dz) {
        this.dz = dz;
    }

    public String getLxdm() {
        return lxdm;
    }

    public void setLxdm(String lxdm) {
        this.lxdm = lxdm;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public String getXlh() {
        return xlh;
    }

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

    public String getZbr() {
        return zbr;
    }

    public void setZbr(String zbr) {
        this.zbr = zbr;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public List<PhoneBean> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<PhoneBean> phoneList) {
        this.phoneList = phoneList;
    }
}
