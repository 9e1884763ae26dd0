/*
 * Wraps one localization kept as a shared preferences file. It is opened either from an existing
 * file, which supplies the locale, or from a locale, which supplies the file name. save copies the
 * entry's strings into the localization file named for its locale. Equality, hashing and display
 * go by the locale alone, so selected and temporary never affect them.
 */
package jp.selmelor.entry;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import jp.selmelor.R;
import jp.selmelor.application.BaseApplication;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.zip.FileUtils;

/**
 * One localization: a shared_prefs file holding its package, language and country and the
 * translated strings keyed by resource entry name. Entries are equal when their locales are.
 */
public final class LocaleEntry {

    public final File file;
    public final String prefName;
    public final SharedPreferences preferences;
    public final Locale locale;
    public boolean selected = false;
    public boolean temporary = false;

    /**
     * The locale is read from the language and country keys in the file itself; a file without
     * them yields an empty language, which isValid rejects.
     */
    public LocaleEntry(File prefsXml) {
        file = prefsXml;
        prefName = FileUtils.stripExtension(prefsXml);
        preferences = getContext().getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
        locale = new Locale(getValue(R.string.key_localization_language, ""), getValue(R.string.key_localization_country, ""));
    }

    /**
     * The path follows the standard location of shared preferences files,
     * dataDir/shared_prefs/<name>.xml, so it names the same file that the preferences object below
     * opens.
     */
    public LocaleEntry(Locale locale) {
        this.locale = locale;
        prefName = AppPreferences.getLocalizationName(locale);
        file = new File(new File(getContext().getApplicationInfo().dataDir, "shared_prefs"), prefName + ".xml");
        preferences = getContext().getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
    }

    private static Context getContext() {
        return BaseApplication.getAppContext();
    }

    private String getValue(int keyRes, String defValue) {
        return preferences.getString(getContext().getString(keyRes), defValue);
    }

    public boolean isValid() {
        return getValue(R.string.key_localization_language, "").length() > 0;
    }

    /**
     * True when the localization was made for this app.
     */
    public boolean isApplied() {
        // A missing package key reads as null, which never equals the package name.
        return getContext().getPackageName().equals(getValue(R.string.key_localization_package, null));
    }

    /**
     * Writes this entry's strings over the localization of its locale.
     */
    public void save() {
        SharedPreferences.Editor editor = getContext().getSharedPreferences(AppPreferences.getLocalizationName(locale),
                Context.MODE_MULTI_PROCESS).edit().clear();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // Every stored value is cast to String, so a value of any other type makes the copy
            // throw.
            editor.putString(entry.getKey(), (String) entry.getValue());
        }
        editor.commit();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LocaleEntry && locale.equals(((LocaleEntry) o).locale);
    }

    @Override
    public int hashCode() {
        return locale.hashCode();
    }

    @Override
    public String toString() {
        return locale.getDisplayName();
    }
}
