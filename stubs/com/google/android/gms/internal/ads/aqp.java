// Stand-in for Mobile Ads' start-up holder (called aqp): the lock k and the settings manager s, set once at start-up.
package com.google.android.gms.internal.ads;

public class aqp {

    public static final Object k = new Object();

    private static final aqp instance = new aqp();

    public aod s;

    public static aqp k() {
        return instance;
    }
}
