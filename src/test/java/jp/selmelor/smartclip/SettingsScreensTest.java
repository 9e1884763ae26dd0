/*
 * Robolectric tests that walk the settings screens the way a user would. A screen is opened either
 * from the main menu through the header hub, or directly as SettingsActivity showing one fragment
 * without headers. Rows are tapped by preference class or key, and list dialogs are answered by
 * entry index. Each test then checks what the tap left behind: stored preferences, database rows,
 * started intents, toasts or restyled windows of other activities. Every test runs between
 * openDatabase and closeScreens, and the helpers idle the main looper after each click so posted
 * work has run before the next assertion.
 */
package jp.selmelor.smartclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.selmelor.activity.LicenseActivity;
import jp.selmelor.activity.PrivacyActivity;
import jp.selmelor.base.activity.ActivityBase;
import jp.selmelor.db.DbHolder;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.preference.AppearanceStatusBarPreference;
import jp.selmelor.preference.InformationFeedbackPreference;
import jp.selmelor.preference.InformationLicensePreference;
import jp.selmelor.preference.InformationPrivacyPreference;
import jp.selmelor.preference.InformationRatePreference;
import jp.selmelor.preference.InformationVersionPreference;
import jp.selmelor.preference.PermissionAccessibilityPreference;
import jp.selmelor.preference.PermissionAssistPreference;
import jp.selmelor.preference.PermissionOverlayPreference;
import jp.selmelor.preference.PermissionStoragePreference;
import jp.selmelor.smartclip.activity.HistorySettingsActivity;
import jp.selmelor.smartclip.activity.FavoriteActivity;
import jp.selmelor.smartclip.activity.HotkeyListActivity;
import jp.selmelor.smartclip.activity.MainActivity;
import jp.selmelor.smartclip.activity.ThemeListActivity;
import jp.selmelor.smartclip.activity.SettingsActivity;
import jp.selmelor.smartclip.clipboard.TabManager;
import jp.selmelor.smartclip.clipboard.ToolbarOverlay;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database3.ClipRepository;
import jp.selmelor.smartclip.fragment.AccountFragment;
import jp.selmelor.smartclip.fragment.ActivitiesFragment;
import jp.selmelor.smartclip.fragment.AppearanceFragment;
import jp.selmelor.smartclip.fragment.GeneralFragment;
import jp.selmelor.smartclip.fragment.HistoryFragment;
import jp.selmelor.smartclip.fragment.InformationFragment;
import jp.selmelor.smartclip.fragment.ManagementFragment;
import jp.selmelor.smartclip.fragment.MessagesFragment;
import jp.selmelor.smartclip.fragment.NotificationsFragment;
import jp.selmelor.smartclip.fragment.OverlaysFragment;
import jp.selmelor.smartclip.fragment.PermissionsFragment;
import jp.selmelor.smartclip.fragment.ToolbarPreferenceFragment;
import jp.selmelor.smartclip.preference.ActivityIconOrderPreference;
import jp.selmelor.smartclip.preference.FontSizePreference;
import jp.selmelor.smartclip.preference.HistoryLimitPreference;
import jp.selmelor.smartclip.preference.ToolbarLayoutPreference;
import jp.selmelor.smartclip.service.AccessibilityService;
import jp.selmelor.system.SettingsLauncher;
import jp.selmelor.theme.ThemeSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Controllers of the activities a test started, which closeScreens takes through pause, stop
     * and destroy in list order. start puts each new controller at the front, so later screens are
     * torn down before earlier ones, and controllers.get(0) is the screen opened last.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void openDatabase() {
        // The helper is acquired before any screen starts and released in closeScreens only after
        // every screen is destroyed, so the screens' own start-up and teardown run while the
        // database is open.
        DbHolder.acquireHelper();
        ServiceState.refreshClipLists();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : controllers) controller.pause().stop().destroy();
        DbHolder.releaseHelper();
    }

    /**
     * Builds the activity from the intent and runs setup, which takes it through create, start,
     * post-create, resume and visible. Idling the main looper afterwards runs work the screen
     * posted while starting.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(0, controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Opens SettingsActivity with the standard PreferenceActivity extras that show the named
     * fragment directly and hide the header list, which is how a single screen is reached without
     * the hub; the result is used for its preferenceFragment field.
     */
    private ActivityBase open(Class<?> fragment) {
        return start(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, fragment.getName()).putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true));
    }

    /** Taps the first row that is of the given class or has the given key. */
    private static Preference tap(ActivityBase screen, Object match) {
        // Rows come from the fragment's own list view, so the fragment's view must already exist,
        // which is why screens are opened through start.
        ListView list = screen.preferenceFragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // A Class argument matches by isInstance; any other value is compared with the row's
            // preference key, which may be null for rows without one.
            if (match instanceof Class ? ((Class<?>) match).isInstance(item) : match.equals(((Preference) item).getKey())) {
                // A click at the row's position and adapter id goes through the list's item click
                // listener, the path a preference row takes to handle a tap; the view argument can
                // be null for that. Idling afterwards lets a dialog or started activity appear
                // before the caller looks for it.
                list.performItemClick(null, i, adapter.getItemId(i));
                ShadowLooper.idleMainLooper();
                return (Preference) item;
            }
        }
        // When no row matches, the test fails with the key or class in the message instead of a
        // NullPointerException later.
        throw new AssertionError("no row " + match);
    }

    /** Chooses an entry of the list dialog that is open. */
    private static void choose(int index) {
        // Works on the dialog shown last, which the preceding tap opened; the index is passed as
        // both position and row id, since a plain list dialog's ids follow positions.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, index, index);
        // The idle lets the dialog's click listener store the chosen value before the test reads
        // it.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Robolectric records an activity start on the shadow of the context that made it, so a start
     * from the activity and one through the application context land in different queues; the
     * activity's queue is tried first. Each call removes the intent it returns, and null means
     * neither queue holds one.
     */
    private static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theMenuOpensTheHubAndTheHubOpensEveryScreen() {
        MainActivity main = start(MainActivity.class, null);
        assertTrue(shadowOf(main).clickMenuItem(R.string.settings));
        // The intent the menu item started is replayed to build the hub as a real activity.
        SettingsActivity hub = start(SettingsActivity.class, nextStarted(main));

        // The header list in the hub's order: fragment classes open as screens, while the three
        // activity classes are started as activities of their own.
        List<Class<?>> expected = Arrays.asList(ActivitiesFragment.class, OverlaysFragment.class, ToolbarPreferenceFragment.class,
                HistoryFragment.class, AppearanceFragment.class, MessagesFragment.class, NotificationsFragment.class,
                GeneralFragment.class, HotkeyListActivity.class, ThemeListActivity.class, FavoriteActivity.class, ManagementFragment.class, AccountFragment.class, PermissionsFragment.class, InformationFragment.class);
        ListView headers = hub.getListView();
        // The hub must show exactly one header per expected entry, 15 in all.
        assertEquals(expected.size(), headers.getCount());
        for (int i = 0; i < expected.size(); i++) {
            headers.performItemClick(null, i, i);
            ShadowLooper.idleMainLooper();
            // A screen with a fragment opens in the hub itself; the history screen is its own activity.
            Intent intent = nextStarted(hub);
            // Activity classes in the list are told apart from fragment classes by assignability;
            // for them only the started component is checked and nothing is started from the
            // intent.
            if (Activity.class.isAssignableFrom(expected.get(i))) {
                assertEquals(expected.get(i).getName(), intent.getComponent().getClassName());
                continue;
            }
            // A null intent means the fragment replaced the header list inside the hub; otherwise
            // the history intent is started and its fragment checked there.
            ActivityBase screen = intent == null ? hub : start(HistorySettingsActivity.class, intent);
            assertEquals(expected.get(i), screen.preferenceFragment.getClass());
            assertTrue(screen.preferenceFragment.getPreferenceScreen().getPreferenceCount() > 0);
            // Only the hub needs Back to get its headers back; a started history screen stays open
            // until teardown while the hub still shows its headers.
            if (screen == hub) hub.onBackPressed();
            ShadowLooper.idleMainLooper();
            assertTrue(hub.hasHeaders());
        }
        // The repeated Back presses returned to the headers without closing the hub.
        assertFalse(hub.isFinishing());
    }

    @Test
    public void aMainScreenSettingRestylesTheMainScreen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Appended at the end rather than the front, so this main screen is destroyed after the
        // settings screen opened later. Paused and stopped, it sits in the background as it would
        // under the settings screen.
        controllers.add(main);
        main.pause().stop();

        ActivityBase screen = open(ActivitiesFragment.class);
        tap(screen, FontSizePreference.class);
        choose(10); // the entries run from 10sp in steps of 1sp
        // Entry 10 gives 10 + 10 × 1 = 20, and the font size is stored as the string "20".
        assertEquals("20", AppPreferences.getPrefString(R.string.key_activity_header_font_size, null));
        assertTrue(AppPreferences.getThemeTimestamp() > 0);

        // Restarting and resuming the stopped main screen brings it back to the front; the
        // assertion below shows it picked up the new size on the way back.
        main.restart().resume();
        ShadowLooper.idleMainLooper();
        float sp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity;
        // Text sizes are read in pixels, so 20sp is compared as 20 × scaledDensity; at a scaled
        // density of 1.0 that is 20.0px.
        assertEquals(20 * sp, findTabText(main.get()).getTextSize(), 0.01);
    }

    @Test
    public void aSortablePreferenceStoresTheDraggedOrder() {
        ActivityBase screen = open(ActivitiesFragment.class);
        tap(screen, ActivityIconOrderPreference.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Instead of simulating touch drags, the list's private drop listener is fetched by
        // reflection and called as if row 0 were dropped at position 1; the positive button then
        // stores the order.
        DragSortListView list = (DragSortListView) find(dialog.getWindow().getDecorView(), DragSortListView.class);
        ((DragSortListView.DropListener) ReflectionHelpers.getField(list, "mDropListener")).drop(0, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        List<?> order = AppPreferences.getPrefObject(R.string.key_activity_footer_icon_order, List.class);
        // Only the first two stored entries are checked, the pair that the drop from 0 to 1 moved.
        assertEquals(Arrays.asList("CLIP_SORT", "CLIP_SEARCH"), order.subList(0, 2));
    }

    /**
     * Depth-first search of a view tree: the view itself if it matches, else the first match among
     * its children in child order, or null when the subtree holds none.
     */
    private static android.view.View find(android.view.View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Only the direct children of the tab strip are searched, and the first TextView among them is
     * taken as the tab whose size the font setting controls.
     */
    private static TextView findTabText(MainActivity main) {
        android.view.ViewGroup strip = main.findViewById(R.id.tab);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (strip.getChildAt(i) instanceof TextView) return (TextView) strip.getChildAt(i);
        }
        throw new AssertionError("no tab");
    }

    @Test
    public void aToolbarSettingRebuildsTheToolbarAndTheLayoutShowsItsPreview() {
        ActivityBase screen = open(ToolbarPreferenceFragment.class);
        // Entry 1 of the orientation list is the vertical one, as the assertion on the toolbar's
        // LinearLayout shows.
        tap(screen, screen.getString(R.string.key_toolbar_orientation));
        choose(1);
        // The toolbar layout lives in a private static field of ToolbarOverlay, read by
        // reflection, so the rebuild can be seen directly.
        LinearLayout toolbar = ReflectionHelpers.getStaticField(ToolbarOverlay.class, "toolbarLayout");
        assertEquals(LinearLayout.VERTICAL, toolbar.getOrientation());

        // Granting the overlay permission first lets the layout dialog show the toolbar as its
        // preview, which isShown confirms.
        ShadowSettings.setCanDrawOverlays(true);
        ToolbarLayoutPreference layout = (ToolbarLayoutPreference) tap(screen, ToolbarLayoutPreference.class);
        assertTrue(ToolbarOverlay.isShown());
        ((SeekBar) layout.getDialog().findViewById(R.id.baseSeekBarVerticalX)).setProgress(0);
        // The seek bar has set x to 0; the position is then moved by hand to 123 and a
        // configuration change is sent, and the toolbar is expected to get the dialog's position,
        // 0, back.
        ToolbarOverlay.layoutParams.x = 123;
        screen.onConfigurationChanged(screen.getResources().getConfiguration());
        ShadowLooper.idleMainLooper();
        assertEquals(0, ToolbarOverlay.layoutParams.x);
        // Dismissing and idling closes the preview before teardown.
        layout.getDialog().dismiss();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void appearanceSettingsAreStoredAndApplied() {
        ActivityBase screen = open(AppearanceFragment.class);
        tap(screen, AppearanceStatusBarPreference.class);
        // Red at 255 with green and blue at 0 is expected to come out as 0xFFFF0000 once full
        // alpha is added.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.baseSeekBarRed)).setProgress(255);
        ((SeekBar) dialog.findViewById(R.id.baseSeekBarGreen)).setProgress(0);
        ((SeekBar) dialog.findViewById(R.id.baseSeekBarBlue)).setProgress(0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Both a settings screen opened afterwards and the main screen take the stored colour for
        // their status bar.
        assertEquals(0xFFFF0000, open(InformationFragment.class).getWindow().getStatusBarColor());
        assertEquals(0xFFFF0000, start(MainActivity.class, null).getWindow().getStatusBarColor());

        // The change recreated the open screens; this one is opened again.
        screen = open(AppearanceFragment.class);
        // Entry 1 of the theme list is the dark mode; the next screen opened then gets 0xFF303030
        // as its window background.
        tap(screen, screen.getString(R.string.key_appearance_theme));
        choose(1);
        assertEquals(ThemeSettings.ThemeMode.DARK, ThemeSettings.getThemeMode());
        ColorDrawable background = (ColorDrawable) open(InformationFragment.class).getWindow().getDecorView().getBackground();
        assertEquals(0xFF303030, background.getColor());
    }

    @Test
    public void informationEntriesSendTheirIntents() {
        ActivityBase screen = open(InformationFragment.class);
        // The version row shows "1.0" as its summary and, when tapped, a toast that starts with
        // "Built on".
        assertEquals("1.0", tap(screen, InformationVersionPreference.class).getSummary());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Built on"));

        tap(screen, InformationLicensePreference.class);
        // The license intent is replayed to start LicenseActivity and check that its text names
        // the license.
        Activity license = start(LicenseActivity.class, nextStarted(screen));
        assertTrue(((TextView) license.findViewById(android.R.id.text1)).getText().toString().contains("Apache License 2.0"));
        tap(screen, InformationPrivacyPreference.class);
        assertEquals(PrivacyActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

        tap(screen, InformationRatePreference.class);
        // The rate row opens the store's market URI for this package.
        assertEquals("market://details?id=jp.selmelor.smartclip", nextStarted(screen).getDataString());

        tap(screen, InformationFeedbackPreference.class);
        // The feedback row starts an activity whose EXTRA_INTENT extra wraps the SENDTO mail
        // intent, as a chooser does, and shows a note toast.
        Intent mail = nextStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(screen.getString(R.string.toast_note_feedback), ShadowToast.getTextOfLatestToast());

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, so the second feedback tap takes the no-mailer branch and shows its
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(screen, InformationFeedbackPreference.class);
        assertEquals(screen.getString(R.string.toast_unfound_mailer), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionEntriesSendTheirIntentsOrRequests() {
        ActivityBase screen = open(PermissionsFragment.class);
        // The screen just opened sits at the front of the list, so its controller drives the
        // pauses and resumes below.
        ActivityController<?> controller = controllers.get(0);
        tap(screen, PermissionAccessibilityPreference.class);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextStarted(screen).getAction());
        assertEquals("Allow SmartClip in the accessibility settings", ShadowToast.getTextOfLatestToast());
        // Allowed in the system settings, which cover the screen meanwhile: the switch shows it on the way back.
        controller.pause();
        // The enabled list holds the package and the service class joined by a slash, the format
        // the system keeps.
        Settings.Secure.putString(screen.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                screen.getPackageName() + "/" + AccessibilityService.class.getName());
        controller.resume();
        // The resume alone turns the switch on, so the screen reads the state again on the way
        // back.
        assertTrue(((CheckBoxPreference) find(screen.preferenceFragment, PermissionAccessibilityPreference.class)).isChecked());

        ShadowSettings.setCanDrawOverlays(false);
        // Without the overlay permission the tap leaves the switch off and asks the system through
        // a request for a result.
        PermissionOverlayPreference overlay = (PermissionOverlayPreference) tap(screen, PermissionOverlayPreference.class);
        assertFalse(overlay.isChecked());
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        // Granting before the result is delivered, with the screen paused and resumed around it,
        // matches a return from the system's permission screen.
        ShadowSettings.setCanDrawOverlays(true);
        controller.pause();
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null);
        controller.resume();
        assertTrue(((CheckBoxPreference) find(screen.preferenceFragment, PermissionOverlayPreference.class)).isChecked());

        tap(screen, PermissionStoragePreference.class);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Both storage permissions are asked for in one request, in this order, under the request
        // code SettingsLauncher derives from the preference key.
        assertEquals(Arrays.asList(storage), Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions));
        int code = shadowOf(screen).getLastRequestedPermission().requestCode;
        assertEquals(SettingsLauncher.getRequestCode(screen.getString(R.string.key_permission_storage)), code);
        // Granting on the application first makes the permission checks on resume agree with the
        // granted result passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        controller.pause();
        screen.onRequestPermissionsResult(code, storage, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        controller.resume();
        assertTrue(((CheckBoxPreference) find(screen.preferenceFragment, PermissionStoragePreference.class)).isChecked());
        // With storage granted, a second tap no longer asks but opens the app's details page in
        // the system settings.
        tap(screen, PermissionStoragePreference.class);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(screen).getAction());

        tap(screen, PermissionAssistPreference.class);
        assertEquals("android.settings.VOICE_INPUT_SETTINGS", nextStarted(screen).getAction());
    }

    /**
     * Only the screen's top-level preferences are searched, not the contents of nested groups;
     * null when none is of the type.
     */
    private static Preference find(PreferenceFragment fragment, Class<?> type) {
        for (int i = 0; i < fragment.getPreferenceScreen().getPreferenceCount(); i++) {
            if (type.isInstance(fragment.getPreferenceScreen().getPreference(i))) return fragment.getPreferenceScreen().getPreference(i);
        }
        return null;
    }

    @Test
    public void aLowerHistoryLimitTrimsTheOldestClips() {
        // Fifteen clips in list 0, with update times 1000 to 1014 so their age order is known.
        for (int i = 0; i < 15; i++) {
            ClipRecord clip = new ClipRecord();
            clip.list = TabManager.findListById(0);
            clip.text = "clip " + i;
            clip.updated = 1000 + i;
            ClipRepository.saveToList(clip, true);
        }
        ActivityBase screen = start(HistorySettingsActivity.class, null);
        HistoryLimitPreference limit = (HistoryLimitPreference) tap(screen, HistoryLimitPreference.class);
        // Entry 0 is "unlimited", so entry 1 is the first finite limit, which the assertion below
        // shows is 10.
        assertEquals(screen.getString(R.string.unlimited), limit.getEntries()[0]);
        choose(1);

        // Lowering the limit to 10 trims the 15 clips at once: the 5 oldest, updated 1000 to 1004,
        // go, and all 10 that stay have an update time of at least 1005.
        assertEquals(10, TabManager.findHistoryList().limit);
        List<ClipRecord> clips = TabManager.findHistoryList().getClips();
        assertEquals(10, clips.size());
        for (ClipRecord clip : clips) assertTrue(clip.updated >= 1005);
    }
}
