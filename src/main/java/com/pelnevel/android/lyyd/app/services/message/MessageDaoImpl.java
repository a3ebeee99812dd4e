/*
 * Stores and reads messages in the local SQLite table message_tb. Each operation opens its own
 * database through DBOpenHelper, using the context held by the base class, and closes its cursor
 * and database in a finally block, so no connection outlives a call. Failures are printed and
 * turned into fixed results: -1 from insert and delete, and an empty or partial list from the
 * read. The read filters rows by the current user's id from MyApplication.user.
 */
package com.pelnevel.android.lyyd.app.services.message;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.pelnevel.android.lyyd.app.application.MyApplication;
import com.pelnevel.android.lyyd.app.bean.MessageInfo;
import com.pelnevel.android.lyyd.app.bean.MsgType;
import com.pelnevel.android.lyyd.app.database.DBOpenHelper;

import common.core.BaseLocalDaoImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息本地dao业务逻辑实现类
 */
public class MessageDaoImpl extends BaseLocalDaoImpl implements IMessageDao {

	/**
	 * The Handler and Context go to the base class, and the context is later used to open the
	 * database on every call.
	 */
	public MessageDaoImpl(Handler callBack, Context context) {
		super(callBack, context);
	}

	@Override
	public long insertMessage(MessageInfo messageInfo) {
		DBOpenHelper helper = new DBOpenHelper(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		int msgId = -1;
		try {
			db = helper.getWritableDatabase();
			// The row comes from messageInfo.toContentValues(), and the new id is read by the
			// query that follows rather than taken from insert's return value.
			db.insert("message_tb", null, messageInfo.toContentValues());
			// last_insert_rowid() is tied to the connection, so it must run on this same db before
			// db is closed below.
			cursor = db.rawQuery("select last_insert_rowid() from message_tb", null);
			// An empty result leaves msgId at -1, the same value a thrown exception produces.
			if (cursor.moveToFirst())
				msgId = cursor.getInt(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed before the database it was read from.
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return msgId;
	}

	@Override
	public List<MsgType> queryMessageType() {
		return null;
	}

	@Override
	public List<MessageInfo> queryMessageByType() {
		return null;
	}

	@Override
	public int deleteMessage(String id_s) {
		// Stays -1 only when opening the database or the delete throws; otherwise it holds the
		// number of rows whose _id equals id_s, so 0 means no match.
		int count = -1;
		DBOpenHelper dbHelper = new DBOpenHelper(context);
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			// id_s is bound through the ? placeholder rather than joined into the SQL text.
			count = db.delete("message_tb", "_id=?", new String[]{id_s});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return count;
	}
	
	@Override
	public int updateMessage() {
		return 0;
	}

	@Override
	public List<MessageInfo> getAllMessage(int curPage, int pageSize) {
		DBOpenHelper dbHelper = new DBOpenHelper(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<MessageInfo> msgList = new ArrayList<MessageInfo>();
		MessageInfo messageInfo = null;
		// Sorted by the st column in descending order; st is the column later read into send_time.
		final String allMsgSQL = "select * from message_tb  where receiver=? order by st desc";
        try {
        	db = dbHelper.getReadableDatabase();
        	// If MyApplication.user is null, the exception is caught below and an empty list is
        	// returned.
        	cursor = db.rawQuery(allMsgSQL, new String[]{MyApplication.user.getZgh()});
        	while (cursor.moveToNext()) {
        		messageInfo = new MessageInfo();
        		// getColumnIndex gives -1 for a column the table lacks, and getString(-1) throws,
        		// which stops the loop and returns only the rows already added.
        		messageInfo.setContent(cursor.getString(cursor.getColumnIndex("content")));
        		messageInfo.setId(cursor.getString(cursor.getColumnIndex("_id")));
        		messageInfo.setInside_dataid(cursor.getString(cursor.getColumnIndex("in_did")));
        		messageInfo.setInside_moduleid(cursor.getString(cursor.getColumnIndex("in_mid")));
        		messageInfo.setInterface_messageid(cursor.getString(cursor.getColumnIndex("if_mid")));
        		messageInfo.setIsRead(cursor.getString(cursor.getColumnIndex("isRead")));
        		messageInfo.setLight_authenticatetype(cursor.getString(cursor.getColumnIndex("li_au_t")));
        		messageInfo.setLight_isauthenticate(cursor.getString(cursor.getColumnIndex("li_is_au")));
        		messageInfo.setLight_url(cursor.getString(cursor.getColumnIndex("li_url")));
        		messageInfo.setMessage_type(cursor.getString(cursor.getColumnIndex("mt")));
        		messageInfo.setModule_code(cursor.getString(cursor.getColumnIndex("mc")));
        		messageInfo.setReceiver(cursor.getString(cursor.getColumnIndex("receiver")));
        		messageInfo.setRecommend_moduleid(cursor.getString(cursor.getColumnIndex("re_mid")));
        		messageInfo.setRecommend_apptype(cursor.getString(cursor.getColumnIndex("re_at")));
        		messageInfo.setIsRead(cursor.getString(cursor.getColumnIndex("isRead")));
        		messageInfo.setSend_identity(cursor.getString(cursor.getColumnIndex("sid")));
        		messageInfo.setSend_time(cursor.getString(cursor.getColumnIndex("st")));
        		messageInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        		messageInfo.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
        		messageInfo.setMsgId(cursor.getString(cursor.getColumnIndex("msgId")));
        		messageInfo.setRe_an(cursor.getString(cursor.getColumnIndex("re_an")));
        		msgList.add(messageInfo);
        	}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		// Never null: empty when no row matches the receiver or the first row fails to read.
		return msgList;
	}
}
