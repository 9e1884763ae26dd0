/*
 * Converts between pixels and density-independent pixels using the app's display density, rounding
 * to the nearest whole number.
 */
package jp.selmelor.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import jp.selmelor.application.BaseApplication;

public final class DensityUtils {

    public static int pxToDp(final int px) {
        Resources resources = BaseApplication.getAppContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Adding 0.5 before the int cast rounds half up for positive input: 15 px at density 2.0
        // gives 7.5 + 0.5, so 8.
        return (int) (px / displayMetrics.density + 0.5f);
    }

    public static int dpToPx(final int dp) {
        Resources resources = BaseApplication.getAppContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return (int) (dp * displayMetrics.density + 0.5f);
    }


}
