/*
 * Creates and migrates the SQLite database that holds one message table. onCreate builds the table
 * with every current column. onUpgrade walks from the stored version through each later schema
 * step in turn, so a version 1 install passes through all three steps.
 */
package com.pelnevel.android.lyyd.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

	/**
	 * Passed to the SQLiteOpenHelper constructor; raising it makes the framework call onUpgrade
	 * with the stored version as oldVersion.
	 */
	public static int VERSION = 4;

	public static final String DBNAME = "LYCampus2.db";

	public static final String MESSAGE_TBL = "message_tb";
	public static final String MESSAGE_TBL_TEMP = "message_tb_temp";


	/**
	 * The "if not exists" guard also lets the version 1 upgrade reuse this statement once the old
	 * table has been renamed away.
	 */
	String CREATE_MSG_TAB = "create table if not exists " + MESSAGE_TBL
			+ "(_id integer primary key autoincrement,"
			+ "sid text,st text,mc text,mt text,in_mid text,in_did text,"
			+ "li_url text,li_au_t text,if_mid text,li_is_au text,"
			+ "re_mid text,re_at text,title text,content text,isRead text,"
			+ "receiver text,extra text,msgId text,re_an text)";

	/**
	 * Renaming keeps the old rows while a fresh table is created under the original name.
	 */
	private String  CREATE_TEMP_MSG="alter table message_tb rename to message_tb_temp";

	/**
	 * Relies on the old table having exactly two columns fewer than the new one; the appended ''
	 * values fill the last columns, msgId and re_an.
	 */
	private String INSERT_DATA="insert into message_tb select *,'','' from message_tb_temp";

	private String DROP_MSG="drop table message_tb_temp";

	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_MSG_TAB);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each step moves currentVersion to the next value, so the steps run in a chain:
		// oldVersion 1 runs the rebuild, then the step-2 and step-3 blocks.
		int currentVersion = oldVersion;

		if (currentVersion == 1) {
			db.execSQL(CREATE_TEMP_MSG);
			db.execSQL(CREATE_MSG_TAB);
			db.execSQL(INSERT_DATA);
			db.execSQL(DROP_MSG);
			currentVersion = 2;
		}
		if(currentVersion==2) {
			String upgradeSchoolZoneTableSQL = "ALTER TABLE "
					+ MESSAGE_TBL
					+ " ADD COLUMN msgId TEXT";
			// Coming from version 1, the rebuilt table already has msgId, so ADD COLUMN throws;
			// catching the exception lets the chain go on to step 3.
			try {
				db.execSQL(upgradeSchoolZoneTableSQL);
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
			currentVersion=3;
		}
		if(currentVersion==3) {
			String upgradeSchoolZoneTableSQL = "ALTER TABLE "
					+ MESSAGE_TBL
					+ " ADD COLUMN re_an TEXT";
			try {
				db.execSQL(upgradeSchoolZoneTableSQL);
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		}
	}

}
