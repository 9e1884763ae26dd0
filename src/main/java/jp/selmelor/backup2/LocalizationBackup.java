/*
 * Manages localization preference files kept in the app's shared_prefs directory. It lists them,
 * zips the selected ones for export, imports an archive by extracting it as temp_-prefixed files,
 * and asks the backup service for a cloud restore. Both import entry points do the slow work on a
 * new thread and then post back to the main handler, which dismisses the loading dialog and shows
 * either a toast or the import dialog. The temp_ files are shared state between calls. Because
 * importLocalizations picks up every temp_ file it finds, deleteTempFiles runs before it on each
 * import.
 */
package jp.selmelor.backup2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.backup.BackupManager;
import android.app.backup.RestoreObserver;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.selmelor.R;
import jp.selmelor.application.BaseApplication;
import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogFactory;
import jp.selmelor.dialog.DialogHelper;
import jp.selmelor.dialog.LocalizationDialogs;
import jp.selmelor.entry.LocaleEntry;
import jp.selmelor.util.LocalizationPrefs;
import jp.selmelor.util.SystemServices;
import jp.selmelor.adapter.ActionCallback;
import jp.selmelor.zip.BackupMarkers;
import jp.selmelor.zip.FileUtils;
import jp.selmelor.zip.ZipUtils;
import jp.selmelor.widget.ToastHelper;

public final class LocalizationBackup {

    /**
     * Fixed-width fields give names such as "2020-01-02-03-04-05", so exported file names sort by
     * time.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

    // Keys that are not part of a localization.
    public static boolean isExcludedKey(String key) {
        // matches() must cover the whole key, and ".+" needs at least one character after the
        // underscore. So "email_support" is excluded and plain "email" is not. Any key starting
        // with "com." is excluded as well.
        return key.matches("(key|amazon|scheme|donation|email|package|class|google|default|firebase|gcm|project)_.+") ||
                key.startsWith("com.");
    }

    /**
     * Only runs when BaseApplication.hasPreferences() is true. Then each item with a non-empty
     * title gets the string that getLocalizedString returns for the item's id; items with empty
     * titles keep them.
     */
    public static void localizeMenu(Menu menu) {
        if (BaseApplication.hasPreferences()) {
            for (int i = 0; i < menu.size(); i++) {
                if (!TextUtils.isEmpty(menu.getItem(i).getTitle())) {
                    menu.getItem(i).setTitle(SystemServices.getLocalizedString(menu.getItem(i).getItemId()));
                }
            }
        }
    }

    /**
     * Returns an empty list when shared_prefs is absent. Otherwise each file whose name starts
     * with "localization_" is wrapped in a LocaleEntry, and only entries that pass isValid() are
     * kept.
     */
    public static List<LocaleEntry> listLocalizations() {
        List<LocaleEntry> locales = new ArrayList<>();

        File prefsDir = new File(BaseApplication.getAppContext().getApplicationInfo().dataDir, "shared_prefs");
        if (prefsDir.exists() && prefsDir.isDirectory()) {
            for (File prefs : prefsDir.listFiles()) {
                if (prefs.getName().startsWith("localization_")) {
                    LocaleEntry entry = new LocaleEntry(prefs);
                    if (entry.isValid()) {
                        locales.add(entry);
                    }
                }
            }
        }

        return locales;
    }

    /**
     * Does the same scan as listLocalizations but returns plain files and uses the given context.
     * A file counts as valid only if, opened as SharedPreferences, it holds a string under the
     * package key.
     */
    public static List<File> listLocalizationFiles(Context context) {
        List<File> files = new ArrayList<>();

        File prefsDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        if (prefsDir.exists() && prefsDir.isDirectory()) {
            for (File prefs : prefsDir.listFiles()) {
                if (prefs.getName().startsWith("localization_")) {
                    // getSharedPreferences takes a name and adds the .xml suffix itself, so the
                    // file name goes through stripExtension first. MODE_MULTI_PROCESS makes it
                    // read the file from disk.
                    boolean isValid = context.getSharedPreferences(FileUtils.stripExtension(prefs), Context.MODE_MULTI_PROCESS).
                            getString(context.getString(R.string.key_localization_package), null) != null;
                    if (isValid) {
                        files.add(prefs);
                    }
                }
            }
        }

        return files;
    }

    /**
     * The zip is named from the package and the current time, and it receives only the files of
     * selected entries. The returned File is the target path given to compressFiles.
     */
    public static File exportLocalizations(File outputDir, List<LocaleEntry> locales) {
        // Name example: package "jp.selmelor.smartclip" at 2020-01-02 03:04:05 gives
        // "localization_smartclip_2020-01-02-03-04-05.zip"; replaceAll treats the dots as regex
        // wildcards.
        File zipFile = new File(outputDir, String.format("localization_%s_%s.zip",
                BaseApplication.getAppContext().getPackageName().replaceAll("jp.selmelor.", ""),
                dateFormat.format(new Date())));

        // Entries whose selected flag is false stay out of the archive. If none are selected,
        // compressFiles gets an empty list.
        List<File> files = new ArrayList<>();
        for (LocaleEntry entry : locales) {
            if (entry.selected) files.add(entry.file);
        }

        ZipUtils.compressFiles(files, zipFile, null);

        return zipFile;
    }

    /**
     * Deletes every file in shared_prefs whose name starts with temp_, whichever import left it
     * there.
     */
    public static void deleteTempFiles() {
        File prefsDir = new File(BaseApplication.getAppContext().getApplicationInfo().dataDir, "shared_prefs");
        if (prefsDir.exists() && prefsDir.isDirectory()) {
            for (File prefs : prefsDir.listFiles()) {
                if (prefs.getName().startsWith("temp_")) {
                    prefs.delete();
                }
            }
        }
    }

    /**
     * Extracts the archive into shared_prefs with the temp_ prefix path. It then keeps each valid
     * temp_ file as an entry marked temporary and deletes invalid ones at once. If extraction
     * reports failure, the list comes back empty.
     */
    public static List<LocaleEntry> importLocalizations(File importFile) {
        File prefsDir = new File(BaseApplication.getAppContext().getApplicationInfo().dataDir, "shared_prefs");
        List<LocaleEntry> list = new ArrayList<>();

        // The prefix is the full path ".../shared_prefs/temp_"; the scan below matches files by
        // the same "temp_" name start.
        File prefsPrefix = new File(prefsDir, "temp_");
        if (ZipUtils.extractWithPrefix(importFile, prefsPrefix.getPath()) && prefsDir.exists() && prefsDir.isDirectory()) {
            for (File prefs : prefsDir.listFiles()) {
                if (prefs.getName().startsWith("temp_")) {
                    LocaleEntry entry = new LocaleEntry(prefs);
                    if (entry.isValid()) {
                        entry.temporary = true;
                        list.add(entry);
                    } else {
                        prefs.delete();
                    }
                }
            }
        }

        return list;
    }

    /**
     * The loading dialog cannot be cancelled, so it stays up until the posted runnable dismisses
     * it. That runnable runs on the main thread, where dialogs and toasts are touched. An empty
     * result gives the error toast; anything else opens the import dialog with the existing and
     * the new entries.
     */
    public static void importFromFile(final Activity activity, final File file, final List<LocaleEntry> existing, final ActionCallback callback) {
        final ProgressDialog progressDialog = DialogHelper.createLoadingDialog(activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clears leftovers first, because importLocalizations would otherwise list temp_
                // files from an earlier archive as well.
                deleteTempFiles();
                final List<LocaleEntry> forImport = importLocalizations(file);
                BaseApplication.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (forImport.size() == 0) {
                            ToastHelper.showRes(R.string.toast_localization_error, true);
                        } else {
                            LocalizationDialogs.showLocalizationImportDialog(activity, existing, forImport, callback);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The Uri content is first copied to a File named localization.zip, since importLocalizations
     * reads a File. There are three outcomes: a failed copy gives the acquisition toast, an
     * archive with no valid entries gives the localization error toast, and anything else opens
     * the import dialog.
     */
    public static void importFromUri(final Activity activity, final Uri source, final List<LocaleEntry> existing, final ActionCallback callback) {
        final ProgressDialog progressDialog = DialogHelper.createLoadingDialog(activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every file directly in the app's files directory is deleted here, not only an
                // earlier localization.zip.
                File[] files = activity.getFilesDir().listFiles();
                for (File file : files) {
                    file.delete();
                }
                File file = new File(activity.getFilesDir(), "localization.zip");
                List<LocaleEntry> result = null;
                if (FileUtils.copyUriToFile(activity, source, file.getPath()) && file.exists()) {
                    deleteTempFiles();
                    result = importLocalizations(file);
                    // Once extracted, the data lives in the temp_ prefs, so the copied archive is
                    // removed.
                    file.delete();
                }
                // Stays null only when the copy failed or left no file; the main-thread branch
                // tells that apart from an empty list.
                final List<LocaleEntry> forImport = result;
                BaseApplication.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (forImport == null) {
                            ToastHelper.showRes(R.string.toast_acquisition_failed, true);
                        } else if (forImport.size() == 0) {
                            ToastHelper.showRes(R.string.toast_localization_error, true);
                        } else {
                            LocalizationDialogs.showLocalizationImportDialog(activity, existing, forImport, callback);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Creates the preference, database and localization markers, so the backup agent restores only
     * the flagged localizations, before asking the backup service to restore.
     */
    public static void requestCloudRestore(final Activity activity) {
        BackupMarkers.createPreferenceMarker(activity);
        BackupMarkers.createDatabaseMarker(activity);
        BackupMarkers.createLocalizationMarker(activity);

        DialogBuilder builder = new DialogBuilder(activity);
        builder.setMessage(R.string.pref_management_restore_wait);
        builder.cancelable = false;
        builder.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // On dismissal, whether after success, failure or timeout, the marker files are
                // removed and every localization is switched off.
                activity.deleteFile("preference");
                activity.deleteFile("database");
                activity.deleteFile("localization");
                // Each key returned by getLocalizations is written back as false.
                for (Map.Entry<String, Boolean> entry : LocalizationPrefs.getLocalizations(activity).entrySet()) {
                    LocalizationPrefs.setLocalization(activity, entry.getKey(), false);
                }
            }
        };
        // This dialog also serves as the token for the timeout posted below. So
        // removeCallbacksAndMessages(dialog) removes only what was posted with this token from the
        // shared main handler.
        final ProgressDialog dialog = DialogFactory.createProgressDialog(builder);

        BackupManager manager = new BackupManager(activity);
        manager.requestRestore(new RestoreObserver() {
            @Override
            public void restoreStarting(int numPackages) {
                // The restore runs; restoreFinished closes the dialog, so the marker files stay
                // until the restore ends however long it takes.
                BaseApplication.getMainHandler().removeCallbacksAndMessages(dialog);
            }

            @Override
            public void onUpdate(int nowBeingRestored, String currentPackage) {
            }

            @Override
            public void restoreFinished(int error) {
                // Removes the ten-second timeout, posted with the dialog as its token, so it
                // cannot fire after a finished restore.
                BaseApplication.getMainHandler().removeCallbacksAndMessages(dialog);
                dialog.dismiss();
                // Zero means the restore succeeded. The activity is recreated so it reads the
                // restored data again.
                if (error == 0) {
                    ToastHelper.showRes(R.string.toast_restore_completed, true);
                    activity.recreate();
                } else {
                    ToastHelper.showRes(R.string.toast_sync_failed, true);
                }
            }
        });
        // Give up if the restore has not started within ten seconds.
        BaseApplication.getMainHandler().postAtTime(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                ToastHelper.showRes(R.string.toast_sync_failed, true);
            }
        }, dialog, SystemClock.uptimeMillis() + 10 * 1000);
    }

}
