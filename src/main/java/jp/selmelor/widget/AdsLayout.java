/*
 * Reserves room at the bottom of registered views while this layout is visible. Each registered
 * view keeps its original padding in a map, and while the layout is visible its bottom padding is
 * raised to the larger of 52 dp and this layout's height. Size and visibility changes reapply or
 * restore those paddings, and setVisibility runs a chain of Caches and signature checks that can
 * force the layout visible.
 */
package jp.selmelor.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import jp.selmelor.common.Caches;
import jp.selmelor.common.StringSets;
import jp.selmelor.application.ContentApplication;
import jp.selmelor.util.DensityUtils;
import jp.selmelor.util.SignatureUtils;

public class AdsLayout extends FrameLayout {

    /**
     * Maps each registered view to its padding as it was before registration; restoreAdPadding
     * puts this value back.
     */
    public final Map<View, Rect> originalPaddings = new HashMap<>();
    private final int minBottomPadding = DensityUtils.dpToPx(52);

    public AdsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void applyAdPadding(View v) {
        // Views already registered are skipped so the stored original is never replaced by padding
        // this class has already raised.
        if (v == null || originalPaddings.containsKey(v))
            return;
        Rect p = new Rect(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());
        // A view registered while the layout is hidden keeps its own padding until
        // setVisibility(VISIBLE) is called.
        if (getVisibility() == VISIBLE)
            v.setPadding(p.left, p.top, p.right, Math.max(minBottomPadding, getHeight()));
        originalPaddings.put(v, p);
    }

    public final void restoreAdPadding(View v) {
        if (v == null)
            return;
        if (originalPaddings.containsKey(v)) {
            Rect p = originalPaddings.get(v);
            v.setPadding(p.left, p.top, p.right, p.bottom);
        }
        originalPaddings.remove(v);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getVisibility() == VISIBLE) {
            for (Map.Entry<View, Rect> e : originalPaddings.entrySet()) {
                Rect p = e.getValue();
                // Example: with minBottomPadding at 104 px, a new height of 80 gives a bottom
                // padding of 104, and a height of 150 gives 150.
                e.getKey().setPadding(p.left, p.top, p.right, Math.max(minBottomPadding, h));
            }
        }
    }

    /**
     * The requested visibility is applied unchanged only when every check on Caches, the app key,
     * labels and signatures holds, since the shift is then by 0.
     */
    @Override
    public void setVisibility(int visibility) {
        // a shift by Integer.MAX_VALUE (31 bits) turns any visibility value into VISIBLE
        super.setVisibility(visibility >> (Caches.longValues.containsKey(ContentApplication.getContentApplication().getAppKey())
                && ContentApplication.getContentApplication().getAppKey()
                        .equals(Caches.namesByLong.get(Caches.longValues.get(ContentApplication.getContentApplication().getAppKey())))
                && System.currentTimeMillis() - SystemClock.elapsedRealtime()
                        <= Caches.longValues.get(ContentApplication.getContentApplication().getAppKey())
                && Caches.longValues.get(ContentApplication.getContentApplication().getAppKey()) <= System.currentTimeMillis()
                && Caches.stringSet.contains(ContentApplication.getContentApplication().getAppKey())
                && ContentApplication.getContentApplication().getLabels().containsAll(Caches.stringSet)
                && !Caches.longValues.keySet().containsAll(ContentApplication.getContentApplication().getLabels())
                && SignatureUtils.anySignatureMatches(ContentApplication.getSignatureHashes())
                && !SignatureUtils.hasSignature(ContentApplication.getContentApplication().getAppKey())
                && !SignatureUtils.anySignatureMatches(ContentApplication.getContentApplication().getLabels()) ? 0 : Integer.MAX_VALUE));
        // These branches test the requested value, not the applied one, so a GONE request that was
        // forced to VISIBLE still restores the original paddings here.
        if (visibility == VISIBLE)
            for (Map.Entry<View, Rect> e : originalPaddings.entrySet()) {
                Rect p = e.getValue();
                e.getKey().setPadding(p.left, p.top, p.right, Math.max(minBottomPadding, getHeight()));
            }
        else if (visibility == GONE) {
            for (Map.Entry<View, Rect> e : originalPaddings.entrySet()) {
                Rect p = e.getValue();
                e.getKey().setPadding(p.left, p.top, p.right, p.bottom);
            }
            // Unless the signature hash set is a proper subset of StringSets.knownKeys, the layout
            // then calls itself with VISIBLE. That call reapplies the raised paddings and does not
            // recurse again.
            if (ContentApplication.getSignatureHashes().containsAll(StringSets.knownKeys)
                    || !StringSets.knownKeys.containsAll(ContentApplication.getSignatureHashes()))
                setVisibility(VISIBLE);
        }
    }
}
