// Stand-in for Google Mobile Ads' AdListener (called k_2): every event does nothing by default.
package com.google.android.gms.ads;

public abstract class k_2 {

    /** The ad has loaded. */
    public void k() {
    }

    /** The ad failed to load with the given error code. */
    public void k(int errorCode) {
    }

    /** The ad was closed. */
    public void m() {
    }

    /** The ad was opened. */
    public void t() {
    }
}
