/*
 * Accessibility service that drives the clipboard overlay, toolbar and notifications. It tracks
 * window and focus changes to remember the foreground component and the editable node, and it
 * turns key events into hotkey actions, or into a recorded key combination while ServiceState
 * holds a hotkey being set up. onEnable starts clipboard listening, the overlay, notifications and
 * online sync, and onDisable undoes them. Receivers react to screen, locale, system-dialog and
 * in-app sync intents. Hotkey matching shares pressedKeys, pendingBinding and one Handler; the
 * service itself is posted as the long-press Runnable and clearTask as the double-press timeout.
 */
package jp.selmelor.smartclip.service;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.selmelor.backup2.CloudSync;
import jp.selmelor.backup2.KeyboardMonitor;
import jp.selmelor.accessibility.ScreenAccessibilityService;
import jp.selmelor.application.BaseApplication;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.util.SystemServices;
import jp.selmelor.db.DbQuery;
import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogFactory;
import jp.selmelor.display.DisplayUtils;
import jp.selmelor.environment.PermissionChecks;
import jp.selmelor.system.IntentFilters;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.app.App;
import jp.selmelor.smartclip.clipboard.AccessibilityActionHandler;
import jp.selmelor.smartclip.clipboard.AccessibilityActions;
import jp.selmelor.smartclip.clipboard.ClipboardHelper;
import jp.selmelor.smartclip.clipboard.NotificationHelper;
import jp.selmelor.smartclip.clipboard.OverlayWindow;
import jp.selmelor.smartclip.clipboard.DismissLayer;
import jp.selmelor.smartclip.clipboard.ToolbarOverlay;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.database2.FavoriteRecord;
import jp.selmelor.smartclip.database2.HotkeyRecord;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database3.KeycodeRepository;
import jp.selmelor.smartclip.database3.KeycodeValuesMap;
import jp.selmelor.smartclip.database3.FavoriteRepository;
import jp.selmelor.smartclip.dialog.RememberHotkeyCheckListener;
import jp.selmelor.smartclip.dialog.RememberHotkeyClickListener;
import jp.selmelor.smartclip.util.KeyNames;
import jp.selmelor.view.KeyboardWatcherView;

public class AccessibilityService extends ScreenAccessibilityService implements Runnable {

    /**
     * Keys currently held, in press order. LinkedHashSet order decides which key becomes keyCode1,
     * keyCode2 and so on when recording, and this set is what findByKeycodes matches against.
     */
    private final Set<Integer> pressedKeys = new LinkedHashSet<>();
    private final Handler handler = new Handler();
    private final Rect sourceBounds = new Rect();
    private final Rect appScreenBounds = new Rect();
    private final Rect realScreenBounds = new Rect();
    /**
     * Hotkey matched by the last key-down and waiting to fire: on key-up, on a second press of a
     * DOUBLE, or after the interval of a LONG.
     */
    private HotkeyRecord pendingBinding;
    /**
     * Set before O when the system UI package had the last window change, so the next window
     * change updates the toolbar again.
     */
    private boolean systemUiActive = false;

    /**
     * Component of the last accepted window change; used to skip repeated events and to look up
     * the favorite list.
     */
    public CharSequence lastPackageName, lastClassName;
    public ListRecord favoriteList;

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate() {
        super.onCreate();
        ServiceState.setService(this);

        // The screen rectangles must be filled before window events compare source bounds against
        // them.
        updateScreenBounds();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public final void onEnable() {
        super.onEnable();
        ClipboardHelper.startListening();
        OverlayWindow.createOverlay();
        // Below N, with hotkeys on and overlay permission, the user is warned about other enabled
        // services that also filter key events, unless the remember preference is set.
        if (AppPreferences.getPrefBoolean(R.string.key_hotkey_enable, true)
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                && PermissionChecks.canDrawOverlay()) {

            if (!AppPreferences.getPrefBoolean(R.string.key_remember_hotkey, false)) {
                Set<CharSequence> keyFilterServiceLabels = new HashSet<>();
                for (AccessibilityServiceInfo serviceInfo : SystemServices.getAccessibilityManager().getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)) {

                    // This app's own package is excluded, and only services whose flags request
                    // key-event filtering are listed; the set removes duplicate labels.
                    if (serviceInfo != null
                            && (serviceInfo.getResolveInfo() != null)
                            && (!BaseApplication.getAppContext().getPackageName().equals(
                            serviceInfo.getResolveInfo().serviceInfo.packageName))
                            && (serviceInfo.flags & AccessibilityServiceInfo.FLAG_REQUEST_FILTER_KEY_EVENTS) != 0

                    ) {
                        keyFilterServiceLabels.add(serviceInfo.getResolveInfo().loadLabel(BaseApplication.getAppContext().getPackageManager()));
                    }

                }

                if (keyFilterServiceLabels.size() != 0) {

                    // Each label becomes one bulleted line ending in a newline, so two services
                    // give two lines.
                    StringBuffer labels = new StringBuffer();
                    for (CharSequence label : keyFilterServiceLabels) {
                        labels.append("・");
                        labels.append(label);
                        labels.append("\n");
                    }

                    DialogBuilder builder = new DialogBuilder();
                    builder.setTitle(R.string.dialog_caution_title);
                    builder.setMessageFormat(R.string.dialog_caution_hotkey_message, labels.toString());


                    builder.setDialogView(R.layout.base_dialog_checkbox);
                    // The checkbox is looked up in the dialog view that was just set, so
                    // setDialogView must come first.
                    CheckBox rememberCheck = builder.dialogView.findViewById(android.R.id.checkbox);
                    rememberCheck.setText(SystemServices.getLocalizedString(R.string.checkbox_remember));
                    rememberCheck.setOnCheckedChangeListener(new RememberHotkeyCheckListener(builder));
                    builder.positiveButtonText = R.string.close;
                    builder.setPositiveButton(new RememberHotkeyClickListener(rememberCheck));
                    DialogFactory.createAlertDialog(builder);

                }

            }
        }

        NotificationHelper.showNotifications();
        ToolbarOverlay.update();

        CloudSync.goOnline();
        // Ten seconds after enabling, sync goes offline again if the screen is off, undoing the
        // goOnline above.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                PowerManager powerManager = (PowerManager) BaseApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
                if (!powerManager.isScreenOn()) {
                    CloudSync.goOffline();
                }

            }

        }, 10000);

    }

    @Override
    public final void onDisable() {
        super.onDisable();
        ClipboardHelper.stopListening();
        OverlayWindow.destroyOverlay();
        NotificationHelper.cancelNotifications();
        ToolbarOverlay.refresh();
        // If App reports it is resumed, sync is left online.
        if (App.getInstance().isResumed()) return;
        CloudSync.goOffline();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        super.onAccessibilityEvent(event);

        // Nothing below runs while the service is not enabled.
        if (!enabled) return;

        // Events from plain View instances in this app's own package are ignored, so they neither
        // move focus nor count as a window change.
        if (getPackageName().equals(event.getPackageName())
                && View.class.getName().equals(event.getClassName())) return;

        switch (event.getEventType()) {
            case AccessibilityEvent.TYPE_VIEW_CLICKED:
            case AccessibilityEvent.TYPE_VIEW_FOCUSED:
                ToolbarOverlay.update();
                // Reading the source can throw; any exception just clears the focused node.
                try {
                    if (event.getSource() != null && event.getSource().isEditable()) {
                        ServiceState.setFocusedNode(event.getSource());
                    } else {
                        ServiceState.setFocusedNode(null);
                    }
                } catch (Exception e) {
                    ServiceState.setFocusedNode(null);
                }

                break;
            case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
                // A clip action left by NotificationReceiver runs here on a window change and is
                // then cleared, so its delayed runnable finds null and does nothing.
                if (ServiceState.getCurrentAction() != null) {
                    AccessibilityActionHandler.performAction(ServiceState.getCurrentAction());
                    ServiceState.setCurrentAction(null);
                }

                if (systemUiActive) {
                    systemUiActive = false;
                    ToolbarOverlay.update();
                }

                // Repeated events for the same package and class return early and skip the
                // favorite-list update at the end.
                if (event.getPackageName() == null
                        || event.getClassName() == null
                        || (event.getPackageName().equals(lastPackageName) && event.getClassName().equals(lastClassName))
                        )
                    return;

                // Before O, a system UI window calls refresh instead of update and is not recorded
                // as the last component; systemUiActive makes the next window change update the
                // toolbar.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && event.getPackageName().
                        equals(getString(R.string.package_systemui))) {
                    systemUiActive = true;
                    ToolbarOverlay.refresh();
                    return;
                }

                ToolbarOverlay.update();

                // From N on, a window change counts only if its source exactly covers the app
                // display area or the real display. For example, a source of 0,0,1080,1920
                // matching appScreenBounds is recorded, while any smaller rectangle returns
                // without recording.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (event.getSource() == null) return;
                    event.getSource().getBoundsInScreen(sourceBounds);
                    if (!(sourceBounds.equals(appScreenBounds) || sourceBounds.equals(realScreenBounds))) {

                        return;

                    }
                }

                lastPackageName = event.getPackageName();
                lastClassName = event.getClassName();
                // A new window invalidates the remembered editable node.
                ServiceState.setFocusedNode(null);

                break;
            case AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED:
                // Selection changes never reach the favorite-list update below.
                if (event.getSource() == null) return;
                try {
                    if (event.getSource().isEditable()) {
                        DismissLayer.refreshFocusable();
                    }
                } catch (Exception e) {

                }
                return;
        }

        // Clicks, focus changes, accepted window changes and other event types fall through to
        // here.
        if (OverlayWindow.isOverlayShowing()) {
            updateFavoriteList();
        }

    }

    private void updateFavoriteList() {
        // Without a recorded component, the overlay's current tab is left as it is.
        if (lastPackageName == null || lastClassName == null) return;

        FavoriteRecord favorite = FavoriteRepository.findByComponent(lastPackageName, lastClassName);

        // When the component has no favorite, a null list is passed to the overlay.
        favoriteList = favorite == null ? null : favorite.list;

        OverlayWindow.selectTab(favoriteList);

    }

    @Override
    protected boolean onKeyEvent(KeyEvent event) {

        // With no new hotkey this matches hotkeys; otherwise every key is captured to record a
        // new binding.
        if (ServiceState.getNewHotkey() == null) {
            // Hotkeys are off when the service is disabled or the hotkey preference is false; the
            // preference defaults to true.
            if (!enabled || !AppPreferences.getPrefBoolean(R.string.key_hotkey_enable, true))
                return false;
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    // true consumes the event, false passes it on
                    DismissLayer.setFocusable(false);
                    pressedKeys.add(event.getKeyCode());

                    // On the first key of a press, a pending DOUBLE on the same key fires now as
                    // the second tap; any other pending binding is discarded along with its
                    // timers.
                    if (pressedKeys.size() == 1) {
                        handler.removeCallbacks(clearTask);
                        handler.removeCallbacks(this);
                        if (pendingBinding != null
                                && HotkeyRecord.HotkeyType.DOUBLE.equals(pendingBinding.type)
                                && pendingBinding.keyCode1 == event.getKeyCode()
                                ) {

                            boolean isBlocking = pendingBinding.isBlock;
                            runPendingAction();
                            return isBlocking;

                        } else {
                            clearPending();
                        }
                    } else {
                        // Adding a key to a held combination drops any pending binding and its
                        // timers.
                        clearPending();
                    }

                    List<HotkeyRecord> matches = KeycodeRepository.findByKeycodes(pressedKeys);
                    // ?: binds more loosely than &&, so this is (match && !isKeyboard) ? A : B. A
                    // non-keyboard match is passed on when isFocus is set and either no target
                    // node exists or a WebView is focused without a keyboard. A keyboard match, or
                    // no match, is passed on while no keyboard is shown. With no match and a
                    // keyboard shown, get(0) below throws and the key is also passed on.
                    if (matches.size() != 0 && !matches.get(0).isKeyboard
                            ? matches.get(0).isFocus
                            && (AccessibilityActions.findTargetNode() == null
                            || (ServiceState.isInWebView() && !KeyboardMonitor.isKeyboardShown()))
                            : !KeyboardMonitor.isKeyboardShown()) {
                        return false;
                    }

                    try {
                        pendingBinding = matches.get(0);
                    } catch (Exception e) {
                        return false;
                    }

                    // Timed types are only armed on the first key. DOUBLE waits interval ms for a
                    // second tap and never consumes the first; LONG posts run() after interval ms;
                    // SINGLE waits for key-up.
                    if (pressedKeys.size() == 1) {
                        switch (pendingBinding.type) {
                            case SINGLE:
                                break;
                            case DOUBLE:
                                handler.postDelayed(clearTask, pendingBinding.interval);
                                return false;
                            case LONG:
                                handler.postDelayed(this, pendingBinding.interval);
                                break;
                        }
                    }

                    return pendingBinding.isBlock;
                case KeyEvent.ACTION_UP:

                    // A binding whose isRepeating is false fires on release. A repeating LONG
                    // released before its timer is cleared, and other repeating bindings stay
                    // pending.
                    pressedKeys.remove(event.getKeyCode());

                    if (pendingBinding != null) {
                        if (!pendingBinding.isRepeating()) {
                            boolean isBlocking = pendingBinding.isBlock;
                            runPendingAction();
                            return isBlocking;
                        } else {
                            if (HotkeyRecord.HotkeyType.LONG.equals(pendingBinding.type)) {
                                clearPending();
                            }
                        }
                    }

                    // Once every key is up, the dismiss layer made unfocusable on key-down is
                    // refreshed.
                    if (pressedKeys.size() == 0) {
                        DismissLayer.refreshFocusable();
                    }

                    break;
            }

            return false;
        }

        // Recording mode consumes every key event (true below), so keys never reach the app while
        // a binding is captured.
        HotkeyRecord binding = ServiceState.getNewHotkey();
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:

                pressedKeys.add(event.getKeyCode());

                // Keys fill keyCode1 to keyCode5 in press order; one key makes SINGLE, and two or
                // more make COMBINATION. Holding A then B sets keyCode1=A, keyCode2=B and type
                // COMBINATION, and the loop below sets keyCode3 to keyCode5 to -1. Keys beyond the
                // fifth are not stored.
                int index = 0;
                for (Integer keyCode : pressedKeys) {
                    switch (index) {
                        case 0:
                            binding.keyCode1 = keyCode;
                            binding.type = HotkeyRecord.HotkeyType.SINGLE;
                            break;
                        case 1:
                            binding.keyCode2 = keyCode;
                            binding.type = HotkeyRecord.HotkeyType.COMBINATION;
                            break;
                        case 2:
                            binding.keyCode3 = keyCode;
                            break;
                        case 3:
                            binding.keyCode4 = keyCode;
                            break;
                        case 4:
                            binding.keyCode5 = keyCode;
                            break;
                    }

                    index++;

                }
                for (; index < 5; index++) {
                    switch (index) {
                        case 1:
                            binding.keyCode2 = -1;
                            break;
                        case 2:
                            binding.keyCode3 = -1;
                            break;
                        case 3:
                            binding.keyCode4 = -1;
                            break;
                        case 4:
                            binding.keyCode5 = -1;
                            break;
                    }
                }

                // When an edit field is attached, duplicates are found by querying stored hotkeys
                // with the same key-code values. The duplicate message takes precedence over the
                // limit message, and a null error clears it.
                if (binding.editText != null) {
                    String error = null;
                    boolean isDuplicated = DbQuery.queryWhereAnd(HotkeyRecord.class, new KeycodeValuesMap(binding)).size() != 0;

                    if (isDuplicated)
                        error = SystemServices.getLocalizedString(R.string.error_registered);
                    else if (pressedKeys.size() > 5)
                        error = SystemServices.getLocalizedString(R.string.error_limit);

                    binding.editText.setError(error);

                    index = 0;
                    StringBuffer text = new StringBuffer();
                    // Key names are joined with " + ", with no separator after the last one.
                    for (Integer keyCode : pressedKeys) {
                        text.append(KeyNames.keyCodeToCamel(keyCode));
                        index++;
                        if (index != pressedKeys.size()) {
                            text.append(" + ");
                        }

                    }

                    binding.editText.setText(text.toString());

                }

                break;
            case KeyEvent.ACTION_UP:
                // Released keys leave the set, but the recorded binding keeps them.
                pressedKeys.remove(event.getKeyCode());
                break;
        }

        return true;

    }

    /**
     * Timeout for a DOUBLE binding: drops it when no second press arrives within its interval.
     */
    private final Runnable clearTask = new Runnable() {

        @Override
        public void run() {
            clearPending();
        }

    };

    private void clearPending() {
        pendingBinding = null;
        // Only the hotkey timers are removed: the long-press run and the clearTask timer.
        handler.removeCallbacks(clearTask);
        handler.removeCallbacks(this);
    }

    /**
     * Hides the overlay if it is showing; otherwise selects the current component's favorite tab
     * before updating the overlay.
     */
    public final void toggleClipboard() {
        if (OverlayWindow.isOverlayShowing()) {
            OverlayWindow.hideOverlay();
        } else {
            updateFavoriteList();
            OverlayWindow.updateOverlay();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Only the refresh action is handled; other intents go straight to the base class.
        if (intent != null && intent.getAction() != null) {

            switch (intent.getAction()) {
                case "jp.selmelor.intent.action.SERVICE_REFRESH":
                    ToolbarOverlay.rebuildButtons();
                    OverlayWindow.refreshOverlay();
                    NotificationHelper.showNotifications();
                    break;
            }

        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final void registerReceivers(Map<BroadcastReceiver, IntentFilter> screenReceivers, Map<BroadcastReceiver, IntentFilter> localReceivers) {
        super.registerReceivers(screenReceivers, localReceivers);

        screenReceivers.put(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // While enabled, screen off hides the overlay and takes sync offline, and screen
                // on brings sync back online.
                if (intent == null || intent.getAction() == null || !enabled) return;

                switch (intent.getAction()) {
                    case Intent.ACTION_SCREEN_ON:
                        CloudSync.goOnline();
                        break;
                    case Intent.ACTION_SCREEN_OFF:
                        OverlayWindow.hideOverlay();
                        CloudSync.goOffline();
                        break;
                }

            }

        }, IntentFilters.screenStateFilter());
        screenReceivers.put(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // The overlay is destroyed and created again so it is rebuilt after a locale
                // change, but only while enabled.
                if (enabled) {
                    OverlayWindow.destroyOverlay();
                    OverlayWindow.createOverlay();
                }

            }

        }, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        // Unlike the other receivers, this one does not check enabled.
        screenReceivers.put(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                OverlayWindow.hideOverlay();
                ToolbarOverlay.refresh();

            }

        }, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // In-app broadcasts: theme sync refreshes the overlay, favorite sync reselects the tab,
        // and a localization change recreates the overlay while enabled.
        localReceivers.put(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                OverlayWindow.refreshOverlay();

            }

        }, new IntentFilter("jp.selmelor.smartclip.intent.action.SYNC_THEME"));

        localReceivers.put(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                updateFavoriteList();

            }

        }, new IntentFilter("jp.selmelor.smartclip.intent.action.SYNC_FAVORITE"));
        localReceivers.put(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                if (enabled) {
                    OverlayWindow.destroyOverlay();
                    OverlayWindow.createOverlay();
                }

            }

        }, new IntentFilter("jp.selmelor.intent.action.LOCALIZATION_CHANGED"));

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Bounds are recomputed first because window events compare against the new display sizes.
        updateScreenBounds();

        if (OverlayWindow.isOverlayShowing())
            OverlayWindow.updateOverlay();

        ToolbarOverlay.rebuildButtons();
        if (ToolbarOverlay.isShown())
            ToolbarOverlay.applyLayoutParams();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ToolbarOverlay.rebuildButtons();
                    if (ToolbarOverlay.isShown())
                        ToolbarOverlay.applyLayoutParams();
                }

            }, 500);
        }

    }

    @Override
    public void run() {
        if (pendingBinding == null)
            return;
        runPendingAction();
    }

    /**
     * Clearing after the action also cancels its timers, so the same binding cannot fire a second
     * time.
     */
    private void runPendingAction() {
        AccessibilityActionHandler.performAction(pendingBinding.action);
        clearPending();
    }

    private void updateScreenBounds() {
        // The rectangles are only used by the full-screen check that window events make from N on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            Point screenSize = DisplayUtils.getDisplaySize();
            appScreenBounds.set(0, 0, screenSize.x, screenSize.y);
            Point realSize = DisplayUtils.getRealDisplaySize();
            realScreenBounds.set(0, 0, realSize.x, realSize.y);

        }
    }

    @Override
    public final KeyboardWatcherView.KeyboardListener createKeyboardListener() {
        return new KeyboardWatcherView.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                ToolbarOverlay.update();
            }

            @Override
            public void onKeyboardHidden() {
                ToolbarOverlay.update();
            }

        };
    }

}
