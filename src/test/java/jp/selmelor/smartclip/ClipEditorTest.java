/*
 * Robolectric tests for the clip editor (ClipActivity) and the share receiver (ShareActivity).
 * They cover adding, editing, refusal of empty or duplicate text, masking, deleting, moving,
 * sharing, the prompt on leaving with changes, the font-size dialog, keep-screen-on syncing, and
 * text arriving from another app. Activities are opened with intents that carry list and clip id
 * extras. Tests then type into fields, click menu items and press dialog buttons, idling the main
 * looper after each action. openDatabase and closeScreens hold the database helper for the whole
 * test and destroy every opened activity before releasing it.
 */
package jp.selmelor.smartclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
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

import java.util.ArrayList;
import java.util.List;

import jp.selmelor.db.DbHolder;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.activity.ClipActivity;
import jp.selmelor.smartclip.activity.MainActivity;
import jp.selmelor.smartclip.activity.ShareActivity;
import jp.selmelor.smartclip.clipboard.TabManager;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database3.ClipRepository;
import jp.selmelor.smartclip.database3.ListRepository;
import jp.selmelor.smartclip.intent.IntentLauncher;

@RunWith(RobolectricTestRunner.class)
public class ClipEditorTest {

    /**
     * These extra keys must match what ClipActivity reads. Both ids are put as long values.
     */
    private static final String LIST_ID = "jp.selmelor.smartclip.intent.extra.list.ID";
    private static final String CLIP_ID = "jp.selmelor.smartclip.intent.extra.clip.ID";

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void openDatabase() {
        DbHolder.acquireHelper();
        ServiceState.refreshClipLists();
    }

    @After
    public void closeScreens() {
        // Every opened activity is paused, stopped and destroyed before the helper is released.
        for (ActivityController<?> controller : controllers) controller.pause().stop().destroy();
        DbHolder.releaseHelper();
    }

    /**
     * Adds each controller to the list closeScreens ends. Idling after setup lets posted work
     * finish before the test looks at views.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * A null clipId opens the editor for a new clip in the list (title "Add"). Otherwise the
     * stored clip is loaded (title "Edit").
     */
    private ClipActivity openEditor(long listId, Long clipId) {
        Intent intent = new Intent(app, ClipActivity.class).putExtra(LIST_ID, listId);
        if (clipId != null) intent.putExtra(CLIP_ID, clipId.longValue());
        return open(ClipActivity.class, intent);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void menu(Activity activity, int item) {
        // clickMenuItem takes a menu item id. The tests pass string resource ids, so the editor's
        // menu items are identified by those ids.
        shadowOf(activity).clickMenuItem(item);
        ShadowLooper.idleMainLooper();
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void press(String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Tries the three dialog buttons, BUTTON_NEUTRAL (-3), BUTTON_NEGATIVE (-2) and
        // BUTTON_POSITIVE (-1), and presses each whose text equals the label. When no button
        // matches, nothing happens.
        for (int button = -3; button < 0; button++) {
            if (label.equals(dialog.getButton(button).getText().toString())) press(button);
        }
    }

    private static ClipRecord savedClip(long listId, String text) {
        ClipRecord clip = new ClipRecord();
        clip.list = TabManager.findListById(listId);
        clip.text = text;
        // Setting updated to the current time gives each clip a time to be ordered by in its list.
        clip.updated = System.currentTimeMillis();
        ClipRepository.saveToList(clip, true);
        return clip;
    }

    private static ListRecord newList(String name) {
        ListRecord list = new ListRecord();
        list.name = name;
        list.activityTheme = TabManager.findListById(0).activityTheme;
        list.overlayTheme = TabManager.findListById(0).overlayTheme;
        ListRepository.saveList(list);
        return list;
    }

    private static String toast() {
        // Returns null when no toast has been shown, which theSaveToastFollowsItsMessageSetting
        // relies on.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anAddedClipShowsAtTheTopOfItsList() {
        savedClip(0, "oldest");
        SystemClock.sleep(1);
        savedClip(0, "older");
        // With the limit set to 2, saving a third clip still leaves two. findOrCreate gives id 0
        // for "oldest", so it is no longer stored.
        TabManager.findListById(0).limit = 2;
        assertEquals(2, ClipRepository.findByListId(0).size());
        ClipActivity editor = openEditor(0, null);
        assertEquals("Add", editor.getTitle().toString());
        assertEquals(View.GONE, editor.findViewById(R.id.label).getVisibility());
        type(editor, R.id.text, "newer");
        // The counter under the text shows its length, 5 for "newer".
        assertEquals("5 characters", ((TextView) editor.findViewById(R.id.length)).getText().toString());
        menu(editor, R.string.save);
        assertEquals(app.getString(R.string.toast_save), toast());
        // After the first save the editor switches from adding to editing the same clip.
        assertEquals("Edit", editor.getTitle().toString());
        assertEquals(2, ClipRepository.findByListId(0).size());
        assertEquals(0, ClipRepository.findOrCreate("oldest", 0).id);

        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        // Row 0 of the list on screen shows the new clip, so it sorts to the top.
        View row = MainScreenTest.currentList(main).getChildAt(0);
        assertEquals("newer", ((TextView) row.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void theRowEditButtonOpensTheClipAndSavesTheChange() {
        ClipRecord clip = savedClip(0, "first");
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        MainScreenTest.currentList(main).getChildAt(0).findViewById(R.id.edit).performClick();
        // The row's edit button starts ClipActivity through the application, so the intent is
        // taken from the app's shadow and then opened by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ClipActivity.class.getName(), intent.getComponent().getClassName());

        ClipActivity editor = open(ClipActivity.class, intent);
        assertEquals("Edit", editor.getTitle().toString());
        assertEquals("first", ((EditText) editor.findViewById(R.id.text)).getText().toString());
        type(editor, R.id.text, "second");
        menu(editor, R.string.save);
        assertEquals("second", ClipRepository.findById(clip.id).text);
        // Saving an edit changes the clip in place and adds no second one.
        assertEquals(1, ClipRepository.findByListId(0).size());
    }

    @Test
    public void theOverlayOpensTheEditorForItsClip() {
        ClipRecord clip = savedClip(0, "from overlay");
        // Starting from a clip alone yields an intent that opens the editor on that clip's text.
        IntentLauncher.startClipActivity(clip);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ClipActivity.class.getName(), intent.getComponent().getClassName());
        ClipActivity editor = open(ClipActivity.class, intent);
        assertEquals("from overlay", ((EditText) editor.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void emptyTextAndADuplicateAreRefused() {
        savedClip(0, "same");
        ClipActivity editor = openEditor(0, null);
        menu(editor, R.string.save);
        // Saving with no text gives the "uninput" toast. The same text saved again in list 0 is
        // refused as already registered.
        assertEquals(app.getString(R.string.toast_uninput), toast());
        type(editor, R.id.text, "same");
        menu(editor, R.string.save);
        assertEquals(app.getString(R.string.toast_clip_registered), toast());
        assertEquals(1, ClipRepository.findByListId(0).size());

        ListRecord notes = newList("Notes");
        savedClip(notes.id, "same");
        ClipActivity other = openEditor(notes.id, null);
        // In a list other than 0 the label field is shown, and the same text is accepted there as
        // a second clip.
        assertEquals(View.VISIBLE, other.findViewById(R.id.label).getVisibility());
        type(other, R.id.text, "same");
        menu(other, R.string.save);
        assertEquals(2, ClipRepository.findByListId(notes.id).size());
    }

    @Test
    public void theSaveToastFollowsItsMessageSetting() {
        // With the save message turned off the clip is still saved, but no toast appears.
        AppPreferences.setPrefBoolean(R.string.key_message_save_clip, false);
        ClipActivity editor = openEditor(0, null);
        type(editor, R.id.text, "quiet");
        menu(editor, R.string.save);
        assertNull(toast());
        assertEquals(1, ClipRepository.findByListId(0).size());
    }

    @Test
    public void maskThenUnmask() {
        ClipRecord clip = savedClip(0, "secret");
        ClipActivity editor = openEditor(0, clip.id);
        // Mask and unmask act on the stored clip at once.
        menu(editor, R.string.mask);
        assertTrue(ClipRepository.findById(clip.id).masked);
        menu(editor, R.string.unmask);
        assertFalse(ClipRepository.findById(clip.id).masked);

        type(editor, R.id.text, "secret 2");
        // With the text changed, masking first shows a dialog. Its positive button saves the new
        // text and masks the clip.
        menu(editor, R.string.mask);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("secret 2", ClipRepository.findById(clip.id).text);
        assertTrue(ClipRepository.findById(clip.id).masked);
    }

    @Test
    public void deleteFromTheEditorConfirmsAndCloses() {
        ClipRecord clip = savedClip(0, "gone");
        ClipActivity editor = openEditor(0, clip.id);
        menu(editor, R.string.delete);
        // Deleting asks for confirmation, then removes the clip and finishes the editor.
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(ClipRepository.findById(clip.id));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void moveSavesFirstThenMovesTheClip() {
        ListRecord notes = newList("Notes");
        ClipRecord clip = savedClip(0, "travel");
        ClipActivity editor = openEditor(0, clip.id);
        type(editor, R.id.text, "travelled");
        menu(editor, R.string.move);
        // With unsaved text, moving first offers to save. Then list item 0, Notes, is chosen in
        // the list chooser, and the move is confirmed.
        press(app.getString(R.string.save));
        assertEquals("travelled", ClipRepository.findById(clip.id).text);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        press(app.getString(R.string.move));
        assertEquals(notes.id, ClipRepository.findById(clip.id).list.id);
        // Notes had not loaded its clips: they load once, with the moved clip in them.
        assertEquals(1, TabManager.findListById(notes.id).getClips().size());
    }

    @Test
    public void shareSendsTheTextToTheChooser() {
        ClipActivity editor = openEditor(newList("Notes").id, null);
        // The label becomes the subject and the body the text of the shared ACTION_SEND.
        type(editor, R.id.label, "title");
        type(editor, R.id.text, "body");
        menu(editor, R.string.share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("title", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("body", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void leavingWithChangesAsksAndALabelAloneIsAnError() {
        ClipRecord clip = savedClip(0, "kept");
        ClipActivity editor = openEditor(0, clip.id);
        type(editor, R.id.text, "changed");
        // With unsaved changes, finish() is held back by a prompt. Discard then closes the editor
        // and keeps the stored text.
        editor.finish();
        assertFalse(editor.isFinishing());
        press(app.getString(R.string.discard));
        assertTrue(editor.isFinishing());
        assertEquals("kept", ClipRepository.findById(clip.id).text);

        ClipActivity again = openEditor(0, clip.id);
        type(again, R.id.text, "changed");
        again.finish();
        // Choosing save at the prompt stores the change and closes.
        press(app.getString(R.string.save));
        assertTrue(again.isFinishing());
        assertEquals("changed", ClipRepository.findById(clip.id).text);

        ClipActivity fresh = openEditor(newList("Notes").id, null);
        // A label with no text gives an error dialog on leaving, and the editor stays open.
        type(fresh, R.id.label, "only a label");
        fresh.finish();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.dialog_error_title), shadowOf(error).getTitle().toString());
        assertFalse(fresh.isFinishing());
    }

    @Test
    public void theFontSizeDialogStoresBothSizes() {
        ClipActivity editor = openEditor(newList("Notes").id, null);
        menu(editor, R.string.font_size);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) dialog.findViewById(R.id.label_seekbar)).setProgress(8);
        ((SeekBar) dialog.findViewById(R.id.text_seekbar)).setProgress(20);
        // Each size is 10 more than its seek bar's progress: 8 gives 18 for the label and 20 gives
        // 30 for the text. The label value is shown live.
        assertEquals("30", ((TextView) dialog.findViewById(R.id.text_value)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(18, AppPreferences.getPrefInt(R.string.key_edit_label_font_size));
        assertEquals(30, AppPreferences.getPrefInt(R.string.key_edit_text_font_size));
        // A newly opened editor applies the stored text size.
        assertEquals(30f, ((EditText) openEditor(0, null).findViewById(R.id.text)).getTextSize(), 0f);

        menu(editor, R.string.font_size);
        // The neutral button resets both sizes to 0.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, AppPreferences.getPrefInt(R.string.key_edit_label_font_size));
        assertEquals(0, AppPreferences.getPrefInt(R.string.key_edit_text_font_size));
    }

    @Test
    public void theThemeSyncKeepsTheScreenOnByTheEditorsSetting() {
        ClipActivity editor = openEditor(0, null);
        AppPreferences.setPrefBoolean(R.string.key_activity_unsleep_clipboard, true);
        AppPreferences.setPrefBoolean(R.string.key_activity_unsleep_clip, true);
        // On the theme sync broadcast, the editor keeps the screen on according to the clip
        // editor's setting only. Once that is false the flag is cleared, even though the clipboard
        // setting stays true.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("jp.selmelor.smartclip.intent.action.SYNC_THEME"));
        ShadowLooper.idleMainLooper();
        assertTrue((editor.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        AppPreferences.setPrefBoolean(R.string.key_activity_unsleep_clip, false);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("jp.selmelor.smartclip.intent.action.SYNC_THEME"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, editor.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void textSharedFromAnotherAppLandsInTheChosenList() {
        ListRecord notes = newList("Notes");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_SUBJECT, "subject").putExtra(Intent.EXTRA_TEXT, "shared text");
        // The manifest routes a text/plain ACTION_SEND in this package to ShareActivity.
        assertEquals(ShareActivity.class.getName(), app.getPackageManager().resolveActivity(send, 0).activityInfo.name);

        ShareActivity share = open(ShareActivity.class, send);
        // Item 0 of the list chooser is Notes. The subject becomes the label and the text the
        // clip, and the activity finishes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        List<ClipRecord> clips = ClipRepository.findByListId(notes.id);
        assertEquals(1, clips.size());
        assertEquals("subject", clips.get(0).label);
        assertEquals("shared text", clips.get(0).text);
        assertEquals(app.getString(R.string.toast_share_text, "Notes"), toast());
        assertTrue(share.isFinishing());
    }

    @Test
    public void sharingWithNoOtherListTellsSoAndCloses() {
        // When list 0 is the only list, nothing is offered. A toast says no list was chosen, the
        // activity finishes, and nothing is saved.
        ShareActivity share = open(ShareActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "x"));
        assertEquals(app.getString(R.string.toast_list_unselected), toast());
        assertTrue(share.isFinishing());
        assertEquals(0, ClipRepository.findByListId(0).size());
    }
}
