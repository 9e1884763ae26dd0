// Stand-in for Google Mobile Ads' InterstitialAd (called f): loads nothing, so it is never loaded and never shows.
package com.google.android.gms.ads;

import android.content.Context;

public class f {

    public f(Context context) {
    }

    /** Sets the ad unit id; there is no ad server to ask for it. */
    public void k(String adUnitId) {
    }

    /** Loads the ad: there is no ad server, so nothing is loaded. */
    public void k(m_2 request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
