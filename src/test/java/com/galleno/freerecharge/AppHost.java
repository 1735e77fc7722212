package com.galleno.freerecharge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.io.InputStream;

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

    private static byte[] certificate() {
        try (InputStream in = AppHost.class.getResourceAsStream("/app-signing-cert.der")) {
            return in.readAllBytes();
        } catch (Exception e) {
            throw new IllegalStateException("app-signing-cert.der", e);
        }
    }
}
