// Stand-in for Mobile Ads' client factory holder (called aon).
package com.google.android.gms.internal.ads;

public class aon {

    public static aod s() {
        return new aod();
    }
}
