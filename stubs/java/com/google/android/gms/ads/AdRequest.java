// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): not the real SDK, written for this project.
package com.google.android.gms.ads;

/**
 * A request for a banner ad; the stand-in's AdView loads nothing for it.
 */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
