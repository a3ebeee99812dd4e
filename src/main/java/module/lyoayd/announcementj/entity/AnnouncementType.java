package module.lyoayd.announcementj.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 公告类型: one tab of the announcement list. Parcelable, because the list screen hands the types to
 * the search screen in a Bundle.
 */
public class AnnouncementType implements Parcelable {

    /** 类型代码, sent as "type" with the list request */
    private String dm;
    /** 类型名称, the tab title */
    private String mc;
    /** 描述 */
    private String ms;

    public String getDm() {
        return dm;
    }

    public void setDm(String dm) {
        this.dm = dm;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is dm, mc, ms, and createFromParcel must read them in that order. A new
        // field goes into both methods at the same place. Null strings survive the round trip.
        dest.writeString(dm);
        dest.writeString(mc);
        dest.writeString(ms);
    }

    /** Reads the fields back in the order writeToParcel writes them. */
    public static final Parcelable.Creator<AnnouncementType> CREATOR = new Parcelable.Creator<AnnouncementType>() {
        @Override
        public AnnouncementType createFromParcel(Parcel source) {
            AnnouncementType type = new AnnouncementType();
            type.setDm(source.readString());
            type.setMc(source.readString());
            type.setMs(source.readString());
            return type;
        }

        @Override
        public AnnouncementType[] newArray(int size) {
            // Parcelable arrays need this typed array factory.
            return new AnnouncementType[size];
        }
    };
}
