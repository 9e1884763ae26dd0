/*
 * Static helpers that add, update or remove a view as an overlay window through the window manager
 * obtained from SystemServices.
 */
package jp.selmelor.overlay;

import android.view.View;
import android.view.WindowManager;

import jp.selmelor.util.SystemServices;
import jp.selmelor.environment.PermissionChecks;

public abstract class OverlayUtils {

    public static void addOrUpdateView(View v, WindowManager.LayoutParams lp) {
        // Without overlay permission the call does nothing. Any window manager exception is
        // swallowed, so a failure leaves the view as it was.
        if (!PermissionChecks.canDrawOverlay()) {
            return;
        }
        try {
            // A view with a parent counts as already added, so its layout is updated instead of
            // being added a second time.
            if (isAttached(v)) {
                SystemServices.getWindowManager().updateViewLayout(v, lp);
            } else {
                SystemServices.getWindowManager().addView(v, lp);
            }
        } catch (Exception e) {
            // swallow
        }
    }

    public static void removeView(View v) {
        try {
            if (isAttached(v)) {
                // Only attached views are removed; a detached view is left alone.
                SystemServices.getWindowManager().removeView(v);
            }
        } catch (Exception e) {
            // swallow
        }
    }

    public static boolean isAttached(View v) {
        return v.getParent() != null;
    }
}
