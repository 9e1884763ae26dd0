package jp.selmelor.smartclip.theme;

import android.graphics.Color;

import java.util.HashMap;

import jp.selmelor.theme.ThemeSettings;

/**
 * Color per theme mode, keyed by the mode's ordinal.
 */
public final class ToolbarStyle$1 extends HashMap<Integer, Integer> {
        {
            // Keys are ordinals, so reordering ThemeMode changes which color each mode gets. Dark
            // gray on light, light gray on dark.
            put(ThemeSettings.ThemeMode.LIGHT.ordinal(), Color.DKGRAY);
            put(ThemeSettings.ThemeMode.DARK.ordinal(), Color.LTGRAY);
        }
    }
