// Stand-in for Mobile Ads' settings manager creator (called aoi): holds nothing.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class aoi {

    public aoi(aod factory, Context context) {
    }
}
