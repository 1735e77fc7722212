/*
 * Factory and registry for ai holders. Holders are kept in a weak set, so an unreferenced holder
 * drops out by itself, and a() clears the listener of every holder still tracked and then empties
 * the set.
 */
package com.google.android.gms.b;

import android.os.Looper;

import com.google.android.gms.common.internal.c;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class aj {
    /**
     * Weak keys let a holder be garbage collected once no caller references it, without explicit
     * removal.
     */
    private final Set<ai<?>> a = Collections.newSetFromMap(new WeakHashMap<ai<?>, Boolean>());

    /**
     * Builds a key without registering anything. Unlike the instance method, it also rejects an
     * empty type.
     */
    public static <L> ai.b_2<L> a(L listener, String type) {
        c.a(listener, "Listener must not be null");
        c.a((Object) type, "Listener type must not be null");
        c.a(type, "Listener type must not be empty");
        return new ai.b_2<L>(listener, type);
    }

    public <L> ai<L> a(L listener, Looper looper, String type) {
        c.a(listener, "Listener must not be null");
        c.a(looper, "Looper must not be null");
        c.a((Object) type, "Listener type must not be null");
        ai<L> holder = new ai<L>(looper, listener, type);
        this.a.add(holder);
        return holder;
    }

    /**
     * Each holder's listener is cleared before the set is emptied, so any pending messages take
     * the no-listener path.
     */
    public void a() {
        for (ai<?> holder : this.a)
            holder.a();
        this.a.clear();
    }
}
