package jp.selmelor.compat;

import android.os.Build;

public final class ApiChecks {

    /**
     * From Android 7.1.1 a toast window needs a token the platform may refuse, so a toast that did
     * not appear is redrawn as an overlay.
     */
    public static boolean isOverlayFallbackRequired() {
        // N_MR1 is API level 25; every later level also returns true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }
}
