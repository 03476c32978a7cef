/*
 * Exposes the two channel tables as content URIs under one authority, so callers such as
 * ChannelDao go through a ContentResolver instead of opening the database. A UriMatcher maps each
 * URI path to a code, and getTableName maps that code to a table name. Every operation therefore
 * resolves its table the same way and rejects any other URI with IllegalArgumentException. delete
 * and update notify observers of the URI, and query registers that URI on the cursor it returns,
 * so a change made through one reaches cursors opened by the other.
 */
package com.solravel.member.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.solravel.member.utils.LogUtils;

public class DataProvider extends ContentProvider {
    private static final String TAG = "volley-provider";
    private DataBaseHelper mOpenHelper;

    public static final String TABLE_CHANNEL = "yee_channel";
    public static final String TABLE_CHANNEL_TYPE = "yee_channel_type";

    private static final String AUTHORITY = "com.solravel.member";
    private static final String URI_SEPATATER = "/";
    private static final String URI_PREFIX = "content://";
    private static final String TYPE_CHANNEL_TYPE = AUTHORITY + URI_SEPATATER
            + TABLE_CHANNEL_TYPE;
    private static final String TYPE_CHANNEL = AUTHORITY + URI_SEPATATER
            + TABLE_CHANNEL;
    /**
     * Each URI joins the content scheme, the authority and the table name with slashes, which is
     * the form the matcher below recognises.
     */
    public static final Uri URI_CHANNEL_TYPE = Uri.parse(URI_PREFIX + TYPE_CHANNEL_TYPE);
    public static final Uri URI_CHANNEL = Uri.parse(URI_PREFIX + TYPE_CHANNEL);

    private static final int CODE_CHANNEL_TYPE = 1;
    private static final int CODE_CHANNEL = 2;

    private static final UriMatcher sUriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(AUTHORITY, TABLE_CHANNEL_TYPE, CODE_CHANNEL_TYPE);
        sUriMatcher.addURI(AUTHORITY, TABLE_CHANNEL, CODE_CHANNEL);
    }

    @Override
    public boolean onCreate() {
        LogUtils.d(TAG, "DataProvider onCreate ");
        mOpenHelper = new DataBaseHelper(getContext());
        // Opening the writable database here makes DataBaseHelper create or upgrade the tables
        // when the provider starts, not on the first call.
        mOpenHelper.getWritableDatabase();
        return true;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String tableName = getTableName(uri);
        int count = db.delete(tableName, where, whereArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        LogUtils.d(TAG, "DataProvider getType");
        String type = null;
        // Returns the same authority and table string that the URI was built from.
        switch (sUriMatcher.match(uri)) {
            case CODE_CHANNEL_TYPE:
                type = TYPE_CHANNEL_TYPE;
                break;
            case CODE_CHANNEL:
                type = TYPE_CHANNEL;
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String tableName = getTableName(uri);
        long rowId = db
                .insert(tableName, null, values);
        // The new row id is appended to the URI, so a row id of 5 adds "/5" to the table's URI. No
        // change notification is sent from here.
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] valueArrays) {
        int count = 0;
        SQLiteDatabase writeSQLite = null;
        try {
            writeSQLite = mOpenHelper.getWritableDatabase();
            String tableName = getTableName(uri);
            // All rows go into one transaction. If an exception escapes an insert,
            // setTransactionSuccessful is skipped and endTransaction rolls every row back. An
            // unknown URI throws before the transaction begins and is caught as well, so the call
            // returns 0 instead of throwing.
            writeSQLite.beginTransaction();
            for (ContentValues cvs : valueArrays) {
                // count is the number of values visited, counted before each insert runs.
                count++;
                writeSQLite.insert(tableName, null, cvs);
            }
            writeSQLite.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (writeSQLite != null) {
                    writeSQLite.endTransaction();
                }
            } catch (Throwable e) {

            }
            try {
                if (writeSQLite != null) {
                    writeSQLite.close();
                }
            } catch (Throwable e) {

            }
        }

        return count;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        LogUtils.d(TAG, "DataProvider query");
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        String tableName = getTableName(uri);
        Cursor cursor = db.query(tableName, projection, selection,
                selectionArgs, null, null, sortOrder);
        // Lets the notifyChange calls in delete and update tell observers of this cursor that its
        // data has changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where,
                      String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String tableName = getTableName(uri);
        int count = db.update(tableName, values, where, whereArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    private String getTableName(Uri uri) {
        String tableName = null;
        // Only an exact authority and table path matches. Any other URI, including one with an id
        // appended, throws.
        switch (sUriMatcher.match(uri)) {
            case CODE_CHANNEL_TYPE:
                tableName = TABLE_CHANNEL_TYPE;
                break;
            case CODE_CHANNEL:
                tableName = TABLE_CHANNEL;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return tableName;
    }

}
