package jp.selmelor.smartclip.theme;

import jp.selmelor.smartclip.R;
import jp.selmelor.theme.ThemeSettings;
import jp.selmelor.util2.AppPreferences;

public final class ToolbarStyle extends ThemeSettings {

    public static ThemeMode getThemeMode() {
        // The stored name must match a ThemeMode constant, or valueOf throws
        // IllegalArgumentException.
        return ThemeMode.valueOf(AppPreferences.getPrefString(R.string.key_toolbar_theme, defaultThemeName()));
    }

}
