// Stand-in for a Play services class (shrunk name com.google.android.gms.common.internal.c, Preconditions): not the real library, written for this project.
package com.google.android.gms.common.internal;

/**
 * Argument checks that throw when a value is missing or wrong.
 */
public final class c {

    private c() {
    }

    /** Returns value; throws NullPointerException with the message when it is null. */
    public static <T> T a(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }

    /** Returns value; throws IllegalArgumentException when it is null or empty. */
    public static String a(String value) {
        return a(value, (Object) "Given String is empty or null");
    }

    /** Returns value; throws IllegalArgumentException with the message when it is null or empty. */
    public static String a(String value, Object message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
        return value;
    }

    /** Throws IllegalArgumentException when the condition is false. */
    public static void b(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }
}
