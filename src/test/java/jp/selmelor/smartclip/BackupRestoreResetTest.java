/*
 * Robolectric tests that drive the management settings screen through its backup, restore, reset
 * and sync rows and check the preferences, clips, zip archives and backup-agent output that
 * result. Every test runs between openDatabase and closeScreens, which hold and release the
 * database helper around it. The small helpers open the screen, tap a row by its preference class,
 * choose a list entry, tick the restore or reset boxes and pick a file, idling the main looper
 * after each step so queued UI work has run before the next assertion. The DeviceFileBackup shadow
 * lets the real BackupAgent write and read whole files, so its output can be replayed into
 * onRestore.
 */
package jp.selmelor.smartclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.backup.BackupDataInputStream;
import android.app.backup.BackupDataOutput;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.support.v4.view.PagerAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBackupDataOutput;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jp.selmelor.adapter.LocaleFilterAdapter;
import jp.selmelor.backup.BackupAgent;
import jp.selmelor.base.activity.ActivityBase;
import jp.selmelor.db.DbHolder;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.preference.ManagementBackupPreference;
import jp.selmelor.preference.ManagementResetPreference;
import jp.selmelor.preference.ManagementRestorePreference;
import jp.selmelor.preference.ManagementSyncPreference;
import jp.selmelor.smartclip.activity.MainActivity;
import jp.selmelor.smartclip.activity.SettingsActivity;
import jp.selmelor.smartclip.clipboard.TabManager;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database3.ClipRepository;
import jp.selmelor.smartclip.database3.ListRepository;
import jp.selmelor.smartclip.fragment.ManagementFragment;
import jp.selmelor.smartclip.widget.ActivityListView;
import jp.selmelor.system.SettingsLauncher;
import jp.selmelor.util.BackupTimestamps;
import jp.selmelor.util.LocalizationPrefs;
import jp.selmelor.zip.BackupMarkers;
import jp.selmelor.zip.ZipUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackupRestoreResetTest.DeviceFileBackup.class)
public class BackupRestoreResetTest {

    /**
     * Both storage permissions are granted together through the shadow application before any step
     * that reads or writes external storage.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every activity a test opened, newest first (open inserts at index 0), so closeScreens
     * ends them in the reverse of the order they were opened.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /**
     * The platform's file backup helpers copy the files in native code, which Robolectric leaves out;
     * this copies each file whole through the backup data streams, as the device does.
     */
    @Implements(className = "android.app.backup.FileBackupHelperBase", isInAndroidSdk = false)
    public static class DeviceFileBackup {

        /**
         * Replaces the native file copy. File i is paired with key i, so keys must be at least as
         * long as files. A path that does not exist is skipped, so it leaves no entity. Neither
         * state descriptor is read or written, so every call writes each existing file in full
         * with a header carrying its exact byte length, and repeated backUp() calls give the same
         * entities.
         */
        @Implementation
        protected static void performBackup_checked(ParcelFileDescriptor oldState, BackupDataOutput data,
                                                    ParcelFileDescriptor newState, String[] files, String[] keys) {
            try {
                for (int i = 0; i < files.length; i++) {
                    if (!new File(files[i]).exists()) continue;
                    byte[] bytes = Files.readAllBytes(new File(files[i]).toPath());
                    data.writeEntityHeader(keys[i], bytes.length);
                    data.writeEntityData(bytes, bytes.length);
                }
            } catch (IOException e) {
                // The overridden method declares no checked exception, so a read failure is
                // rethrown unchecked and fails the test.
                throw new UncheckedIOException(e);
            }
        }

        /**
         * Replaces the native restore of one entity. It reads exactly in.size() bytes, looping
         * because a single read may return fewer than asked, and then overwrites the target file
         * with them.
         */
        @Implementation
        protected boolean writeFile(File file, BackupDataInputStream in) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                byte[] bytes = new byte[in.size()];
                for (int read = 0; read < bytes.length; ) read += in.read(bytes, read, bytes.length - read);
                out.write(bytes);
                return true;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    @Before
    public void openDatabase() {
        // Paired with releaseHelper in closeScreens, so each test holds the database helper
        // exactly once.
        DbHolder.acquireHelper();
        // The clip lists are refreshed only after the helper is held, which the later TabManager
        // and ClipRepository calls in the tests rely on.
        ServiceState.refreshClipLists();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : controllers) {
            // The isDestroyed check skips any screen that was already destroyed before teardown.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        // The helper is released after the screens are destroyed, so none of them still has work
        // running against the database when it goes.
        DbHolder.releaseHelper();
    }

    /**
     * Starts SettingsActivity showing only ManagementFragment with no headers. setup() takes it
     * through create, start and resume. Idling afterwards runs posted work before the caller looks
     * up rows.
     */
    private ActivityBase open() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class).putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, ManagementFragment.class.getName())
                        .putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true)).setup();
        controllers.add(0, controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Taps the row of the given class on the management screen. */
    private static Preference tap(ActivityBase screen, Class<?> type) {
        // Looks the row up in the fragment's list adapter and clicks the first item that is an
        // instance of the given class, passing its index as both position and id. The clicked
        // Preference is returned. If no row matches, AssertionError is thrown.
        ListView list = screen.preferenceFragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (type.isInstance(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return (Preference) list.getAdapter().getItem(i);
            }
        }
        throw new AssertionError("no row " + type);
    }

    private static AlertDialog dialog() {
        // The cast fails if the newest dialog is not an AlertDialog, which surfaces a wrong dialog
        // at once.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Chooses an entry of the list dialog that is open. */
    private static void choose(int index) {
        dialog().getListView().performItemClick(null, index, index);
        ShadowLooper.idleMainLooper();
    }

    /** Ticks the settings and/or the database box of the restore or reset dialog and confirms it. */
    private static void confirm(boolean settings, boolean database) {
        // The settings box has id icon1 and the database box icon2. After the positive click,
        // idleFor moves the main looper's clock on by 100 ms, so work posted with a short delay
        // also runs, not only work due now.
        AlertDialog dialog = dialog();
        ((CheckBox) dialog.findViewById(android.R.id.icon1)).setChecked(settings);
        ((CheckBox) dialog.findViewById(android.R.id.icon2)).setChecked(database);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Picks a file in the file chooser that is open. */
    private static void pick(File file) {
        // Each row of the file chooser is a Map, and the row whose values include the File is
        // clicked. A missing file raises AssertionError instead of clicking nothing.
        ListView rows = dialog().getListView();
        for (int i = 0; i < rows.getCount(); i++) {
            if (((Map<?, ?>) rows.getItemAtPosition(i)).containsValue(file)) {
                rows.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + file);
    }

    private static void addClip(String text) {
        ClipRecord clip = new ClipRecord();
        // Clips go into list id 0, the list that clips() reads back.
        clip.list = TabManager.findListById(0);
        clip.text = text;
        ClipRepository.saveToList(clip, true);
    }

    private static void addList(String name, int position) {
        ListRecord list = new ListRecord();
        list.name = name;
        // Both themes are copied from list 0 so the new list has valid ones. The position sets
        // where the list goes among the tabs.
        list.activityTheme = TabManager.findListById(0).activityTheme;
        list.overlayTheme = TabManager.findListById(0).overlayTheme;
        list.position = position;
        ListRepository.saveList(list);
    }

    private static List<String> clips() {
        List<String> texts = new ArrayList<>();
        // Returns the texts of list 0 in the order the repository gives them, so assertions
        // compare whole lists.
        for (ClipRecord clip : ClipRepository.findByListId(0)) texts.add(clip.text);
        return texts;
    }

    /** A French translation, as the localizations screen saves it. */
    private String addLocalization() {
        String name = AppPreferences.getLocalizationName(Locale.FRANCE);
        // commit() writes synchronously, so the file is already on disk when the backup or the zip
        // reads the app's files.
        app.getSharedPreferences(name, 0).edit().putString(app.getString(R.string.key_localization_package), app.getPackageName())
                .putString(app.getString(R.string.key_localization_language), "fr").putString(app.getString(R.string.key_localization_country), "FR").commit();
        return name;
    }

    /**
     * Returns null when the font size was never set.
     */
    private static String fontSize() {
        return AppPreferences.getPrefString(R.string.key_activity_header_font_size, null);
    }

    private static File backupIn(File dir) {
        // Asserts exactly one backup zip, found by its name prefix and .zip suffix, in the folder,
        // so the test fails if no archive or an extra archive was written.
        File[] zips = dir.listFiles((d, name) -> name.startsWith("backup_smartclip_") && name.endsWith(".zip"));
        assertEquals(1, zips.length);
        return zips[0];
    }

    @Test
    public void aBackupInAFolderIsRestoredFromThere() throws IOException {
        AppPreferences.setPrefString(R.string.key_activity_header_font_size, "20");
        addClip("backed up");
        addList("Work", 1);
        String localization = addLocalization();
        ActivityBase screen = open();

        // Without the storage permission the backup asks for it first, under the preference's key.
        tap(screen, ManagementBackupPreference.class);
        // Entry 0 of the backup dialog saves to a folder. The folder chooser only appears once the
        // permission is granted.
        choose(0);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The request code is derived from the backup preference's key, so the result can be
        // routed back to that row.
        assertEquals(SettingsLauncher.getRequestCode(screen.getString(R.string.key_management_backup)), request.requestCode);
        shadowOf(app).grantPermissions(STORAGE);
        // Robolectric does not call back on a permission request, so the grant is set on the
        // shadow and the result is delivered by hand.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        tap(screen, ManagementBackupPreference.class);
        choose(0);
        assertEquals(screen.getString(R.string.dialog_folder_choose_title), ((TextView) dialog().findViewById(android.R.id.text1)).getText());
        // The positive button accepts the folder the chooser opens on, which the next line finds
        // to be the external storage root.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        File zip = backupIn(Environment.getExternalStorageDirectory());
        assertEquals("Saved to " + zip.getPath(), ShadowToast.getTextOfLatestToast());
        // The archive comment holds the package name, and the entries are the preferences file,
        // the database and the localization, in that order.
        try (ZipFile file = new ZipFile(zip)) {
            assertEquals("jp.selmelor.smartclip", file.getComment());
            List<String> names = new ArrayList<>();
            for (ZipEntry entry : Collections.list(file.entries())) names.add(entry.getName());
            assertEquals(Arrays.asList("jp.selmelor.smartclip_preferences.xml", "jp.selmelor.smartclip.db", localization + ".xml"), names);
        }

        // These changes come after the backup, so the restore must undo all three.
        AppPreferences.setPrefString(R.string.key_activity_header_font_size, "8");
        addClip("added later");
        addList("Temp", 2);
        tap(screen, ManagementRestorePreference.class);
        // Only two restore sources are offered here. The cloud entry appears once a backup time is
        // known, as the last test shows.
        assertEquals(2, dialog().getListView().getCount());
        choose(0);
        pick(zip);
        // Both settings and database are restored. The font size returns to "20", and "added
        // later" is gone.
        confirm(true, true);
        assertEquals(screen.getString(R.string.toast_restore_completed), ShadowToast.getTextOfLatestToast());
        assertEquals("20", fontSize());
        assertEquals(Collections.singletonList("backed up"), clips());

        // A main screen started anew shows the restored lists and clips.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(0, controller);
        ShadowLooper.idleMainLooper();
        PagerAdapter tabs = controller.get().pager.getAdapter();
        // The "Temp" list added after the backup is absent, so only the two backed-up tabs remain.
        assertEquals(Arrays.asList("History", "Work"), Arrays.asList(tabs.getPageTitle(0), tabs.getPageTitle(1)));
        assertEquals(2, tabs.getCount());
        // Reads the rows that list 0 actually displays, through its list view's searchable
        // adapter, rather than through the repository.
        LocaleFilterAdapter<ClipRecord> rows = ((ActivityListView) ServiceState.getClipLists().get(0).activityAdapter.getListView()).getSearchableArrayAdapter();
        assertEquals(1, rows.getCount());
        assertEquals("backed up", rows.getItem(0).text);
    }

    @Test
    public void aSharedBackupIsRestoredFromAPickedDocument() throws Exception {
        addClip("shared");
        ActivityBase screen = open();
        tap(screen, ManagementBackupPreference.class);
        // Entry 1 shares the backup. The zip is written to the app's files folder and offered
        // through a chooser wrapping ACTION_SEND.
        choose(1);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/zip", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the package authority whose path names the single zip
        // found in the files folder.
        assertEquals("content://jp.selmelor.smartclip/files/" + backupIn(app.getFilesDir()).getName(), uri.toString());
        // The receiving app reads it through the provider; here it is kept as the document to pick.
        File picked = new File(app.getCacheDir(), "picked.zip");
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            Files.copy(in, picked.toPath());
        }

        // Deleting the only clip leaves the restore something to bring back.
        ClipRepository.deleteItem(ClipRepository.findByListId(0).get(0));
        tap(screen, ManagementRestorePreference.class);
        // Entry 1 of the restore dialog asks another app for a document, through a chooser around
        // ACTION_GET_CONTENT started for result.
        choose(1);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(R.id.request_choose_restore_file, request.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) request.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The picked document is handed back as a file URI, standing for what the picker would
        // return.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The copy runs off the main thread; the restore dialog follows on the main thread.
        for (int i = 0; i < 1000 && dialog().findViewById(android.R.id.icon1) == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Only the database is restored.
        confirm(false, true);
        assertEquals(Collections.singletonList("shared"), clips());
        // No backup.zip copy is left in the files folder once the restore is done.
        assertFalse(new File(app.getFilesDir(), "backup.zip").exists());
    }

    @Test
    public void aZipOfAnotherPackageIsRefused() {
        shadowOf(app).grantPermissions(STORAGE);
        File zip = new File(Environment.getExternalStorageDirectory(), "other.zip");
        // The third argument becomes the archive comment, here a package other than the app's.
        ZipUtils.compressFiles(Collections.singletonList(app.getDatabasePath("jp.selmelor.smartclip.db")), zip, "com.example.other");
        addClip("kept");
        ActivityBase screen = open();
        tap(screen, ManagementRestorePreference.class);
        choose(0);
        Dialog chooser = dialog();
        pick(zip);
        // The foreign archive is refused with an error toast. The chooser is closed and no newer
        // dialog was opened, since the latest dialog is still the chooser itself. The clip stays
        // untouched.
        assertEquals(screen.getString(R.string.toast_restore_error), ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() == chooser);
        assertEquals(Collections.singletonList("kept"), clips());

        // An archive that fails part-way, here on a folder among its files, is not left as a backup.
        File broken = new File(Environment.getExternalStorageDirectory(), "broken.zip");
        // compressFiles reports the failure by returning false, and no partial file is left
        // behind.
        assertFalse(ZipUtils.compressFiles(Arrays.asList(app.getDatabasePath("jp.selmelor.smartclip.db"), app.getCacheDir()), broken, app.getPackageName()));
        assertFalse(broken.exists());
    }

    @Test
    public void resetClearsWhatIsChosen() {
        AppPreferences.setPrefBoolean(R.string.key_remember_theme, true);
        addClip("reset");
        ActivityBase screen = open();
        tap(screen, ManagementResetPreference.class);
        // A database-only reset empties the clips but keeps the theme preference.
        confirm(false, true);
        assertEquals(screen.getString(R.string.toast_reset_completed), ShadowToast.getTextOfLatestToast());
        assertTrue(clips().isEmpty());
        assertTrue(AppPreferences.getPrefBoolean(R.string.key_remember_theme, false));

        // A fresh screen is opened for the second reset.
        screen = open();
        tap(screen, ManagementResetPreference.class);
        // A settings-only reset clears the theme preference and sets the first-run flag.
        confirm(true, false);
        assertFalse(AppPreferences.getPrefBoolean(R.string.key_remember_theme, false));
        assertTrue(AppPreferences.getPrefBoolean(R.string.key_firstrun, false));
    }

    @Test
    public void theBackupAgentSkipsMarkedPartsAndRestoresTheRest() throws IOException {
        String localization = addLocalization();
        // Localization files are named by package, language and country.
        assertEquals("localization_smartclip_fr_FR", localization);
        AppPreferences.setPrefString(R.string.key_activity_header_font_size, "20");
        ActivityBase screen = open();
        // Before any agent run, the sync row's summary says there is no backup.
        assertEquals(screen.getString(R.string.pref_management_sync_summary_none), find(screen, ManagementSyncPreference.class).getSummary());

        List<BackupDataEntity> entities = backUp();
        List<String> keys = new ArrayList<>();
        for (BackupDataEntity entity : entities) keys.add(entity.key());
        // The agent writes the database first, then each localization, then three preference
        // files. Each key is prefixed by its kind.
        assertEquals(Arrays.asList("database:jp.selmelor.smartclip.db", "localization:" + localization,
                "preference:jp.selmelor.smartclip_timestamps", "preference:jp.selmelor.smartclip_localizations",
                "preference:jp.selmelor.smartclip_preferences"), keys);
        // After the backup, the localization is recorded as not chosen (FALSE).
        assertEquals(Boolean.FALSE, LocalizationPrefs.getLocalizations(app).get(localization));
        // The backup stores its time, which the sync summary then shows.
        long time = BackupTimestamps.getLastBackupTime(app);
        assertTrue(time > 0);
        assertTrue(find(open(), ManagementSyncPreference.class).getSummary().toString().startsWith("Last backup: "));

        // The restore writes the backed-up files back.
        AppPreferences.setPrefString(R.string.key_activity_header_font_size, "8");
        // The entities just written are replayed into a fresh agent's onRestore with app version
        // 1, and the font size changed to "8" returns to "20".
        BackupDataInputBuilder input = BackupDataInputBuilder.newBuilder();
        for (BackupDataEntity entity : entities) input.addEntity(entity);
        try (ParcelFileDescriptor state = state()) {
            BackupAgentController.of(new BackupAgent()).create().get().onRestore(input.build(), 1, state);
        }
        assertEquals("20", fontSize());

        // Marked parts are left out; without its marker each localization is listed, with it only the chosen ones.
        BackupMarkers.createPreferenceMarker(app);
        // With preference and database markers set, only the localization entity remains.
        BackupMarkers.createDatabaseMarker(app);
        assertEquals("localization:" + localization, backUp().get(0).key());
        // Each backUp() runs a new agent, so the count is taken afresh.
        assertEquals(1, backUp().size());
        BackupMarkers.createLocalizationMarker(app);
        // With the localization marker, an unchosen localization is left out, so nothing is
        // written. Choosing it brings back one entity.
        assertTrue(backUp().isEmpty());
        LocalizationPrefs.setLocalization(app, localization, true);
        assertEquals(1, backUp().size());
    }

    private ParcelFileDescriptor state() throws IOException {
        // The same state file in the cache folder is reused by every agent run. It is created if
        // missing and opened for reading and writing.
        return ParcelFileDescriptor.open(new File(app.getCacheDir(), "state"), ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
    }

    private List<BackupDataEntity> backUp() throws IOException {
        BackupDataOutput output = BackupDataOutputFactory.newInstance();
        try (ParcelFileDescriptor state = state()) {
            // The agent is created through BackupAgentController so it has a context. oldState is
            // null, as on a first backup.
            BackupAgentController.of(new BackupAgent()).create().get().onBackup(null, output, state);
        }
        // The entities are read from the output's shadow, in the order the agent wrote them.
        return ((ShadowBackupDataOutput) Shadow.extract(output)).getEntities();
    }

    private static Preference find(ActivityBase screen, Class<?> type) {
        // Reads the rows straight from the first preference group of the screen, without clicking.
        // It expects that group to hold the management rows and throws AssertionError if none
        // matches the class.
        PreferenceGroup data = (PreferenceGroup) screen.preferenceFragment.getPreferenceScreen().getPreference(0);
        for (int i = 0; i < data.getPreferenceCount(); i++) {
            if (type.isInstance(data.getPreference(i))) return data.getPreference(i);
        }
        throw new AssertionError("no " + type);
    }

    @Test
    public void theCloudRestoreIsOfferedOnceABackupTimeIsKnown() throws IOException {
        // Running the agent once records a backup time, which adds the cloud entry as a third
        // choice.
        backUp();
        ActivityBase screen = open();
        tap(screen, ManagementRestorePreference.class);
        assertEquals(3, dialog().getListView().getCount());
        choose(2);
        String message = ((TextView) dialog().findViewById(android.R.id.text1)).getText().toString();
        assertTrue(message, message.startsWith("Restore the cloud backup of "));
        // Only settings are ticked, so the database and localization markers are created and the
        // preference marker is not.
        confirm(true, false);
        // Unticked parts are marked for the agent until the restore ends.
        assertFalse(new File(app.getFilesDir(), "preference").exists());
        assertTrue(new File(app.getFilesDir(), "database").exists());
        assertTrue(new File(app.getFilesDir(), "localization").exists());
        // Since Android 9 the system answers no restore an app asks for, so the wait ends after ten seconds.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // When the wait ends, a failure toast shows and both markers are removed.
        assertEquals(screen.getString(R.string.toast_sync_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(app.getFilesDir(), "database").exists());
        assertFalse(new File(app.getFilesDir(), "localization").exists());
    }
}
