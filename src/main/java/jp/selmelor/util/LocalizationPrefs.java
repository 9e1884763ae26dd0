/*
 * Keeps one boolean per localization in a dedicated SharedPreferences file, read as a whole map
 * and written one key at a time.
 */
package jp.selmelor.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Which localizations take part in the cloud backup, keyed by their preferences name.
 */
public final class LocalizationPrefs {

    private static SharedPreferences getPreferences(Context context) {
        // The file name is the package name plus "_localizations", opened with MODE_MULTI_PROCESS.
        return context.getSharedPreferences(context.getPackageName() + "_localizations", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public static Map<String, Boolean> getLocalizations(Context context) {
        Map<String, Boolean> map = new HashMap<>();
        for (Map.Entry<String, ?> entry : getPreferences(context).getAll().entrySet()) {
            // The cast needs every stored value to be a Boolean; setLocalization writes only
            // booleans.
            map.put(entry.getKey(), (Boolean) entry.getValue());
        }
        return map;
    }

    public static void setLocalization(Context context, String key, boolean enabled) {
        // commit writes synchronously; its success result is not used.
        getPreferences(context).edit().putBoolean(key, enabled).commit();
    }
}
