/*
 * Application layer that, after the base startup, sets up the mobile ads object at most once. It
 * also removes the ad strings from the excluded-id set, which makes them part of the translatable
 * ids.
 */
package jp.selmelor.application;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.aod;
import com.google.android.gms.internal.ads.aoi;
import com.google.android.gms.internal.ads.aon;
import com.google.android.gms.internal.ads.aqp;
import com.google.android.gms.internal.ads.aqq;
import com.google.android.gms.internal.ads.ml;

import java.util.Set;

import jp.selmelor.R;
import jp.selmelor.res.AdStrings;
import jp.selmelor.util.ResourceIds;

public abstract class ContentApplication extends ExtendedApplication {

    public static ContentApplication getContentApplication() {
        // Casts the stored instance, and throws ClassCastException if the running application is
        // not a ContentApplication.
        return (ContentApplication) getExtendedApplication();
    }

    public abstract String getAppKey();

    @Override
    public void onCreate() {
        // super.onCreate runs first and may throw from the signature check before any ad setup
        // starts.
        super.onCreate();

        /*
         * Admobの初期化
         */
        Context context = getApplicationContext();
        String appId = getAdAppId();
        aqp mobileAds = aqp.k();
        // Under the lock on aqp.k, a non-null mobileAds.s means setup has already run, so it
        // returns without building another.
        synchronized (aqp.k) {
            if (mobileAds.s != null) {
                return;
            }
            if (context == null) {
                throw new IllegalArgumentException("Context cannot be null.");
            }
            // A RemoteException from these calls is passed to ml.k with Log.WARN, and startup
            // continues. mobileAds.s stays set if the failure came after its assignment.
            try {
                aod clientFactory = aon.s();
                mobileAds.s = aod.k(context, false, new aoi(clientFactory, context));
                mobileAds.s.k();
                mobileAds.s.k(appId, ObjectWrapper.wrap(new aqq(mobileAds, context)));
            } catch (RemoteException e) {
                ml.k(Log.WARN);
            }
        }
    }

    protected abstract String getAdAppId();

    @Override
    public Set<Integer> getExcludedIds() {
        // Beyond the base removals, it also removes the AdStrings ids and the admob_banner_id and
        // admob_interstitial_id strings.
        Set<Integer> set = super.getExcludedIds();
        for (Integer id : ResourceIds.collect(AdStrings.source())) {
            set.remove(id);
        }
        set.remove(R.string.admob_banner_id);
        set.remove(R.string.admob_interstitial_id);
        return set;
    }
}
