/*
 * Registers Android backup helpers for shared preferences, the database file and the localization
 * preference files, unless a marker file in the app's files directory turns a group off. The
 * helper set is fixed once in onCreate. getFilesDir is redirected to the database directory so the
 * file helper finds the database. Backup and restore both run while holding one static lock, and
 * each backup first stores the current time in the timestamps preferences.
 */
package jp.selmelor.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.selmelor.R;
import jp.selmelor.backup2.LocalizationBackup;
import jp.selmelor.base.db.DbConfig;
import jp.selmelor.util.LocalizationPrefs;
import jp.selmelor.zip.FileUtils;

public class BackupAgent extends BackupAgentHelper {

    /**
     * Package-private static monitor, held for the whole of onBackup and onRestore; other code in
     * this package can hold it to keep its writes out of a running backup or restore.
     */
    static final Object[] lock = new Object[0];

    @Override
    public void onCreate() {
        Context context = getApplicationContext();
        // A file named "preference" in the app's files dir, where BackupMarkers creates the markers,
        // turns off shared-preference backup; the application context is asked, since getFilesDir
        // is overridden below.
        if (!new File(context.getFilesDir(), "preference").exists())
            addHelper("preference", new SharedPreferencesBackupHelper(this,
                    getPackageName() + "_timestamps", getPackageName() + "_localizations", getPackageName() + "_preferences"));
        // The database helper also needs DbConfig.instance to be set; its file name is the package
        // name plus ".db", resolved against the overridden getFilesDir.
        if (!new File(context.getFilesDir(), "database").exists() && DbConfig.instance != null)
            addHelper("database", new FileBackupHelper(this, getPackageName() + ".db"));

        List<String> sharedNames = new ArrayList<>();
        // Without a localization marker, the localizations index is rebuilt: each file from
        // listLocalizationFiles is recorded under its extension-less name with flag false, and
        // every such name is backed up. With the marker, only names whose stored flag is true are
        // backed up.
        if (!new File(context.getFilesDir(), "localization").exists()) {
            // commit writes synchronously, so the index is empty before setLocalization adds the
            // current names.
            getSharedPreferences(getPackageName() + "_localizations", MODE_PRIVATE | MODE_MULTI_PROCESS).edit().clear().commit();
            for (File file : LocalizationBackup.listLocalizationFiles(this)) {
                String key = FileUtils.stripExtension(file);
                LocalizationPrefs.setLocalization(this, key, false);
                sharedNames.add(key);
            }
        }
        else
            for (Map.Entry<String, Boolean> entry : LocalizationPrefs.getLocalizations(this).entrySet())
                if (entry.getValue()) sharedNames.add(entry.getKey());
        // With no names, no localization helper is registered at all.
        if (sharedNames.size() > 0)
            addHelper("localization", new SharedPreferencesBackupHelper(this, sharedNames.toArray(new String[0])));
    }

    // Backup helpers resolve their file names against the database directory.
    @Override
    public File getFilesDir() {
        // The parent directory of the database file is returned, so a helper given "<package>.db"
        // resolves to the real database.
        return getDatabasePath(getPackageName() + ".db").getParentFile();
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
        // The time is written before the helpers run, so when the preference helper is registered,
        // this pass already backs up the new timestamp.
        getSharedPreferences(getPackageName() + "_timestamps", MODE_PRIVATE | MODE_MULTI_PROCESS).edit().putLong(getString(R.string.key_backup), System.currentTimeMillis()).commit();
        synchronized (lock) {
            super.onBackup(oldState, data, newState);
        }
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
        synchronized (lock) {
            super.onRestore(data, appVersionCode, newState);
        }
    }
}
