package module.lyyd.smilewall.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The smile wall's local store: the posts of each list as last loaded, and the report types,
 * which are fetched from the server once and read from here afterwards. Each call opens the
 * database and closes it again, as the screens make a store of their own wherever they need one.
 */
public class SMDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "smilewall.db";
    /**
     * Raising this runs onUpgrade, which throws away every stored post and report type.
     */
    private static final int DB_VERSION = 1;

    private static final String TABLE_PHOTO = "smilewall_photo";
    private static final String TABLE_REPORTTYPE = "reporttype";

    public SMDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A post appears once in each list it was loaded in: the key is its xlh with the list type.
        db.execSQL("CREATE TABLE " + TABLE_PHOTO + " (fileid TEXT, type INTEGER, text TEXT,"
                + " praise TEXT, username TEXT, time TEXT, tread TEXT, url TEXT, height TEXT,"
                + " width TEXT, isjb TEXT, ispj TEXT, jbcs TEXT, zt TEXT, shyy TEXT,"
                + " PRIMARY KEY (fileid, type))");
        db.execSQL("CREATE TABLE " + TABLE_REPORTTYPE
                + " (typecode TEXT PRIMARY KEY, reporttext TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is carried over. The report types are then missing until they are fetched and
        // stored again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PHOTO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORTTYPE);
        onCreate(db);
    }

    /**
     * Stores the posts of a list; a post already stored for the same list is replaced.
     */
    public void insertSmileWallPhotos(List<SmileWallPhoto> list) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction for the whole list: either every row is stored or none is, and the disk
        // is written only once.
        db.beginTransaction();
        try {
            for (SmileWallPhoto p : list) {
                ContentValues values = new ContentValues();
                values.put("fileid", p.getFileid());
                // Part of the key, so the same fileid under types 1 and 2 makes two rows.
                values.put("type", p.getType());
                values.put("text", p.getText());
                values.put("praise", p.getPraise());
                values.put("username", p.getUsername());
                values.put("time", p.getTime());
                values.put("tread", p.getTread());
                values.put("url", p.getUrl());
                values.put("height", p.getHeight());
                values.put("width", p.getWidth());
                values.put("isjb", p.getIsjb());
                values.put("ispj", p.getIspj());
                values.put("jbcs", p.getJbcs());
                values.put("zt", p.getZt());
                values.put("shyy", p.getShyy());
                // Replace deletes the old row with the same fileid and type and inserts the new
                // one whole.
                db.insertWithOnConflict(TABLE_PHOTO, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Without this, endTransaction rolls every insert back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Closes the helper's database after each call, whether or not the inserts succeeded.
            close();
        }
    }

    /**
     * Stores the report types; a type already stored under the same code is replaced.
     */
    public void insertreporttype(List<reporttype> list) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (reporttype t : list) {
                ContentValues values = new ContentValues();
                values.put("typecode", t.getTypecode());
                values.put("reporttext", t.getReporttext());
                // A repeated typecode in the list leaves only its last reporttext.
                db.insertWithOnConflict(TABLE_REPORTTYPE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            close();
        }
    }

    /**
     * The stored report types in the order of their codes; empty when none has been stored yet.
     */
    public List<reporttype> queryreporttypeByCodeList() {
        List<reporttype> list = new ArrayList<reporttype>();
        // The typecode column is TEXT, so the order is by characters: "10" comes before "2".
        Cursor cursor = getReadableDatabase().query(TABLE_REPORTTYPE,
                new String[] { "typecode", "reporttext" }, null, null, null, null, "typecode");
        try {
            while (cursor.moveToNext()) {
                reporttype t = new reporttype();
                t.setTypecode(cursor.getString(0));
                t.setReporttext(cursor.getString(1));
                list.add(t);
            }
        } finally {
            cursor.close();
            // The cursor is closed before the database, including when reading a row throws.
            close();
        }
        return list;
    }
}
