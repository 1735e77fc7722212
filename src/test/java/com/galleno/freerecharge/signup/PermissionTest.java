/*
 * Drives a new user through the runtime-permission screen under Robolectric. Each test builds
 * StartScreen and steps with AppHost.next to FirstScrenn and then to Marshmallow_permission. It
 * then taps the positive button of the latest alert dialog, which raises the permission request.
 * The first test answers that request through onRequestPermissionsResult; the second grants the
 * permissions outside the screen and uses its accept button. Both end by expecting FirstScrenn to
 * be opened again.
 */
package com.galleno.freerecharge.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.galleno.freerecharge.AppHost;
import com.galleno.freerecharge.FirstScrenn;
import com.galleno.freerecharge.Marshmallow_permission;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** A new user whose permissions are not granted: StartScreen → FirstScrenn → Marshmallow_permission asks for its seven permissions; once the user grants them it opens FirstScrenn. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    @Test
    public void asksItsPermissionsAndGoesOnToFirstScrenn() {
        AppHost.prepare(RuntimeEnvironment.getApplication());
        FirstScrenn first = AppHost.next(Robolectric.buildActivity(StartScreen.class).setup().get(), FirstScrenn.class);
        // FirstScrenn must already be finishing by the time it has handed over to the permission
        // screen.
        assertTrue(first.isFinishing());
        Marshmallow_permission screen = AppHost.next(first, Marshmallow_permission.class);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the dialog's click posted to the main looper, so the permission request exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The request carries all seven permissions in one call.
        assertEquals(7, request.requestedPermissions.length);
        // The user grants them all: the host's part.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // One PERMISSION_GRANTED per requested name, in the same order as the names.
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric only records the request, so the test hands the result to the screen itself,
        // under the request's own code.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        AppHost.next(screen, FirstScrenn.class);
    }

    /** Permissions granted in the system settings while the screen is open: its button goes on to FirstScrenn. */
    @Test
    public void grantedInTheSettingsTheButtonGoesOnToFirstScrenn() {
        AppHost.prepare(RuntimeEnvironment.getApplication());
        FirstScrenn first = AppHost.next(Robolectric.buildActivity(StartScreen.class).setup().get(), FirstScrenn.class);
        Marshmallow_permission screen = AppHost.next(first, Marshmallow_permission.class);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Grants at the app level without calling onRequestPermissionsResult, as a change made in
        // the system settings would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        screen.findViewById(R.id.button_accept).performClick();
        AppHost.next(screen, FirstScrenn.class);
    }
}
