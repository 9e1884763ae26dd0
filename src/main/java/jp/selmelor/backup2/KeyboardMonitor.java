/*
 * Detects the soft keyboard through an invisible overlay window, and tracks which processes host
 * input methods. One static KeyboardWatcherView is added as a zero-width, full-height,
 * non-focusable overlay at the start edge. Its height and keyboardShown flag count only while it
 * is attached. The IME process set is filled when the class loads and rebuilt by the receiver from
 * createImeReceiver; registering that receiver is left to callers.
 */
package jp.selmelor.backup2;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.HashSet;
import java.util.Set;

import jp.selmelor.application.BaseApplication;
import jp.selmelor.overlay.OverlayUtils;
import jp.selmelor.util.SystemServices;
import jp.selmelor.view.KeyboardWatcherView;

public final class KeyboardMonitor extends OverlayUtils {

    @SuppressLint("InlinedApi")
    private static final WindowManager.LayoutParams keyboardParams;
    private static final KeyboardWatcherView keyboardView;
    public static final Set<String> knownImeProcesses;

    static {
        // Width 0, full height. The type is TYPE_APPLICATION_OVERLAY from Android O and
        // TYPE_SYSTEM_OVERLAY before; the window never takes focus and is translucent.
        keyboardParams = new WindowManager.LayoutParams(
                0,
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        keyboardView = new KeyboardWatcherView(BaseApplication.getAppContext());
        keyboardParams.gravity = Gravity.START;
        // An anonymous HashSet subclass, filled in its initializer when the class loads.
        knownImeProcesses = new HashSet<String>() {
            {
                for (InputMethodInfo ime : SystemServices.getInputMethodManager().getInputMethodList()) {
                    // Only the part before ":" is kept, so "pkg.ime:remote" becomes "pkg.ime".
                    add(ime.getServiceInfo().processName.split(":")[0]);
                }
            }
        };
    }

    public static void setKeyboardListener(KeyboardWatcherView.KeyboardListener listener) {
        keyboardView.setOnKeyboardListener(listener);
    }

    public static void removeKeyboardListener() {
        hideWatcher();
        keyboardView.setOnKeyboardListener(null);
    }

    public static void showWatcher() {
        // run is called only while the view is detached; a repeat showWatcher just updates the
        // layout params.
        if (!isAttached(keyboardView)) keyboardView.run();
        addOrUpdateView(keyboardView, keyboardParams);
    }

    public static void hideWatcher() {
        // The view is reset before it is removed from the window.
        keyboardView.reset();
        removeView(keyboardView);
    }

    public static BroadcastReceiver createImeReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The set is cleared and refilled from the current input method list on each
                // broadcast.
                knownImeProcesses.clear();
                for (InputMethodInfo ime : ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).getInputMethodList()) {
                    knownImeProcesses.add(ime.getServiceInfo().processName.split(":")[0]);
                }
            }
        };
    }

    public static boolean isKeyboardShown() {
        return isAttached(keyboardView) && keyboardView.keyboardShown;
    }

    public static boolean isWatcherShown() {
        return isAttached(keyboardView);
    }

    public static int getKeyboardHeight() {
        // Returns 0 while the watcher is detached.
        return isAttached(keyboardView) ? keyboardView.getHeight() : 0;
    }

}
