package com.galleno.freerecharge.redeem;


import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.galleno.freerecharge.AppHost;
import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.StartScreen;
import com.galleno.freerecharge.fragments.RedeemFragment;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;

import dmax.dialog.SpotsDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.RedeemEndpoints;
import standin.server.ServerState;
import standin.server.StandInServer;

/** The redeem tests' common steps: a logged-in Indian user with points, the way to the redeem screens, their dialogs. */
final class Redeeming {
    private Redeeming() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CashOn", Context.MODE_PRIVATE);
    }

    /** A verified user of the server with `balance` points, logged in on this device as OtpActivity leaves it. */
    static ServerState.User loggedIn(String mobile, int balance) throws Exception {
        AppHost.prepare(RuntimeEnvironment.getApplication());
        ServerState.User user;
        synchronized (StandInServer.state()) {
            user = StandInServer.state().addUser(mobile, null);
            user.balance = balance;
            user.verified = true;
        }
        prefs().edit().putString("Login", "Complete").putString("code", mobile).putString("mobileno", mobile)
                .putString("id", CryptoUtils.encrypt(new Init(RuntimeEnvironment.getApplication()).getHashKey(), user.id))
                .commit();
        return user;
    }

    /** StartScreen → Home → MainActivity (its balances refreshed from the server) → the dashboard's Redeem button, with the history loaded. */
    static RedeemFragment openRedeem(ServerState.User user) {
        MainActivity main = AppHost.launch(MainActivity.class);
        main.findViewById(R.id.refreshbutton).performClick();
        AppHost.waitFor(() -> prefs().contains("total_bal") && !loading());
        main.findViewById(R.id.redeemhbutton).performClick();
        AppHost.waitFor(() -> main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof RedeemFragment
                && requested("redeem_history/" + user.id) && !loading());
        return (RedeemFragment) main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    static boolean requested(String pathStart) {
        synchronized (StandInServer.state()) {
            return StandInServer.state().requests.stream().anyMatch(path -> path.startsWith(pathStart));
        }
    }

    /** Whether a screen's progress dialog is up (a request has not been answered). */
    static boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof SpotsDialog && dialog.isShowing();
    }

    /** Taps a redeem option of the fragment and builds the screen it starts, once its balance has loaded. */
    static <T extends Activity> T option(RedeemFragment redeem, int optionId, Class<T> type) {
        redeem.getView().findViewById(optionId).performClick();
        T screen = AppHost.next(redeem.getActivity(), type);
        AppHost.waitFor(() -> !loading());
        return screen;
    }

    static void type(Activity screen, int fieldId, String text) {
        ((EditText) screen.findViewById(fieldId)).setText(text);
    }

    /** The text of the dialog shown last: a message (R.id.txt_dis) or a redeem confirmation (R.id.textView); null while loading. */
    static String shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView text = dialog.findViewById(R.id.txt_dis);
        if (text == null) text = dialog.findViewById(R.id.textView);
        return text == null ? null : text.getText().toString();
    }

    /** Taps "proceed" on the redeem confirmation and waits for the answer's dialog. */
    static String confirm() {
        Dialog confirmation = ShadowDialog.getLatestDialog();
        confirmation.findViewById(R.id.button1).performClick();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != confirmation && shown() != null);
        return shown();
    }

    static RedeemEndpoints.Redeem lastRedeem() {
        synchronized (StandInServer.state()) {
            return RedeemEndpoints.REDEEMS.get(RedeemEndpoints.REDEEMS.size() - 1);
        }
    }
}
