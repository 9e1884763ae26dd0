// Stand-in for Mobile Ads' logger (called ml): logs that start-up failed.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class ml {

    public static void k(int level) {
        Log.println(level, "Ads", "Mobile ads start-up failed.");
    }
}
