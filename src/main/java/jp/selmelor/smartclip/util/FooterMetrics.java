/*
 * The footer width is nine icons at the stored overlay icon size: 30 dp gives dpToPx(30) × 9
 * pixels. A non-numeric stored value throws NumberFormatException.
 */
package jp.selmelor.smartclip.util;

import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.R;
import jp.selmelor.util.DensityUtils;

public final class FooterMetrics {

    public static int getFooterWidth() {
        String overlayFooterIconSize = AppPreferences.getPrefString(R.string.key_overlay_footer_icon_size, "30");
        return DensityUtils.dpToPx(Integer.parseInt(overlayFooterIconSize)) * 9;
    }

}
