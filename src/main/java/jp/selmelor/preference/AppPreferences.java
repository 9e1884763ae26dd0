/*
 * Wraps the app's default shared preferences file with typed getters and setters. Keys are string
 * resources resolved on each call, and every setter commits synchronously. It also tracks the
 * active localization: setLocale stores its name, language and country, and
 * getLocalizationPreferences rebuilds the localization file name from the stored language and
 * country.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Locale;

import jp.selmelor.R;
import jp.selmelor.application.BaseApplication;

/**
 * Reads and writes the default preferences. Keys are string resource ids.
 */
public final class AppPreferences {

    /**
     * The default preferences; multi-process mode reads the file again when a restore replaced it.
     */
    private static SharedPreferences getPreferences() {
        Context context = BaseApplication.getAppContext();
        // packageName_preferences is the file name PreferenceManager uses for its default
        // preferences, so values set from preference screens are read here too.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
    }

    private static String getKey(int keyRes) {
        return BaseApplication.getAppContext().getString(keyRes);
    }

    public static boolean getPrefBoolean(int keyRes, boolean defValue) {
        return getPreferences().getBoolean(getKey(keyRes), defValue);
    }

    public static void setPrefBoolean(int keyRes, boolean value) {
        getPreferences().edit().putBoolean(getKey(keyRes), value).commit();
    }

    public static void toggleBoolean(int keyRes) {
        // A missing key reads as false, so the first toggle stores true.
        setPrefBoolean(keyRes, !getPrefBoolean(keyRes, false));
    }

    public static String getPrefString(int keyRes, String defValue) {
        return getPreferences().getString(getKey(keyRes), defValue);
    }

    public static void setPrefString(int keyRes, String value) {
        getPreferences().edit().putString(getKey(keyRes), value).commit();
    }

    /**
     * A missing key reads as 0.
     */
    public static int getPrefInt(int keyRes) {
        return getPreferences().getInt(getKey(keyRes), 0);
    }

    public static void setPrefInt(int keyRes, int value) {
        getPreferences().edit().putInt(getKey(keyRes), value).commit();
    }

    /**
     * The value is stored as JSON; null when nothing is stored.
     */
    public static <T> T getPrefObject(int keyRes, Class<T> type) {
        return new Gson().fromJson(getPrefString(keyRes, null), type);
    }

    public static long getThemeTimestamp() {
        return getPreferences().getLong(getKey(R.string.key_theme_timestamp), 0L);
    }

    public static void setThemeTimestamp(long value) {
        getPreferences().edit().putLong(getKey(R.string.key_theme_timestamp), value).commit();
    }

    /**
     * The preferences of the active localization, or null when none is chosen.
     */
    public static SharedPreferences getLocalizationPreferences() {
        String language = getPrefString(R.string.key_localization_language, null);
        if (language == null) return null;
        // A missing country reads as an empty string, so a language-only choice maps to a name
        // ending in an underscore.
        return BaseApplication.getAppContext().getSharedPreferences(getLocalizationName(new Locale(language,
                getPrefString(R.string.key_localization_country, ""))), Context.MODE_MULTI_PROCESS);
    }

    public static String getLocalizationName(Locale locale) {
        // With package jp.selmelor.smartclip and locale ja_JP the name is
        // localization_smartclip_ja_JP; a package not containing jp.selmelor. is kept whole.
        return "localization_" + BaseApplication.getAppContext().getPackageName().replace("jp.selmelor.", "")
                + "_" + locale.getLanguage() + "_" + locale.getCountry();
    }

    /**
     * Makes the locale's localization the active one; null leaves the app's own strings.
     */
    public static void setLocale(Locale locale) {
        // Passing null to putString removes the key, so after setLocale(null) the language is
        // missing and getLocalizationPreferences returns null.
        setPrefString(R.string.key_localization_name, locale == null ? null : getLocalizationName(locale));
        setPrefString(R.string.key_localization_language, locale == null ? null : locale.getLanguage());
        setPrefString(R.string.key_localization_country, locale == null ? null : locale.getCountry());
        // Runs after the three writes, because getLocalizationPreferences reads them back.
        BaseApplication.setPreferences(getLocalizationPreferences());
    }
}
