/*
 * Resolves the current theme and its colours from preferences. The stored theme name is read under
 * key_appearance_theme, with a default that init sets from the device's night mode. Colours come
 * from a JSON map per key when one is stored, or else from the matching default map;
 * applyAppearance paints a window with three of them.
 */
package jp.selmelor.theme;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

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

    /**
     * LIGHT until init runs, so calls made before init ignore the device's night mode.
     */
    private static ThemeMode defaultTheme = ThemeMode.LIGHT;

    /**
     * The default follows the device's night mode.
     */
    public static void init() {
        // Masks out the night bits of uiMode; UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both
        // lead to LIGHT.
        int night = BaseApplication.getAppContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        defaultTheme = night == Configuration.UI_MODE_NIGHT_YES ? ThemeMode.DARK : ThemeMode.LIGHT;
    }

    public static String getDefaultTheme() {
        return defaultTheme.name();
    }

    public static ThemeMode getThemeMode() {
        // valueOf needs the stored string to be exactly LIGHT or DARK; any other text throws
        // IllegalArgumentException.
        return ThemeMode.valueOf(AppPreferences.getPrefString(R.string.key_appearance_theme, getDefaultTheme()));
    }

    public static int getDialogTheme() {
        return getDialogStyle(getThemeMode());
    }

    public static int getDialogStyle(ThemeMode mode) {
        // Any mode but DARK gets the light dialog style.
        return mode == ThemeMode.DARK ? android.R.style.Theme_Material_Dialog_Alert : android.R.style.Theme_Material_Light_Dialog_Alert;
    }

    public static String getThemeLabel(ThemeMode mode) {
        return SystemServices.getLocalizedString(mode == ThemeMode.DARK ? R.string.dark : R.string.light);
    }

    /**
     * The colour that an Appearance*Preference stored for the current theme, or its default.
     */
    public static int getAppearanceColor(int keyRes, Map<Integer, Integer> defaults) {
        String json = AppPreferences.getPrefString(keyRes, null);
        // The stored JSON replaces the defaults as a whole; the TypeToken makes Gson read its keys
        // as Integer ordinals, e.g. {"0":-16777216} gives ordinal 0 the colour black.
        Map<Integer, Integer> colors = json == null ? defaults : new Gson().<Map<Integer, Integer>>fromJson(json, new TypeToken<HashMap<Integer, Integer>>() {}.getType());
        // The map in use must hold an entry for the current ordinal, since the result is unboxed
        // to int.
        return colors.get(getThemeMode().ordinal());
    }

    public static ColorDrawable getActionBarBackground() {
        return new ColorDrawable(getAppearanceColor(R.string.key_appearance_actionbar, new ActionBarColorMap()));
    }

    /**
     * Colours the status bar, the navigation bar and the window background of a screen.
     */
    public static void applyAppearance(Activity activity) {
        // Each call builds a fresh default map and reads its own key, so the three colours are
        // stored and resolved independently.
        activity.getWindow().setStatusBarColor(getAppearanceColor(R.string.key_appearance_statusbar, new StatusBarColorMap()));
        activity.getWindow().setNavigationBarColor(getAppearanceColor(R.string.key_appearance_navigationbar, new NavigationBarColorMap()));
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(getAppearanceColor(R.string.key_appearance_background, new BackgroundColorMap())));
    }
}
