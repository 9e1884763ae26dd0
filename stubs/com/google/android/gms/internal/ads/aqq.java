// Stand-in for Mobile Ads' start-up callback (called aqq): holds nothing.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class aqq {

    public aqq(aqp mobileAds, Context context) {
    }
}
