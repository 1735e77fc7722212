/*
 * Holds one listener and delivers calls to it on a given Looper's thread. a(notifier) posts the
 * notifier as message 1, and the handler later calls notifier.a(listener), or notifier.a() if the
 * listener has been cleared by a() in the meantime. b_2 is an equality key made of the listener's
 * identity and a type string.
 */
package com.google.android.gms.b;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class ai<L> {
    private final b_2<L> c_3;
    private final a_2 a;
    /**
     * Volatile so that clearing it on one thread is seen by the handler thread.
     */
    private volatile L b;

    ai(Looper looper, L listener, String type) {
        this.a = new a_2(looper);
        this.b = com.google.android.gms.common.internal.c.a(listener, "Listener must not be null");
        this.c_3 = new b_2<L>(listener, com.google.android.gms.common.internal.c.a(type));
    }


    /**
     * After this, queued and future notifiers get the no-listener callback instead of the
     * listener.
     */
    public void a() {
        this.b = null;
    }

    public void a(ai.c<? super L> notifier) {
        com.google.android.gms.common.internal.c.a(notifier, "Notifier must not be null");
        Message message = this.a.obtainMessage(1, notifier);
        this.a.sendMessage(message);
    }

    public b_2<L> b() {
        return this.c_3;
    }

    /**
     * Runs on the looper thread. notifier.a() is also called when the listener throws, and the
     * exception is then rethrown.
     */
    void b(ai.c<? super L> notifier) {
        L current = this.b;
        if (current == null) {
            notifier.a();
            return;
        }
        try {
            notifier.a(current);
            return;
        } catch (RuntimeException e) {
            notifier.a();
            throw e;
        }
    }

    /**
     * Two keys are equal only for the very same listener object (==) and equal type strings.
     * hashCode uses identityHashCode so that it stays consistent with that rule.
     */
    public static final class b_2<L> {
        private final L a;
        private final String b;

        b_2(L listener, String type) {
            this.a = listener;
            this.b = type;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other)
                return true;
            if (!(other instanceof b_2))
                return false;
            b_2 key = (b_2) other;
            return (this.a == key.a) && (this.b.equals(key.b));
        }

        @Override
        public int hashCode() {
            return 31 * System.identityHashCode(this.a) +
                    this.b.hashCode();
        }
    }

    private final class a_2 extends Handler {
        public a_2(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // a(notifier) only ever sends what 1, so only that case is handled.
            com.google.android.gms.common.internal.c.b(message.what == 1);
            ai.this.b((c) message.obj);
        }
    }

    public interface c<L> {
        void a();

        void a(L listener);
    }
}
