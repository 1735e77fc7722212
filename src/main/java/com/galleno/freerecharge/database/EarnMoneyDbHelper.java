/*
 * Stores offered apps and their install progress in a local SQLite file with five tables, all
 * created in onCreate: ourappsinfo (apps with prices, icon and status flags), ongoing_data (app
 * ids with a day count), otherapp, dailyoffer, and a plain key/data table. Callers insert rows
 * with addAppInfo, addOtherApp, addDailyOffer or addOngoingApp, then move rows between states
 * through update methods and read them back through list, map and exists queries. In ourappsinfo,
 * updateInstallStatus sets the API and pending flags to 1 so getPendingApps lists the row,
 * markAppInstalled sets install status 1 and pending 2, markAppDone clears the API flag and sets
 * done, and setRetryStatus sets install status -1. Each data method opens the database through
 * getWritableDatabase, which creates the file and runs onCreate on first use; methods that close
 * it leave later calls to reopen it.
 */
package com.galleno.freerecharge.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galleno.freerecharge.model.OperatorInfo;
import com.galleno.freerecharge.model.Transaction;
import com.galleno.freerecharge.model.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The only instance state is packageName. The helper caches one open database, so every method
 * works on the same file; after a method calls close(), the next getWritableDatabase call reopens
 * it.
 */
public class EarnMoneyDbHelper extends SQLiteOpenHelper {

    /**
     * Passed to the helper. A file stored at a lower version triggers onUpgrade, which is empty,
     * so editing the CREATE strings alone does not change tables in a file that already exists.
     */
    private static final int DB_VERSION = 1;
    /**
     * Changing this name makes the helper open a different, empty file, on which onCreate runs
     * again.
     */
    private static final String DB_NAME="earnmoney.db";
    /**
     * Key/data table with two text columns and no key, built from colKey and colData.
     */
    private static final String EARN_MONEY_APPS_TABLE="Earnmoneyappsdata";

    //Other Apps Table
    private static final String OTHER_APP_TABLE="otherapp";


    //Apps Info Table
    private static final String OUR_APPS_TABLE="ourappsinfo";
    /**
     * Rows pair an app id with a day count; getOngoingApps joins them to ourappsinfo.
     */
    private static final String ONGOING_TABLE="ongoing_data";



    /**
     * Used only in CREATE_EARN_MONEY_APPS_TABLE below.
     */
    static String colKey="key";
    static String colData="data";



    // Ongoing Apps Table Columns.
    static String ongoingAppId="og_appid";
    /**
     * og_appid holds the same values as ap_app_id in ourappsinfo, since getOngoingApps joins the
     * two on those columns.
     */
    static String ongoingDaysStatus="og_app_days_status";

    //Our APP INFO TABLE Columns.
    static String appId = "ap_id";
    /**
     * ap_app_id is the app id supplied by the caller, separate from the autoincrement row key
     * ap_id. hasAppInfo, getInstallStatus, markAppUninstalled and updateAdMobId match on
     * ap_app_id, while resetApiStatus and markAppInstalled match on ap_id.
     */
    static String appAppId = "ap_app_id";
    static String appName="ap_name";
    static String appIcon="ap_icon";
    static String appReviewStatus="ap_review_status";
    static String appPackageName="ap_packagename";
    static String firstTimeInstallPrice="ap_firsttimeinstallprice";
    static String keepInstallPrice="ap_keepinstallprice";
    static String appReviewPrice="ap_reviewprice";
    static String firstTimeInstallTime="ap_firsttimeinstalltime";
    static String appLastDayPrice ="ap_lastdayprice";
    /**
     * Declared as text, but the update methods write 1, 2 or -1 and getInstallStatus reads it with
     * getInt, which converts the stored text back to a number.
     */
    static String appInstallStatus="ap_app_install_status";
    /**
     * Set to 1 by updateInstallStatus and setRetryStatus, and reset to 0 by markAppDone and
     * resetApiStatus; getPendingApps requires it to be 1.
     */
    static String appApiStatus="ap_apistatus";
     static String appIsThisWeek="ap_isthisweek";
    /**
     * Set to 1 by markAppDone and read back by getAppDone.
     */
    static String appDone="ap_appDone";
    static String appAdMobClick="ap_adMobClick";
    /**
     * The column order in CREATE_OUR_APPS_TABLE fixes the cursor positions read by getAppInfos,
     * getAppInfoMap and getPackageStatus: 0 ap_id, 1 ap_app_id, 2 name, 3 icon, 4 review status, 5
     * package, 6 first-time price, 7 keep price, 8 review price, 9 install time, 10 install
     * status, 11 api status, 12 this-week, 13 done, 14 AdMob click, 15 AdMob id, 16 pending, 17
     * last-day price.
     */
    static String appAdMobId="ap_adMobID";
    //Pending app status
    static String appPendingStatus="ap_pendingStatus";

    //Other Apps Table Columns
    static String opAppId = "op_ap_id";
    static String opAppName="op_app_name";
    static String opAppPackageName ="op_app_package_name";
    static String opAppInstallStatus="op_app_install_status";
    static String opInstallPrice="op_install_price";
    static String opLastDayPrice ="op_lastday_price";
    static String opDailyOpenStatus="op_daily_open_status";
    static String opDailyOpenDayStatus="op_daily_open_day_status";
    static String opAppUId="op_ap_u_id";

    // Daily Offer Table Columns Data.
    static String doAppId="do_ap_id";
    static String doAppName="do_app_name";
    static String doAppPackageName="do_app_package_name";
    static String doAppInstallStatus="do_app_install_status";
    static String doInstallPrice="do_install_price";
    static String doLastDayPrice="do_lastday_price";
    static String doDailyOpenStatus="do_daily_open_status";
    static String doDailyOpenDayStatus="do_daily_open_day_status";
    static String doAppUId="do_ap_u_id";
    static String doAppLevel="do_ap_level";


    /**
     * Overwritten by addAppInfo with the package of the most recent insert, so it holds only the
     * last value written through that method.
     */
    public String packageName;
    /**
     * No primary key or unique constraint, so inserting the same app id twice leaves two rows.
     */
    public static final String CREATE_ONGOING_TABLE = "CREATE TABLE IF NOT EXISTS " + ONGOING_TABLE + "("
            + ongoingAppId + " INTEGER ,"
            + ongoingDaysStatus + " INTEGER "
            + ")";
    /**
     * Both columns are untyped text with no constraint, so duplicate keys can coexist.
     */
    public static final String CREATE_EARN_MONEY_APPS_TABLE = "CREATE TABLE IF NOT EXISTS " + EARN_MONEY_APPS_TABLE + "("
            + colKey + " text,"
            + colData + " text"
            + ")";


    /**
     * Opens nothing yet; the file is created or opened on the first getWritableDatabase call,
     * which runs onCreate on a new file.
     */
    public EarnMoneyDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    //Create Other App Table.
    public static final String CREATE_OTHER_APP_TABLE = "CREATE TABLE IF NOT EXISTS " + OTHER_APP_TABLE + "("
            + opAppId + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + opAppName + " text NOT NULL,"
            + opAppPackageName + " text NOT NULL,"
            + opAppInstallStatus + " INTEGER,"
            + opInstallPrice + " INTEGER,"
            + opLastDayPrice + " INTEGER,"
            + opDailyOpenStatus+ " INTEGER,"
            + opDailyOpenDayStatus+ " INTEGER,"
            + opAppUId + " text "
            + ")";
    //Create Our Apps Info Table.
    public static final String CREATE_OUR_APPS_TABLE =  "CREATE TABLE IF NOT EXISTS " + OUR_APPS_TABLE + "("
            + appId + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + appAppId + " INTEGER,"
            + appName + " text NOT NULL,"
            + appIcon + " text NOT NULL,"
            + appReviewStatus + " text NOT NULL,"
            + appPackageName + " text NOT NULL,"
            + firstTimeInstallPrice + " INTEGER,"
            + keepInstallPrice + " INTEGER,"
            + appReviewPrice + " INTEGER,"
            + firstTimeInstallTime + " text NOT NULL,"
            + appInstallStatus + " text ,"
            + appApiStatus + " INTEGER ,"
            + appIsThisWeek + " text NOT NULL,"
            + appDone + " INTEGER,"
            + appAdMobClick + " text NOT NULL,"
            + appAdMobId+" text NOT NULL,"
            + appPendingStatus + " INTEGER,"
            + appLastDayPrice + " INTEGER "
            + ")";

    //Create Daily Offer Table.
    public static final String CREATE_DAILY_OFFER_TABLE = "CREATE TABLE IF NOT EXISTS " + "dailyoffer" + "("
            + doAppId + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + doAppName + " text NOT NULL,"
            + doAppPackageName + " text NOT NULL,"
            + doAppInstallStatus + " INTEGER,"
            + doInstallPrice + " INTEGER,"
            + doLastDayPrice + " INTEGER,"
            + doDailyOpenStatus+ " INTEGER,"
            + doDailyOpenDayStatus+ " INTEGER,"
            + doAppUId + " text,"
            + doAppLevel + " INTEGER "
            + ")";

    /**
     * Returns one UserProfile per ongoing row that has a matching ourappsinfo row; the inner join
     * drops ongoing ids with no match, and if ap_app_id repeats in ourappsinfo, one ongoing id
     * yields several entries.
     */
    public ArrayList<UserProfile> getOngoingApps(){
        ArrayList<UserProfile> appInfoArrayList = new ArrayList<>();
        try {
            // The order of the selected columns fixes the indices 0 to 6 read in the loop below.
            String selectQuery = "SELECT ourappsinfo.ap_app_id,ourappsinfo.ap_name,ourappsinfo.ap_keepinstallprice,ourappsinfo.ap_icon,ourappsinfo.ap_packagename,ourappsinfo.ap_lastdayprice," +
                    ONGOING_TABLE + "." + EarnMoneyDbHelper.ongoingDaysStatus +
                    " FROM " + OUR_APPS_TABLE + " inner join " + ONGOING_TABLE +
                    " on " + OUR_APPS_TABLE + "." + EarnMoneyDbHelper.appAppId + "=" + ONGOING_TABLE + "." + EarnMoneyDbHelper.ongoingAppId;

            SQLiteDatabase db = this.getWritableDatabase();
            String tableString = String.format("Table %s:\n", ONGOING_TABLE);
            Cursor allRows = db.rawQuery(selectQuery, null);
            UserProfile userProfile;
            if (allRows != null) {
                // On an empty result, moveToFirst leaves the cursor after the last row, so the
                // while loop never runs and an empty list is returned.
                allRows.moveToFirst();
                while (allRows.isAfterLast() == false) {
                    userProfile = new UserProfile();
                    // The UserProfile fields carry app data by position: userId is the app id,
                    // firstName the name, email the keep-install price, phone the icon, lastName
                    // the package, birthDate the last-day price and gender the ongoing day count.
                    userProfile.setUserId(allRows.getString(0));
                    userProfile.setFirstName(allRows.getString(1));
                    userProfile.setEmail(allRows.getString(2));
                    userProfile.setPhone(allRows.getString(3));
                    userProfile.setLastName(allRows.getString(4));
                    userProfile.setBirthDate(allRows.getString(5));
                    userProfile.setGender(allRows.getString(6));

                    appInfoArrayList.add(userProfile);
                    for (String columnName : allRows.getColumnNames()) {
                        tableString += String.format("%s: %s\n", columnName, allRows.getString(allRows.getColumnIndex(columnName)));
                    }
                    tableString += "\n";
                    allRows.moveToNext();
                }
                allRows.close();
            }
        }catch(Exception e){
            // Any error is printed and the method returns whatever rows were added before it.
            e.printStackTrace();
        }
        return appInfoArrayList;
    }
    /**
     * Deletes every ongoing row with this id, including duplicates. The id is compared as quoted
     * text, and the column's integer affinity converts '5' to 5, so the match still works. Closes
     * the shared database afterwards.
     */
    public void removeOngoingApp(int appId){
        SQLiteDatabase database  = this.getWritableDatabase();
        database.execSQL("DELETE FROM "+ONGOING_TABLE+" WHERE "+ongoingAppId+"='"+appId+"'");
        database.close();
    }
    /**
     * Inserts without checking for an existing row, so calling this twice for one id makes
     * duplicates; hasOngoingApp tells whether a row exists. A failed insert returns -1 and throws
     * nothing.
     */
    public void addOngoingApp(int appId,int days){
        SQLiteDatabase database  = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(EarnMoneyDbHelper.ongoingAppId,appId);
        contentValues.put(EarnMoneyDbHelper.ongoingDaysStatus,days);
        database.insert(ONGOING_TABLE,null,contentValues);
    }
    public void updateAdMobId(int appId,String adMobId){
        SQLiteDatabase database  = this.getWritableDatabase();
        // The new id is bound as a parameter and the row is matched by ap_app_id. A null adMobId
        // passes through String.valueOf and is stored as the text "null".
        database.execSQL("UPDATE "+OUR_APPS_TABLE+" SET "+appAdMobId+"=? WHERE "+appAppId +" = '"+appId+"'", new Object[]{String.valueOf(adMobId)});
    }
    /**
     * Looks up the app id for a package in ourappsinfo, then deletes that id's ongoing rows.
     * Nothing is deleted when the package is not found.
     */
    public void deleteOngoingByPackage(String packageName){
        try {
            String getAppIdQuery = "Select ap_app_id from ourappsinfo where ap_packagename =?";
            SQLiteDatabase database = this.getWritableDatabase();
            // String.valueOf turns a null package into the text "null", so a null argument simply
            // matches no row.
            Cursor cursor = database.rawQuery(getAppIdQuery,new String[]{String.valueOf(packageName)});
            String appId = null;
            if (cursor != null) {
                cursor.moveToFirst();
                // Keeps only the last matching row's id when several ourappsinfo rows share the
                // package.
                while (cursor.isAfterLast() == false) {
                    appId = cursor.getString(0);
                    cursor.moveToNext();
                }
                cursor.close();
            }
            // Skips the delete when no row matched, or when the stored id is empty or the text
            // "null". The database is closed only when the delete runs.
            if (appId != null && !appId.isEmpty() && !appId.equals("null")) {
                database.execSQL("DELETE FROM " + ONGOING_TABLE + " WHERE " + ongoingAppId + "='" + appId + "'");
                database.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    // Add Daily Offer App.
    public void addDailyOffer(String packageName,int status,Context context,int level,int installPrice){

            final PackageManager pm = context.getPackageManager();
            String packagename = packageName;
            ApplicationInfo ai;
            try {
                // Flag 0 asks for the basic ApplicationInfo; a package that is not installed
                // throws NameNotFoundException, which is caught so the label falls back below.
                ai = pm.getApplicationInfo(packagename, 0);
            } catch (final PackageManager.NameNotFoundException e) {
                ai = null;
            }
            // A missing package gives the name "(unknown)"; the label is cast to String, so a
            // label that is a CharSequence of another type would throw ClassCastException here.
            final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");

            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(EarnMoneyDbHelper.doAppName, applicationName);
            contentValues.put(EarnMoneyDbHelper.doAppPackageName,packageName);
            contentValues.put(EarnMoneyDbHelper.doAppInstallStatus, status);
            contentValues.put(EarnMoneyDbHelper.doInstallPrice,installPrice);
            // New offers start with last-day price 0, daily open status 1, open-day status 0 and
            // user id "0"; only status, price and level come from the caller.
            contentValues.put(EarnMoneyDbHelper.doLastDayPrice,0);
            contentValues.put(EarnMoneyDbHelper.doDailyOpenStatus, 1);
            contentValues.put(EarnMoneyDbHelper.doDailyOpenDayStatus, 0);
            contentValues.put(EarnMoneyDbHelper.doAppUId, "0");
            contentValues.put(EarnMoneyDbHelper.doAppLevel,level);
            // The insert returns -1 on failure, and the preference reset below still runs.
            database.insert("dailyoffer", null, contentValues);

            SharedPreferences mPrefs = context.getSharedPreferences("CashOn", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPrefs.edit();
            // commit writes synchronously and returns before the method ends, so a later read of
            // "CashOn" in the same process already sees 0.
            editor.putLong("last_timing", 0L);
            editor.commit();
    }
    //Add Apps Info according to column defined
    public void addAppInfo(String tableName, int appId, String appName, String appIcon, String reviewStatus,
      String packageName,int firstTimeInstallPrice,int keepInstallPrice,int appReviewPrice,String firstTimeInstallTime,
      String appInstallStatus,int appApiStatus,String isThisWeek,int appDone,String appAdMobClick,String appAdMobId,int appPendingStatus,int appLastDayPrice){

        // Records this package in the instance field before the insert, whether or not the insert
        // succeeds.
        this.packageName = packageName;
        SQLiteDatabase database = this.getWritableDatabase();
        // Name, icon, review status, package, install time, this-week, AdMob click and AdMob id
        // are NOT NULL in ourappsinfo, so a null in any of them makes the insert fail and return
        // -1 with no row added.
        ContentValues contentValues = new ContentValues();
        contentValues.put(EarnMoneyDbHelper.appAppId,appId);
        contentValues.put(EarnMoneyDbHelper.appName,appName);
        contentValues.put(EarnMoneyDbHelper.appIcon,appIcon);
        contentValues.put(EarnMoneyDbHelper.appReviewStatus,reviewStatus);
        contentValues.put(EarnMoneyDbHelper.appPackageName,packageName);
        contentValues.put(EarnMoneyDbHelper.firstTimeInstallPrice,firstTimeInstallPrice);
        contentValues.put(EarnMoneyDbHelper.keepInstallPrice,keepInstallPrice);
        contentValues.put(EarnMoneyDbHelper.appReviewPrice,appReviewPrice);
        contentValues.put(EarnMoneyDbHelper.firstTimeInstallTime,firstTimeInstallTime);
        contentValues.put(EarnMoneyDbHelper.appInstallStatus,appInstallStatus);
        contentValues.put(EarnMoneyDbHelper.appApiStatus,appApiStatus);
        contentValues.put(EarnMoneyDbHelper.appIsThisWeek,isThisWeek);
        contentValues.put(EarnMoneyDbHelper.appDone,appDone);
        contentValues.put(EarnMoneyDbHelper.appAdMobClick,appAdMobClick);
        contentValues.put(EarnMoneyDbHelper.appAdMobId,appAdMobId);
        contentValues.put(EarnMoneyDbHelper.appPendingStatus,appPendingStatus);
        contentValues.put(EarnMoneyDbHelper.appLastDayPrice,appLastDayPrice);
        // tableName lets the same column set go into any table that has these ap_ columns; in this
        // class only ourappsinfo does.
        database.insert(tableName,null,contentValues);
    }
    public void resetApiStatus(String tableName,String id) {
        SQLiteDatabase database = this.getWritableDatabase();
        // Clears the API flag for the row whose autoincrement key ap_id equals id, not ap_app_id.
        database.execSQL("UPDATE " + tableName + " SET " + appApiStatus + "=" + 0 + "  WHERE " + appId + " = ?", new Object[]{String.valueOf(id)});
    }
//Add Other Apps Info according to column defined.
    public void addOtherApp(String appName, String packageName,int appInstallStatus,int installPrice, int lastDayPrice,int openStatus,int dailyOpendayStatus,String appUid) {

        // Name and package are NOT NULL in otherapp; a null in either makes the insert fail
        // silently. Duplicates by package are not checked.
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(EarnMoneyDbHelper.opAppName, appName);
        contentValues.put(EarnMoneyDbHelper.opAppPackageName,packageName);
        contentValues.put(EarnMoneyDbHelper.opAppInstallStatus, appInstallStatus);
        contentValues.put(EarnMoneyDbHelper.opInstallPrice,installPrice);
        contentValues.put(EarnMoneyDbHelper.opLastDayPrice,lastDayPrice);
        contentValues.put(EarnMoneyDbHelper.opDailyOpenStatus,openStatus);
        contentValues.put(EarnMoneyDbHelper.opDailyOpenDayStatus,dailyOpendayStatus);
        contentValues.put(EarnMoneyDbHelper.opAppUId,appUid);
        database.insert("otherapp",null,contentValues);
    }
//Update App Info for a package
public void updateAppInfo(String tableName,String appReviewStatus,String appInstallStatus,String isThisWeek,String AdMobClick,
int firstTimeInstallPrice, int keepInstallPrice, int reviewPrice, String packageName, int appLastDayPrice){
    // Overwrites review status, install status, this-week, AdMob click and the three prices on
    // every row with this package. The app ids, icon, install time, API, done and pending flags
    // and AdMob id are left as they are. A package with no row changes nothing.
    SQLiteDatabase database = this.getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    contentValues.put(EarnMoneyDbHelper.appReviewStatus,appReviewStatus);
    contentValues.put(EarnMoneyDbHelper.appInstallStatus,appInstallStatus);
    contentValues.put(EarnMoneyDbHelper.appIsThisWeek,isThisWeek);
    contentValues.put(EarnMoneyDbHelper.appAdMobClick,AdMobClick);
    contentValues.put(EarnMoneyDbHelper.firstTimeInstallPrice,firstTimeInstallPrice);
    contentValues.put(EarnMoneyDbHelper.keepInstallPrice,keepInstallPrice);
    contentValues.put(EarnMoneyDbHelper.appReviewPrice,reviewPrice);
    contentValues.put(EarnMoneyDbHelper.appLastDayPrice,appLastDayPrice);
    database.update(tableName,contentValues,"ap_packagename = ?",new String[]{packageName});

}
    // Check for table with particular Status is Exists Or Not
    public boolean existsWithInstallStatus(String tableName,String columnName,String packageName)
    {
            // The requested column is quoted, so each row yields that literal text rather than the
            // column's value; only the row count matters. The third argument is compared with the
            // install-status column, not with a package.
            String selectString = "SELECT '"+columnName+"' FROM '"+tableName+"' where "+ appInstallStatus +" =  ?";

            SQLiteDatabase sqldb = this.getWritableDatabase();
        Cursor cursor = sqldb.rawQuery(selectString, new String[]{String.valueOf(packageName)});
        // True when at least one row has that install status.
        if(cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }


    /**
     * Lists otherapp rows whose install status is 1, that is, those marked by
     * markOtherAppInstalled.
     */
    public ArrayList<Transaction> getInstalledOtherApps() {
        ArrayList<Transaction> fullInstalledAppsList = new ArrayList<>();
        try {
            String selectQuery = "SELECT " + EarnMoneyDbHelper.opAppName + "," + EarnMoneyDbHelper.opAppPackageName + "," + EarnMoneyDbHelper.opInstallPrice + " FROM " + OTHER_APP_TABLE + " WHERE " + EarnMoneyDbHelper.opAppInstallStatus + "=1";
            SQLiteDatabase db = this.getWritableDatabase();
            String tableString = String.format("Table %s:\n", OTHER_APP_TABLE);
            Cursor allRows = db.rawQuery(selectQuery, null);
            Transaction transaction;
            if (allRows != null) {
                allRows.moveToFirst();
                while (allRows.isAfterLast() == false) {
                    transaction = new Transaction();
                    // Transaction fields carry app data: transactionId is the app name, amount the
                    // package, and type the install price as text.
                    transaction.setTransactionId(allRows.getString(0));
                    transaction.setAmount(allRows.getString(1));
                    transaction.setType(allRows.getString(2));
                    fullInstalledAppsList.add(transaction);
                    for (String columnName : allRows.getColumnNames()) {
                        tableString += String.format("%s: %s\n", columnName, allRows.getString(allRows.getColumnIndex(columnName)));
                    }
                    tableString += "\n";
                    allRows.moveToNext();
                }
                allRows.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return fullInstalledAppsList;
    }

    //Get all Apps of a table from DB
    public ArrayList<AppInfo> getAppInfos(String tableName) {
        // Reads every row of the given table into AppInfo objects by column position, so the table
        // must have the ourappsinfo column order; an empty table returns an empty list, and an
        // error returns the rows read so far.
        ArrayList<AppInfo> appInfoArrayList = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM " + tableName;
            SQLiteDatabase db = this.getWritableDatabase();
            String tableString = String.format("Table %s:\n", tableName);
            Cursor cursor = db.rawQuery(selectQuery, null);
            AppInfo appInfo;
            if (cursor.moveToFirst()) {
                do {
                    appInfo = new AppInfo();
                    // Positions follow the CREATE_OUR_APPS_TABLE order. Position 16, the pending
                    // flag, is not read, and 17 is the last-day price.
                    appInfo.setId(cursor.getInt(0));
                    appInfo.setAppId(cursor.getInt(1));
                    appInfo.setAppName(cursor.getString(2));
                    appInfo.setAppIcon(cursor.getString(3));
                    appInfo.setReviewStatus(cursor.getString(4));
                    appInfo.setPackageName(cursor.getString(5));
                    appInfo.setFirstTimeInstallPrice(cursor.getInt(6));
                    appInfo.setKeepInstallPrice(cursor.getInt(7));
                    appInfo.setReviewPrice(cursor.getInt(8));
                    appInfo.setFirstTimeInstallTime(cursor.getString(9));
                    appInfo.setInstallStatus(cursor.getString(10));
                    appInfo.setApiStatus(cursor.getInt(11));
                    appInfo.setIsThisWeek(cursor.getString(12));
                    appInfo.setAppDone(cursor.getInt(13));
                    appInfo.setAdMobClick(cursor.getString(14));
                    appInfo.setAdMobId(cursor.getString(15));
                    appInfo.setLastDayPrice(cursor.getInt(17));
                    appInfoArrayList.add(appInfo);
                    for (String columnName : cursor.getColumnNames()) {
                        tableString += String.format("%s: %s\n", columnName, cursor.getString(cursor.getColumnIndex(columnName)));
                    }
                    tableString += "\n";
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfoArrayList;
    }
    //Update OnGoing Data Table with days.
    public void updateOngoingDays(int appId,int days){
        // Sets the day count on every ongoing row with this app id and writes the id back to
        // itself, so the id is unchanged. A missing id updates nothing rather than inserting.
        // Closes the database afterwards.
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("Update " +ONGOING_TABLE+" Set "+ongoingAppId+" = "+appId+","+ongoingDaysStatus+" = "+days+" where "+ongoingAppId+" ="+appId);
        database.close();

    }
    public void markAppInstalled(String tableName,String id){
        SQLiteDatabase database = this.getWritableDatabase();
        // Matches the row by ap_id, sets install status 1 and pending 2; pending 2 takes the row
        // out of getPendingApps, which requires pending 1.
        database.execSQL("UPDATE "+tableName+" SET "+appInstallStatus+"="+1+","+appPendingStatus+"="+2+" WHERE "+appId+" = ?", new Object[]{String.valueOf(id)});
    }



    //Update App Install status and mark it pending.
    public void updateInstallStatus(String tableName, String appstatus, String packageName){
        SQLiteDatabase database = this.getWritableDatabase();
        // Sets the install status to the given text and both the API and pending flags to 1, which
        // is the state getPendingApps selects. Every row with this package is updated.
        database.execSQL("UPDATE "+tableName+" SET "+appInstallStatus+"=?,"+appApiStatus+"=1,"+appPendingStatus+"=1"+" WHERE "+appPackageName+" = ?", new Object[]{String.valueOf(appstatus), String.valueOf(packageName)});
    }




    //Check Ongoing Table For An App Id.
    public boolean hasOngoingApp(int id)
    {
        // The id is concatenated as a number, so the query matches og_appid directly; true when at
        // least one ongoing row exists.
        String selectString = "SELECT * FROM " +ONGOING_TABLE+" where "+ongoingAppId+"="+id;
        SQLiteDatabase sqldb = this.getWritableDatabase();
        Cursor cursor = sqldb.rawQuery(selectString, null);
        if(cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }
    // Check for table Status for particular to application .
    public int getInstallStatus(String tableName, String packageName) {
        // Returns 0 when no row matches. The second argument is compared with ap_app_id, so
        // callers pass an app id here even though the parameter is named packageName.
        int status=0;
        String selectString = "SELECT "+appInstallStatus+" FROM " + tableName + " where "+appAppId+"=?";
        SQLiteDatabase sqldb = this.getWritableDatabase();
        Cursor cursor = sqldb.rawQuery(selectString, new String[]{String.valueOf(packageName)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return status;
        }
        // With several matches the loop keeps the last row's status; a text status that is not
        // numeric reads as 0 through getInt.
        if (cursor.moveToFirst()) {
            do {
                status = cursor.getInt(0);
            } while (cursor.moveToNext());
        }else{
            status=0;
        }

        cursor.close();
        return status;
    }
    /**
     * Lists dailyoffer rows whose install status is 1, with the same field mapping as
     * getInstalledOtherApps: name, package, then price as text.
     */
    public ArrayList<Transaction> getInstalledDailyOffers() {
        ArrayList<Transaction> fullInstalledAppsList = new ArrayList<>();
        try {
            // Only status 1 is selected; rows set to 2 or -1 by the dailyoffer update methods are
            // not returned.
            String selectQuery = "SELECT " + EarnMoneyDbHelper.doAppName + "," + EarnMoneyDbHelper.doAppPackageName + "," + EarnMoneyDbHelper.doInstallPrice + " FROM " + "dailyoffer" + " WHERE " + EarnMoneyDbHelper.doAppInstallStatus + "=1";
            SQLiteDatabase db = this.getWritableDatabase();
            String tableString = String.format("Table %s:\n", "dailyoffer");
            Cursor allRows = db.rawQuery(selectQuery, null);
            Transaction transaction;
            if (allRows != null) {
                allRows.moveToFirst();
                while (allRows.isAfterLast() == false) {
                    transaction = new Transaction();
                    transaction.setTransactionId(allRows.getString(0));
                    transaction.setAmount(allRows.getString(1));
                    transaction.setType(allRows.getString(2));
                    fullInstalledAppsList.add(transaction);
                    for (String columnName : allRows.getColumnNames()) {
                        tableString += String.format("%s: %s\n", columnName, allRows.getString(allRows.getColumnIndex(columnName)));
                    }
                    tableString += "\n";
                    allRows.moveToNext();
                }
                allRows.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return fullInstalledAppsList;
    }

    //Get all Apps of a table from DB, keyed by app id
    public HashMap<String,AppInfo> getAppInfoMap(String tableName) {
        // Same positional read as getAppInfos, but keyed by ap_app_id as a string, for example app
        // id 42 becomes the key "42".
        HashMap<String,AppInfo> appInfoHashMap =new HashMap<String,AppInfo>();
        try {
            String selectQuery = "SELECT * FROM " + tableName;

            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery(selectQuery, null);
            AppInfo appInfo;
            if (cursor.moveToFirst()) {
                do {
                    appInfo = new AppInfo();

                    appInfo.setId(cursor.getInt(0));
                    appInfo.setAppId(cursor.getInt(1));
                    appInfo.setAppName(cursor.getString(2));
                    appInfo.setAppIcon(cursor.getString(3));
                    appInfo.setReviewStatus(cursor.getString(4));
                    appInfo.setPackageName(cursor.getString(5));
                    appInfo.setFirstTimeInstallPrice(cursor.getInt(6));
                    appInfo.setKeepInstallPrice(cursor.getInt(7));
                    appInfo.setReviewPrice(cursor.getInt(8));
                    appInfo.setFirstTimeInstallTime(cursor.getString(9));
                    appInfo.setInstallStatus(cursor.getString(10));
                    appInfo.setApiStatus(cursor.getInt(11));
                    appInfo.setIsThisWeek(cursor.getString(12));
                    appInfo.setAppDone(cursor.getInt(13));
                    appInfo.setAdMobClick(cursor.getString(14));
                    appInfo.setAdMobId(cursor.getString(15));
                    appInfo.setLastDayPrice(cursor.getInt(17));
                    // A repeated app id overwrites the earlier entry, so the last row read wins.
                    appInfoHashMap.put(""+appInfo.getAppId(),appInfo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  appInfoHashMap;
    }
    /**
     * Sets the install status to the given text, clears the API flag and sets done to 1 on every
     * row with this package, after which getAppDone returns 1 for it.
     */
    public void markAppDone(String tableName,String appstatus, String packageName){
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("UPDATE "+tableName+" SET "+appInstallStatus+"=?,"+appApiStatus+"=0,"+appDone+"=1"+" WHERE "+appPackageName+" = ?", new Object[]{String.valueOf(appstatus), String.valueOf(packageName)});
    }
    // Check for app with particular app id is Exists Or Not
    public boolean hasAppInfo(int appId){
        // Always checks ourappsinfo, by ap_app_id; true when at least one row has that id.
        String selectString = "SELECT * FROM " +OUR_APPS_TABLE+" where "+appAppId+"="+appId;
        SQLiteDatabase sqldb = this.getWritableDatabase();
        Cursor cursor = sqldb.rawQuery(selectString, null);
        if(cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    //Get Pending Apps List.
    public ArrayList<OperatorInfo> getPendingApps(String tableName) {
        // Lists rows whose API and pending flags are both 1, the state set by updateInstallStatus;
        // markAppInstalled, markAppDone and resetApiStatus each take a row out of this list.
        ArrayList<OperatorInfo> appInfoArrayList = new ArrayList<>();
        try {
            // The four selected columns fix the indices 0 to 3 read below.
            String selectQuery = "SELECT " + EarnMoneyDbHelper.appPackageName + "," + EarnMoneyDbHelper.appName + "," + EarnMoneyDbHelper.firstTimeInstallPrice + "," + EarnMoneyDbHelper.appIcon +
                    " FROM " + tableName + " where " + EarnMoneyDbHelper.appApiStatus + "=1 and " + EarnMoneyDbHelper.appPendingStatus + "=1";
            SQLiteDatabase db = this.getWritableDatabase();
            String tableString = String.format("Table %s:\n", tableName);
            Cursor allRows = db.rawQuery(selectQuery, null);
            OperatorInfo operatorInfo;
            if (allRows != null) {
                allRows.moveToFirst();
                while (allRows.isAfterLast() == false) {
                    operatorInfo = new OperatorInfo();
                    operatorInfo.setPackageName(allRows.getString(0));
                    operatorInfo.setAppName(allRows.getString(1));
                    // The first-time install price is an integer column read with getString, so it
                    // arrives as decimal text such as "10".
                    operatorInfo.setInstallPrice(allRows.getString(2));
                    operatorInfo.setIcon(allRows.getString(3));
                    appInfoArrayList.add(operatorInfo);
                    for (String columnName : allRows.getColumnNames()) {
                        tableString += String.format("%s: %s\n", columnName, allRows.getString(allRows.getColumnIndex(columnName)));
                    }
                    tableString += "\n";
                    allRows.moveToNext();
                }
                allRows.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appInfoArrayList;
    }

    public void setRetryStatus(String tableName,String packageName) {
        SQLiteDatabase database = this.getWritableDatabase();
        // Sets install status -1 and the API flag to 1 but leaves pending unchanged, so the row
        // reappears in getPendingApps only if pending is still 1.
        database.execSQL("UPDATE " + tableName + " SET " + appInstallStatus + "=" + -1 + "," + appApiStatus + "=1 WHERE " + appPackageName + " = ?", new Object[]{String.valueOf(packageName)});
    }
    public void markAppUninstalled(String Id){
        SQLiteDatabase database = this.getWritableDatabase();
        // Always updates ourappsinfo and matches by ap_app_id; status 2 is the value this class
        // writes for an uninstall.
        database.execSQL("UPDATE "+OUR_APPS_TABLE+" SET "+appInstallStatus+"="+2+" WHERE "+appAppId+" = ?", new Object[]{String.valueOf(Id)});
    }
    // Check for table with particular package is Exists Or Not
    public boolean existsInTable(String tableName,String packageName){
        // True when at least one row has this package. Calling toString on a null package throws
        // NullPointerException before any query runs.
        String selectString = "SELECT * FROM " + tableName + " where " + appPackageName + "=?";
        SQLiteDatabase sqldb = this.getWritableDatabase();
        Cursor cursor = sqldb.rawQuery(selectString, new String[]{packageName.toString()});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }


    /**
     * Returns the done flag for the package, 0 when no row matches; with several rows the last one
     * read wins.
     */
    public int getAppDone(String tableName,String packageName) {
        int done=0;
        String selectString = "SELECT "+appDone+" FROM " + tableName + " where " + appPackageName + "=?";
        SQLiteDatabase sqldb = this.getWritableDatabase();
        Cursor cursor = sqldb.rawQuery(selectString, new String[]{String.valueOf(packageName)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return done;
        }

        if (cursor.moveToFirst()) {
            do {
                done = cursor.getInt(0);
            } while (cursor.moveToNext());
        }else{
            done=0;
        }
        cursor.close();
        return done;
    }
    /**
     * Same row test as hasOtherAppPackage, but a null package throws here, while there it becomes
     * the text "null" and matches nothing.
     */
    public boolean hasOtherApp(String packageName){
        String selectString = "SELECT * FROM "+OTHER_APP_TABLE+" where "+opAppPackageName+"=?";
        SQLiteDatabase sqldb = this.getWritableDatabase();
        Cursor cursor = sqldb.rawQuery(selectString, new String[]{packageName.toString()});
        if(cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }
    /**
     * Returns a map with "ispackage" set to "no" when the package is missing, otherwise "yes" plus
     * the name, first-time price, install status and this-week values read by ourappsinfo
     * positions 2, 6, 10 and 12.
     */
    public HashMap<String,String> getPackageStatus(String tableName,String packageName) {
        HashMap<String,String> statusHashmap = new HashMap<String,String>();

        String selectString = "SELECT * FROM " + tableName + " where " + appPackageName + "=?";

        SQLiteDatabase sqldb = this.getWritableDatabase();
        Cursor cursor = sqldb.rawQuery(selectString, new String[]{packageName.toString()});
        if (cursor.getCount() <= 0) {
            cursor.close();
            statusHashmap.put("ispackage","no");
            return statusHashmap;
        }
        // With several matching rows, each pass overwrites the same keys, so the last row's values
        // are returned.
        if (cursor.moveToFirst()) {
            do {
                statusHashmap.put("ispackage","yes");
                statusHashmap.put("appname",cursor.getString(2));
                statusHashmap.put("price",cursor.getInt(6)+"");
                statusHashmap.put("install_status",cursor.getString(10));
                statusHashmap.put("isthisWeek",cursor.getString(12));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return statusHashmap;
    }
    //Update app install Status to Installed
    public void markOtherAppInstalled(String id){
        SQLiteDatabase database = this.getWritableDatabase();
        // The argument is a package name despite its name; every otherapp row with that package
        // gets install status 1, which getInstalledOtherApps selects.
        database.execSQL("UPDATE "+OTHER_APP_TABLE+" SET "+opAppInstallStatus+"="+1+" WHERE "+opAppPackageName+" = ?", new Object[]{String.valueOf(id)});
    }
    // Update App status to uninstalled.
    public void markOtherAppUninstalled(String id){
        SQLiteDatabase database = this.getWritableDatabase();
        // Status 2 removes the row from getInstalledOtherApps, which selects status 1 only.
        database.execSQL("UPDATE "+OTHER_APP_TABLE+" SET "+opAppInstallStatus+"="+2+" WHERE "+opAppPackageName+" = ?", new Object[]{String.valueOf(id)});
    }
    public void markOtherAppRemoved(String id){
        SQLiteDatabase database = this.getWritableDatabase();
        // Sets both install status and daily open status to -1 for the package.
        database.execSQL("UPDATE "+OTHER_APP_TABLE+" SET "+opAppInstallStatus+"="+-1+","+opDailyOpenStatus+"="+-1+" WHERE "+opAppPackageName+" = ?", new Object[]{String.valueOf(id)});
    }

    //########
    //Methods For Other App Package Name.
    //########
    //Get All Status regarding other Apps.
    public ArrayList<Transaction> getOtherAppStatus(String id) {
        // Returns one Transaction per otherapp row with this package, where amount holds the
        // package and timestamp holds the install status as text; an unknown package gives an
        // empty list.
        ArrayList<Transaction> getOtherApp = new ArrayList<Transaction>();
        try {
            String selectQuery = "SELECT " + EarnMoneyDbHelper.opAppPackageName + "," + EarnMoneyDbHelper.opAppInstallStatus + " FROM " + OTHER_APP_TABLE + " WHERE " + EarnMoneyDbHelper.opAppPackageName + "=?";
            SQLiteDatabase db = this.getWritableDatabase();
            String tableString = String.format("Table %s:\n", OTHER_APP_TABLE);
            Cursor allRows = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
            Transaction transaction;
            if (allRows != null) {
                allRows.moveToFirst();
                while (allRows.isAfterLast() == false) {
                    transaction = new Transaction();
                    transaction.setAmount(allRows.getString(0));
                    transaction.setTimestamp(allRows.getString(1));
                    getOtherApp.add(transaction);
                    for (String columnName : allRows.getColumnNames()) {
                        tableString += String.format("%s: %s\n", columnName, allRows.getString(allRows.getColumnIndex(columnName)));
                    }
                    tableString += "\n";
                    allRows.moveToNext();
                }
                allRows.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return getOtherApp;
    }
    //Check App Installed or Not .
    public boolean hasOtherAppPackage(String packageName){
        // Selects only the package column; true when at least one otherapp row has it. A null
        // argument becomes the text "null" and matches nothing.
        String selectString = "SELECT "+opAppPackageName+" FROM "+OTHER_APP_TABLE+" where "+opAppPackageName+"=?";
        SQLiteDatabase sqldb = this.getWritableDatabase();
        Cursor cursor = sqldb.rawQuery(selectString, new String[]{String.valueOf(packageName)});
        if(cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }
    /**
     * Reads otherapp by position: 1 name, 3 install status, 4 install price. A missing package
     * yields only "ispackage" set to "no"; for several rows the last one's values remain.
     */
    public HashMap<String,String> getOtherAppDetails(String package_name) {
        HashMap<String,String> statusHashmap = new HashMap<String,String>();

        String selectString = "SELECT * FROM " + OTHER_APP_TABLE + " where " + opAppPackageName + "=?";

        SQLiteDatabase sqldb = this.getWritableDatabase();
        Cursor cursor = sqldb.rawQuery(selectString, new String[]{package_name.toString()});
        if (cursor.getCount() <= 0) {
            cursor.close();
            statusHashmap.put("ispackage","no");
            return statusHashmap;
        }

        if (cursor.moveToFirst()) {
            do {
                statusHashmap.put("ispackage","yes");
                statusHashmap.put("appname",cursor.getString(1));
                statusHashmap.put("price",cursor.getInt(4)+"");
                statusHashmap.put("install_status",cursor.getString(3));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return statusHashmap;
    }


    //########
    //Methods For DailyOffer Package Name.
    //########
    //Set daily offer install status to 2.
    public void markDailyOfferInstalled(String id){
        SQLiteDatabase database = this.getWritableDatabase();
        // Writes install status 2 to every dailyoffer row with this package.
        database.execSQL("UPDATE "+"dailyoffer"+" SET "+doAppInstallStatus+"="+2+" WHERE "+doAppPackageName+" = ?", new Object[]{String.valueOf(id)});
    }
    public void markDailyOfferRemoved(String id){
        SQLiteDatabase database = this.getWritableDatabase();
        // Sets install status and daily open status to -1 for the package, as markOtherAppRemoved
        // does for otherapp.
        database.execSQL("UPDATE "+"dailyoffer"+" SET "+doAppInstallStatus+"="+-1+","+doDailyOpenStatus+"="+-1+" WHERE "+doAppPackageName+" = ?", new Object[]{String.valueOf(id)});
    }
    //Get All Status regarding DailyOffer Apps.
    public ArrayList<Transaction> getDailyOfferStatus(String id) {
        // Same shape as getOtherAppStatus but reads dailyoffer: amount is the package and
        // timestamp the install status as text.
        ArrayList<Transaction> getOtherApp = new ArrayList<Transaction>();
        try {
            String selectQuery = "SELECT " + EarnMoneyDbHelper.doAppPackageName + "," + EarnMoneyDbHelper.doAppInstallStatus + " FROM " + "dailyoffer" + " WHERE " + EarnMoneyDbHelper.doAppPackageName + "=?";
            SQLiteDatabase db = this.getWritableDatabase();
            String tableString = String.format("Table %s:\n", OTHER_APP_TABLE);
            Cursor allRows = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
            Transaction transaction;
            if (allRows != null) {
                allRows.moveToFirst();
                while (allRows.isAfterLast() == false) {
                    transaction = new Transaction();
                    transaction.setAmount(allRows.getString(0));
                    transaction.setTimestamp(allRows.getString(1));
                    getOtherApp.add(transaction);
                    for (String columnName : allRows.getColumnNames()) {
                        tableString += String.format("%s: %s\n", columnName, allRows.getString(allRows.getColumnIndex(columnName)));
                    }
                    tableString += "\n";
                    allRows.moveToNext();
                }
                allRows.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return getOtherApp;
    }
    /**
     * Runs once, when the file is first created. CREATE TABLE IF NOT EXISTS means a table already
     * present is kept as is and not altered.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_EARN_MONEY_APPS_TABLE);
        db.execSQL(CREATE_OUR_APPS_TABLE);
        db.execSQL(CREATE_ONGOING_TABLE);
        db.execSQL(CREATE_OTHER_APP_TABLE);
        db.execSQL(CREATE_DAILY_OFFER_TABLE);
    }

    /**
     * Empty: raising DB_VERSION runs this on existing files but leaves their tables as they are,
     * since onCreate runs only for a new file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int Newversion) {

    }


    // Check for table with particular package is Exists Or Not
    public boolean hasDailyOffer(String packageName) {
        // True when at least one dailyoffer row has this package; a null argument becomes the text
        // "null" and matches nothing.
        String selectString = "SELECT " + doAppPackageName + " FROM "+"dailyoffer"+" where " + doAppPackageName + "=?";
        SQLiteDatabase sqldb = this.getWritableDatabase();
        Cursor cursor = sqldb.rawQuery(selectString, new String[]{String.valueOf(packageName)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }
}
