/*
 * Fallback status bar colours as ARGB ints, keyed by ThemeMode ordinal, so reordering ThemeMode
 * swaps them.
 */
package jp.selmelor.theme;

import java.util.HashMap;

/**
 * Default StatusBar colours by theme ordinal.
 */
public final class StatusBarColorMap extends HashMap<Integer, Integer> {

    public StatusBarColorMap() {
        put(ThemeSettings.ThemeMode.LIGHT.ordinal(), 0xFF303F9F);
        put(ThemeSettings.ThemeMode.DARK.ordinal(), 0xFF000000);
    }
}
