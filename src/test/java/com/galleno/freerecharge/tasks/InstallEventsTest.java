/*
 * Checks what the app does when a package is installed, removed or updated, when the store's
 * referrer broadcast arrives, and when FirstTimeInstall starts, all under Robolectric. Each test
 * seeds rows through EarnMoneyDbHelper and drives the device through the Device helper or a real
 * broadcast. It then reads back the database, the "CashOn" preferences or the activity that was
 * started.
 */
package com.galleno.freerecharge.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.galleno.freerecharge.FirstTimeInstall;
import com.galleno.freerecharge.database.EarnMoneyDbHelper;
import com.galleno.freerecharge.utils.App_Data_AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** What the broadcasts of installs and removals do (MyReceiver, InstallReceiver), and FirstTimeInstall. */
@RunWith(RobolectricTestRunner.class)
public class InstallEventsTest {
    private Application app;
    private EarnMoneyDbHelper db;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = Device.app();
        db = new EarnMoneyDbHelper(app);
        // The private "CashOn" preferences are where the code under test leaves packageName, msg
        // and the referrer values that these tests read back.
        prefs = app.getSharedPreferences("CashOn", Context.MODE_PRIVATE);
    }

    @Test
    public void installFromTheStoreMakesTheTaskPending() {
        // The 50 among these arguments is the figure that later shows up in the stored message "50
        // Points credited to your account! Refresh Dashboard".
        db.addAppInfo("ourappsinfo", 811, "New App", "newapp.png", "0", "com.example.newapp", 50, 10, 5, "7", "0", 0, "0", 0, "", "", 0, 20);
        Device.install(app, "com.example.newapp", "New App");

        assertEquals("com.example.newapp", db.getPendingApps("ourappsinfo").get(0).getPackageName());
        assertEquals("1", db.getPackageStatus("ourappsinfo", "com.example.newapp").get("install_status"));
        assertEquals("com.example.newapp", prefs.getString("packageName", ""));
        assertEquals("50 Points credited to your account! Refresh Dashboard", prefs.getString("msg", ""));
        // The install also starts App_Data_AlertDialog; getNextStartedActivity takes that intent
        // off the shadow application's queue of started activities.
        assertEquals(App_Data_AlertDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removalTakesTheAppOutOfItsTasks() {
        // Unlike the install test, this row is seeded with "1", 1 and 2 where that one had "0", 0
        // and 0, and it is also listed as ongoing, so it already counts as a kept task.
        db.addAppInfo("ourappsinfo", 812, "Kept App", "keptapp.png", "0", "com.example.kept", 50, 10, 5, "7", "1", 1, "0", 0, "", "", 2, 20);
        db.addOngoingApp(812, 2);
        db.addOtherApp("Other App", "com.example.other", 1, 30, 60, 1, 0, "0");
        // Both apps are put on the device before the removals, one from the app's own tasks and
        // one from the other apps.
        Device.installed(app, "com.example.kept", "Kept App");
        Device.installed(app, "com.example.other", "Other App");

        Device.remove(app, "com.example.kept");
        Device.remove(app, "com.example.other");
        // A removal sets install_status to "-1" in both tables and empties the ongoing and
        // installed-other lists; each table is checked through its own getter.
        assertEquals("-1", db.getPackageStatus("ourappsinfo", "com.example.kept").get("install_status"));
        assertTrue(db.getOngoingApps().isEmpty());
        assertEquals("-1", db.getOtherAppDetails("com.example.other").get("install_status"));
        assertTrue(db.getInstalledOtherApps().isEmpty());
    }

    /** The store's update of an app is a removal and an install, both marked as replacing: the app keeps its tasks. */
    @Test
    public void anUpdateKeepsTheAppInItsTasks() {
        db.addAppInfo("ourappsinfo", 814, "Updated App", "updatedapp.png", "0", "com.example.updated", 50, 10, 5, "7", "1", 1, "0", 0, "", "", 2, 20);
        db.addOngoingApp(814, 2);
        db.addOtherApp("Other Updated", "com.example.otherupdated", 1, 30, 60, 1, 0, "0");
        Device.installed(app, "com.example.updated", "Updated App");
        Device.installed(app, "com.example.otherupdated", "Other Updated");

        // The checks only ask that both lists are still non-empty after the replacing events, not
        // how their rows changed.
        Device.update(app, "com.example.updated");
        Device.update(app, "com.example.otherupdated");
        assertFalse(db.getOngoingApps().isEmpty());
        assertFalse(db.getInstalledOtherApps().isEmpty());
    }

    @Test
    public void storeReferrerIsKept() {
        // Only the digits after "cu" are expected to be kept as rearral_done, along with
        // whichusers_value "2".
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "cu9700000899"));
        // The broadcast is delivered through the main looper, so the looper is idled first;
        // otherwise the receiver has not yet run when the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9700000899", prefs.getString("rearral_done", ""));
        assertEquals("2", prefs.getString("whichusers_value", ""));
    }

    @Test
    public void firstTimeInstallChecksTheAppsForItsPackage() {
        db.addAppInfo("ourappsinfo", 813, "First App", "firstapp.png", "0", "com.example.first", 50, 10, 5, "7", "0", 0, "0", 0, "", "", 0, 20);
        FirstTimeInstall screen = Robolectric.buildActivity(FirstTimeInstall.class,
                new Intent(app, FirstTimeInstall.class).putExtra("package", "com.example.first")).setup().get();
        // The only check is that the screen has not finished itself after create, start and
        // resume.
        assertFalse(screen.isFinishing());
    }
}
