// Stand-in for Google Mobile Ads' InterstitialAd (called f): loads nothing, so it is never loaded and never shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class f {

    private k_2 adListener;

    public f(Context context) {
    }

    /** Sets the ad unit id; there is no ad server to ask for it. */
    public void k(String adUnitId) {
    }

    public void setAdListener(k_2 adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads the ad: there is no ad server, so nothing is loaded and the listener is told on the
     * main thread that the request failed with "no fill" (3).
     */
    public void k(m_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.k(3);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
