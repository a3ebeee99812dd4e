package module.lyyd.smilewall.data;

import java.io.Serializable;

/**
 * 微笑墙照片: one post of the smile wall, as the list actions give it. It is passed to the detail
 * screen as a Serializable extra.
 */
public class SmileWallPhoto implements Serializable {

    /**
     * A fixed id, so the serialized form of this extra does not change its id when fields are
     * added.
     */
    private static final long serialVersionUID = 1L;

    private String text;// 发布人心情 (fbrxf)
    /**
     * Counts arrive as strings and are kept as strings; parse them before doing arithmetic.
     */
    private String praise;// 顶的次数 (dcs)
    private String username;// 发布人姓名 (fbrxm)
    /**
     * With type, this forms the primary key of the post table in SMDatabase.
     */
    private String fileid;// 序列号 (xlh)
    private String time;// 发布时间 (fbsj)
    private String tread;// 踩的次数 (ccs)
    private String url;// 图片地址 (tpdz)
    /**
     * The picture's size as sent, in text; it may be null if the server leaves it out.
     */
    private String height;// 图片高度 (tpgd)
    private String width;// 图片宽度 (tpkd)
    /**
     * A flag compared as the string "1", not as a boolean.
     */
    private String isjb;// 是否可举报, "1" 可以 (isjb)
    private String ispj;// 是否可评价, "1" 可以 (ispj)
    private String jbcs;// 举报次数 (jbcs)
    private String zt;// 状态 (zt)
    private String shyy;// 审核意见 (shyy)
    /**
     * The same post loaded in two lists is stored twice, once per type.
     */
    private int type;// 1 最新, 2 热榜, 3 我的

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTread() {
        return tread;
    }

    public void setTread(String tread) {
        this.tread = tread;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getIsjb() {
        return isjb;
    }

    public void setIsjb(String isjb) {
        this.isjb = isjb;
    }

    public String getIspj() {
        return ispj;
    }

    public void setIspj(String ispj) {
        this.ispj = ispj;
    }

    public String getJbcs() {
        return jbcs;
    }

    public void setJbcs(String jbcs) {
        this.jbcs = jbcs;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public String getShyy() {
        return shyy;
    }

    public void setShyy(String shyy) {
        this.shyy = shyy;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
