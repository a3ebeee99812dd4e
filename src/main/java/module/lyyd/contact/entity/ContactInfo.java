/*
 * Holds one address-book person as fourteen String fields and flattens them to and from an Android
 * Parcel. writeToParcel writes the fields in a fixed order, and the private Parcel constructor,
 * reached only through CREATOR, reads them back in that same order. Outside of parcelling, the
 * fields are filled and read through plain getters and setters.
 */
package module.lyyd.contact.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One person of the address book. Parcelable, so a list row can hand it to the detail screen.
 */
public class ContactInfo implements Parcelable {
    /**
     * All fields are Strings and may stay null; Parcel.writeString and readString carry a null
     * through unchanged.
     */
    private String bmdm;//部门编码
    private String bmmc;//部门名称
    private String bgdh;//办公电话
    private String bgdz;//办公地址
    private String sjhm;//手机号码
    private String sr;//生日
    private String tx;//头像
    private String xb;//性别
    private String xlh;
    private String yx;//邮箱
    private String zgh;//职工号
    private String zgxm;//职工姓名
    private String qqhm;//QQ号码
    private String dh;//电话

    public ContactInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, since a Parcel holds no
     * field names. Moving or adding a field on one side only shifts every later value into the
     * wrong field; for example, reading sr before sjhm would swap the two.
     */
    private ContactInfo(Parcel in) {
        bmdm = in.readString();
        bmmc = in.readString();
        bgdh = in.readString();
        bgdz = in.readString();
        sjhm = in.readString();
        sr = in.readString();
        tx = in.readString();
        xb = in.readString();
        xlh = in.readString();
        yx = in.readString();
        zgh = in.readString();
        zgxm = in.readString();
        qqhm = in.readString();
        dh = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract with the Parcel constructor: bmdm first, dh last,
        // fourteen strings in all.
        dest.writeString(bmdm);
        dest.writeString(bmmc);
        dest.writeString(bgdh);
        dest.writeString(bgdz);
        dest.writeString(sjhm);
        dest.writeString(sr);
        dest.writeString(tx);
        dest.writeString(xb);
        dest.writeString(xlh);
        dest.writeString(yx);
        dest.writeString(zgh);
        dest.writeString(zgxm);
        dest.writeString(qqhm);
        dest.writeString(dh);
    }

    @Override
    public int describeContents() {
        // Zero because the object holds only Strings and no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild the object on the
     * receiving side, so it must keep that name and stay static.
     */
    public static final Parcelable.Creator<ContactInfo> CREATOR = new Parcelable.Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            return new ContactInfo(in);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            // Returns an array of nulls of the given size for Parcel to fill.
            return new ContactInfo[size];
        }
    };

    public String getBmdm() {
        return bmdm;
    }

    public void setBmdm(String bmdm) {
        this.bmdm = bmdm;
    }

    public String getBmmc() {
        return bmmc;
    }

    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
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

    public String getSjhm() {
        return sjhm;
    }

    public void setSjhm(String sjhm) {
        this.sjhm = sjhm;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public String getTx() {
        return tx;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }

    public String getXb() {
        return xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    public String getXlh() {
        return xlh;
    }

    public void setXlh(String xlh) {
        this.xlh = xlh;
    }

    public String getYx() {
        return yx;
    }

    public void setYx(String yx) {
        this.yx = yx;
    }

    public String getZgh() {
        return zgh;
    }

    public void setZgh(String zgh) {
        this.zgh = zgh;
    }

    public String getZgxm() {
        return zgxm;
    }

    public void setZgxm(String zgxm) {
        this.zgxm = zgxm;
    }

    public String getQqhm() {
        return qqhm;
    }

    public void setQqhm(String qqhm) {
        this.qqhm = qqhm;
    }

    public String getDh() {
        return dh;
    }

    public void setDh(String dh) {
        this.dh = dh;
    }
}
