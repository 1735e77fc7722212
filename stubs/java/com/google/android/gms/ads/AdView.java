// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): not the real SDK, written for this project.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A banner slot that never loads an ad: it shows a small grey "Ad" placeholder of the banner's
 * size.
 */
public class AdView extends TextView {
    private String adUnitId;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
        setGravity(Gravity.CENTER);
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinWidth((int) (size.width * density));
        setMinHeight((int) (size.height * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }
}
