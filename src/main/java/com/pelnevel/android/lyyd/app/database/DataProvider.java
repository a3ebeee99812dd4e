/*
 * Serves the message table through a ContentProvider behind one URI pattern. setContext must run
 * before any call, because it builds the static matcher and reads the authority and the
 * notification URI from string resources. Insert, update and delete go through the helper's
 * writable database and then notify observers of mUri. Query returns a cursor from the readable
 * database. Any URI the matcher does not recognise throws IllegalArgumentException.
 */
package com.pelnevel.android.lyyd.app.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.pelnevel.android.lyyd.app.R;

public class DataProvider extends ContentProvider {

    /**
     * Static and shared by every instance; it is assigned only in setContext.
     */
    private static UriMatcher matcher;

    public static String AUTHOR;

    /**
     * Every change notification goes to this URI, whatever URI the caller passed in.
     */
    public static Uri mUri;

    private static final int MESSAGE = 1;

    /**
     * Column names in the same order as the CREATE statement in DBOpenHelper, ending with the two
     * columns added by the upgrades.
     */
    public static final String[] PROJECTION = new String[] { "_id", "sid",
            "st", "mc", "mt", "in_mid", "in_did", "li_url", "li_au_t",
            "if_mid", "li_is_au", "re_mid", "re_at", "title", "content",
            "isRead", "receiver", "extra", "msgId", "re_an" };

    /**
     * Each call replaces the matcher and registers one pattern: the MATCHURI authority with the
     * path message_tb, mapped to the MESSAGE code.
     */
    public static void setContext(Context context) {
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        AUTHOR = context.getResources().getString(R.string.AUTHOR);
        mUri = Uri.parse(context.getResources().getString(R.string.MUri));
        matcher.addURI(context.getResources().getString(R.string.MATCHURI),
                DBOpenHelper.MESSAGE_TBL, MESSAGE);

    }

    private DBOpenHelper helper;

    /**
     * Per SQLiteDatabase.delete, a null where clause removes every row; the return value is the
     * number of rows deleted.
     */
    @Override
    public int delete(Uri uri, String arg1, String[] arg2) {
        int count = 0;
        String where = arg1;
        SQLiteDatabase db;
        switch (matcher.match(uri)) {
            case MESSAGE:
                db = helper.getWritableDatabase();
                count = db.delete(DBOpenHelper.MESSAGE_TBL, where, arg2);
                getContext().getContentResolver().notifyChange(mUri, null);
                break;
            default:
                throw new IllegalArgumentException("\u03b4\u05aauri:" + uri);
        }
        return count;
    }

    /**
     * No MIME type is reported for any URI.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * SQLiteDatabase.insert returns -1 on failure, and that value is still appended to the
     * returned URI. notifyChange is sent whether or not a row was added.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = 0;
        switch (matcher.match(uri)) {
            case MESSAGE:
                SQLiteDatabase db = helper.getWritableDatabase();
                rowId = db.insert(DBOpenHelper.MESSAGE_TBL, null, values);
                getContext().getContentResolver().notifyChange(mUri, null);

                break;
            default:
                throw new IllegalArgumentException("\u03b4\u05aauri:" + uri);
        }
        Uri insertUri = ContentUris.withAppendedId(uri, rowId);
        return insertUri;
    }

    /**
     * The database itself is opened, created or upgraded only on the first get...Database call.
     * The returned check is always true, because a constructor never yields null.
     */
    @Override
    public boolean onCreate() {
        helper = new DBOpenHelper(getContext());
        return helper != null;
    }

    /**
     * The caller owns the returned cursor and must close it. A query sends no change notification.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor c;
        String where = selection;
        SQLiteDatabase db;
        switch (matcher.match(uri)) {

            case MESSAGE:
                db = helper.getReadableDatabase();
                c = db.query(DBOpenHelper.MESSAGE_TBL, projection, where,
                        selectionArgs, null, null, sortOrder);

                break;
            default:
                throw new IllegalArgumentException("\u03b4\u05aauri:" + uri);
        }

        return c;
    }

    /**
     * Returns the number of rows changed. Observers of mUri are notified even when that number is
     * zero.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int count = 0;
        String where = selection;
        SQLiteDatabase db;
        switch (matcher.match(uri)) {
            case MESSAGE:
                db = helper.getWritableDatabase();
                count = db.update(DBOpenHelper.MESSAGE_TBL, values, where,
                        selectionArgs);
                getContext().getContentResolver().notifyChange(mUri, null);
                break;
            default:
                throw new IllegalArgumentException("\u03b4\u05aauri:" + uri);
        }

        return count;
    }

}
