// Stand-in for a Play services class (shrunk name com.google.android.gms.common.api.n, GoogleApi): not the real library, written for this project.
package com.google.android.gms.common.api;

/**
 * A client of one Play services API, with its options of type O. The files that use it only
 * hold it.
 */
public class n<O> {
}
