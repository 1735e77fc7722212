// Stand-in for a Play services internal class (shrunk name com.google.android.gms.b.xw, the base of an API call): not the real library, written for this project.
package com.google.android.gms.b;

/**
 * An API call. The files that use it only hold it.
 */
public class xw {
}
