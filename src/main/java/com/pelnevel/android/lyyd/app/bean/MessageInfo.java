/*
 * A serializable holder for one message, with plain getters and setters for its fields.
 * toContentValues turns it into a ContentValues row with short column keys and uses
 * checkFilterNull to replace null with an empty string. Not every field is written: id, re_an and
 * the isRead field are left out, and isRead is always stored as "0".
 */
package com.pelnevel.android.lyyd.app.bean;

import android.content.ContentValues;

import java.io.Serializable;

public class MessageInfo implements Serializable {
	/**
	 * Fixed at 1; changing it makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * id is kept in memory and in serialized form but is not put into the ContentValues row.
	 */
	private String id;// ID
	private String send_time;// 发送时间
	private String send_identity;// 发送人的身份信息
	private String receiver;// 接收人的身份信息
	private String content;// 内容
	private String title;// 标题
	private String module_code;// 模块ID
	private String message_type;// 消息类型
	private String inside_moduleid;// 原生模块id
	private String inside_dataid;// 原生数据id
	private String light_url;// 轻应用地址
	private String light_authenticatetype;// 轻应用验证类型
	private String interface_messageid;// 接口的消息管理ID
	private String light_isauthenticate;// 轻应用是否验证
	private String recommend_moduleid;// 推荐模块
	private String recommend_apptype;// 推荐模块应用类型
	/**
	 * Read state is kept as a string, not a boolean; toContentValues ignores this field and writes
	 * "0".
	 */
	private String isRead; // 是否已读
	private String extra;//自定义扩展字段
	private String msgId;
	/**
	 * Like id, re_an is not written by toContentValues.
	 */
	private String re_an;
	
	
	public String getRe_an() {
		return re_an;
	}

	public void setRe_an(String re_an) {
		this.re_an = re_an;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSend_identity() {
		return send_identity;
	}

	public void setSend_identity(String send_identity) {
		this.send_identity = send_identity;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getModule_code() {
		return module_code;
	}

	public void setModule_code(String module_code) {
		this.module_code = module_code;
	}

	public String getMessage_type() {
		return message_type;
	}

	public void setMessage_type(String message_type) {
		this.message_type = message_type;
	}

	public String getInside_moduleid() {
		return inside_moduleid;
	}

	public void setInside_moduleid(String inside_moduleid) {
		this.inside_moduleid = inside_moduleid;
	}

	public String getInside_dataid() {
		return inside_dataid;
	}

	public void setInside_dataid(String inside_dataid) {
		this.inside_dataid = inside_dataid;
	}

	public String getLight_url() {
		return light_url;
	}

	public void setLight_url(String light_url) {
		this.light_url = light_url;
	}

	public String getLight_isauthenticate() {
		return light_isauthenticate;
	}

	public void setLight_isauthenticate(String light_isauthenticate) {
		this.light_isauthenticate = light_isauthenticate;
	}

	public String getLight_authenticatetype() {
		return light_authenticatetype;
	}

	public void setLight_authenticatetype(String light_authenticatetype) {
		this.light_authenticatetype = light_authenticatetype;
	}

	public String getInterface_messageid() {
		return interface_messageid;
	}

	public void setInterface_messageid(String interface_messageid) {
		this.interface_messageid = interface_messageid;
	}

	public String getRecommend_moduleid() {
		return recommend_moduleid;
	}

	public void setRecommend_moduleid(String recommend_moduleid) {
		this.recommend_moduleid = recommend_moduleid;
	}

	/**
	 * Static accessor for the serialization version; it always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getRecommend_apptype() {
		return recommend_apptype;
	}

	public void setRecommend_apptype(String recommend_apptype) {
		this.recommend_apptype = recommend_apptype;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}


    /**
     * Builds one row keyed by short column names such as sid, st and mc. Every value is a String
     * and null fields become "", so the row never holds null. For a message with only the title
     * "Hi" set, title is "Hi", isRead is "0" and every other key is "". The keys must match the
     * column names of the table that receives the row.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sid", checkFilterNull(getSend_identity()));
        contentValues.put("st", checkFilterNull(getSend_time()));
        contentValues.put("mc", checkFilterNull(getModule_code()));
        contentValues.put("mt", checkFilterNull(getMessage_type()));
        contentValues.put("in_mid", checkFilterNull(getInside_moduleid()));
        contentValues.put("in_did", checkFilterNull(getInside_dataid()));
        contentValues.put("li_url", checkFilterNull(getLight_url()));
        contentValues.put("li_au_t", checkFilterNull(getLight_authenticatetype()));
        contentValues.put("if_mid", checkFilterNull(getInterface_messageid()));
        contentValues.put("li_is_au", checkFilterNull(getLight_isauthenticate()));
        contentValues.put("re_mid", checkFilterNull(getRecommend_moduleid()));
        contentValues.put("re_at", checkFilterNull(getRecommend_apptype()));
        contentValues.put("title", checkFilterNull(getTitle()));
        contentValues.put("content", checkFilterNull(getContent()));
        // New rows are always unread, whatever the isRead field holds.
        contentValues.put("isRead", "0");
        contentValues.put("receiver", checkFilterNull(getReceiver()));
        contentValues.put("extra", checkFilterNull(getExtra()));
        contentValues.put("msgId", checkFilterNull(getMsgId()));
        return contentValues;
    }

    /**
     * 检测字符串
     * @param bt 字符串
     * @return 为null时返回空串，否则原样返回
     */
    private String checkFilterNull(String bt) {
        // Null becomes the empty string; any other value, including an empty one, is returned
        // unchanged.
        return bt == null ? "" : bt;
    }

}
