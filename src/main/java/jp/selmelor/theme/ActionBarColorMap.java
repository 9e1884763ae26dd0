/*
 * Fallback ActionBar colours as ARGB ints, keyed by ThemeMode ordinal, so reordering ThemeMode
 * would swap them.
 */
package jp.selmelor.theme;

import java.util.HashMap;

/**
 * Default ActionBar colours by theme ordinal.
 */
public final class ActionBarColorMap extends HashMap<Integer, Integer> {

    public ActionBarColorMap() {
        put(ThemeSettings.ThemeMode.LIGHT.ordinal(), 0xFF3F51B5);
        put(ThemeSettings.ThemeMode.DARK.ordinal(), 0xFF212121);
    }
}
