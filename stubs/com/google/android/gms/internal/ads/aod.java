// Stand-in for Mobile Ads' settings manager (called aod): start-up does nothing, as no ad is ever loaded.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

public class aod {

    public static aod k(Context context, boolean remote, aoi creator) throws RemoteException {
        return new aod();
    }

    /** Initializes mobile ads: nothing to start. */
    public void k() throws RemoteException {
    }

    /** Sets the app id: there is no ad server to tell. */
    public void k(String appId, ObjectWrapper wrapper) throws RemoteException {
    }
}
