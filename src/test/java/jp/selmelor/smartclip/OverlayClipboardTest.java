/*
 * Robolectric tests that drive the accessibility service the way the system would. turnOn grants
 * overlay permission, enables the service, starts it with the switch-state intent and gives it an
 * empty sealed root. After that, synthetic accessibility events mark an app as being in front or a
 * field as focused. The clipboard action then opens the floating window, which is found among the
 * window manager's views by its pager. Helpers click its buttons, tap rows of the current tab's
 * list and read back the clipboard, the focused node's performed actions, preferences and
 * repository records. Each test resets the database helper and the service's shared lists and
 * focus before running and releases them after.
 */
package jp.selmelor.smartclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowAccessibilityRecord;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.selmelor.backup2.CloudSync;
import jp.selmelor.db.DbHolder;
import jp.selmelor.display.DisplayUtils;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.activity.ClipActivity;
import jp.selmelor.smartclip.activity.MainActivity;
import jp.selmelor.smartclip.clipboard.AccessibilityActionHandler;
import jp.selmelor.smartclip.clipboard.OverlayWindow;
import jp.selmelor.smartclip.clipboard.TabManager;
import jp.selmelor.smartclip.core.ActionTypes.ClipAction;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database2.FavoriteRecord;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database3.ClipRepository;
import jp.selmelor.smartclip.database3.ListRepository;
import jp.selmelor.smartclip.database3.FavoriteRepository;
import jp.selmelor.smartclip.database3.ThemeRepository;
import jp.selmelor.smartclip.overlay.OverlayTouchView;
import jp.selmelor.smartclip.preference.pojo.Layout;
import jp.selmelor.smartclip.preference.setting.OverlayLayoutSetting;
import jp.selmelor.smartclip.service.AccessibilityService;

/**
 * The floating clipboard, opened and used over another app as the accessibility service drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayClipboardTest {

    /**
     * Robolectric's application, used for settings, broadcasts, recorded started intents and
     * system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by turnOn, so close checks it for null before destroying.
     */
    private ServiceController<AccessibilityService> service;

    @Before
    public void openDatabase() {
        DbHolder.acquireHelper();
        ServiceState.refreshClipLists();
        // The focused node lives in shared static state; clearing it keeps a field focused in one
        // test from becoming the paste target in the next.
        ServiceState.setFocusedNode(null);
    }

    @After
    public void close() {
        // The service is destroyed before the database helper is released, the reverse of the
        // order in which they were set up.
        if (service != null) service.destroy();
        DbHolder.releaseHelper();
    }

    private void turnOn() {
        // Overlay permission and the enabled-services entry, written as package/class, are both
        // set before the service is created.
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + AccessibilityService.class.getName());
        service = Robolectric.buildService(AccessibilityService.class).create();
        AppPreferences.setPrefBoolean(R.string.key_enable, true);
        // This records the service starts it requests instead of running them; the loop below
        // pulls each recorded intent in order and delivers it through startCommand until none
        // remain.
        jp.selmelor.system.ServiceController.startServicesWithAction("jp.selmelor.intent.action.SWITCH_STATE_CHANGED");
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) service.withIntent(intent).startCommand(0, 1);
        // Lets work posted while handling those commands finish before the root window is set.
        ShadowLooper.idleMainLooper();
        // The app in front reports no input focus, so the service goes by the focus events it saw.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        // Sealing marks the node as one the system has handed out, as a real root window would be.
        root.setSealed(true);
        ((ShadowAccessibilityService) Shadow.extract(service.get())).setRootInActiveWindow(root);
    }

    /**
     * The source node is attached through the Robolectric shadow, and the event is delivered
     * synchronously to the running service's onAccessibilityEvent.
     */
    private void event(int type, String packageName, String className, AccessibilityNodeInfo source) {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setPackageName(packageName);
        event.setClassName(className);
        ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(source);
        service.get().onAccessibilityEvent(event);
    }

    /** Another app's full-screen window comes to the front. */
    private void bringToFront(String packageName, String className) {
        // The window node's bounds span the whole display, so the event describes a full-screen
        // window of that package and class.
        AccessibilityNodeInfo window = AccessibilityNodeInfo.obtain();
        Point size = DisplayUtils.getDisplaySize();
        window.setBoundsInScreen(new Rect(0, 0, size.x, size.y));
        event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, packageName, className, window);
    }

    private void focus(AccessibilityNodeInfo field) {
        // Every focus event is reported as coming from com.example.notes, whatever node is passed.
        event(AccessibilityEvent.TYPE_VIEW_FOCUSED, "com.example.notes", EditText.class.getName(), field);
    }

    /**
     * Builds an editable, visible EditText node with a collapsed selection at cursor; field("ab",
     * 1) puts the cursor between a and b, so text touches both sides of the insertion point.
     */
    private static AccessibilityNodeInfo field(String text, int cursor) {
        AccessibilityNodeInfo field = AccessibilityNodeInfo.obtain();
        field.setClassName(EditText.class.getName());
        field.setEditable(true);
        field.setVisibleToUser(true);
        field.setText(text);
        field.setTextSelection(cursor, cursor);
        return field;
    }

    /** The clipboard action, as a hotkey, the toolbar, a notification or assist run it. */
    private static void clipboardAction() {
        // Idles the main looper so anything the action posts has run before the caller checks the
        // window.
        AccessibilityActionHandler.performAction(ClipAction.CLIPBOARD);
        ShadowLooper.idleMainLooper();
    }

    private static List<View> windows() {
        // Robolectric's shadow of the window manager lists every view currently added to it.
        return ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static ViewGroup overlay() {
        // The overlay is the added window that contains the pager; once it has been removed this
        // returns null, which the close assertions rely on.
        for (View view : windows()) if (view.findViewById(R.id.pager) != null) return (ViewGroup) view;
        return null;
    }

    private static OverlayTouchView touchLayer() {
        // The full-screen layer added around the overlay, which receives Back and touches outside
        // the window.
        for (View view : windows()) if (view instanceof OverlayTouchView) return (OverlayTouchView) view;
        return null;
    }

    private static ViewPager pager() {
        return overlay().findViewById(R.id.pager);
    }

    private static void click(int id) {
        overlay().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ListView list() {
        // The list is looked up in the shared clip lists by the pager's current index, so pager
        // page order must match getClipLists order.
        return ServiceState.getClipLists().get(pager().getCurrentItem()).overlayAdapter.getListView();
    }

    private static void tapRow(int position) {
        ListView list = list();
        // performItemClick runs the item-click listener as a tap would; position also serves as
        // child index, so only rows already laid out can be tapped.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    private static List<String> rows() {
        // Filtering runs on a looper thread named Filter; idling that thread and then the main
        // looper delivers the filter result to the adapter before items are read.
        for (Looper looper : ShadowLooper.getAllLoopers())
            if (looper != Looper.getMainLooper() && looper.getThread().getName().equals("Filter")) shadowOf(looper).idle();
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        // Each adapter item is read as a ClipRecord through getDisplayText, so the result is the
        // shown text in adapter order.
        for (int i = 0; i < list().getAdapter().getCount(); i++) texts.add(((ClipRecord) list().getAdapter().getItem(i)).getDisplayText());
        return texts;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search that returns the first view of the given type, checking the view
        // itself before its children.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down time and event time are both now, with meta state 0.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    private static ClipRecord addClip(ListRecord list, String text) {
        ClipRecord clip = new ClipRecord();
        clip.list = list;
        clip.text = text;
        clip.updated = System.currentTimeMillis();
        ClipRepository.saveToList(clip, true);
        return clip;
    }

    private static ListRecord addList(String name) {
        // The new list copies the history list's activity and overlay themes, and position 1
        // places it after history, so it becomes pager index 1 in the tests that add one.
        ListRecord history = TabManager.findListById(0);
        ListRecord list = new ListRecord();
        list.name = name;
        list.activityTheme = history.activityTheme;
        list.overlayTheme = history.overlayTheme;
        list.position = 1;
        ListRepository.saveList(list);
        return list;
    }

    private String clipboardText() {
        // Throws if the clipboard holds no primary clip, so it is only called after a copy.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static int icon(int id) {
        // The resource id the button's drawable was created from, read through Robolectric's
        // shadow, which lets tests tell ic_star from ic_star_border.
        return shadowOf(((ImageButton) overlay().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theClipboardActionOpensOnTheOverlayTabAndTheWindowCloses() {
        addList("Work");
        // With Work at index 1 and the saved tab set to 1, the window opens on Work; the unsleep
        // option shows as keepScreenOn on the overlay view.
        AppPreferences.setPrefInt(R.string.key_overlay_tab, 1);
        AppPreferences.setPrefBoolean(R.string.key_overlay_unsleep_clipboard, true);
        turnOn();
        bringToFront("com.example.notes", "com.example.notes.Editor");
        clipboardAction();
        assertTrue(OverlayWindow.isOverlayShowing());
        assertEquals(1, pager().getCurrentItem());
        assertTrue(overlay().getKeepScreenOn());

        // Close saves the tab on show; the next opening starts there.
        pager().setCurrentItem(0);
        click(R.id.close);
        assertFalse(OverlayWindow.isOverlayShowing());
        assertNull(overlay());
        // Switching to tab 0 before closing is what stores 0 here.
        assertEquals(0, AppPreferences.getPrefInt(R.string.key_overlay_tab));

        // The action toggles the window.
        clipboardAction();
        assertEquals(0, pager().getCurrentItem());
        clipboardAction();
        assertFalse(OverlayWindow.isOverlayShowing());

        // Back or a touch on the layer around the window, the screen going off and system dialogs close it.
        clipboardAction();
        touchLayer().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(OverlayWindow.isOverlayShowing());
        clipboardAction();
        // A down touch at 5,5 on the surrounding layer falls outside the window.
        touchLayer().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        assertFalse(OverlayWindow.isOverlayShowing());
        clipboardAction();
        // ACTION_OUTSIDE is the event a window receives for a touch that lands outside its bounds.
        overlay().dispatchTouchEvent(touch(MotionEvent.ACTION_OUTSIDE, 0, 0));
        assertFalse(OverlayWindow.isOverlayShowing());
        // Each broadcast is sent with the window open, and the action string is the assertion
        // message so a failure names the one that left it showing.
        for (String action : new String[]{Intent.ACTION_SCREEN_OFF, Intent.ACTION_CLOSE_SYSTEM_DIALOGS}) {
            clipboardAction();
            app.sendBroadcast(new Intent(action));
            ShadowLooper.idleMainLooper();
            assertFalse(action, OverlayWindow.isOverlayShowing());
        }
    }

    @Test
    public void whatSyncsWhileTheScreenIsOffIsSentWhenItTurnsOn() {
        turnOn();
        // Sets the signed-in user directly with id local, so sync writes under
        // users/local/smartclip.
        FirebaseAuth.getInstance().currentUser = new FirebaseUser("local", null, null, null, Collections.<String>emptyList());
        CloudSync.startListening();
        ShadowLooper.idleMainLooper();
        try {
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            ShadowLooper.idleMainLooper();
            String id = Long.toString(addClip(TabManager.findListById(0), "while the screen was off").id);
            JsonObject clips = FirebaseDatabase.getInstance().root.getAsJsonObject("users").getAsJsonObject("local").getAsJsonObject("smartclip");
            // The clips node may not exist yet, so the check passes if the node is absent or lacks
            // this clip's id.
            assertFalse(clips.has("clips") && clips.getAsJsonObject("clips").has(id));
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            ShadowLooper.idleMainLooper();
            clips = FirebaseDatabase.getInstance().root.getAsJsonObject("users").getAsJsonObject("local").getAsJsonObject("smartclip");
            assertEquals("while the screen was off", clips.getAsJsonObject("clips").getAsJsonObject(id).get("text").getAsString());
        } finally {
            CloudSync.stopListening();
            FirebaseAuth.getInstance().signOut();
            FirebaseDatabase.getInstance().getReference().child("users").removeValue();
        }
    }

    @Test
    public void tappingARowPastesIntoTheFocusedField() {
        ClipRecord clip = addClip(TabManager.findListById(0), "pasted words");
        turnOn();
        AccessibilityNodeInfo field = field("ab", 1);
        focus(field);
        clipboardAction();
        tapRow(0);
        assertEquals("pasted words", clipboardText());
        // The paste is checked on the node the service holds as focused, read from shared state,
        // not on the local field object.
        assertTrue(((ShadowAccessibilityNodeInfo) Shadow.extract(ServiceState.focusedNode)).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_PASTE));
        // A paste counts as one use of the clip.
        assertEquals(1, ClipRepository.findById(clip.id).count);
        // The default theme hides the window after a tap.
        assertFalse(OverlayWindow.isOverlayShowing());

        // With the theme's insert-space option the clip is padded where it meets other text.
        ThemeRecord theme = ThemeRepository.findExisting(TabManager.findListById(0).overlayTheme);
        theme.pasteInsertSpace = true;
        // The theme is saved before the window reopens, so the next tap reads the changed option.
        ThemeRepository.saveTheme(theme, false);
        clipboardAction();
        tapRow(0);
        // With the cursor between a and b, text touches the clip on both sides, so a space is
        // added before and after it.
        assertEquals(" pasted words ", clipboardText());
    }

    @Test
    public void aWebViewTargetOnlyCopiesAndAsksFirst() {
        addClip(TabManager.findListById(0), "for the page");
        turnOn();
        // A page's input: the node that reports the focus holds the WebView with the focused input inside.
        AccessibilityNodeInfo page = field("", 0);
        // The node that reports focus is hidden from the user; the real input is the focused
        // EditText two levels down, under a WebView node.
        page.setVisibleToUser(false);
        AccessibilityNodeInfo web = AccessibilityNodeInfo.obtain();
        web.setClassName(WebView.class.getName());
        AccessibilityNodeInfo input = AccessibilityNodeInfo.obtain();
        input.setClassName(EditText.class.getName());
        input.setFocused(true);
        ((ShadowAccessibilityNodeInfo) Shadow.extract(web)).addChild(input);
        ((ShadowAccessibilityNodeInfo) Shadow.extract(page)).addChild(web);
        focus(page);
        clipboardAction();
        tapRow(0);
        assertEquals("for the page", clipboardText());
        // The tap copies the text, and the service records that the target sits inside a web view.
        assertTrue(ServiceState.isInWebView());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals(app.getString(R.string.dialog_paste_web_message), shadowOf(ask).getMessage().toString());

        // Remembered, it copies without asking.
        ((CheckBox) ask.findViewById(android.R.id.checkbox)).setChecked(true);
        // Ticking the box and confirming stores the remember preference checked next.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AppPreferences.getPrefBoolean(R.string.key_remember_paste_web, false));
        // reset clears the recorded dialog, so a null afterwards proves that the second tap showed
        // no new dialog.
        ShadowAlertDialog.reset();
        clipboardAction();
        tapRow(0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theSearchFieldFiltersTheList() {
        ListRecord history = TabManager.findListById(0);
        for (String text : new String[]{"apple", "banana", "apricot"}) addClip(history, text);
        // The empty list becomes pager index 1.
        addList("Empty");
        turnOn();
        clipboardAction();
        pager().setCurrentItem(1);
        click(R.id.search);
        // Searching a tab with no clips shows a toast and adds no search field.
        assertEquals(app.getString(R.string.toast_clip_unregistered), ShadowToast.getTextOfLatestToast());
        assertNull(overlay().findViewById(android.R.id.edit));
        pager().setCurrentItem(0);
        click(R.id.search);
        EditText query = overlay().findViewById(android.R.id.edit);
        query.setText("ap");
        // apricot comes before apple although apple was saved first, so the filtered list shows
        // later clips above earlier ones.
        assertEquals(List.of("apricot", "apple"), rows());
        // Its close icon or Back brings the whole list back.
        click(android.R.id.icon);
        assertNull(overlay().findViewById(android.R.id.edit));
        // Three rows, because the history list holds only the three clips added here.
        assertEquals(3, rows().size());
        click(R.id.search);
        query = overlay().findViewById(android.R.id.edit);
        query.setText("ban");
        assertEquals(List.of("banana"), rows());
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(overlay().findViewById(android.R.id.edit));
        assertEquals(3, rows().size());
    }

    @Test
    public void tappingASearchResultPastesThatClip() {
        for (String text : new String[]{"alpha", "beta", "gamma"}) addClip(TabManager.findListById(0), text);
        turnOn();
        focus(field("", 0));
        clipboardAction();
        click(R.id.search);
        ((EditText) overlay().findViewById(android.R.id.edit)).setText("alpha");
        assertEquals(List.of("alpha"), rows());
        // While it searches the window is pinned, so the paste follows once the window has let go of the focus.
        tapRow(0);
        // Advances 100 ms of main-looper time so the paste that was held back can run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("alpha", clipboardText());
        assertTrue(((ShadowAccessibilityNodeInfo) Shadow.extract(ServiceState.focusedNode)).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_PASTE));
    }

    @Test
    public void theStarBindsTheAppToTheListAndTheNextOpeningPicksIt() {
        ListRecord work = addList("Work");
        AppPreferences.setPrefString(R.string.key_overlay_tab_position, "LEFT");
        turnOn();
        bringToFront("com.example.notes", "com.example.notes.Editor");
        clipboardAction();
        pager().setCurrentItem(1);
        // Starring on Work while com.example.notes.Editor is in front stores a favorite that binds
        // that component to Work.
        click(R.id.favorite);
        FavoriteRecord favorite = FavoriteRepository.findByComponent("com.example.notes", "com.example.notes.Editor");
        assertEquals(work.id, favorite.list.id);
        assertEquals(R.drawable.ic_star, icon(R.id.favorite));
        click(R.id.close);

        bringToFront("com.example.mail", "com.example.mail.Compose");
        clipboardAction();
        // The mail app has no binding, so the window opens on index 0 with the hollow star.
        assertEquals(0, pager().getCurrentItem());
        assertEquals(R.drawable.ic_star_border, icon(R.id.favorite));
        click(R.id.close);
        bringToFront("com.example.notes", "com.example.notes.Editor");
        clipboardAction();
        // Back on the notes editor, its binding selects Work at index 1 and the filled star.
        assertEquals(1, pager().getCurrentItem());
        assertEquals(R.drawable.ic_star, icon(R.id.favorite));

        // A second tap on the star unbinds.
        click(R.id.favorite);
        // The unbind deletes the favorite record rather than clearing its list.
        assertNull(FavoriteRepository.findByComponent("com.example.notes", "com.example.notes.Editor"));
    }

    @Test
    public void theMovePanelSavesANewLayout() {
        // Height before any change, so the resize below can be checked as a relative amount.
        int height = new OverlayLayoutSetting().getCurrentLayout().getHeight();
        turnOn();
        clipboardAction();
        click(R.id.move);
        // In move mode the clipboard content is hidden while the panel is shown.
        assertEquals(View.INVISIBLE, overlay().findViewById(R.id.clipboard).getVisibility());
        click(R.id.left);
        click(R.id.top);
        View drag = overlay().findViewById(R.id.drag);
        drag.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // A drag from 100,100 to 130,140 moves by 30 and 40, saved as x 30 and y 40 under left and
        // top gravity.
        drag.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 140));
        View size = overlay().findViewById(R.id.size);
        size.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 200));
        // The size handle moves down by 60, adding 60 to the height.
        size.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 260));
        click(R.id.save);
        assertEquals(View.VISIBLE, overlay().findViewById(R.id.clipboard).getVisibility());
        // Saving removes the panel, so its drag handle can no longer be found.
        assertNull(overlay().findViewById(R.id.drag));

        Layout saved = new OverlayLayoutSetting().getCurrentLayout();
        assertEquals(Gravity.LEFT | Gravity.TOP, saved.getGravity());
        assertEquals(30, saved.getX());
        assertEquals(40, saved.getY());
        assertEquals(height + 60, saved.getHeight());
        // The live window parameters are updated to match the saved layout, not just the
        // preference.
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) overlay().getLayoutParams();
        assertEquals(30, window.x);
        assertEquals(height + 60, window.height);

        // Reset in the panel, then cancel: the saved layout stays.
        click(R.id.move);
        click(R.id.reset);
        // Cancel discards the reset, so the stored x is still 30.
        click(R.id.cancel);
        assertEquals(30, new OverlayLayoutSetting().getCurrentLayout().getX());
    }

    @Test
    public void pinKeepsTheWindowOpenOnAnOutsideTouch() {
        addClip(TabManager.findListById(0), "kept open");
        turnOn();
        clipboardAction();
        click(R.id.pin);
        // Pin is saved as a preference and its icon switches to ic_pin.
        assertTrue(AppPreferences.getPrefBoolean(R.string.key_overlay_pin, false));
        assertEquals(R.drawable.ic_pin, icon(R.id.pin));
        overlay().dispatchTouchEvent(touch(MotionEvent.ACTION_OUTSIDE, 0, 0));
        assertTrue(OverlayWindow.isOverlayShowing());
        // Nor does a tap on a row close it; with no field to paste into, the clip is only copied.
        tapRow(0);
        assertEquals("kept open", clipboardText());
        assertTrue(OverlayWindow.isOverlayShowing());
        // The layer around the window lets touches through to the app below.
        assertTrue((touchLayer().getLayoutParams() instanceof WindowManager.LayoutParams)
                && (((WindowManager.LayoutParams) touchLayer().getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);

        // Unpinning restores closing on an outside touch.
        click(R.id.pin);
        overlay().dispatchTouchEvent(touch(MotionEvent.ACTION_OUTSIDE, 0, 0));
        assertFalse(OverlayWindow.isOverlayShowing());
    }

    @Test
    public void fullScreenLetsTouchesThroughTheLayerAroundIt() {
        turnOn();
        clipboardAction();
        // Before full screen the surrounding layer takes touches, so the not-touchable flag is
        // clear.
        assertEquals(0, ((WindowManager.LayoutParams) touchLayer().getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        click(R.id.fullscreen);
        assertTrue(new OverlayLayoutSetting().getCurrentLayout().isFullScreen());
        assertEquals(R.drawable.ic_fullscreen_exit, icon(R.id.fullscreen));
        // Full screen stores the choice in the layout and stretches the window height to
        // MATCH_PARENT.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ((WindowManager.LayoutParams) overlay().getLayoutParams()).height);
        assertTrue((((WindowManager.LayoutParams) touchLayer().getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
    }

    @Test
    public void launchOpensTheMainScreenOnThisTab() {
        addList("Work");
        turnOn();
        clipboardAction();
        pager().setCurrentItem(1);
        click(R.id.launch);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The extra carries the pager index of the tab shown when launched; the default of -1
        // would mean it was missing.
        assertEquals(1, started.getIntExtra("jp.selmelor.smartclip.intent.extra.ITEM", -1));
        // Launching closes the window.
        assertFalse(OverlayWindow.isOverlayShowing());
    }

    @Test
    public void theActionMenuRunsATextActionOnTheField() {
        turnOn();
        // Cursor at 3, inside hello, so the selection change from the action below is visible.
        focus(field("hello world", 3));
        clipboardAction();
        View menu = overlay().findViewById(R.id.menu);
        // The first item has width only after layout, so the menu is measured before it is
        // touched.
        assertTrue(((ViewGroup) menu).getChildAt(0).getWidth() > 0);
        menu.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        // A down and an up at the same point make a tap that opens the popup list.
        menu.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
        ShadowLooper.idleMainLooper();
        ListView items = null;
        // The popup is found by its window's class name ending in PopupDecorView; if several
        // match, the last one is used.
        for (View window : windows()) if (window.getClass().getName().endsWith("PopupDecorView")) items = find(window, ListView.class);
        // The list is not modal, so touches outside it still reach the app below.
        assertTrue((((WindowManager.LayoutParams) items.getRootView().getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        // Items up to NONE: paste, select all, copy all, ...
        assertEquals(9, items.getCount());
        // Item 2 is copy all, per the order above.
        items.performItemClick(items.getChildAt(2), 2, 2);
        // A list saved before the choice is delivered rebuilds the menu; the choice still runs.
        ListRepository.saveAndSort(TabManager.findListById(0));
        // Advances 100 ms so the chosen action runs after the list save has rebuilt the menu.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        List<Integer> done = ((ShadowAccessibilityNodeInfo) Shadow.extract(ServiceState.focusedNode)).getPerformedActions();
        // Copy all selects the whole text and then copies it, so both actions are recorded on the
        // focused node.
        assertTrue(done.contains(AccessibilityNodeInfo.ACTION_SET_SELECTION) && done.contains(AccessibilityNodeInfo.ACTION_COPY));
    }

    @Test
    public void rowIconsCopyMaskAndShareAndALongPressEdits() {
        ClipRecord clip = addClip(TabManager.findListById(0), "row text");
        turnOn();
        clipboardAction();
        // The mask icon sets the masked flag on the stored record.
        list().getChildAt(0).findViewById(R.id.mask).performClick();
        assertTrue(ClipRepository.findById(clip.id).masked);
        // Clicking the frame copies the text and closes the window.
        list().getChildAt(0).findViewById(R.id.frame).performClick();
        assertEquals("row text", clipboardText());
        assertFalse(OverlayWindow.isOverlayShowing());

        clipboardAction();
        list().getChildAt(0).findViewById(R.id.share).performClick();
        // The started activity wraps the share intent under EXTRA_INTENT, as a chooser does, and
        // the text travels as EXTRA_TEXT.
        assertEquals("row text", shadowOf(app).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(OverlayWindow.isOverlayShowing());

        clipboardAction();
        // The long-click listener is called directly with the clip's id as the row id, and it
        // starts ClipActivity to edit the clip.
        list().getOnItemLongClickListener().onItemLongClick(list(), list().getChildAt(0), 0, clip.id);
        assertEquals(ClipActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sortOrdersTheListShown() {
        ListRecord history = TabManager.findListById(0);
        for (String text : new String[]{"b", "a", "c"}) addClip(history, text);
        turnOn();
        clipboardAction();
        click(R.id.sort);
        AlertDialog sort = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing the sixth entry and confirming reorders the inserted b, a, c as a, b, c.
        sort.getListView().performItemClick(null, 5, 5);
        sort.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("a", "b", "c"), rows());
    }

    @Test
    public void aLongPressOnTheTabsDragsTheWindow() {
        turnOn();
        clipboardAction();
        View tabs = overlay().findViewById(R.id.tab);
        tabs.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 10));
        // Advancing a full second of main-looper time passes the long-press timeout, so the move
        // that follows drags the window instead of scrolling the tabs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tabs.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 5));
        tabs.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 20, 5));
        // The window sits at the bottom right: moving left and up by 30 and 5 raises x and y.
        Layout saved = new OverlayLayoutSetting().getCurrentLayout();
        assertEquals(30, saved.getX());
        assertEquals(5, saved.getY());
        // The live window x follows the saved layout.
        assertEquals(30, ((WindowManager.LayoutParams) overlay().getLayoutParams()).x);
    }
}
