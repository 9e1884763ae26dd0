/*
 * Robolectric tests of the localization screens: adding and toggling a language, exporting,
 * deleting and re-importing localization zips, editing translations under the format check, and
 * the translate button in the import dialog. Each test acquires the database helper and reloads
 * ServiceState's clip lists before any screen starts, and afterwards destroys every screen still
 * alive and releases the helper. Screens are opened only through start, which records their
 * controllers. Dialogs are driven through the latest-alert-dialog helpers, and the main looper is
 * idled after each action so the next dialog or result is in place. Work handed to background
 * threads is awaited by polling a Check.
 */
package jp.selmelor.smartclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.selmelor.activity.LicenseActivity;
import jp.selmelor.activity.LocalizationsActivity;
import jp.selmelor.activity.TranslationsActivity;
import jp.selmelor.adapter.LocaleFilterAdapter;
import jp.selmelor.db.DbHolder;
import jp.selmelor.entry.ListEntry;
import jp.selmelor.entry.LocaleEntry;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.core.ServiceState;

@RunWith(RobolectricTestRunner.class)
public class LocalizationsTest {

    /**
     * Every controller opened by start is kept here so closeScreens can take down those still
     * alive; entry 0 is the first screen a test opened.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void openDatabase() {
        DbHolder.acquireHelper();
        ServiceState.refreshClipLists();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : controllers) {
            // A screen may already be gone by the end of a test, so only live ones are driven
            // through pause, stop and destroy.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        // The helper is released only after the screens are down, pairing with acquireHelper in
        // openDatabase.
        DbHolder.releaseHelper();
    }

    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume; idling the main looper
        // afterwards runs work it posted, so the screen is ready to assert on.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static Intent translations(Locale locale) {
        // TranslationsActivity gets its locale as language and country codes in two extras, e.g.
        // Locale.FRANCE gives fr and FR.
        return new Intent(RuntimeEnvironment.getApplication(), TranslationsActivity.class)
                .putExtra("jp.selmelor.intent.extra.locale.LANGUAGE", locale.getLanguage())
                .putExtra("jp.selmelor.intent.extra.locale.COUNTRY", locale.getCountry());
    }

    private static AlertDialog dialog() {
        // Always the most recently shown alert dialog, so a call made after a click sees whatever
        // dialog that click opened.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click lets the button's handler, and any dialog it opens, run before
        // the caller looks again.
        ShadowLooper.idleMainLooper();
    }

    private static void choose(AlertDialog dialog, int index) {
        // A null view with the index as both position and id; the ListView passes these on to the
        // dialog's item click listener.
        dialog.getListView().performItemClick(null, index, index);
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the work a screen hands to a background thread. */
    private static void await(Check check) throws Exception {
        // Polls up to 2000 times at 10 ms, about 20 seconds, idling the main looper each round so
        // results the background thread posts back are delivered; the final assert fails the test
        // if the check never passed.
        for (int i = 0; i < 2000 && !check.done(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(check.done());
    }

    /**
     * The condition await polls; the anonymous checks below read the latest dialog or toast afresh
     * on each call.
     */
    private interface Check {
        boolean done();
    }

    private static void tapRow(Activity screen, String key) {
        ListView list = screen.findViewById(android.R.id.list);
        // Rows are matched by their ListEntry key, not by position, so a change in row order does
        // not break a test; a missing key fails with its name.
        for (int i = 0; i < list.getCount(); i++) {
            if (((ListEntry) list.getItemAtPosition(i)).key.equals(key)) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    private static void edit(String text) {
        AlertDialog editor = dialog();
        ((EditText) editor.findViewById(android.R.id.edit)).setText(text);
        click(editor, DialogInterface.BUTTON_POSITIVE);
    }

    private String value(Locale locale, String key) {
        // Reads through a new LocaleEntry for the locale, so the value comes from what was stored;
        // a missing key reads as an empty string.
        return new LocaleEntry(locale).preferences.getString(key, "");
    }

    private String licenseText() {
        // Each call starts a new license screen, so the text reflects the localization in effect
        // at that moment; the controller is recorded and closed after the test.
        return ((TextView) start(LicenseActivity.class, null).get().findViewById(android.R.id.text1)).getText().toString();
    }

    private LocaleEntry german() {
        LocaleEntry german = new LocaleEntry(Locale.GERMANY);
        // Stores a German localization directly in its preferences: package name, language de,
        // country DE and translations for license_text and save. commit writes synchronously, so
        // the data is there before any screen reads it.
        german.preferences.edit().putString(app.getString(R.string.key_localization_package), app.getPackageName())
                .putString(app.getString(R.string.key_localization_language), "de")
                .putString(app.getString(R.string.key_localization_country), "DE")
                .putString("license_text", "Lizenz").putString("save", "Speichern").commit();
        return german;
    }

    @Test
    public void anAddedLanguageIsTranslatedAndShownOnTheScreensWhileActive() throws Exception {
        LocalizationsActivity screen = start(LocalizationsActivity.class, null).get();
        // Add opens the language picker, whose filter adapter is put in place after background
        // work, hence the wait for a LocaleFilterAdapter on the latest dialog's list.
        shadowOf(screen).clickMenuItem(R.string.add);
        await(new Check() {
            public boolean done() {
                return dialog().getListView() != null && dialog().getListView().getAdapter() instanceof LocaleFilterAdapter;
            }
        });
        final AlertDialog picker = dialog();
        // After the icon click the query goes into the picker's edit field; the filtered list
        // arrives in the background, so the wait is for it to shrink below five rows.
        picker.findViewById(android.R.id.icon).performClick();
        ((EditText) picker.findViewById(android.R.id.edit)).setText("german (germany)");
        await(new Check() {
            public boolean done() {
                return picker.getListView().getCount() < 5;
            }
        });
        ListAdapter found = picker.getListView().getAdapter();
        // Scans the filtered adapter until it reaches the entry whose locale equals
        // Locale.GERMANY.
        int index = 0;
        while (!((LocaleEntry) found.getItem(index)).locale.equals(Locale.GERMANY)) index++;
        choose(picker, index);

        // The first language becomes the active one, and its translations open.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The started intent's country DE, the stored active name localization_smartclip_de_DE and
        // the checked first row together show Germany became the active language.
        assertEquals("DE", intent.getStringExtra("jp.selmelor.intent.extra.locale.COUNTRY"));
        assertEquals("localization_smartclip_de_DE", AppPreferences.getPrefString(R.string.key_localization_name, null));
        assertTrue(((CheckedTextView) screen.getListAdapter().getView(0, null, screen.getListView())).isChecked());
        // Robolectric records started activities without launching them, so the translations
        // screen is started by hand from the recorded intent.
        TranslationsActivity translations = start(TranslationsActivity.class, intent).get();
        tapRow(translations, "license_text");
        // Saving Lizenz for license_text stores it in the German preferences and a newly opened
        // license screen shows it.
        edit("Lizenz");
        assertEquals("Lizenz", value(Locale.GERMANY, "license_text"));
        assertEquals("Lizenz", licenseText());

        // Disabled, the app's own strings show; enabled again, the translation. The overlay hears of both.
        final List<String> changes = new ArrayList<>();
        // Counts broadcasts of the localization-changed action sent through LocalBroadcastManager;
        // the disable and the enable below should give exactly two.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.add(intent.getAction());
            }
        }, new IntentFilter("jp.selmelor.intent.action.LOCALIZATION_CHANGED"));
        // Row 0's dialog, first choice, toggles the language: here it turns it off, the active
        // name is cleared and the license screen shows the app's own string.
        screen.getListView().performItemClick(null, 0, 0);
        choose(dialog(), 0);
        assertNull(AppPreferences.getPrefString(R.string.key_localization_name, null));
        assertEquals(app.getString(R.string.license_text), licenseText());
        // The first controller's current activity is read again instead of reusing the earlier
        // reference before the second toggle turns the translation back on.
        screen = (LocalizationsActivity) controllers.get(0).get();
        screen.getListView().performItemClick(null, 0, 0);
        choose(dialog(), 0);
        assertEquals("Lizenz", licenseText());
        assertEquals(2, changes.size());
    }

    @Test
    public void localizationsAreExportedDeletedAndImportedAgainMergingOnlyEmptyValues() throws Exception {
        // Export and import touch external storage, so both storage permissions are granted first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocaleEntry german = german();
        ActivityController<LocalizationsActivity> controller = start(LocalizationsActivity.class, null);
        // Export: confirm, take the first choice, confirm again; exactly one zip, named with the
        // localization_smartclip_ prefix, must land in the external storage root.
        shadowOf(controller.get()).clickMenuItem(R.string.export);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        choose(dialog(), 0);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        File[] zips = Environment.getExternalStorageDirectory().listFiles();
        assertEquals(1, zips.length);
        assertTrue(zips[0].getName().startsWith("localization_smartclip_"));

        // Choice 2 in row 0's dialog, then confirm, deletes the German localization: its
        // preferences file goes and the list is empty.
        controller.get().getListView().performItemClick(null, 0, 0);
        choose(dialog(), 2);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(german.file.exists());
        assertEquals(0, controller.get().getListView().getCount());

        // Importing the zip back and confirming restores the file, the license_text translation
        // and the single row.
        importZip(controller);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(german.file.exists());
        assertEquals("Lizenz", value(Locale.GERMANY, "license_text"));
        assertEquals(1, controller.get().getListView().getCount());

        // Merged into the existing localization, only the empty value is filled in.
        new LocaleEntry(Locale.GERMANY).preferences.edit().putString("license_text", "Eigene").remove("save").commit();
        // With license_text changed to Eigene and save removed, a merge must keep Eigene and put
        // Speichern back.
        importZip(controller);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        ShadowToast.reset(); // the first import's toast must not end the wait
        click(dialog(), DialogInterface.BUTTON_NEGATIVE); // the merge button of the full-width dialog
        // The merge finishes in the background; the imported toast marks its end.
        await(new Check() {
            public boolean done() {
                return app.getString(R.string.toast_imported).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("Eigene", value(Locale.GERMANY, "license_text"));
        assertEquals("Speichern", value(Locale.GERMANY, "save"));
    }

    /**
     * Opens Import, picks the first method, then in the file chooser selects the first row whose
     * FILE entry names a file starting with localization_. Rows are maps with a FILE key holding
     * the File.
     */
    private void importZip(ActivityController<LocalizationsActivity> controller) throws Exception {
        shadowOf(controller.get()).clickMenuItem(R.string.Import);
        choose(dialog(), 0);
        AlertDialog chooser = dialog();
        ListView files = chooser.getListView();
        // Stops at the first matching file; the test's storage holds only the exported zip, so
        // that is the one chosen.
        int index = 0;
        while (!((File) ((Map<?, ?>) files.getItemAtPosition(index)).get("FILE")).getName().startsWith("localization_")) index++;
        choose(chooser, index);
        await(new Check() {
            public boolean done() {
                // The wait ends when a new dialog has replaced the chooser with a one-row list,
                // which callers then confirm with the positive button.
                return dialog() != chooser && dialog().getListView() != null && dialog().getListView().getCount() == 1;
            }
        });
    }

    @Test
    public void aTranslationKeepsTheFormatAndIsDeletedDiscardedOrFilledFromTheOriginals() {
        TranslationsActivity screen = start(TranslationsActivity.class, translations(Locale.FRANCE)).get();
        SharedPreferences french = new LocaleEntry(Locale.FRANCE).preferences;

        // Text without %s is refused: the format error message shows and nothing is stored; once
        // %s is added the value is saved.
        tapRow(screen, "toast_save_path");
        edit("Enregistré");
        assertEquals(app.getString(R.string.dialog_translation_format_error_message), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(french.contains("toast_save_path"));
        // The error's negative button returns to the editor with the typed text kept.
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Enregistré", ((EditText) dialog().findViewById(android.R.id.edit)).getText().toString());
        edit("Enregistré dans %s");
        assertEquals("Enregistré dans %s", french.getString("toast_save_path", null));

        // Saving Enregistrer, then reopening save and taking the neutral button followed by
        // confirm deletes the stored translation.
        tapRow(screen, "save");
        edit("Enregistrer");
        tapRow(screen, "save");
        click(dialog(), DialogInterface.BUTTON_NEUTRAL);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(french.contains("save"));

        // Typed text cancelled with the negative button and then confirmed is discarded: a toast
        // says so and the key stays absent.
        tapRow(screen, "save");
        ((EditText) dialog().findViewById(android.R.id.edit)).setText("Sauver");
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.toast_discarded), ShadowToast.getTextOfLatestToast());
        assertFalse(french.contains("save"));

        // Import with the first method and merging keeps the existing toast_save_path translation
        // and fills the empty save from the app's own string.
        shadowOf(screen).clickMenuItem(R.string.Import);
        choose(dialog(), 0);
        click(dialog(), DialogInterface.BUTTON_NEGATIVE); // merge
        assertEquals("Enregistré dans %s", french.getString("toast_save_path", null));
        assertEquals(app.getString(R.string.save), french.getString("save", null));
    }

    @Test
    public void theTranslateButtonSendsTheDialogsTextToTheTranslator() {
        TranslationsActivity screen = start(TranslationsActivity.class, translations(Locale.FRANCE)).get();
        shadowOf(screen).clickMenuItem(R.string.Import);
        // With the translation setting off and no translator installed, the import dialog contains
        // no image button.
        assertNull(find(dialog().getWindow().getDecorView()));
        dialog().dismiss();

        // Turning the setting on and installing a package under the translator's package name
        // makes the button appear.
        AppPreferences.setPrefBoolean(R.string.key_management_translation, true);
        PackageInfo translator = new PackageInfo();
        translator.packageName = app.getString(R.string.package_translate);
        shadowOf(app.getPackageManager()).installPackage(translator);
        shadowOf(screen).clickMenuItem(R.string.Import);
        ImageButton button = find(dialog().getWindow().getDecorView());
        assertNotNull(button);
        button.performClick();
        // The click starts ACTION_PROCESS_TEXT with the dialog's text, which includes the import
        // methods title.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PROCESS_TEXT, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_PROCESS_TEXT).contains(app.getString(R.string.dialog_import_methods_title)));

        // Once the translator package is removed, the same button opens its market page instead.
        shadowOf(app.getPackageManager()).removePackage(translator.packageName);
        button.performClick();
        assertEquals("market://details?id=" + translator.packageName, shadowOf(app).getNextStartedActivity().getDataString());
    }

    /**
     * Depth-first search of the view tree for the first ImageButton; returns null if there is
     * none.
     */
    private static ImageButton find(View view) {
        if (view instanceof ImageButton) return (ImageButton) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageButton found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
