package jp.selmelor.smartclip.theme;

import android.graphics.Color;

import java.util.HashMap;

import jp.selmelor.theme.ThemeSettings;

/**
 * Translucent color per theme mode, keyed by the mode's ordinal.
 */
public final class ToolbarStyle$2 extends HashMap<Integer, Integer> {
        {
            // ARGB strings. Alpha EE is 238 of 255, about 93% opaque. White goes on light, black
            // on dark.
            put(ThemeSettings.ThemeMode.LIGHT.ordinal(), Color.parseColor("#EEFFFFFF"));
            put(ThemeSettings.ThemeMode.DARK.ordinal(), Color.parseColor("#EE000000"));
        }
    }
