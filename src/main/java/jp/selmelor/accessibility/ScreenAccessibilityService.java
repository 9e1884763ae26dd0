/*
 * Shows the keyboard watcher through KeyboardMonitor when the user clicks or focuses a view, or
 * when a configuration change leaves an input-focused node in the active window. It acts only
 * while the enabled flag inherited from ToggleAccessibilityService is set. If the watcher was
 * hidden before being shown, a check one second later hides it again unless the keyboard is shown
 * by then. Enabling installs the subclass's keyboard listener, disabling removes it, and a
 * screen-off receiver hides the watcher.
 */
package jp.selmelor.accessibility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Map;

import jp.selmelor.backup2.KeyboardMonitor;
import jp.selmelor.system.IntentFilters;
import jp.selmelor.view.KeyboardWatcherView;

public abstract class ScreenAccessibilityService extends ToggleAccessibilityService {

    /**
     * Built with no Looper argument, so it binds to the thread that creates the service, the main
     * thread, and delayedCheckRunnable runs there.
     */
    private final Handler handler = new Handler();
    /**
     * Runs one second after a show request. If the keyboard is still not shown by then,
     * hideWatcher is called.
     */
    private final Runnable delayedCheckRunnable = new Runnable() {
        @Override
        public final void run() {
            if (KeyboardMonitor.isKeyboardShown()) {
                return;
            }
            KeyboardMonitor.hideWatcher();
        }
    };

    @Override
    protected void onEnable() {
        // The subclass supplies the listener, and a new one is created on every enable.
        KeyboardMonitor.setKeyboardListener(createKeyboardListener());
    }

    @Override
    protected void onDisable() {
        KeyboardMonitor.removeKeyboardListener();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (!enabled) {
            return;
        }
        // Events from this package whose class is exactly android.view.View are ignored, so this
        // package's plain View instances do not trigger showWatcher.
        if (getPackageName().equals(event.getPackageName()) && View.class.getName().equals(event.getClassName())) {
            return;
        }
        switch (event.getEventType()) {
            case AccessibilityEvent.TYPE_VIEW_CLICKED:
            case AccessibilityEvent.TYPE_VIEW_FOCUSED: {
                // The delayed check is queued only when the watcher is hidden before this call; if
                // it is already up, no new check is posted.
                if (!KeyboardMonitor.isWatcherShown()) {
                    handler.postDelayed(delayedCheckRunnable, 1000);
                }
                KeyboardMonitor.showWatcher();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!enabled) {
            return;
        }
        // getRootInActiveWindow can return null, for example when no window is active, so the null
        // test must come before findFocus.
        AccessibilityNodeInfo nodeInfo = getRootInActiveWindow();
        // The watcher is shown only when some node holds input focus, with the same delayed check
        // as a click or focus event.
        if (nodeInfo != null
                && nodeInfo.findFocus(AccessibilityNodeInfo.FOCUS_INPUT) != null) {
            if (!KeyboardMonitor.isWatcherShown()) {
                handler.postDelayed(delayedCheckRunnable, 1000);
            }
            KeyboardMonitor.showWatcher();
        }
    }

    @Override
    protected void registerReceivers(Map<BroadcastReceiver, IntentFilter> registered, Map<BroadcastReceiver, IntentFilter> local) {
        super.registerReceivers(registered, local);

        // Below Android O the service listens for package installs and removals itself. The
        // "package" data scheme is needed because those broadcasts carry a package: data URI, and
        // a filter without a scheme does not match them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            BroadcastReceiver imeReceiver = KeyboardMonitor.createImeReceiver();
            IntentFilter imeInstallFilter = new IntentFilter();
            imeInstallFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            imeInstallFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            imeInstallFilter.addDataScheme("package");
            registered.put(imeReceiver, imeInstallFilter);
        }
        // The enabled test runs when the broadcast arrives, so screen-off follows the flag's
        // current value rather than its value at registration.
        registered.put(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || intent.getAction() == null) {
                    return;
                }
                if (!enabled) {
                    return;
                }
                switch (intent.getAction()) {
                    case Intent.ACTION_SCREEN_OFF:
                        KeyboardMonitor.hideWatcher();
                        break;
                    default:
                        break;
                }
            }
        }, IntentFilters.screenStateFilter());
    }

    /**
     * Called from onEnable each time the feature turns on.
     */
    protected abstract KeyboardWatcherView.KeyboardListener createKeyboardListener();
}
