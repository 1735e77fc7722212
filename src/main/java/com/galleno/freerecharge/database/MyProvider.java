/*
 * Backs a single "offers" table in offerprovider.db with a content provider. onCreate opens the
 * database once, and every query, insert, update and delete runs on that one table whatever path
 * the uri carries, passing selection and arguments straight to SQLite. Each change notifies
 * observers, and query registers its cursor for those notices.
 */
package com.galleno.freerecharge.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Shares the current offer (user, language, points and the ad ids adb1 to adb7 that OffersFragment
 * writes) with the offer's own app, which reads it through CONTENT_URI.
 */
public class MyProvider extends ContentProvider {
    /**
     * The provider's authority; CONTENT_URI and the MIME type are built from it.
     */
    static final String PROVIDER_NAME = "com.galleno.freerecharge.provider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + PROVIDER_NAME + "/offers");

    static final String TABLE = "offers";
    static final String CREATE_TABLE = "CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " language_index INTEGER, user_id text, adb1 text, adb2 text, adb3 text, adb4 text,"
            + " adb5 text, adb6 text, adb7 text, App_data_one_points text)";

    private SQLiteDatabase db;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Version 1; raising it runs onUpgrade.
            super(context, "offerprovider.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops the table with all its rows and creates it afresh.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        // Opened once when the provider starts, and kept for every later call.
        db = new DatabaseHelper(getContext()).getWritableDatabase();
        return db != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        // Lets the cursor see the notifyChange calls that insert, update and delete make on
        // matching uris.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Always the directory type, even for a uri that names one row.
        return "vnd.android.cursor.dir/vnd." + PROVIDER_NAME + "." + TABLE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = db.insert(TABLE, null, values);
        // SQLiteDatabase.insert returns -1 on failure, which is reported to the caller as null.
        if (rowId < 0) {
            return null;
        }
        Uri rowUri = Uri.withAppendedPath(CONTENT_URI, String.valueOf(rowId));
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(TABLE, selection, selectionArgs);
        // The caller's uri is notified, not CONTENT_URI; the count may be 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(TABLE, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
