/*
 * Drives the drawer's account screens inside MainActivity, using HomeScreens' helpers: each test
 * logs a user in, opens MainActivity, taps a drawer row by position and works on the fragment it
 * shows. Results are checked both in the CashOn preferences and in the user record in
 * StandInServer's state, read under the state's lock. Saving a password or a language finishes
 * MainActivity and starts StartScreen, so tests reopen the app through unlock or openMain before
 * going on.
 */
package com.galleno.freerecharge.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galleno.freerecharge.AppHost;
import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.Password_activity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.reciever.InstallReceiver;
import com.galleno.freerecharge.StartScreen;
import com.galleno.freerecharge.drawer.DrawerItem;
import com.galleno.freerecharge.messages.BilingualMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ServerState;
import standin.server.StandInServer;

/** The drawer's account screens, in the drawer with the server's optional rows: profile 8, language 9, password 10, change phone 16. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends HomeScreens {

    /**
     * Looks under getView(), so the fragment must already be attached and its view created.
     */
    private static View view(Fragment screen, int id) {
        return screen.getView().findViewById(id);
    }

    private static String text(Fragment screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    /**
     * Read under the same lock the state's writers hold, so a half-made update is not seen.
     */
    private static String serverPassword(ServerState.User user) {
        synchronized (StandInServer.state()) {
            return user.password;
        }
    }

    /** Answers whether the screen restarted the app at StartScreen, as the password and language screens do. */
    private static boolean restarted(MainActivity main) {
        // Consumes the next started intent; it throws NullPointerException when none was started,
        // since Robolectric returns null then.
        return main.isFinishing() && StartScreen.class.getName().equals(shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileShowsTheUserAndStoresTheNameTheServerKeeps() throws Exception {
        ServerState.User referrer = addUser(null);
        ServerState.User user = login(referrer.id);
        synchronized (StandInServer.state()) {
            referrer.name = "Asha";
        }
        // The store hands the installed app its referrer, the code the user was invited with.
        new InstallReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer.code));
        // Drawer row 8 is the profile; the referrer's mobile and the name set above show as the
        // inviter.
        Fragment profile = tapDrawer(openMain(), 8);
        assertEquals(user.mobile, text(profile, R.id.my_mobile));
        assertEquals(referrer.mobile, text(profile, R.id.invities_mobile));
        assertEquals("Asha", text(profile, R.id.invities_name));

        view(profile, R.id.imgbtn_edit).performClick();
        ((EditText) view(profile, R.id.etxt_profileName)).setText("  Ravi Kumar ");
        view(profile, R.id.button_done).performClick();
        // The preference is written only after the server's answer is delivered, so it is awaited
        // rather than read at once.
        AppHost.waitFor(() -> "Ravi Kumar".equals(prefs.getString("FullName", "")));
        synchronized (StandInServer.state()) {
            assertEquals("Ravi Kumar", user.name);
        }
        // The screen is re-attached at once: the new name shows and the edit box is closed.
        shown((MainActivity) profile.getActivity());
        assertEquals("Ravi Kumar", text(profile, R.id.my_name));
        assertEquals(View.GONE, view(profile, R.id.edit_layout).getVisibility());
    }

    @Test
    public void anEmptyNameIsRefusedWithItsSnackbar() throws Exception {
        ServerState.User user = login(null);
        MainActivity main = openMain();
        Fragment profile = tapDrawer(main, 8);
        view(profile, R.id.imgbtn_edit).performClick();
        ((EditText) view(profile, R.id.etxt_profileName)).setText("   ");
        view(profile, R.id.button_done).performClick();
        shown(main);
        assertEquals(BilingualMessages.nameEmptyError[0], text(profile, R.id.snackbar_text));
        synchronized (StandInServer.state()) {
            assertEquals("", user.name);
        }
    }

    /** With a password set, Home opens the password lock first: typing it opens MainActivity. */
    private static MainActivity unlock(String password) {
        // Home opens Password_activity instead of MainActivity while a password is stored; a
        // correct entry then opens MainActivity.
        Password_activity lock = AppHost.launch(Password_activity.class);
        ((EditText) lock.findViewById(R.id.etxt_setPass)).setText(password);
        lock.findViewById(R.id.button_submit).performClick();
        return AppHost.next(lock, MainActivity.class);
    }

    @Test
    public void passwordIsSetChangedAfterTheOldOneIsCheckedAndRemoved() throws Exception {
        ServerState.User user = login(null);
        MainActivity main = openMain();
        Fragment screen = tapDrawer(main, 10);
        ((EditText) view(screen, R.id.etxt_setPass)).setText("abc123");
        ((EditText) view(screen, R.id.etxt_setPass_conf)).setText("abc123");
        // Equal entries send the password; the server keeps it, the user_password preference holds
        // it and MainActivity restarts at StartScreen.
        view(screen, R.id.button_set).performClick();
        AppHost.waitFor(() -> "abc123".equals(serverPassword(user)));
        AppHost.waitFor(() -> main.isFinishing());
        assertTrue(restarted(main));
        assertEquals("abc123", prefs.getString("user_password", ""));

        MainActivity again = unlock("abc123");
        ListView rows = (ListView) again.findViewById(R.id.list_slidermenu);
        // With a password set, row 10 reads "Change Password" and the set form is hidden.
        assertEquals("Change Password", ((DrawerItem) rows.getAdapter().getItem(10)).getTitle());
        screen = tapDrawer(again, 10);
        assertEquals(View.GONE, view(screen, R.id.set_pass_linear).getVisibility());
        view(screen, R.id.button_change).performClick();
        ((EditText) view(screen, R.id.etxt_old_setPass)).setText("wrong");
        ((EditText) view(screen, R.id.etxt_setPass_update)).setText("xyz789");
        ((EditText) view(screen, R.id.etxt_setPass_conf_update)).setText("xyz789");
        // A wrong old password puts oldPasswordMismatch on the old-password field and nothing
        // reaches the server; the correct one then sends xyz789.
        view(screen, R.id.button_set_update).performClick();
        assertEquals(BilingualMessages.oldPasswordMismatch[0],
                ((TextInputLayout) view(screen, R.id.input_layout_old_password)).getError().toString());
        ((EditText) view(screen, R.id.etxt_old_setPass)).setText("abc123");
        view(screen, R.id.button_set_update).performClick();
        AppHost.waitFor(() -> "xyz789".equals(serverPassword(user)));
        AppHost.waitFor(() -> again.isFinishing());
        assertEquals("xyz789", prefs.getString("user_password", ""));

        MainActivity third = unlock("xyz789");
        screen = tapDrawer(third, 10);
        view(screen, R.id.button_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> "".equals(serverPassword(user)));
        AppHost.waitFor(() -> third.isFinishing());
        assertEquals("", prefs.getString("user_password", "x"));
    }

    @Test
    public void emptyPasswordFieldsAndAMismatchedConfirmationShowTheirErrors() throws Exception {
        ServerState.User user = login(null);
        Fragment screen = tapDrawer(openMain(), 10);
        TextInputLayout password = (TextInputLayout) view(screen, R.id.input_layout_password);
        TextInputLayout confirm = (TextInputLayout) view(screen, R.id.input_layout_password_confirm);
        // Checks run in order: empty password, then empty confirmation, then mismatch; the server
        // password stays "" throughout.
        view(screen, R.id.button_set).performClick();
        assertEquals(BilingualMessages.enterValidPassword[0], password.getError().toString());
        ((EditText) view(screen, R.id.etxt_setPass)).setText("abc123");
        view(screen, R.id.button_set).performClick();
        assertEquals(BilingualMessages.enterValidConfirmPassword[0], confirm.getError().toString());
        ((EditText) view(screen, R.id.etxt_setPass_conf)).setText("abc124");
        view(screen, R.id.button_set).performClick();
        assertEquals(BilingualMessages.confirmPasswordMismatch[0], confirm.getError().toString());
        shown((MainActivity) screen.getActivity());
        assertEquals("", serverPassword(user));
    }

    @Test
    public void choosingHindiStoresItsIndexRestartsAndScreensShowHindi() throws Exception {
        login(null);
        MainActivity main = openMain();
        Fragment screen = tapDrawer(main, 9);
        ((Spinner) view(screen, R.id.spinner_language)).setSelection(1);
        view(screen, R.id.button_submit).performClick();
        assertEquals(1, prefs.getInt("languageindex", 0));
        assertTrue(restarted(main));

        MainActivity hindi = openMain();
        assertEquals(BilingualMessages.MY_POINTS[1], text(shown(hindi), R.id.my_blance_lable));
        ListView rows = (ListView) hindi.findViewById(R.id.list_slidermenu);
        // The drawer's row 9 title is compared with the literal title for the chosen language.
        assertEquals("\u092d\u093e\u0937\u093e\u0913\u0902", ((DrawerItem) rows.getAdapter().getItem(9)).getTitle());
        assertEquals(BilingualMessages.languageChangeHint[1], text(tapDrawer(hindi, 9), R.id.descreption_language));
    }

    @Test
    public void changePhoneTogglesTheStatusTheServerKeeps() throws Exception {
        ServerState.User user = login(null);
        Fragment screen = tapDrawer(openMain(), 16);
        assertEquals(View.VISIBLE, view(screen, R.id.txt_1).getVisibility());
        // Each submit flips the status: first to 1 (txt_1 hidden, txt_2 shown), then back to 0.
        for (int status : new int[] {1, 0}) {
            view(screen, R.id.btn_cph_submit).performClick();
            // The default −1 means the answer is not yet stored; the wait ends when ChangeDevice
            // equals the expected status.
            AppHost.waitFor(() -> prefs.getInt("ChangeDevice", -1) == status);
            synchronized (StandInServer.state()) {
                assertEquals(status, user.changeDevice);
            }
            assertEquals(status == 1 ? View.GONE : View.VISIBLE, view(screen, R.id.txt_1).getVisibility());
            assertEquals(status == 1 ? View.VISIBLE : View.GONE, view(screen, R.id.txt_2).getVisibility());
        }
    }
}
