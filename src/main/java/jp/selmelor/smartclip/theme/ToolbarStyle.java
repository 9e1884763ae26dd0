package jp.selmelor.smartclip.theme;

import android.graphics.Color;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import jp.selmelor.smartclip.R;
import jp.selmelor.theme.ThemeSettings;
import jp.selmelor.preference.AppPreferences;

public final class ToolbarStyle extends ThemeSettings {

    public static ThemeMode getThemeMode() {
        // The stored name must match a ThemeMode constant, or valueOf throws
        // IllegalArgumentException.
        return ThemeMode.valueOf(AppPreferences.getPrefString(R.string.key_toolbar_theme, getDefaultTheme()));
    }

    /**
     * Color per theme mode, keyed by the mode's ordinal.
     */
    public static final class IconDefaults extends HashMap<Integer, Integer> {
        {
            // Keys are ordinals, so reordering ThemeMode changes which color each mode gets. Dark
            // gray on light, light gray on dark.
            put(ThemeSettings.ThemeMode.LIGHT.ordinal(), Color.DKGRAY);
            put(ThemeSettings.ThemeMode.DARK.ordinal(), Color.LTGRAY);
        }
    }

    /**
     * Translucent color per theme mode, keyed by the mode's ordinal.
     */
    public static final class BackgroundDefaults extends HashMap<Integer, Integer> {
        {
            // ARGB strings. Alpha EE is 238 of 255, about 93% opaque. White goes on light, black
            // on dark.
            put(ThemeSettings.ThemeMode.LIGHT.ordinal(), Color.parseColor("#EEFFFFFF"));
            put(ThemeSettings.ThemeMode.DARK.ordinal(), Color.parseColor("#EE000000"));
        }
    }

    /**
     * Type token for a map of ordinals to colors.
     */
    public static final class BackgroundType extends TypeToken<HashMap<Integer, Integer>> {}

    /**
     * Type token for a map of ordinals to colors.
     */
    public static final class IconType extends TypeToken<HashMap<Integer, Integer>> {}

}
