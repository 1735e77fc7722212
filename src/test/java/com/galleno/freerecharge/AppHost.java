package com.galleno.freerecharge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import android.os.Looper;

import java.io.InputStream;
import java.util.function.BooleanSupplier;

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

    private static byte[] certificate() {
        try (InputStream in = AppHost.class.getResourceAsStream("/app-signing-cert.der")) {
            return in.readAllBytes();
        } catch (Exception e) {
            throw new IllegalStateException("app-signing-cert.der", e);
        }
    }
}
