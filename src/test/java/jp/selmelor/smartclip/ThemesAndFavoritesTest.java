/*
 * Robolectric tests that drive the theme list, theme editor, main screen and favourite screen as
 * real activities against the app database, and check that each edit reaches both the stored
 * record and the visible views. Every test opens the database in openDatabase and starts its
 * screens through start, so that closeScreens can tear down any activity still alive and then
 * release the database. Dialogs are found as the latest AlertDialog shown, so each click helper
 * idles the main looper to let posted work and follow-up dialogs appear before the next step looks
 * for them.
 */
package jp.selmelor.smartclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.selmelor.db.DbHolder;
import jp.selmelor.db.DbQuery;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.activity.FavoriteActivity;
import jp.selmelor.smartclip.activity.MainActivity;
import jp.selmelor.smartclip.activity.ThemeActivity;
import jp.selmelor.smartclip.activity.ThemeListActivity;
import jp.selmelor.smartclip.clipboard.TabManager;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database2.FavoriteRecord;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database3.ClipRepository;
import jp.selmelor.smartclip.database3.ListRepository;
import jp.selmelor.smartclip.database3.FavoriteRepository;
import jp.selmelor.smartclip.database3.ThemeRepository;
import jp.selmelor.smartclip.preference.ThemeCheckBoxPreference;
import jp.selmelor.smartclip.preference.ThemeColorPickerPreference;
import jp.selmelor.smartclip.preference.ThemeEditTextPreference;
import jp.selmelor.smartclip.widget.ThemeListView;
import jp.selmelor.theme.ThemeSettings.ThemeMode;

@RunWith(RobolectricTestRunner.class)
public class ThemesAndFavoritesTest {

    /**
     * Holds every controller a test started, so closeScreens can destroy them; JUnit builds a
     * fresh instance for each test method, so this list starts empty in every test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void openDatabase() {
        // Paired with releaseHelper in closeScreens, giving one acquire and one release per test.
        DbHolder.acquireHelper();
        ServiceState.refreshClipLists();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : controllers) {
            // Skips activities that are already destroyed, so each activity goes through pause,
            // stop and destroy at most once.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        // Clears the static main-activity reference so a later test does not see an activity from
        // this one.
        ServiceState.setMainActivity(null);
        DbHolder.releaseHelper();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume; idling afterwards lets
        // posted work such as adapter loads and first-run dialogs finish before the test inspects
        // views.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Adds a second list at position 1 that copies both themes of list 0, so it starts out styled
     * like that list.
     */
    private static ListRecord addWork() {
        ListRecord work = new ListRecord();
        work.name = "Work";
        work.position = 1;
        work.activityTheme = TabManager.findListById(0).activityTheme;
        work.overlayTheme = TabManager.findListById(0).overlayTheme;
        ListRepository.saveList(work);
        return work;
    }

    private static AlertDialog dialog() {
        // Returns the most recent dialog from any screen, so each test must open exactly the
        // dialog it wants before calling this.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        // Idling after the click lets listeners finish and any next dialog open before the test
        // calls dialog() again.
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ThemeActivity.ChangeListener pref(ThemeActivity editor, Class<?> type, String key) {
        for (ThemeActivity.ChangeListener listener : editor.listeners) {
            // Matches the first listener of the given class whose preference key equals key; a
            // null key accepts any key. Returns null when nothing matches. Every listener checked
            // against a key is cast to Preference.
            if (type.isInstance(listener) && (key == null || key.equals(((Preference) listener).getKey()))) return listener;
        }
        return null;
    }

    private static AlertDialog open(ThemeActivity editor, ThemeActivity.ChangeListener preference) {
        ((Preference) preference).performClick(editor.preferenceFragment.getPreferenceScreen());
        return (AlertDialog) ((DialogPreference) preference).getDialog();
    }

    private static ThemeListView page(ThemeListActivity screen, int index) {
        // Page indexes are offset by one in the pager's children, so page 0 is child 1.
        return (ThemeListView) ((ViewGroup) screen.findViewById(R.id.pager)).getChildAt(index + 1);
    }

    @Test
    public void aNewThemeIsEditedStoredAndAppliedToItsList() {
        ThemeListActivity themes = start(ThemeListActivity.class, null);
        shadowOf(themes).clickMenuItem(R.string.add);
        // Item 1 of the add chooser gives an activity-target DARK theme at position 2, as the
        // asserts below check.
        shadowOf(dialog()).clickOnItem(1);
        ThemeActivity editor = start(ThemeActivity.class, shadowOf(themes).getNextStartedActivity());
        ThemeRecord theme = ThemeRepository.findById(editor.theme.id);
        assertEquals(ThemeRecord.ThemeTarget.ACTIVITY, theme.target);
        assertEquals(ThemeMode.DARK, theme.theme);
        assertEquals(2, theme.position);

        ListRecord history = TabManager.findListById(0);
        // Binding the new theme to list 0 and adding a clip lets the main screen show a row drawn
        // with this theme.
        history.activityTheme = theme;
        ListRepository.saveAndSort(history);
        ClipRecord clip = new ClipRecord();
        clip.list = history;
        clip.text = "styled";
        ClipRepository.saveToList(clip, true);
        MainActivity main = start(MainActivity.class, null);

        AlertDialog picker = open(editor, pref(editor, ThemeColorPickerPreference.class, "clip_font_color"));
        ((SeekBar) picker.findViewById(R.id.baseSeekBarRed)).setProgress(255);
        click(picker, DialogInterface.BUTTON_POSITIVE);
        int color = Color.rgb(255, Color.green(Color.LTGRAY), Color.blue(Color.LTGRAY));
        assertEquals(color, ThemeRepository.findById(theme.id).clipFontColor);
        // The main screen opened earlier must show the new colour without being restarted.
        View row = MainScreenTest.currentList(main).getChildAt(0);
        assertEquals(color, ((TextView) row.findViewById(R.id.text)).getCurrentTextColor());

        ThemeEditTextPreference name = (ThemeEditTextPreference) pref(editor, ThemeEditTextPreference.class, null);
        AlertDialog nameDialog = open(editor, name);
        name.getEditText().setText("");
        // An empty name must disable the positive button.
        assertFalse(nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        name.getEditText().setText("Night");
        click(nameDialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Night", ThemeRepository.findById(theme.id).name);

        // Pausing and resuming the theme list (the first controller) makes it reload, so the
        // renamed theme appears at index 2 of page 0.
        controllers.get(0).pause().resume();
        assertEquals("Night", ((ThemeRecord) page(themes, 0).getItemAtPosition(2)).name);
    }

    @Test
    public void resetAndImportReplaceTheSettings() {
        // The extras request a LIGHT theme aimed at the overlay.
        ThemeActivity editor = start(ThemeActivity.class, new Intent()
                .putExtra("jp.selmelor.smartclip.intent.extra.THEME", "LIGHT")
                .putExtra("jp.selmelor.smartclip.intent.extra.theme.TYPE", "OVERLAY"));
        long id = editor.theme.id;
        ThemeCheckBoxPreference number = (ThemeCheckBoxPreference) pref(editor, ThemeCheckBoxPreference.class, "is_clip_show_number");
        // A single click toggles the checkbox and writes the change to the store at once.
        number.performClick(editor.preferenceFragment.getPreferenceScreen());
        assertTrue(ThemeRepository.findById(id).clipShowNumber);

        shadowOf(editor).clickMenuItem(R.string.reset);
        // A confirmed reset must clear the stored flag and also uncheck the preference shown on
        // screen.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(ThemeRepository.findById(id).clipShowNumber);
        assertFalse(number.isChecked());

        shadowOf(editor).clickMenuItem(R.string.Import);
        AlertDialog choice = dialog();
        // The import chooser offers two themes; item 1 is picked and then confirmed.
        assertEquals(2, choice.getListView().getCount());
        shadowOf(choice).clickOnItem(1);
        click(choice, DialogInterface.BUTTON_POSITIVE);
        ThemeRecord imported = ThemeRepository.findById(id);
        // The record keeps its id and now holds DARK mode, background #EE000000, the name New
        // theme and the deletable flag.
        assertEquals(ThemeMode.DARK, imported.theme);
        assertEquals(Color.parseColor("#EE000000"), imported.backgroundColor);
        assertEquals("New theme", imported.name);
        assertTrue(imported.deletable);
        // The colour preference summary is refreshed to the imported hex value.
        assertEquals("#EE000000", ((Preference) pref(editor, ThemeColorPickerPreference.class, "background_color")).getSummary());
        // Five theme rows are expected in the store at the end.
        assertEquals(5, DbQuery.queryAll(ThemeRecord.class).size());
    }

    @Test
    public void themesAreReorderedAndDeletedUnlessFixedOrInUse() {
        ThemeRecord unused = new ThemeRecord();
        unused.theme = ThemeMode.LIGHT;
        unused.applyTarget(ThemeRecord.ThemeTarget.ACTIVITY);
        unused.position = 2;
        ThemeRepository.saveTheme(unused, true);
        ThemeRecord used = new ThemeRecord();
        used.theme = ThemeMode.DARK;
        used.applyTarget(ThemeRecord.ThemeTarget.ACTIVITY);
        // The id is set to follow unused.id, so the two new themes have consecutive ids.
        used.id = unused.id + 1;
        used.position = 3;
        ThemeRepository.saveTheme(used, true);
        ListRecord history = TabManager.findListById(0);
        // Binding this theme to list 0 marks it as in use, so deleting it must first ask for a
        // replacement.
        history.activityTheme = used;
        ListRepository.saveAndSort(history);

        ThemeListActivity themes = start(ThemeListActivity.class, null);
        ThemeListView list = page(themes, 0);
        // Row 0 hides its delete button, and deleteTheme on theme 1 removes nothing and returns 0.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.delete).getVisibility());
        assertEquals(0, ThemeRepository.deleteTheme(ThemeRepository.findById(1L)));
        // Moving row 3 to row 2 puts the used theme at index 2 in target order, so the unused
        // theme moves to row 3.
        list.moveItem(3, 2);
        assertEquals(used.id, ThemeRepository.findByTarget(ThemeRecord.ThemeTarget.ACTIVITY).get(2).id);

        // Idling lets the list redraw in its new order before rows are looked up by index.
        ShadowLooper.idleMainLooper();
        list.getChildAt(3).findViewById(R.id.delete).performClick();
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(ThemeRepository.findById(unused.id));

        // Row 2 is now the used theme, so confirming its delete opens a dialog that asks for a
        // replacement theme.
        list.getChildAt(2).findViewById(R.id.delete).performClick();
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog change = dialog();
        Spinner activity = (Spinner) change.findViewById(R.id.activity);
        ShadowLooper.idleMainLooper();
        // The positive button stays disabled until a spinner entry other than the first is
        // selected.
        assertFalse(change.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        activity.setSelection(1);
        ShadowLooper.idleMainLooper();
        click(change, DialogInterface.BUTTON_POSITIVE);
        // Choosing spinner entry 1 moves list 0 to theme 2; a second confirmation then deletes the
        // old theme, leaving two activity themes.
        assertEquals(0L, ListRepository.findByThemeId(2L).get(0).id);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(ThemeRepository.findById(used.id));
        assertEquals(2, ThemeRepository.findByTarget(ThemeRecord.ThemeTarget.ACTIVITY).size());
    }

    @Test
    public void theFirstRunChoiceSetsTheDarkPairOnEveryList() {
        long work = addWork().id;
        MainActivity main = start(MainActivity.class, null);
        // On a first launch the main screen asks for a theme; item 1 selects the dark option.
        shadowOf(dialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("DARK", AppPreferences.getPrefString(R.string.key_appearance_theme, ""));
        assertEquals("DARK", AppPreferences.getPrefString(R.string.key_toolbar_theme, ""));
        // Themes 2 and 4 must each be bound to list 0 and then to the Work list, in that order,
        // and theme 1 to none.
        for (long theme : new long[] {2L, 4L}) {
            List<Long> lists = new ArrayList<>();
            for (ListRecord list : ListRepository.findByThemeId(theme)) lists.add(list.id);
            assertEquals(Arrays.asList(0L, work), lists);
        }
        assertTrue(ListRepository.findByThemeId(1L).isEmpty());
        // ServiceState must no longer point at the main activity that was started.
        assertNotSame(main, ServiceState.getMainActivity());

        // Confirming the follow-up dialog stores the remember-theme preference as true.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppPreferences.getPrefBoolean(R.string.key_remember_theme, false));
    }

    @Test
    public void favouriteBindingsAreChangedAndDeleted() {
        ListRecord work = addWork();
        FavoriteRecord favorite = new FavoriteRecord();
        favorite.packageName = "jp.selmelor.smartclip";
        favorite.className = MainActivity.class.getName();
        // The favourite points at this app's main activity and is bound to list 0, shown as
        // History.
        favorite.list = TabManager.findListById(0);
        FavoriteRepository.saveFavorite(favorite, true);

        FavoriteActivity screen = start(FavoriteActivity.class, null);
        // The screen's list view is the first child of the content view.
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        View row = list.getChildAt(0);
        assertEquals("SmartClip", ((TextView) row.findViewById(R.id.label)).getText().toString());
        assertEquals("History", ((TextView) row.findViewById(R.id.list)).getText().toString());

        // Clicking the row opens a list chooser; item 1 is Work, and the chosen list is saved once
        // the next dialog is confirmed.
        list.performItemClick(row, 0, 0);
        shadowOf(dialog()).clickOnItem(1);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(work.id, FavoriteRepository.findById(favorite.getId()).list.id);
        // Idling lets the row rebind so it shows Work.
        ShadowLooper.idleMainLooper();
        assertEquals("Work", ((TextView) list.getChildAt(0).findViewById(R.id.list)).getText().toString());

        // The row's delete button removes the favourite at once, with no confirmation dialog.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        assertNull(FavoriteRepository.findById(favorite.getId()));

        FavoriteRecord other = new FavoriteRecord();
        other.packageName = "com.example";
        other.className = "com.example.Main";
        other.list = work;
        FavoriteRepository.saveFavorite(other, true);
        // A favourite saved straight to the store shows up in the adapter after the looper idles.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        // Deleting from the menu, once confirmed, removes every favourite from both the store and
        // the adapter.
        shadowOf(screen).clickMenuItem(R.string.delete);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, DbQuery.queryAll(FavoriteRecord.class).size());
        assertEquals(0, list.getAdapter().getCount());
    }
}
