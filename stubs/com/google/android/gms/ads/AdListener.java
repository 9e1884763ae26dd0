// Stand-in for Google Mobile Ads' AdListener: every event does nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad has loaded. */
    public void onAdLoaded() {
    }

    /** The ad failed to load with the given error code. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad was closed. */
    public void onAdClosed() {
    }

    /** The ad was opened. */
    public void onAdOpened() {
    }
}
