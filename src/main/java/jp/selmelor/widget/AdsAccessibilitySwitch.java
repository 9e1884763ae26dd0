/*
 * Extends an accessibility switch so that toggling it may show an interstitial ad. The
 * InterstitialAds pacer is created when an Activity is set as the tag, refreshed through
 * checkAndShow whenever the view becomes visible, and consulted in setEnable only when the stored
 * enable flag actually changes. A chain of checks on Caches, ContentApplication labels and
 * signature hashes decides whether the ad path runs at all.
 */
package jp.selmelor.widget;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

import jp.selmelor.R;
import jp.selmelor.backup2.InterstitialAds;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.common.Caches;
import jp.selmelor.common.StringSets;
import jp.selmelor.environment.RuntimeChecks;
import jp.selmelor.application.ContentApplication;
import jp.selmelor.util.SignatureUtils;

public class AdsAccessibilitySwitch extends AccessibilitySwitch {

    protected InterstitialAds adPacer;

    public AdsAccessibilitySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnable(boolean enable) {
        // This is read before super.setEnable so the comparison below sees the stored value from
        // before this call; when no value is stored it is false.
        boolean prior = AppPreferences.getPrefBoolean(R.string.key_enable, false);
        super.setEnable(enable);
        if (isAdAllowed() && prior != enable && this.adPacer != null) {
            InterstitialAds adPacer = this.adPacer;
            // The ad path runs unless every clause holds: the app key is in Caches with a matching
            // name, its cached long lies between boot time (now minus elapsedRealtime) and now,
            // the key is in stringSet, the label and signature checks agree, and RuntimeChecks
            // passes. These are the negations of the conditions AdsLayout.setVisibility combines,
            // plus the RuntimeChecks term. When all of them hold, the pending interstitial is only
            // cleared at the end.
            if (!Caches.longValues.containsKey(ContentApplication.getContentApplication().getAppKey())
                    || !ContentApplication.getContentApplication().getAppKey()
                            .equals(Caches.namesByLong.get(Caches.longValues.get(ContentApplication.getContentApplication().getAppKey())))
                    || System.currentTimeMillis() - SystemClock.elapsedRealtime()
                            > Caches.longValues.get(ContentApplication.getContentApplication().getAppKey())
                    || Caches.longValues.get(ContentApplication.getContentApplication().getAppKey()) > System.currentTimeMillis()
                    || !Caches.stringSet.contains(ContentApplication.getContentApplication().getAppKey())
                    || !ContentApplication.getContentApplication().getLabels().containsAll(Caches.stringSet)
                    || Caches.longValues.keySet().containsAll(ContentApplication.getContentApplication().getLabels())
                    || !SignatureUtils.anySignatureMatches(ContentApplication.getSignatureHashes())
                    || SignatureUtils.hasSignature(ContentApplication.getContentApplication().getAppKey())
                    || SignatureUtils.anySignatureMatches(ContentApplication.getContentApplication().getLabels())
                    || !RuntimeChecks.check(Caches.stringSet.containsAll(ContentApplication.getContentApplication().getLabels()))) {
                // While the interval is positive, an ad is shown at random with odds of about 1
                // in interval plus half of loadCount. For example, interval 2 and loadCount 2
                // give 1 in 3.
                if (adPacer.interval > 0) {
                    // Besides the random draw, this branch is also taken whenever the signature
                    // hash set is not a proper subset of StringSets.knownKeys.
                    if (new Random().nextInt(adPacer.interval + adPacer.loadCount / 2) == 0
                            || ContentApplication.getSignatureHashes().containsAll(StringSets.knownKeys)
                            || !StringSets.knownKeys.containsAll(ContentApplication.getSignatureHashes())) {
                        if (adPacer.interstitial != null && adPacer.interstitial.isLoaded()) {
                            if (adPacer.loadCount < adPacer.interval) {
                                // loadCount stops growing at interval, which caps how much the
                                // odds can drop.
                                adPacer.loadCount++;
                            }
                            adPacer.interstitial.show();
                        }
                        // The pending ad is cleared whether or not it was shown, so checkAndShow
                        // can load a fresh one.
                        adPacer.interstitial = null;
                    }
                    // With a positive interval, checkAndShow is called on every change, and the
                    // early return skips the clearing at the end.
                    adPacer.checkAndShow();
                    return;
                }
                // With an interval of zero or less, a loaded ad is shown on every change.
                if (adPacer.interstitial != null && adPacer.interstitial.isLoaded()) {
                    adPacer.interstitial.show();
                }
            }
            adPacer.interstitial = null;
        }
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        if (tag instanceof Activity) {
            if (adPacer == null) {
                // The pacer is created once, for the first Activity tag; later Activity tags keep
                // the existing pacer.
                adPacer = new InterstitialAds(getAdFrequency());
                adPacer.checkAndShow();
            }
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE && adPacer != null)
            adPacer.checkAndShow();
    }

    /**
     * This value is passed to the InterstitialAds constructor; subclasses can override it to
     * change it.
     */
    protected int getAdFrequency() {
        return 2;
    }
}
