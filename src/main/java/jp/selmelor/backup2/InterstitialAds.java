/*
 * Loads an interstitial ad unless the cached purchase state says ads are off, and tracks ad open
 * and close events. checkAndShow runs a condition chain close to the banner check. It loads when
 * any part fails and drops the ad object when all hold. Nothing in this class calls show on the
 * ad. adListener lowers pendingShows on open and, on close, may set Flags.enabled.
 */
package jp.selmelor.backup2;

import android.os.SystemClock;

import jp.selmelor.ads.R;
import jp.selmelor.application.BaseApplication;
import jp.selmelor.application.ContentApplication;
import jp.selmelor.application.ExtendedApplication;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.common.Caches;
import jp.selmelor.common.TestDeviceIds;
import jp.selmelor.common.Flags;
import jp.selmelor.util.Checks;
import jp.selmelor.verify.AdsCheck;

public final class InterstitialAds {

    public final int interval;
    /**
     * Starts at 0; this class only reads it, in onAdClosed.
     */
    public int loadCount;
    /**
     * Lowered by one on each ad open, never below zero.
     */
    public int pendingShows;
    public com.google.android.gms.ads.InterstitialAd interstitial;

    public InterstitialAds(int interval) {
        super();
        this.interval = interval;
        loadCount = 0;
    }

    public final void checkAndShow() {
        // The chain is negated, so any failed test loads an ad. When all tests hold, the purchase
        // counts as valid and the ad object is dropped.
        if (!(Caches.longValues.containsKey(ContentApplication.getContentApplication().getAppKey())
                && ContentApplication.getContentApplication().getAppKey()
                .equals(Caches.namesByLong.get(Caches.longValues.get(ContentApplication.getContentApplication().getAppKey())))
                && System.currentTimeMillis() - SystemClock.elapsedRealtime()
                <= Caches.longValues.get(ContentApplication.getContentApplication().getAppKey()).longValue()
                && Caches.longValues.get(ContentApplication.getContentApplication().getAppKey()).longValue() <= System.currentTimeMillis()
                && Caches.stringSet.contains(ContentApplication.getContentApplication().getAppKey())
                && ExtendedApplication.getExtendedApplication().getLabels().containsAll(Caches.stringSet)
                && !Caches.longValues.keySet().containsAll(ExtendedApplication.getExtendedApplication().getLabels())
                && Checks.isEmpty(ExtendedApplication.getExtendedApplication().getDisplayName())
                && !Checks.isEmpty(ContentApplication.getContentApplication().getAppKey())
                && !Checks.isEmptyCollection(ExtendedApplication.getExtendedApplication().getLabels())
                && AdsCheck.forInterstitial(Caches.stringSet.containsAll(ContentApplication.getContentApplication().getLabels())))) {
            loadAd();
        } else {
            interstitial = null;
        }
    }

    public final void loadAd() {
        // Only one InterstitialAd is kept; a non-null one, loaded or still loading, is reused.
        if (interstitial == null) {
            interstitial = new com.google.android.gms.ads.InterstitialAd(BaseApplication.getAppContext());
            interstitial.setAdUnitId(BaseApplication.getAppContext().getString(R.string.admob_interstitial_id));
            interstitial.setAdListener(adListener);
            com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
            // Every entry in TestDeviceIds.values is added to the request.
            for (String hash : TestDeviceIds.values) {
                builder.addTestDevice(hash);
            }
            try {
                interstitial.loadAd(builder.build());
            } catch (Exception e) {
                // A throw clears the object, so the next checkAndShow builds a new one.
                interstitial = null;
            }
        }
    }

    public final com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {

        @Override
        public final void onAdClosed() {
            super.onAdClosed();
            // loadCount counts the ads the switch has shown, so only a shown ad sets the flag.
            if (loadCount > 0 && !AppPreferences.getPrefBoolean(R.string.key_remember_ads, false)) {
                // The flag is set only when the remember-ads preference is false, which is also
                // its default. It is posted to the main handler and runs after the current
                // callback returns.
                BaseApplication.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Flags.enabled = true;
                    }
                }, 0L);
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if (pendingShows > 0) pendingShows--;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }
    };
}
