package jp.selmelor.theme;

import android.content.res.Configuration;

import jp.selmelor.R;
import jp.selmelor.application.BaseApplication;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.util.SystemServices;

/**
 * The appearance theme chosen under key_appearance_theme.
 */
public class ThemeSettings {

    public enum ThemeMode {
        LIGHT, DARK
    }

    private static ThemeMode defaultTheme = ThemeMode.LIGHT;

    /**
     * The default follows the device's night mode.
     */
    public static void init() {
        int night = BaseApplication.getAppContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        defaultTheme = night == Configuration.UI_MODE_NIGHT_YES ? ThemeMode.DARK : ThemeMode.LIGHT;
    }

    public static String getDefaultTheme() {
        return defaultTheme.name();
    }

    public static ThemeMode getThemeMode() {
        return ThemeMode.valueOf(AppPreferences.getPrefString(R.string.key_appearance_theme, getDefaultTheme()));
    }

    public static int getDialogTheme() {
        return getDialogStyle(getThemeMode());
    }

    public static int getDialogStyle(ThemeMode mode) {
        return mode == ThemeMode.DARK ? android.R.style.Theme_Material_Dialog_Alert : android.R.style.Theme_Material_Light_Dialog_Alert;
    }

    public static String getThemeLabel(ThemeMode mode) {
        return SystemServices.getLocalizedString(mode == ThemeMode.DARK ? R.string.dark : R.string.light);
    }
}
