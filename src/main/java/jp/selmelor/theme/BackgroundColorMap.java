/*
 * Fallback window background colours as ARGB ints, keyed by ThemeMode ordinal, so reordering
 * ThemeMode swaps them.
 */
package jp.selmelor.theme;

import java.util.HashMap;

/**
 * Default Background colours by theme ordinal.
 */
public final class BackgroundColorMap extends HashMap<Integer, Integer> {

    public BackgroundColorMap() {
        put(ThemeSettings.ThemeMode.LIGHT.ordinal(), 0xFFFAFAFA);
        put(ThemeSettings.ThemeMode.DARK.ordinal(), 0xFF303030);
    }
}
