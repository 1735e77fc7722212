package com.galleno.freerecharge.tasks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galleno.freerecharge.AppHost;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.reciever.MyReceiver;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ServerState;
import standin.server.StandInServer;

/** The device's part in the task tests: the logged-in user, installs and removals of other apps. */
final class Device {
    private Device() {
    }

    static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.prepare(app);
        return app;
    }

    /** A user of the server, logged in on this device as OtpActivity leaves it. */
    static ServerState.User login(Context context, String mobile) throws Exception {
        ServerState.User user = StandInServer.state().addUser(mobile, null);
        signIn(context, user.id);
        return user;
    }

    /** Keeps the user id as the app keeps it (enciphered under the app's key). */
    static void signIn(Context context, String id) throws Exception {
        context.getSharedPreferences("CashOn", Context.MODE_PRIVATE).edit().putString("Login", "Complete")
                .putString("id", CryptoUtils.encrypt(new Init(context).getHashKey(), id)).commit();
    }

    static int balance(ServerState.User user) {
        synchronized (StandInServer.state()) {
            return user.balance;
        }
    }

    /** Installs an app with a launcher activity from the Play store, and sends the broadcast. */
    static void install(Context context, String packageName, String label) {
        installed(context, packageName, label);
        broadcast(context, Intent.ACTION_PACKAGE_ADDED, packageName);
    }

    /** An app with a launcher activity that the Play store installed before. */
    static void installed(Context context, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
        context.getPackageManager().setInstallerPackageName(packageName, "com.android.vending");
    }

    /** The list's row at a position, laid out as the screen shows it. */
    static View row(ListView list, int position) {
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void remove(Context context, String packageName) {
        shadowOf(context.getPackageManager()).removePackage(packageName);
        broadcast(context, Intent.ACTION_PACKAGE_REMOVED, packageName);
    }

    /** The broadcasts the platform sends when the store updates an installed app. */
    static void update(Context context, String packageName) {
        for (String action : new String[] {Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED}) {
            new MyReceiver().onReceive(context, new Intent(action, Uri.parse("package:" + packageName)).putExtra(Intent.EXTRA_REPLACING, true));
        }
    }

    /**
     * The broadcast the platform sends for an install or removal. Robolectric does not deliver
     * package-scheme broadcasts to manifest receivers, so it goes to the manifest's receiver here.
     */
    private static void broadcast(Context context, String action, String packageName) {
        new MyReceiver().onReceive(context, new Intent(action, Uri.parse("package:" + packageName)));
    }

    /**
     * The user taps OK in the screen's open-app dialog, keeps the other app open for 11 s (more
     * than R.integer.time) and comes back; returns the intent that opened the app. The app reads
     * the wall clock, which Robolectric does not move for it: the time the app kept for the
     * opening is moved back instead.
     */
    static Intent openAppAndComeBack(ActivityController<? extends Activity> screen) {
        ShadowDialog.getLatestDialog().findViewById(R.id.open_app).performClick();
        Intent opened = shadowOf(screen.get()).getNextStartedActivity();
        screen.pause().stop();
        SharedPreferences prefs = screen.get().getSharedPreferences("getpoints", Context.MODE_PRIVATE);
        long openedAt = Long.parseLong(prefs.getString("last_interstial_timing", "0"));
        prefs.edit().putString("last_interstial_timing", String.valueOf(openedAt - 11_000)).commit();
        screen.restart().resume();
        return opened;
    }
}
