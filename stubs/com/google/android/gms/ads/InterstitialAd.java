// Stand-in for Google Mobile Ads' InterstitialAd: loads nothing, so it is never loaded and never shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id; there is no ad server to ask for it. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads the ad: there is no ad server, so nothing is loaded and the listener is told on the
     * main thread that the request failed with "no fill" (3).
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdFailedToLoad(3);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
