/*
 * Fallback navigation bar colours keyed by ThemeMode ordinal; both modes get the same opaque
 * black.
 */
package jp.selmelor.theme;

import java.util.HashMap;

/**
 * Default NavigationBar colours by theme ordinal.
 */
public final class NavigationBarColorMap extends HashMap<Integer, Integer> {

    public NavigationBarColorMap() {
        put(ThemeSettings.ThemeMode.LIGHT.ordinal(), 0xFF000000);
        put(ThemeSettings.ThemeMode.DARK.ordinal(), 0xFF000000);
    }
}
