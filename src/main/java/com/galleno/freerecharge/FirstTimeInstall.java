/*
 * Opens the app database helper on creation, reads the package name from the launching intent and
 * checks whether the ourappsinfo table has rows; the helper is closed again in onDestroy.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.galleno.freerecharge.database.EarnMoneyDbHelper;

public class FirstTimeInstall extends Activity {
    EarnMoneyDbHelper dbHelper;
    Activity activity;

    private void checkAppsInfo() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String packageName = extras.getString("package");
            boolean tableHasRows = tableHasRows(db, "ourappsinfo");
            if (tableHasRows) {
            }
        }
    }


    /**
     * Runs SELECT * on the given table and returns true only when a first row exists and its first
     * column, read as an int, is above zero; a null name and a null or closed database all return
     * false.
     */
    boolean tableHasRows(SQLiteDatabase db, String tableName) {
        boolean hasRows = false;
        if (tableName != null && db != null && db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT * FROM " + tableName, null);
            if (!cursor.moveToFirst()) {
                cursor.close();
            } else {
                int count = cursor.getInt(0);
                cursor.close();
                hasRows = count > 0;
            }
        }
        return hasRows;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        dbHelper = new EarnMoneyDbHelper(activity);

        checkAppsInfo();

    }

    @Override
    protected void onDestroy() {
        if (dbHelper != null) {
            dbHelper.close();
        }
        super.onDestroy();
    }
}
