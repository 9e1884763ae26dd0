/*
 * Robolectric tests that drive AccessibilityService the way the system would. startService writes
 * the secure accessibility setting and creates the service, and deliverStartCommands feeds it
 * every start intent the app queued through the app's own ServiceController, then idles the main
 * looper so posted work runs. Each test acquires the database in @Before and releases it in
 * @After, after tearing down any activity and service it built. Copies go through the shadow
 * ClipboardManager, history is read back from ClipRepository, and toasts, dialogs and
 * notifications are checked through Robolectric shadows.
 */
package jp.selmelor.smartclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.backup.BackupManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.selmelor.db.DbHolder;
import jp.selmelor.entry.LocaleEntry;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.activity.AssistActivity;
import jp.selmelor.smartclip.activity.MainActivity;
import jp.selmelor.smartclip.clipboard.OverlayWindow;
import jp.selmelor.smartclip.clipboard.TabManager;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database3.ClipRepository;
import jp.selmelor.smartclip.database3.ListRepository;
import jp.selmelor.smartclip.service.AccessibilityService;
import jp.selmelor.view.EmphasisView;
import jp.selmelor.widget.AccessibilitySwitch;

/**
 * The accessibility service started as the system starts it, the master switch, the clipboard
 * history, the quick-action notifications and the assist gesture.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityServiceTest {

    /**
     * The action AccessibilitySwitch.setEnable sends; the tests send it themselves to mimic a
     * switch change without the UI.
     */
    private static final String SWITCH_STATE_CHANGED = "jp.selmelor.intent.action.SWITCH_STATE_CHANGED";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's ServiceController, which is why the app's class of the same name is written
     * out in full below.
     */
    private ServiceController<AccessibilityService> service;
    /**
     * Set only by openMasterSwitch; it stays null in tests that never open the main screen, so
     * close skips it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void openDatabase() {
        // The helper is acquired before ServiceState.refreshClipLists runs; close releases it
        // last.
        DbHolder.acquireHelper();
        ServiceState.refreshClipLists();
    }

    @After
    public void close() {
        // Torn down in lifecycle order, before the database is released.
        if (main != null) main.pause().stop().destroy();
        if (service != null) service.destroy();
        DbHolder.releaseHelper();
    }

    /** The user allows the service in the accessibility settings and the system starts it. */
    private void startService(boolean allowed) {
        // The setting lists "package/class" component names; an empty string means no service is
        // allowed, which is how startService(false) models a user who has not enabled it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                allowed ? app.getPackageName() + "/" + AccessibilityService.class.getName() : "");
        // create only runs onCreate; start commands arrive later through deliverStartCommands.
        service = Robolectric.buildService(AccessibilityService.class).create();
    }

    /** Hands the service the start commands the app sent it, as the system does. */
    private void deliverStartCommands() {
        // getNextStartedService removes each intent it returns, so the loop drains the queue in
        // order and then ends.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // Fails the test if anything but the accessibility service was started.
            assertEquals(AccessibilityService.class.getName(), intent.getComponent().getClassName());
            service.withIntent(intent).startCommand(0, 1);
        }
        // Runs whatever the commands posted before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private void turnOn() {
        // The overlay permission is granted, so turning on opens no overlay settings, unlike the
        // first test.
        ShadowSettings.setCanDrawOverlays(true);
        startService(true);
        // The preference is set before the action goes out, the same order as setEnable:
        // super.setEnable first, then startServicesWithAction.
        AppPreferences.setPrefBoolean(R.string.key_enable, true);
        jp.selmelor.system.ServiceController.startServicesWithAction(SWITCH_STATE_CHANGED);
        deliverStartCommands();
    }

    private void copy(String text) {
        // Two clips recorded within one millisecond would share an id; nobody copies that fast.
        for (long now = System.currentTimeMillis(); System.currentTimeMillis() == now; ) Thread.yield();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("other app", text));
        // Lets the clipboard listener record the clip before the caller reads history.
        ShadowLooper.idleMainLooper();
    }

    private static List<String> history() {
        List<String> texts = new ArrayList<>();
        // Reads the clips of list id 0, which these tests treat as the history.
        for (ClipRecord clip : ClipRepository.findByListId(0)) texts.add(clip.text);
        return texts;
    }

    /**
     * Depth-first in child order; returns the first match, or null when none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Appends the text of every TextView in the tree, depth-first, and returns the same list.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    private AccessibilitySwitch openMasterSwitch() {
        // setup runs the activity through create, start and resume, so the switch is laid out and
        // attached.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return find(main.get().getWindow().getDecorView(), AccessibilitySwitch.class);
    }

    private List<Notification> quickActions() {
        List<Notification> posted = new ArrayList<>();
        // Only notifications with a content intent count as quick actions; any others are left
        // out.
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (notification.contentIntent != null) posted.add(notification);
        }
        return posted;
    }

    @Test
    public void theMasterSwitchTurnsTheServiceOnAndOff() {
        // No overlay permission yet, so switching on is expected to open its settings screen.
        ShadowSettings.setCanDrawOverlays(false);
        startService(true);
        AccessibilitySwitch masterSwitch = openMasterSwitch();
        // The first-run hint masks the screen around the switch.
        assertTrue(AppPreferences.getPrefBoolean(R.string.key_firstrun, false));
        assertTrue(ShadowToast.getLatestToast().getView().findViewById(android.R.id.background) instanceof EmphasisView);
        assertFalse(masterSwitch.isChecked());

        // Switches on; the queued start commands then reach the service.
        masterSwitch.performClick();
        deliverStartCommands();
        assertTrue(AppPreferences.getPrefBoolean(R.string.key_enable, false));
        assertTrue(service.get().enabled);
        // The missing overlay permission opened its settings after the switch went on.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        copy("switched on");
        // Recording follows the switch: a copy is kept while on and dropped after switching off.
        assertTrue(history().contains("switched on"));

        masterSwitch.performClick();
        deliverStartCommands();
        assertFalse(AppPreferences.getPrefBoolean(R.string.key_enable, true));
        assertFalse(service.get().enabled);
        copy("switched off");
        assertFalse(history().contains("switched off"));
    }

    @Test
    public void switchingOnWhileTheServiceIsNotAllowedGuidesToTheSettings() {
        // The service is created but not allowed, so switching on shows the prompt.
        startService(false);
        AccessibilitySwitch masterSwitch = openMasterSwitch();
        masterSwitch.performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button opens the accessibility settings and shows the guiding toast.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("Allow SmartClip in the accessibility settings", ShadowToast.getTextOfLatestToast());

        // A touch through another app's window gets the blocked dialog, which turns the switch off.
        // Each link of its translated message stays a link.
        new LocaleEntry(Locale.GERMANY).preferences.edit().putString("dialog_accessibility_blocked_message",
                "<a href=\"close\">Schließen</a> oder <a href=\"check\">finden</a>").commit();
        // The locale is set after the translation is written, so the blocked dialog reads the
        // German text.
        AppPreferences.setLocale(Locale.GERMANY);
        // Unchecked again so the next click switches on and shows a new prompt.
        masterSwitch.setChecked(false);
        masterSwitch.performClick();
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        View ok = prompt.getButton(DialogInterface.BUTTON_POSITIVE);
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        // The down event carries FLAG_WINDOW_IS_OBSCURED, which the button's ObscuredTouchListener
        // sees before the click.
        ok.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, properties, coords, 0, 0, 1, 1, 0, 0, 0, MotionEvent.FLAG_WINDOW_IS_OBSCURED));
        ok.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog blocked = ShadowAlertDialog.getLatestAlertDialog();
        // A second dialog, not the prompt, is now showing.
        assertTrue(blocked != prompt && blocked.isShowing());
        Spanned message = (Spanned) ((TextView) blocked.findViewById(android.R.id.message)).getText();
        // Both <a> links of the translated message became ClickableSpans.
        assertEquals(2, message.getSpans(0, message.length(), ClickableSpan.class).length);
        // The obscured click opened no settings screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        blocked.dismiss();
        ShadowLooper.idleMainLooper();
        // Dismissing the blocked dialog left the switch off.
        assertFalse(masterSwitch.isChecked());
    }

    @Test
    public void aCopyLandsInHistoryWithItsToastAndARepeatRaisesTheCount() {
        turnOn();
        copy("copied once");
        assertEquals(1, history().size());
        Toast toast = ShadowToast.getLatestToast();
        List<String> shown = texts(toast.getView(), new ArrayList<>());
        assertTrue(shown.contains("copied once"));
        // After the first copy the toast shows the text and the counter 1 / 100.
        assertTrue(shown.contains("[ 1 / 100 ]"));

        copy("copied between");
        copy("copied once");
        // The repeated text adds no row, so two different clips remain.
        assertEquals(2, history().size());
        ClipRecord repeated = ClipRepository.findOrCreate("copied once", 0);
        // One repeat leaves the existing record with a count of 1.
        assertEquals(1, repeated.count);
        assertTrue(texts(ShadowToast.getLatestToast().getView(), new ArrayList<>()).contains("[ 2 / 100 ]"));

        // The toast's clear button deletes the clip it shows; its share button shares the text.
        ViewGroup buttons = (ViewGroup) find(ShadowToast.getLatestToast().getView(), ImageButton.class).getParent();
        // Child 1 shares: the started chooser wraps an intent whose EXTRA_TEXT is the clip.
        buttons.getChildAt(1).performClick();
        assertEquals("copied once", shadowOf(app).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        // Child 0 deletes the shown clip, leaving only the other one.
        buttons.getChildAt(0).performClick();
        assertEquals(List.of("copied between"), history());
    }

    @Test
    public void historyKeepsItsLimitAndADuplicableListKeepsRepeats() {
        ListRecord history = TabManager.findHistoryList();
        history.limit = 3;
        history.duplicable = true;
        // The history list is changed before turnOn, so the service works with a limit of 3 and
        // repeats allowed.
        ListRepository.saveWithOptions(history, false, false);
        // Turns off the copy toast, which the last assert checks as zero toasts.
        AppPreferences.setPrefBoolean(R.string.key_message_copy_text, false);
        turnOn();
        copy("kept twice");
        copy("kept once");
        copy("kept twice");
        // Sorted because the order history() returns is not what is checked here.
        assertEquals(List.of("kept once", "kept twice", "kept twice"), history().stream().sorted().toList());
        copy("kept last");
        // A fourth copy over the limit of 3 removes one "kept twice" row, leaving one row of each
        // text.
        assertEquals(List.of("kept last", "kept once", "kept twice"), history().stream().sorted().toList());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aNotificationTapRunsItsAction() {
        AppPreferences.setPrefBoolean(R.string.key_notification_action_app, true);
        AppPreferences.setPrefBoolean(R.string.key_notification_action_clipboard, true);
        turnOn();
        // Both actions were switched on before turnOn, so two are posted.
        assertEquals(2, quickActions().size());
        Notification clipboard = quickAction("Run Clipboard");

        // The clipboard action waits for the shade to close: the next window change runs it.
        send(clipboard);
        // The window-state event stands in for the shade closing and runs the pending clipboard
        // action.
        service.get().onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        assertTrue(OverlayWindow.isOverlayShowing());

        // Changed settings repost the notifications; without a window change an action runs 500 ms after its tap.
        AppPreferences.setPrefBoolean(R.string.key_notification_action_clipboard, false);
        // The refresh reposts the notifications without the clipboard action.
        jp.selmelor.system.ServiceController.startServicesWithAction("jp.selmelor.intent.action.SERVICE_REFRESH");
        deliverStartCommands();
        assertEquals(1, quickActions().size());
        send(quickAction("Run App"));
        // Advances the clock 500 ms so the delayed action runs without a window change.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        AppPreferences.setPrefBoolean(R.string.key_enable, false);
        jp.selmelor.system.ServiceController.startServicesWithAction(SWITCH_STATE_CHANGED);
        deliverStartCommands();
        // Switching off removes the quick actions, but the pending intent kept from earlier can
        // still be sent.
        assertEquals(0, quickActions().size());
        send(clipboard);
        // The action sent while off only shows the turn-on toast.
        assertEquals("Turn SmartClip on first", ShadowToast.getTextOfLatestToast());
    }

    private Notification quickAction(String text) {
        for (Notification notification : quickActions()) {
            // Matches on EXTRA_TEXT; returns null when no action has that text.
            if (text.equals(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) return notification;
        }
        return null;
    }

    private static void send(Notification notification) {
        try {
            // PendingIntent.send throws a checked exception, rethrown as AssertionError so the
            // test fails on it.
            notification.contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void assistRunsTheClipboardActionOrAsksToTurnTheServiceOn() {
        turnOn();
        ActivityController<AssistActivity> assist = Robolectric.buildActivity(AssistActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // The assist activity finishes itself after running the clipboard action.
        assertTrue(assist.get().isFinishing());
        assertTrue(OverlayWindow.isOverlayShowing());
        assist.destroy();

        // A new localization rebuilds the overlay window, which closes it.
        jp.selmelor.system.ServiceController.startServicesWithAction("jp.selmelor.intent.action.LOCALIZATION_CHANGED");
        deliverStartCommands();
        // After the localization change the overlay is no longer showing.
        assertFalse(OverlayWindow.isOverlayShowing());

        AppPreferences.setPrefBoolean(R.string.key_enable, false);
        // With the service off, opening assist shows only the turn-on toast.
        Robolectric.buildActivity(AssistActivity.class).setup().destroy();
        assertEquals("Turn SmartClip on first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServiceStopsItselfWhenNotAllowedInTheSettings() {
        startService(false);
        // The foreground notification is posted in create even when the service is not allowed.
        assertEquals(R.drawable.ic_notification, shadowOf(service.get()).getLastForegroundNotification().getSmallIcon().getResId());
        service.startCommand(0, 1);
        // The start command makes the service stop itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aDateChangeMarksTheDataForBackup() {
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        ShadowLooper.idleMainLooper();
        // The date-change broadcast marked the data as changed for BackupManager.
        assertTrue(shadowOf(new BackupManager(app)).isDataChanged());
    }
}
