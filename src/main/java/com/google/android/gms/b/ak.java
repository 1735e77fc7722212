/*
 * Immutable holder grouping an xw, an int id and an api value in public final fields.
 */
package com.google.android.gms.b;

public class ak {
    public final xw a;
    public final int b;
    public final com.google.android.gms.common.api.n<?> c;

    public ak(xw client, int id, com.google.android.gms.common.api.n<?> api) {
        this.a = client;
        this.b = id;
        this.c = api;
    }
}
