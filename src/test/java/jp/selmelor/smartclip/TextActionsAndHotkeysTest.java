/*
 * Drives the accessibility service through text actions and hotkeys against a text field in a
 * second activity, shown to the service as an AccessibilityNodeInfo. turnOn must run first: it
 * grants the overlay, lists the service as enabled, creates it and delivers its start commands.
 * focusField then builds the field and its node, whose actions reach the real EditText and copy
 * text and selection back, and sends the focus event. Toolbar buttons are found among the window
 * manager's views by their ClipAction tags, and keys go straight to the service's onKeyEvent.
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
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.preference.Preference;
import android.provider.Settings;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.LinearLayout;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.selmelor.base.activity.ActivityBase;
import jp.selmelor.db.DbHolder;
import jp.selmelor.db.DbQuery;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.preference.pojo.Layout;
import jp.selmelor.preference.toolbar.ToolbarLayoutSetting;
import jp.selmelor.smartclip.activity.HotkeyActivity;
import jp.selmelor.smartclip.activity.HotkeyListActivity;
import jp.selmelor.smartclip.activity.MainActivity;
import jp.selmelor.smartclip.activity.SettingsActivity;
import jp.selmelor.smartclip.clipboard.OverlayWindow;
import jp.selmelor.smartclip.clipboard.ToolbarOverlay;
import jp.selmelor.smartclip.core.ActionTypes.ClipAction;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.database2.HotkeyRecord;
import jp.selmelor.smartclip.fragment.ToolbarPreferenceFragment;
import jp.selmelor.smartclip.preference.HotkeyPreference;
import jp.selmelor.smartclip.service.AccessibilityService;

/**
 * Text actions on another app's focused field, run from the floating toolbar and from hardware-key
 * hotkeys, and the hotkey screens.
 */
@RunWith(RobolectricTestRunner.class)
public class TextActionsAndHotkeysTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Created by turnOn, so null in tests that never call it; close destroys it only when set.
     */
    private ServiceController<AccessibilityService> service;
    /**
     * Set by focusField; place, mirror and assertField need both this and the node set.
     */
    private EditText edit;
    private AccessibilityNodeInfo node;

    @Before
    public void openDatabase() {
        DbHolder.acquireHelper();
        ServiceState.refreshClipLists();
        // ServiceState is static and outlives a test, so a node focused in an earlier test is
        // cleared before this one starts.
        ServiceState.setFocusedNode(null);
    }

    @After
    public void close() {
        for (ActivityController<?> controller : controllers) {
            // Controllers whose activity the test already destroyed are skipped, as the hotkey
            // screens test destroys its editor itself.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        if (service != null) service.destroy();
        DbHolder.releaseHelper();
    }

    /**
     * Starts an activity from the intent, records its controller at the front of the list for
     * close, and idles the looper so work posted at start has run.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(0, controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The user allows the service and the overlay, and switches the app on. */
    private void turnOn() {
        // The overlay permission is granted first, since the toolbar is an overlay window.
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + AccessibilityService.class.getName());
        // create alone runs onCreate; the start commands below are delivered by hand.
        service = Robolectric.buildService(AccessibilityService.class).create();
        AppPreferences.setPrefBoolean(R.string.key_enable, true);
        // Robolectric records started services instead of running them, so the loop drains that
        // queue and passes each intent to the created service as a start command.
        jp.selmelor.system.ServiceController.startServicesWithAction("jp.selmelor.intent.action.SWITCH_STATE_CHANGED");
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            service.withIntent(intent).startCommand(0, 1);
        }
        // As after a change in the toolbar settings, the service rebuilds the toolbar.
        service.withIntent(new Intent("jp.selmelor.intent.action.SERVICE_REFRESH")).startCommand(0, 2);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Another app's window with an input field that takes focus. The service sees the field as the
     * system shows it: the window's focused input node, whose actions reach the field.
     */
    private void focusField(String text, int cursor, int inputType) {
        // A plain activity provides the other app's window; the EditText becomes its content and
        // takes focus.
        Activity other = start(Activity.class, null);
        edit = new EditText(other);
        edit.setInputType(inputType);
        edit.setText(text);
        other.setContentView(edit);
        edit.requestFocus();
        node = AccessibilityNodeInfo.obtain();
        node.setClassName(EditText.class.getName());
        node.setPackageName("com.example.notes");
        node.setEditable(true);
        node.setVisibleToUser(true);
        node.setInputType(inputType);
        // A node is a snapshot, so each action the service performs on it runs on the EditText and
        // then copies the field's new text and selection back into the node.
        shadowOf(node).setOnPerformActionListener((action, arguments) -> {
            boolean done = edit.performAccessibilityAction(action, arguments);
            mirror();
            return done;
        });
        place(cursor, cursor);
        // The active window's root answers a focus search with the node only while the EditText
        // holds focus.
        shadowOf(service.get()).setRootInActiveWindow(new AccessibilityNodeInfo() {
            @Override
            public AccessibilityNodeInfo findFocus(int focus) {
                return edit.isFocused() ? node : null;
            }
        });
        // A view-focused event with the node as its source is handed straight to the service, the
        // way the system would deliver it.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        event.setPackageName("com.example.notes");
        event.setClassName(EditText.class.getName());
        ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(node);
        service.get().onAccessibilityEvent(event);
    }

    private void place(int start, int end) {
        // The service reads the cursor from the node, so every move in the field is mirrored at
        // once.
        edit.setSelection(start, end);
        mirror();
    }

    private void mirror() {
        node.setText(edit.getText().toString());
        node.setTextSelection(edit.getSelectionStart(), edit.getSelectionEnd());
    }

    private void assertField(String text, int start, int end) {
        assertEquals(text, edit.getText().toString());
        assertEquals(start, edit.getSelectionStart());
        assertEquals(end, edit.getSelectionEnd());
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private String clip() {
        // The text of the first item of the primary clip.
        return clipboard().getPrimaryClip().getItemAt(0).getText().toString();
    }

    private String shared() {
        // Share actions start a chooser whose EXTRA_INTENT holds the send intent; the text is read
        // from it, and reading consumes the started intent.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    private ViewGroup toolbar() {
        // The toolbar is the group among the window manager's added views whose first child is
        // tagged with a ClipAction; null means it is not attached, for example while hidden.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0 && ((ViewGroup) view).getChildAt(0).getTag() instanceof ClipAction) {
                return (ViewGroup) view;
            }
        }
        return null;
    }

    private View button(ClipAction action) {
        ViewGroup toolbar = toolbar();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Each button's tag is its action; null when no button has that action.
            if (action.equals(toolbar.getChildAt(i).getTag())) return toolbar.getChildAt(i);
        }
        return null;
    }

    private void tap(ClipAction action) {
        button(action).performClick();
        // Idling lets the action finish before the field or clipboard is checked.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachToolbarButtonRunsItsTextActionOnTheFocusedField() {
        turnOn();
        // Cursor 5 sits in "two", which runs from 4 to 7.
        focusField("one\ntwo\nthree", 5, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // The default toolbar has 10 buttons.
        assertEquals(10, toolbar().getChildCount());

        tap(ClipAction.SELECT_LINE);
        assertField("one\ntwo\nthree", 4, 7);
        tap(ClipAction.COPY_LINE);
        // A line copy refuses while text is selected.
        assertEquals("Clear the selection first", ShadowToast.getTextOfLatestToast());
        place(5, 5);
        tap(ClipAction.COPY_LINE);
        assertEquals("two", clip());
        place(1, 1);
        // Cutting line "one" at cursor 1 removes its three characters but keeps the newline after
        // it, leaving the cursor at 0.
        tap(ClipAction.CUT_LINE);
        assertField("\ntwo\nthree", 0, 0);
        assertEquals("one", clip());
        place(4, 4);
        // Position 4 is the end of "two"; pasting "one" there moves the cursor to 4 + 3 = 7, and
        // the toast shows the pasted text.
        tap(ClipAction.PASTE);
        assertField("\ntwoone\nthree", 7, 7);
        assertEquals("one", ShadowToast.getTextOfLatestToast());

        tap(ClipAction.SELECT_ALL);
        // The whole text has 1 + 6 + 1 + 5 = 13 characters.
        assertField("\ntwoone\nthree", 0, 13);
        tap(ClipAction.SHARE_ALL);
        assertEquals("\ntwoone\nthree", shared());
        place(10, 10);
        // Position 10 lies in "three", which runs from 8 to 13, so that line is shared and also
        // selected.
        tap(ClipAction.SHARE_LINE);
        assertEquals("three", shared());
        assertField("\ntwoone\nthree", 8, 13);
        place(2, 2);
        tap(ClipAction.COPY_ALL);
        assertEquals("\ntwoone\nthree", clip());
        // Cutting everything empties the field and puts the whole text on the clipboard.
        tap(ClipAction.CUT_ALL);
        assertField("", 0, 0);
        assertEquals("\ntwoone\nthree", clip());

        // An empty field has nothing to copy; CLIPBOARD opens the overlay.
        tap(ClipAction.COPY_ALL);
        assertEquals("There is no text", ShadowToast.getTextOfLatestToast());
        tap(ClipAction.CLIPBOARD);
        assertTrue(OverlayWindow.isOverlayShowing());
    }

    @Test
    public void aPasswordFieldRefusesCopyCutAndShare() {
        turnOn();
        // Another app's clip is placed first, so an unchanged clipboard shows the refused actions
        // wrote nothing.
        clipboard().setPrimaryClip(ClipData.newPlainText("other app", "before"));
        focusField("secret", 0, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        for (ClipAction action : new ClipAction[]{ClipAction.COPY_ALL, ClipAction.CUT_ALL, ClipAction.SHARE_ALL}) {
            // Toasts are reset each round, so every assertion sees the toast of that action alone.
            ShadowToast.reset();
            tap(action);
            assertEquals("Not possible in a password field", ShadowToast.getTextOfLatestToast());
        }
        assertField("secret", 0, 0);
        assertEquals("before", clip());
        // No chooser was started for sharing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theToolbarFollowsItsSettingsAndADraggedToolbarKeepsItsPlace() {
        // Settings are written before turnOn so the service builds the toolbar from them: four
        // items, 40dp icons, orientation 1, hidden until a field is focused, dark theme.
        AppPreferences.setPrefString(R.string.key_toolbar_items, "[\"CLIPBOARD\",\"PASTE\",\"NONE\",\"SELECT_ALL\"]");
        AppPreferences.setPrefString(R.string.key_toolbar_icon_size, "40");
        AppPreferences.setPrefString(R.string.key_toolbar_orientation, "1");
        AppPreferences.setPrefBoolean(R.string.key_toolbar_hide, true);
        AppPreferences.setPrefString(R.string.key_toolbar_theme, "DARK");
        turnOn();
        // With hiding on, no toolbar shows before a field has focus.
        assertNull(toolbar());
        focusField("text", 0, InputType.TYPE_CLASS_TEXT);
        ViewGroup toolbar = toolbar();
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) toolbar).getOrientation());
        // Only two buttons come out, CLIPBOARD and PASTE, so neither NONE nor the SELECT_ALL after
        // it gets a button.
        assertEquals(2, toolbar.getChildCount());
        assertEquals(ClipAction.PASTE, toolbar.getChildAt(1).getTag());
        // The icon size is in dp, so the height is 40 × density pixels, within 1 for rounding.
        assertEquals(40 * app.getResources().getDisplayMetrics().density, toolbar.getChildAt(0).getLayoutParams().height, 1);
        // The dark theme gives the toolbar a background of 0xEE000000.
        assertEquals(0xEE000000, ((ColorDrawable) toolbar.getBackground()).getColor());

        // Hidden while the overlay shows.
        tap(ClipAction.CLIPBOARD);
        assertTrue(OverlayWindow.isOverlayShowing());
        assertNull(toolbar());
        OverlayWindow.hideOverlay();
        // Hiding the overlay brings the toolbar back.
        assertTrue(ToolbarOverlay.isShown());

        // A long press starts the drag; the place where the finger lifts is saved.
        AppPreferences.setPrefBoolean(R.string.key_toolbar_drag_enable, true);
        AppPreferences.setPrefBoolean(R.string.key_toolbar_drag_notification, true);
        View first = toolbar().getChildAt(0);
        long down = SystemClock.uptimeMillis();
        first.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing the looper just past the long-press timeout fires the long press that starts
        // the drag, announced by the drag notification toast.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 10, TimeUnit.MILLISECONDS);
        assertEquals("Move the toolbar", ShadowToast.getTextOfLatestToast());
        // The finger moves to (100, 200) and lifts there, which ends the drag and saves the
        // position.
        first.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, 200, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 200, 0));
        assertEquals("Toolbar moved", ShadowToast.getTextOfLatestToast());
        assertTrue(ToolbarOverlay.isShown());
        int x = ToolbarOverlay.layoutParams.x, y = ToolbarOverlay.layoutParams.y;
        Layout layout = new ToolbarLayoutSetting().getActiveLayout();
        // The saved layout has x above 50 and y above 0, moved with the finger from where the drag
        // began.
        assertTrue(layout.getX() > 50 && layout.getY() > 0);

        // The rebuilt toolbar goes to the saved place.
        ToolbarOverlay.layoutParams.x = ToolbarOverlay.layoutParams.y = 0;
        // A refresh with the next start id rebuilds the toolbar, which must take the saved
        // position and not the zeroed one.
        service.withIntent(new Intent("jp.selmelor.intent.action.SERVICE_REFRESH")).startCommand(0, 3);
        assertEquals(x, ToolbarOverlay.layoutParams.x);
        assertEquals(y, ToolbarOverlay.layoutParams.y);

        // The layout setting shows the saved place, and the place chosen there moves the toolbar.
        ActivityBase settings = start(SettingsActivity.class, new Intent(app, SettingsActivity.class).putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, ToolbarPreferenceFragment.class.getName()));
        // The layout row opens a dialog whose X seek bar starts at the saved x.
        tap(settings, app.getString(R.string.key_toolbar_layout));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SeekBar seekX = dialog.findViewById(R.id.baseSeekBarVerticalX);
        assertEquals(layout.getX(), seekX.getProgress());
        seekX.setProgress(10);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(10, new ToolbarLayoutSetting().getActiveLayout().getX());
        // Saving x = 10 stores it and moves the live toolbar left of the dragged position.
        assertTrue(ToolbarOverlay.isShown() && ToolbarOverlay.layoutParams.x < x);

        AppPreferences.setPrefBoolean(R.string.key_toolbar_enable, false);
        // With the toolbar switched off, an update removes it.
        ToolbarOverlay.update();
        assertNull(toolbar());
    }

    /** The system hands the service a key before any app sees it; true means the key is consumed. */
    private boolean key(int action, int code) {
        try {
            // onKeyEvent is protected in AccessibilityService, so it is reached through reflection
            // with a key event of the given action and code.
            Method onKeyEvent = android.accessibilityservice.AccessibilityService.class.getDeclaredMethod("onKeyEvent", KeyEvent.class);
            onKeyEvent.setAccessible(true);
            return (Boolean) onKeyEvent.invoke(service.get(), new KeyEvent(action, code));
        } catch (ReflectiveOperationException e) {
            // Reflection failures become assertion errors carrying the cause, so they fail the
            // test.
            throw new AssertionError(e);
        }
    }

    /**
     * Inserts a hotkey row directly in the database; codes must hold at least one key, and a
     * second, when given, becomes keyCode2.
     */
    private static void hotkey(long id, HotkeyRecord.HotkeyType type, ClipAction action, boolean block, int... codes) {
        HotkeyRecord hotkey = new HotkeyRecord();
        hotkey.id = id;
        hotkey.type = type;
        hotkey.action = action;
        hotkey.isKeyboard = false;
        hotkey.isBlock = block;
        hotkey.keyCode1 = codes[0];
        if (codes.length > 1) hotkey.keyCode2 = codes[1];
        DbQuery.insert(hotkey);
    }

    @Test
    public void hotkeysRunTheirActions() {
        // F1 selects all on a single press and blocks; F2 copies all on a double press and lets
        // keys through; Ctrl with M opens the app and blocks.
        hotkey(10, HotkeyRecord.HotkeyType.SINGLE, ClipAction.SELECT_ALL, true, KeyEvent.KEYCODE_F1);
        hotkey(11, HotkeyRecord.HotkeyType.DOUBLE, ClipAction.COPY_ALL, false, KeyEvent.KEYCODE_F2);
        hotkey(12, HotkeyRecord.HotkeyType.COMBINATION, ClipAction.APP, true, KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_M);
        turnOn();

        // Without a focused field a focus hotkey lets its key through and does nothing.
        assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1));
        assertFalse(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F1));

        focusField("hello world", 3, InputType.TYPE_CLASS_TEXT);
        // A single hotkey runs when its key goes up; a blocking one consumes the key.
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1));
        assertField("hello world", 3, 3);
        assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F1));
        assertField("hello world", 0, 11);

        // A double hotkey runs on the second press; a non-blocking one lets the key through.
        place(3, 3);
        assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F2));
        assertFalse(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F2));
        assertField("hello world", 3, 3);
        assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F2));
        assertFalse(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F2));
        // The double press put the whole field on the clipboard.
        assertEquals("hello world", clip());

        // A combination runs when its last key goes up.
        assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CTRL_LEFT));
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_M));
        assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_M));
        assertFalse(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CTRL_LEFT));
        // The APP action starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The default volume hotkeys wait for the keyboard; other keys pass.
        assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(OverlayWindow.isOverlayShowing());
        // A key with no hotkey is let through.
        assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F9));

        // Hotkeys switched off in the settings let every key through.
        AppPreferences.setPrefBoolean(R.string.key_hotkey_enable, false);
        assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1));
    }

    private static List<String> rows(ListView list) {
        // Each row view is built fresh from the adapter, and the key text is read from its hotkey
        // field.
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.hotkey)).getText().toString());
        }
        return rows;
    }

    @Test
    public void hotkeysAreAddedEditedAndDeletedThroughTheScreens() {
        turnOn();
        ActivityController<HotkeyListActivity> listScreen = Robolectric.buildActivity(HotkeyListActivity.class).setup();
        controllers.add(listScreen);
        HotkeyListActivity screen = listScreen.get();
        // The hotkey list is the first child of the content view.
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(List.of("VolumeUp", "VolumeDown"), rows(list));

        // The add dialog shows the keys as they are pressed; OK opens the new hotkey's editor.
        assertTrue(shadowOf(screen).clickMenuItem(R.string.add));
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText keys = add.findViewById(R.id.edit);
        // A key set that is already stored cannot be added again.
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals("VolumeUp", keys.getText().toString());
        assertEquals("This hotkey already exists", keys.getError().toString());
        // A duplicate marks the field with an error and disables OK.
        assertFalse(add.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        int[] codes = {KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_ALT_LEFT, KeyEvent.KEYCODE_META_LEFT, KeyEvent.KEYCODE_K};
        for (int code : codes) assertTrue(key(KeyEvent.ACTION_DOWN, code));
        // Held keys are joined with " + " in press order; a new five-key set enables OK.
        assertEquals("CtrlLeft + ShiftLeft + AltLeft + MetaLeft + K", keys.getText().toString());
        assertTrue(add.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        for (int code : codes) key(KeyEvent.ACTION_UP, code);
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // OK clears the pending new hotkey in ServiceState and starts the editor for the stored
        // row.
        assertNull(ServiceState.getNewHotkey());
        // The list is paused and stopped as the editor covers it; the editor is built from the
        // intent the list started.
        listScreen.pause().stop();
        HotkeyActivity editor = start(HotkeyActivity.class, shadowOf(screen).getNextStartedActivity());
        assertEquals("CtrlLeft + ShiftLeft + AltLeft + MetaLeft + K", summary(editor));

        // The editor changes the action and a condition of the stored hotkey.
        tap(editor, "action");
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        // Entry 3 of the action list is SELECT_ALL, and tapping is_block turns blocking off; both
        // are written to the stored row at once.
        actions.getListView().performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();
        tap(editor, "is_block");
        HotkeyRecord stored = DbQuery.queryEq(HotkeyRecord.class, "id", editor.hotkey.id).get(0);
        // Five keys held together make a combination hotkey.
        assertEquals(HotkeyRecord.HotkeyType.COMBINATION, stored.type);
        assertEquals(ClipAction.SELECT_ALL, stored.action);
        assertFalse(stored.isBlock);

        // Back on the list the new hotkey shows; a tap edits it, its button deletes it after asking.
        controllers.remove(0).pause().stop().destroy();
        listScreen.restart().resume();
        list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(List.of("VolumeUp", "VolumeDown", "CtrlLeft + ShiftLeft + AltLeft + MetaLeft + K"), rows(list));
        list.performItemClick(null, 2, 2);
        // A tap on the row starts the editor with the hotkey's id in an extra.
        assertEquals(stored.id, shadowOf(screen).getNextStartedActivity().getLongExtra("jp.selmelor.smartclip.intent.extra.hotkey.ID", 0));
        // The delete button of a freshly built row view asks for confirmation; its positive button
        // removes the hotkey from the screen and the database.
        list.getAdapter().getView(2, null, list).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("VolumeUp", "VolumeDown"), rows(list));
        assertEquals(2, DbQuery.queryAll(HotkeyRecord.class).size());
    }

    private static String summary(HotkeyActivity editor) {
        // Returns the summary of the first top-level HotkeyPreference, which shows the key set;
        // null when there is none.
        for (int i = 0; i < editor.preferenceFragment.getPreferenceScreen().getPreferenceCount(); i++) {
            Preference preference = editor.preferenceFragment.getPreferenceScreen().getPreference(i);
            if (preference instanceof HotkeyPreference) return preference.getSummary().toString();
        }
        return null;
    }

    private static void tap(ActivityBase screen, String key) {
        // Taps the first preference row with the given key, skipping rows that are not
        // preferences, and idles so its dialog appears; the test fails when no row matches.
        ListView list = screen.preferenceFragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
                list.performItemClick(null, i, adapter.getItemId(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }
}
