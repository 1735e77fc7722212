// Stand-in for a Play services internal class (shrunk name com.google.android.gms.b.oi, the ads SDK's copy of Volley's NetworkResponse): not the real library, written for this project.
package com.google.android.gms.b;

/**
 * A network response. The files that use it only pass it on.
 */
public class oi {
}
