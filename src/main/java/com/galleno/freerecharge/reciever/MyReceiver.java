/*
 * Credits or updates offers in the EarnMoneyDbHelper database when packages are installed or
 * removed. For each broadcast, onReceive first assigns the context, preferences and helper fields.
 * For an added package installed from the Play Store it calls processPackage; for a removed
 * package that is not being replaced, it marks that package in several tables. processPackage
 * tries the "ourappsinfo" record first, then the other-apps record, and finally a daily-offer slot
 * chosen by time elapsed since "last_timing". The helper is closed in finally after either path.
 */
package com.galleno.freerecharge.reciever;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galleno.freerecharge.database.EarnMoneyDbHelper;
import com.galleno.freerecharge.utils.App_Data_AlertDialog;

import java.util.HashMap;

public class MyReceiver extends BroadcastReceiver
{

	/**
	 * Assigned at the start of every onReceive; processPackage relies on context, helper and
	 * shared being set there.
	 */
	Context context;
    SharedPreferences packageprefs;
	EarnMoneyDbHelper helper ;
	/**
	 * Price of the package looked up last, used to build the credit message.
	 */
	String price = "";
    SharedPreferences selectedOffersPrefs;
    SharedPreferences shared;


	/**
	 * Returns true only for the installer "com.android.vending" or "com.google.android.feedback".
	 * A null installer, as for a sideloaded app, gives false. An unknown package makes
	 * getInstallerPackageName throw IllegalArgumentException, which onReceive catches.
	 */
	boolean isFromPlayStore(Context context, String packageName) {
		String installer = context.getPackageManager().getInstallerPackageName(packageName);
		if (null != installer) {
			if (installer.equals("com.android.vending")) {
				return true;
			} else if(installer.equals("com.google.android.feedback")) {
				return true;
            }
		}
		return false;
	}

    @TargetApi(16)
    boolean tableExists(SQLiteDatabase db, String table) {
        // A null table, a null database or a closed database all give false without a query.
        if (table == null || db == null || !db.isOpen()) {
            return false;
        }
        String query = "SELECT * FROM " + table;

        // The table name is bound as an argument rather than concatenated. This rawQuery overload
        // with a CancellationSignal needs API 16.
        Cursor cursor = db.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                new String[] {"table", table}, null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }

        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

    private void processPackage(String packageName) {

        // Null or empty package names are ignored.
        if(packageName!=null && !packageName.equals("")) {
            // Expects the returned map to hold every key read here; "ispackage" and
            // "install_status" are used without null checks.
            HashMap<String, String> map = helper.getPackageStatus("ourappsinfo", packageName);
            String ispackage = map.get("ispackage");
            String appname = map.get("appname");
            String isthisweek = map.get("isthisWeek");
            price = map.get("price");
            String install_status = map.get("install_status");

            // install_status works as a state: "0" credits, shows a dialog and sets "1"; "1" is
            // marked "2"; "2" is left alone. A first install with "0" credits the points, and a
            // later install with "1" only moves the record to "2".
            if (ispackage.equals("yes")) {
                if (!install_status.equals("2")) {
                    if (install_status.equals("0")) {

                        // With price "50" the stored msg is "50 Points credited to your account!
                        // Refresh Dashboard".
                        String msg = price + " Points credited to your account! Refresh Dashboard";

                        SharedPreferences sharedPreferences = context.getSharedPreferences("CashOn", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("packageName", packageName);
                        editor.putString("msg", msg);
                        editor.commit();
                        helper.updateInstallStatus("ourappsinfo", "1", packageName);
                        // The context belongs to a receiver, not an activity, so
                        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity.
                        context.startActivity(new Intent(context, App_Data_AlertDialog.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    } else {

                        helper.markAppDone("ourappsinfo", "2", packageName);
                    }

                }

            } else {
                HashMap<String, String> othermap = helper.getOtherAppDetails(packageName);

                String ispackage2 = othermap.get("ispackage");
                String install_status1 = othermap.get("install_status");
                if (ispackage2.equals("yes")) {

                    if (!install_status1.equals("2")) {
                        // Only status "0" moves an other-app record to installed; "1" and "2" are
                        // left as they are.
                        if (install_status1.equals("0")) helper.markOtherAppInstalled(packageName);
                    }

                } else

                {

                    long curr_time = System.currentTimeMillis();
                    long last_time = shared.getLong("last_timing", 0);

                    // the time passed since the last daily offer decides which offer slot the install counts for
                    if (last_time > 0 && (curr_time - last_time) < shared.getInt("Time1", 1)) {
                        helper.addDailyOffer(packageName, 1, context, 0, shared.getInt("DailyOfferInstallPrice", 1));
                    } else if (last_time > 0 && (curr_time - last_time) > shared.getInt("Time1", 1) && (curr_time - last_time) < shared.getInt("Time2", 1)) {
                        helper.addDailyOffer(packageName, 1, context, 1, shared.getInt("DailyOfferInstallPrice", 1));
                    } else if (last_time > 0 && (curr_time - last_time) > shared.getInt("Time2", 1) && (curr_time - last_time) < shared.getInt("Time3", 1)) {
                        helper.addDailyOffer(packageName, 1, context, 2, shared.getInt("DailyOfferInstallPrice", 1));
                    }

                }


            }
        }
    }

	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;
		// True when the removal is part of an update, so the removal branch skips it.
		boolean replacing = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
		packageprefs = context.getSharedPreferences("CashOnPackage", Context.MODE_PRIVATE);
		helper = new EarnMoneyDbHelper(context);
        selectedOffersPrefs = context.getSharedPreferences("usersselectedoffers", Context.MODE_PRIVATE);
        shared = context.getSharedPreferences("CashOn", Context.MODE_PRIVATE);

        // Opened for tableExists; helper.close in finally closes it.
        SQLiteDatabase db = helper.getWritableDatabase();


		try{
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			String packagestr = (intent.getData().toString());
			// For example "package:com.example.app" becomes "com.example.app".
			String packageName = packagestr.replace("package:", "");
			if(isFromPlayStore(context, packageName)) processPackage(packageName);
		}

		else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) && !replacing) {
			String packageName = intent.getData().toString().replace("package:", "");
			// Removal sets the retry status in "ourappsinfo", deletes ongoing rows and marks
			// other-app records removed.
			helper.setRetryStatus("ourappsinfo", packageName);
			helper.deleteOngoingByPackage(packageName);
			helper.markOtherAppRemoved(packageName);

            // The "dailyoffer" table may not exist yet, so it is checked before marking.
            if(tableExists(db, "dailyoffer"))
                helper.markDailyOfferRemoved(packageName);
		}}catch(IllegalArgumentException e){e.printStackTrace();}finally{helper.close();}

	}

}
