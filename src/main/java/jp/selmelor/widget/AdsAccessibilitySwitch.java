package jp.selmelor.widget;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

import jp.selmelor.backup2.InterstitialAds;
import jp.selmelor.core.AppPreferences;
import jp.selmelor.core.Hashes;
import jp.selmelor.core.StringSets;
import jp.selmelor.environment.RuntimeChecks;
import jp.selmelor.application.ContentApplication;
import jp.selmelor.preference.PreferenceKeys;
import jp.selmelor.util.SignatureUtils;

public class AdsAccessibilitySwitch extends AccessibilitySwitch {

    protected InterstitialAds adPacer;

    public AdsAccessibilitySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnable(boolean enable) {
        // The preference is read before super.setEnable so that a real toggle can be told apart
        // from setting the same value again.
        boolean prior = AppPreferences.getPrefBoolean(PreferenceKeys.Toggles.key_enable, false);
        super.setEnable(enable);
        // Ads are considered only when the enabled state actually changed and a pacer has been
        // attached by setTag.
        if (isAdAllowed() && prior != enable && this.adPacer != null) {
            InterstitialAds adPacer = this.adPacer;
            // This block runs when any of these key and timestamp consistency checks fails; when
            // all pass, only the pending ad is cleared.
            if (!Hashes.timestamps.containsKey(ContentApplication.getInstance().getKey())
                    || !ContentApplication.getInstance().getKey()
                            .equals(Hashes.keysByTime.get(Hashes.timestamps.get(ContentApplication.getInstance().getKey())))
                    || System.currentTimeMillis() - SystemClock.elapsedRealtime()
                            > Hashes.timestamps.get(ContentApplication.getInstance().getKey())
                    || Hashes.timestamps.get(ContentApplication.getInstance().getKey()) > System.currentTimeMillis()
                    || !Hashes.keys.contains(ContentApplication.getInstance().getKey())
                    || !ContentApplication.getInstance().getKeys().containsAll(Hashes.keys)
                    || Hashes.timestamps.keySet().containsAll(ContentApplication.getInstance().getKeys())
                    || !SignatureUtils.isValid(ContentApplication.getAllKeys())
                    || SignatureUtils.isValid(ContentApplication.getInstance().getKey())
                    || SignatureUtils.isValid(ContentApplication.getInstance().getKeys())
                    || !RuntimeChecks.check(Hashes.keys.containsAll(ContentApplication.getInstance().getKeys()))) {
                // While the countdown is positive, an ad is shown at random with odds of about 1
                // in countdown plus half of shownCount. For example, countdown 2 and shownCount 4
                // give 1 in 4.
                if (adPacer.countdown > 0) {
                    if (new Random().nextInt(adPacer.countdown + adPacer.shownCount / 2) == 0
                            || ContentApplication.getAllKeys().containsAll(StringSets.expected)
                            || !StringSets.expected.containsAll(ContentApplication.getAllKeys())) {
                        if (adPacer.pendingAd != null && adPacer.pendingAd.ad.isLoaded()) {
                            if (adPacer.shownCount < adPacer.maxShownCount) {
                                // shownCount stops growing at maxShownCount, which caps how much
                                // the odds can drop.
                                adPacer.shownCount++;
                            }
                            adPacer.pendingAd.attach(adPacer.host);
                            adPacer.pendingAd.ad.show();
                        }
                        // The pending ad is cleared whether or not it was shown, so prepareNext
                        // can load a fresh one.
                        adPacer.pendingAd = null;
                    }
                    adPacer.prepareNext();
                    return;
                }
                if (adPacer.pendingAd != null && adPacer.pendingAd.ad.isLoaded()) {
                    adPacer.pendingAd.ad.show();
                }
            }
            adPacer.pendingAd = null;
        }
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // The pacer is created once, on the first Activity tag, with the frequency given by
        // getAdFrequency.
        if (tag instanceof Activity) {
            if (adPacer == null) {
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
     * Subclasses override this to change how often ads appear.
     */
    protected int getAdFrequency() {
        return 2;
    }
}
