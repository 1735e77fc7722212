package com.galleno.freerecharge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.function.BooleanSupplier;

import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;

import standin.server.ServerState;
import standin.server.StandInServer;

/**
 * The host's part for tests and the launcher: starts the stand-in server (once per JVM) and, where
 * Robolectric's package manager holds no signature for the app, records the app's signing
 * certificate (src/test/resources/app-signing-cert.der) as an installer would.
 */
public final class AppHost {
    private AppHost() {
    }

    public static void prepare(Context context) {
        StandInServer.start();
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        if (info.signatures == null || info.signatures.length == 0) {
            info.signatures = new Signature[] {new Signature(certificate())};
        }
    }

    /** Runs the main looper until the condition holds (a server answer has been delivered), 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Builds and shows the activity that `from` started last, as the platform would; fails if it is not a `type`. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** StartScreen as the launcher opens it for a logged-in user, then Home: the screen Home opens once it has kept the server's settings. */
    public static <T extends Activity> T launch(Class<T> type) {
        // Intents started earlier in the test and never taken (a browser's) would pass for Home's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Home home = next(Robolectric.buildActivity(StartScreen.class).setup().get(), Home.class);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return next(home, type);
    }

    /** A user the server knows, with the CashOn preferences OtpActivity leaves once the code is verified. */
    public static ServerState.User logIn(Context context, String mobile) throws Exception {
        ServerState.User user = StandInServer.state().addUser(mobile, null);
        context.getSharedPreferences("CashOn", Context.MODE_PRIVATE).edit()
                .putString("id", CryptoUtils.encrypt(new Init(context).getHashKey(), user.id))
                .putString("code", user.code).putString("mobileno", user.mobile)
                .putString("Login", "Complete").putInt("otpauth", 2).commit();
        return user;
    }

    /** The message of the dialog shown last (the app's dialogs show it in R.id.txt_dis). */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : (TextView) dialog.findViewById(R.id.txt_dis);
        return text == null ? null : text.getText().toString();
    }

    private static byte[] certificate() {
        try (InputStream in = AppHost.class.getResourceAsStream("/app-signing-cert.der")) {
            return in.readAllBytes();
        } catch (Exception e) {
            throw new IllegalStateException("app-signing-cert.der", e);
        }
    }
}
