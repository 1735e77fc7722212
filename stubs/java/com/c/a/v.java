// Stand-in for a crash-reporting SDK's setup class (shrunk name com.c.a.v): not the real SDK, written for this project.
package com.c.a;

import android.app.Application;
import android.util.Log;

/**
 * Records the crash-reporting settings and the session start, which it writes to the log under
 * the tag "v"; nothing is sent anywhere.
 */
public final class v {
    private static String environment;
    private static Application application;
    private static String apiKey;
    private static boolean loggingEnabled;
    private static int logLevel;

    private v() {
    }

    /** The environment the reports are filed under. */
    public static synchronized void a(String environment) {
        v.environment = environment;
    }

    /** Starts a session for the application under its key. */
    public static synchronized void a(Application application, String apiKey) {
        v.application = application;
        v.apiKey = apiKey;
        Log.i("v", "session started for " + application.getPackageName() + " in " + environment);
    }

    public static synchronized void a(boolean enableLogging) {
        v.loggingEnabled = enableLogging;
    }

    public static synchronized void a(int logLevel) {
        v.logLevel = logLevel;
    }
}
