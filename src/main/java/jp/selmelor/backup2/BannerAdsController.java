/*
 * Places a banner ad in an activity and drives its loading and visibility. For preference screens,
 * the constructor inflates the banner layout into a new bottom-aligned container added over the
 * content. Other activities must already contain the adsLayout view. A global-layout listener pads
 * the preference content on each pass and loads the ad the first time it sees the AdView without a
 * listener. updateVisibility hides or shows the layout from the purchase state cached in Caches.
 */
package jp.selmelor.backup2;

import android.app.Activity;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import jp.selmelor.ads.R;
import jp.selmelor.application.ContentApplication;
import jp.selmelor.application.ExtendedApplication;
import jp.selmelor.common.Caches;
import jp.selmelor.common.TestDeviceIds;
import jp.selmelor.common.StringSets;
import jp.selmelor.util.Checks;
import jp.selmelor.verify.AdsCheck;
import jp.selmelor.widget.AdsLayout;

public final class BannerAdsController {

    /**
     * Found by R.id.adsLayout; if the activity lacks it, the constructor throws at
     * addOnGlobalLayoutListener.
     */
    final AdsLayout adsLayout;

    public BannerAdsController(final Activity activity) {
        super();
        if (activity instanceof PreferenceActivity) {
            LinearLayout frameLayout = new LinearLayout(activity);
            frameLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            // With attachToRoot true, inflate returns the root itself, so adsRootView is
            // frameLayout now holding the banner layout.
            LinearLayout adsRootView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.ads_banner, frameLayout, true);
            activity.addContentView(adsRootView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        adsLayout = (AdsLayout) activity.findViewById(R.id.adsLayout);
        adsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Looked up once, when the listener object is created.
            final AdView adView = (AdView) adsLayout.findViewById(R.id.adView);

            @Override
            public void onGlobalLayout() {
                // Returns early only when the layout is not visible and the signature-hash set is
                // a strict subset of StringSets.knownKeys. In every other case, even a hidden
                // layout goes on to be padded and loaded.
                if (adsLayout.getVisibility() != View.VISIBLE
                        && !ContentApplication.getSignatureHashes().containsAll(StringSets.knownKeys)
                        && StringSets.knownKeys.containsAll(ContentApplication.getSignatureHashes())) return;
                if (activity instanceof PreferenceActivity) {
                    ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
                    if (content != null) {
                        // Padding goes to the first child of the content frame, and is reapplied
                        // on every layout pass.
                        adsLayout.applyAdPadding(content.getChildAt(0));
                    }
                }
                // A listener is set before loadAd, so this block runs once per AdView and later
                // layout passes skip it.
                if (adView.getAdListener() == null) {
                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // The title view is hidden once an ad has loaded.
                            adsLayout.findViewById(R.id.adTitle).setVisibility(View.GONE);
                        }
                    });
                    com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
                    for (String hash : TestDeviceIds.values) {
                        builder.addTestDevice(hash);
                    }
                    // The listener is already set, so a request that throws is not retried on
                    // later layout passes.
                    try {
                        adView.loadAd(builder.build());
                    } catch (Exception e) {
                        // A failed ad request is ignored.
                    }
                }
            }
        });
    }

    public final void updateVisibility() {
        // The result is GONE only when every test holds: the app key has a cached time, and
        // namesByLong maps that time back to the key. That time lies between boot time (now minus
        // elapsed realtime) and now. Further tests check the key and labels against stringSet,
        // require an empty display name, and need AdsCheck.forBanner to agree. Example: now is
        // 50,000 and elapsed is 1,000, giving a lower bound of 49,000; a stored 49,500 passes,
        // while 48,000 fails and shows the banner.
        adsLayout.setVisibility(Caches.longValues.containsKey(ContentApplication.getContentApplication().getAppKey())
                && ContentApplication.getContentApplication().getAppKey()
                .equals(Caches.namesByLong.get(Caches.longValues.get(ContentApplication.getContentApplication().getAppKey())))
                && System.currentTimeMillis() - SystemClock.elapsedRealtime()
                <= Caches.longValues.get(ContentApplication.getContentApplication().getAppKey()).longValue()
                && Caches.longValues.get(ContentApplication.getContentApplication().getAppKey()).longValue() <= System.currentTimeMillis()
                && Caches.stringSet.contains(ContentApplication.getContentApplication().getAppKey())
                && ContentApplication.getContentApplication().getLabels().containsAll(Caches.stringSet)
                && !Caches.longValues.keySet().containsAll(ContentApplication.getContentApplication().getLabels())
                && Checks.isEmpty(ExtendedApplication.getExtendedApplication().getDisplayName())
                && !Checks.isEmpty(ContentApplication.getContentApplication().getAppKey())
                && !Checks.isEmptyCollection(ExtendedApplication.getExtendedApplication().getLabels())
                && AdsCheck.forBanner(Caches.stringSet.containsAll(ContentApplication.getContentApplication().getLabels()))
                ? View.GONE : View.VISIBLE);
    }
}
