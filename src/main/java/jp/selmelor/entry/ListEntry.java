package jp.selmelor.entry;

import android.content.SharedPreferences;

/**
 * One translatable string: its resource, and its translation stored under key.
 */
public final class ListEntry {

    public String key;
    public SharedPreferences preferences;
    public int resId;

    /**
     * Returns an empty string when no translation is stored under key.
     */
    public String getValue() {
        return preferences.getString(key, "");
    }
}
