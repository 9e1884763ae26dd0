/*
 * Drives the account settings screen under Robolectric to check sign-in, sign-out and two-way sync
 * against the in-process Firebase database. Each test opens screens through start, which records
 * their controllers for teardown, and taps preference rows with tap; answer then runs whatever
 * activity a screen launched for a result and feeds that result back. Writes from the other device
 * go through tree under users/local/smartclip, and node reads the resulting JSON back from the
 * database root. Auth, the database tree, listener registrations and the database helper are reset
 * after every test so no state leaks into the next.
 */
package jp.selmelor.smartclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.firebase.ui.auth.KickoffActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import jp.selmelor.activity.AuthSignOutActivity;
import jp.selmelor.activity.SyncDeleteActivity;
import jp.selmelor.backup2.AuthHelper;
import jp.selmelor.backup2.CloudSync;
import jp.selmelor.base.activity.ActivityBase;
import jp.selmelor.db.DbHolder;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.preference.SyncDeletePreference;
import jp.selmelor.preference.SyncEnablePreference;
import jp.selmelor.smartclip.activity.SettingsActivity;
import jp.selmelor.smartclip.clipboard.TabManager;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database2.FavoriteRecord;
import jp.selmelor.smartclip.database3.ClipRepository;
import jp.selmelor.smartclip.database3.FavoriteRepository;
import jp.selmelor.smartclip.entity.Clips;
import jp.selmelor.smartclip.entity.Lists;
import jp.selmelor.smartclip.entity.Theme;
import jp.selmelor.smartclip.fragment.AccountFragment;

/**
 * The account screen signs in and out on the local sign-in stand-in; sync runs against the
 * in-memory database, where the test writes as a second device signed in to the same account would.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSyncTest {

    /**
     * Controllers of the activities started by start, newest first, so closeScreens destroys a
     * launched activity such as a sign-in screen before the account screen that started it.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void openDatabase() {
        // The helper is acquired before any screen or repository call, then ServiceState refreshes
        // its clip lists, so TabManager.findListById(0) can return list 0 here and in savedClip.
        DbHolder.acquireHelper();
        ServiceState.refreshClipLists();
    }

    @After
    public void closeScreens() {
        // Listening stops before the tree is reset, so the removals and the project write below
        // reach no listener of the app.
        CloudSync.stopListening();
        FirebaseAuth.getInstance().signOut();
        // Back to the tree the stand-in starts with: the project's entry alone.
        FirebaseDatabase.getInstance().getReference().child("users").removeValue();
        // Restores 1, the project value under which signIn succeeds; two tests overwrite it with 0
        // and Integer.MAX_VALUE.
        FirebaseDatabase.getInstance().getReference().child("projects").child("smartclip").setValue(1);
        // Empties the database's private registrations list by reflection, so no listener
        // registered in this test carries into the next.
        ReflectionHelpers.<List<?>>getField(FirebaseDatabase.getInstance(), "registrations").clear();
        for (ActivityController<?> controller : controllers) controller.pause().stop().destroy();
        // Pairs with acquireHelper in openDatabase and runs after all screens are destroyed.
        DbHolder.releaseHelper();
    }

    /**
     * setup() creates, starts and resumes the activity; inserting at index 0 keeps controllers
     * newest first, and draining the looper lets posted work finish before the caller inspects the
     * screen.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(0, controller);
        idle();
        return controller.get();
    }

    private ActivityBase openAccount() {
        // EXTRA_SHOW_FRAGMENT opens SettingsActivity straight on AccountFragment, and
        // EXTRA_NO_HEADERS hides the header list, so the fragment's list holds only account rows.
        return start(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, AccountFragment.class.getName()).putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true));
    }

    /** Taps the first row that is of the given class or has the given key. */
    private static void tap(ActivityBase screen, Object match) {
        ListView list = screen.preferenceFragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // A Class argument is matched against the row object's type, e.g.
            // SyncEnablePreference.class; any other argument is compared with the row's preference
            // key, e.g. "sync_favorite".
            if (match instanceof Class ? ((Class<?>) match).isInstance(item) : match.equals(((Preference) item).getKey())) {
                // Clicking through the ListView runs the preference's own click handling, as a
                // user tap would; the looper is drained afterwards so any launched activity or
                // dialog is ready.
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        // Reached when no adapter row matches, e.g. a misspelled key.
        throw new AssertionError("no row " + match);
    }

    /** Runs the activity the screen started for a result and hands its result back. */
    private void answer(ActivityBase screen, Class<? extends Activity> expected) {
        // Takes the screen's latest startActivityForResult call; resolving its intent through the
        // package manager gives the concrete target class, which must be expected.
        IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        String target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started.intent, 0).activityInfo.name;
        assertEquals(expected.getName(), target);
        // Runs the target for real on a copy of the started intent, so it can set its own result
        // and finish.
        Activity activity = start(expected, new Intent(started.intent));
        if (activity instanceof AuthSignOutActivity) {
            // AuthSignOutActivity asks for confirmation first; it finishes only after the positive
            // button.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        // Without finishing there would be no result code or data to hand back.
        assertTrue(activity.isFinishing());
        // Passing the original intent lets Robolectric match the pending request, so the screen's
        // onActivityResult gets the right request code along with the target's result.
        shadowOf(screen).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        idle();
    }

    /** Signs in through the account screen of a project that serves this app's version. */
    private ActivityBase signIn() {
        ActivityBase screen = openAccount();
        tap(screen, SyncEnablePreference.class);
        answer(screen, KickoffActivity.class);
        return screen;
    }

    private static DatabaseReference tree(String entity) {
        // "local" is the user id under which the test's sign-in stores data, the same key the
        // node("users", "local", ...) checks read.
        return FirebaseDatabase.getInstance().getReference().child("users").child("local").child("smartclip").child(entity);
    }

    private static JsonElement node(String... path) {
        JsonElement node = FirebaseDatabase.getInstance().root;
        // One key per step; a missing key or a non-object node gives null, and null stays null for
        // the rest of the path, so node("users", "local", "enable") returns null instead of
        // throwing when users is absent.
        for (String key : path) node = node == null || !node.isJsonObject() ? null : node.getAsJsonObject().get(key);
        return node;
    }

    private static ClipRecord savedClip(String text) {
        // Advances the clock by at least 1 ms, so each saved clip carries a later timestamp than
        // the one before.
        SystemClock.sleep(1);
        ClipRecord clip = new ClipRecord();
        // List 0 is the list whose name syncs as "History".
        clip.list = TabManager.findListById(0);
        clip.text = text;
        ClipRepository.saveToList(clip, true);
        return clip;
    }

    private static void idle() {
        // Robolectric runs posted main-thread work only when the looper is idled; clicks and
        // remote writes need this before their effects can be asserted.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void signInAndOutThroughTheAccountScreen() {
        ActivityBase screen = openAccount();
        // Signed out, the switch is unchecked and favourite sync is disabled until sign-in.
        assertFalse(((SyncEnablePreference) screen.preferenceFragment.findPreference("sync_enable")).isChecked());
        assertFalse(screen.preferenceFragment.findPreference("sync_favorite").isEnabled());

        // The sign-in screen closed without a result: cancelled.
        tap(screen, SyncEnablePreference.class);
        // Answers the launched sign-in intent with RESULT_CANCELED and no data, without running
        // the sign-in activity.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Sign-in cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(AuthHelper.isLoggedIn());

        tap(screen, SyncEnablePreference.class);
        answer(screen, KickoffActivity.class);
        assertEquals("Signed in", ShadowToast.getTextOfLatestToast());
        assertTrue(AuthHelper.isLoggedIn());
        assertTrue(((SyncEnablePreference) screen.preferenceFragment.findPreference("sync_enable")).isChecked());
        assertTrue(screen.preferenceFragment.findPreference("sync_favorite").isEnabled());
        // Sync began: the flags are set and the first sync uploaded the settings, themes and lists.
        assertEquals(true, node("users", "local", "enable").getAsBoolean());
        assertEquals(false, node("users", "local", "delete").getAsBoolean());
        assertTrue(node("users", "local", "smartclip", "theme").isJsonObject());
        assertTrue(node("users", "local", "smartclip", "themes").getAsJsonObject().size() > 0);
        assertEquals("History", node("users", "local", "smartclip", "lists", "0", "name").getAsString());

        tap(screen, SyncEnablePreference.class);
        answer(screen, AuthSignOutActivity.class);
        assertEquals("Signed out", ShadowToast.getTextOfLatestToast());
        assertFalse(AuthHelper.isLoggedIn());
        assertFalse(((SyncEnablePreference) screen.preferenceFragment.findPreference("sync_enable")).isChecked());
        // Signed out, a local save no longer reaches the tree.
        ClipRecord clip = savedClip("after sign-out");
        assertNull(node("users", "local", "smartclip", "clips", Long.toString(clip.id)));
    }

    @Test
    public void clipsListsAndSettingsTravelBetweenDevices() {
        ActivityBase screen = signIn();
        ClipRecord local = savedClip("from this device");
        assertEquals("from this device", node("users", "local", "smartclip", "clips", Long.toString(local.id), "text").getAsString());

        // The other device adds a list and a clip in it, and changes a main-screen setting.
        Lists list = (Lists) TabManager.findListById(0).toEntity();
        list.setId(5);
        list.setLimit(0);
        list.setPosition(1);
        list.setName("Shared");
        list.setTimestamp(System.currentTimeMillis());
        tree("lists").child("5").setValue(list);
        Clips clip = new Clips();
        clip.setId(7);
        clip.setListId(5);
        clip.setText("from the other device");
        clip.setTimestamp(System.currentTimeMillis());
        // Clip 7 belongs to list 5, which is written first.
        tree("clips").child("7").setValue(clip);
        Theme theme = new Theme();
        theme.setActivityHeaderFontSize("21");
        // One second ahead of now, so the remote settings are newer than the local ones and win.
        theme.setTimestamp(System.currentTimeMillis() + 1000);
        tree("theme").setValue(theme);
        // A single idle delivers all three remote writes to the app's listeners.
        idle();
        assertEquals("Shared", TabManager.findListById(5).name);
        assertEquals("from the other device", ClipRepository.findById(7).text);
        assertEquals("21", AppPreferences.getPrefString(R.string.key_activity_header_font_size, null));

        // Favourite apps are synced only once their setting is on.
        FavoriteRecord app = new FavoriteRecord();
        app.packageName = "com.example.notes";
        app.className = "com.example.notes.Main";
        app.list = TabManager.findListById(0);
        FavoriteRepository.saveFavorite(app, true);
        // Saved while favourite sync is off, so no favorites node exists at all.
        assertNull(node("users", "local", "smartclip", "favorites"));
        // Tapping the row by key turns favourite sync on; the same record saved again is then
        // uploaded under its id.
        tap(screen, "sync_favorite");
        FavoriteRepository.saveFavorite(app, true);
        assertEquals("com.example.notes", node("users", "local", "smartclip", "favorites", Long.toString(app.getId()), "packageName").getAsString());

        // A delete on either device removes the clip on the other.
        tree("clips").child(Long.toString(local.id)).removeValue();
        idle();
        assertNull(ClipRepository.findById(local.id));
        ClipRepository.deleteItem(ClipRepository.findById(7));
        // The other device already removed the local clip, so deleting clip 7 empties clips and
        // node returns null for the whole node.
        assertNull(node("users", "local", "smartclip", "clips"));
    }

    @Test
    public void theNewerOfTwoEditsWins() {
        signIn();
        ClipRecord local = savedClip("local edit");
        String id = Long.toString(local.id);

        Clips newer = (Clips) local.toEntity();
        newer.setText("newer remote edit");
        // 1000 ms after the local save, so the remote edit is newer and replaces the local text.
        newer.setTimestamp(local.timestamp + 1000);
        tree("clips").child(id).setValue(newer);
        idle();
        assertEquals("newer remote edit", ClipRepository.findById(local.id).text);

        // An older edit loses: the local clip stays and is sent back.
        Clips older = (Clips) local.toEntity();
        older.setText("older remote edit");
        // The stored clip now carries the remote timestamp local.timestamp + 1000, so this edit at
        // + 500 is older: the local text is kept and written back over it.
        older.setTimestamp(local.timestamp + 500);
        tree("clips").child(id).setValue(older);
        idle();
        assertEquals("newer remote edit", ClipRepository.findById(local.id).text);
        assertEquals("newer remote edit", node("users", "local", "smartclip", "clips", id, "text").getAsString());
    }

    @Test
    public void deletingSyncedDataClearsTheUsersTreeAndSignsOut() {
        ActivityBase screen = signIn();
        savedClip("synced");

        // Cancelling keeps everything.
        tap(screen, SyncDeletePreference.class);
        // The delete flag is set as soon as the row is tapped, before the dialog is answered; the
        // negative button sets it back to false and keeps the sign-in.
        assertEquals(true, node("users", "local", "delete").getAsBoolean());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(false, node("users", "local", "delete").getAsBoolean());
        assertTrue(AuthHelper.isLoggedIn());

        tap(screen, SyncDeletePreference.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming removes the whole users node; the screen then launches SyncDeleteActivity,
        // whose result signs out.
        assertNull(node("users"));
        answer(screen, SyncDeleteActivity.class);
        assertEquals("The synced data was deleted; signed out", ShadowToast.getTextOfLatestToast());
        assertFalse(AuthHelper.isLoggedIn());
        assertFalse(((SyncEnablePreference) screen.preferenceFragment.findPreference("sync_enable")).isChecked());
    }

    @Test
    public void aProjectThatServesNoVersionSignsOut() {
        // Project value 0 is set before sign-in: sign-in itself completes, then the app signs out
        // and writes nothing under users.
        FirebaseDatabase.getInstance().getReference().child("projects").child("smartclip").setValue(0);
        ActivityBase screen = openAccount();
        tap(screen, SyncEnablePreference.class);
        answer(screen, KickoffActivity.class);
        assertEquals("Sync is under maintenance; signed out", ShadowToast.getTextOfLatestToast());
        assertFalse(AuthHelper.isLoggedIn());
        // The screen was rebuilt for the signed-out state.
        assertFalse(((SyncEnablePreference) screen.preferenceFragment.findPreference("sync_enable")).isChecked());
        assertFalse(screen.preferenceFragment.findPreference("sync_favorite").isEnabled());
        assertNull(node("users"));
    }

    @Test
    public void aProjectThatStopsServingThisVersionDetachesSync() {
        signIn();
        // Raised while signed in; the idle delivers the change to the app's listener, which signs
        // out and detaches sync.
        FirebaseDatabase.getInstance().getReference().child("projects").child("smartclip").setValue(Integer.MAX_VALUE);
        idle();
        assertEquals("Sync needs a newer version of the app; signed out", ShadowToast.getTextOfLatestToast());
        assertFalse(AuthHelper.isLoggedIn());
        // A clip the other device adds afterwards no longer reaches this one.
        Clips clip = new Clips();
        clip.setId(7);
        clip.setListId(0);
        clip.setText("after sign-out");
        clip.setTimestamp(System.currentTimeMillis());
        // Written where the earlier tests' remote clips reach the app, yet after the detach no
        // local clip 7 appears.
        tree("clips").child("7").setValue(clip);
        idle();
        assertNull(ClipRepository.findById(7));
    }
}
