// Stand-in for a Play services internal class (shrunk name com.google.android.gms.b.xb, the ads SDK's copy of Volley's VolleyError): not the real library, written for this project.
package com.google.android.gms.b;

/**
 * A failed network request, with the response when there was one.
 */
public class xb extends Exception {
    public final oi a;

    public xb() {
        this.a = null;
    }

    public xb(oi response) {
        this.a = response;
    }
}
