/*
 * Creates contact_tb on first open with an autoincrement _id and fourteen text columns, and
 * answers name searches with a LIKE query ordered by _id. COLUMNS lists those fourteen names in
 * the order the search reads them by index. Adding or moving a column therefore means changing the
 * CREATE statement, COLUMNS and the cursor reads together. VERSION is 1 and onUpgrade does
 * nothing, so raising VERSION alone leaves an existing table as it is.
 */
package module.lyyd.contact;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import module.lyyd.contact.entity.ContactInfo;

/**
 * The address book kept on the phone: one row a person, with the fields of ContactInfo. The
 * search screens read it when there is no network connection.
 */
public class LyContantsDatabase extends SQLiteOpenHelper {

    public static final String DBNAME = "LyContants.db";
    public static final int VERSION = 1;
    public static final String CONTACT_TBL = "contact_tb";

    /**
     * Position i here is cursor column i in the reads below, so zgxm is 11 and dh is 13.
     */
    private static final String[] COLUMNS = {"bmdm", "bmmc", "bgdh", "bgdz", "sjhm", "sr", "tx",
            "xb", "xlh", "yx", "zgh", "zgxm", "qqhm", "dh"};

    public LyContantsDatabase(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" lets the statement run even when the table is already there.
        db.execSQL("create table if not exists " + CONTACT_TBL
                + "(_id integer primary key autoincrement,"
                + "bmdm text,bmmc text,bgdh text,bgdz text,sjhm text,sr text,tx text,"
                + "xb text,xlh text,yx text,zgh text,zgxm text,qqhm text,dh text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The people whose name contains key, in the order they were stored; an empty list when none
     * does.
     */
    public List<ContactInfo> SearchContactByKeyList(String key) {
        List<ContactInfo> list = new ArrayList<ContactInfo>();
        // The key is bound as an argument, so quotes in it cannot change the SQL, but % and _ in
        // it still act as LIKE wildcards. Key "王" becomes "%王%", and a null key becomes "%null%".
        Cursor cursor = getReadableDatabase().query(CONTACT_TBL, COLUMNS, "zgxm like ?",
                new String[] {"%" + key + "%"}, null, null, "_id");
        // finally closes the cursor even when a read throws.
        try {
            while (cursor.moveToNext()) {
                ContactInfo info = new ContactInfo();
                info.setBmdm(cursor.getString(0));
                info.setBmmc(cursor.getString(1));
                info.setBgdh(cursor.getString(2));
                info.setBgdz(cursor.getString(3));
                info.setSjhm(cursor.getString(4));
                info.setSr(cursor.getString(5));
                info.setTx(cursor.getString(6));
                info.setXb(cursor.getString(7));
                info.setXlh(cursor.getString(8));
                info.setYx(cursor.getString(9));
                info.setZgh(cursor.getString(10));
                info.setZgxm(cursor.getString(11));
                info.setQqhm(cursor.getString(12));
                info.setDh(cursor.getString(13));
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
