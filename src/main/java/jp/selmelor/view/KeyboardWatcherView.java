/*
 * Tracks whether the soft keyboard is up and tells a listener on each change. A height below the
 * display height minus the status bar marks the keyboard shown at once. Otherwise run polls
 * running services every 500 ms while it finds an input method in use, and reports hidden once it
 * stops finding one. keyboardShown is the state shared by both paths.
 */
package jp.selmelor.view;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import java.util.List;

import jp.selmelor.backup2.KeyboardMonitor;
import jp.selmelor.util.SystemServices;
import jp.selmelor.display.DisplayUtils;

/**
 * 键盘监视器
 */
public final class KeyboardWatcherView extends View implements Runnable {

    private final Handler handler = new Handler();
    public boolean keyboardShown;
    private boolean imeActive;
    private boolean open;
    private KeyboardListener listener;

    public KeyboardWatcherView(Context context) {
        super(context);
    }

    public final void setOnKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a display height of 1920 and a status bar of 72 give 1848, so a view height of
        // 1200 counts as open and 1848 does not.
        open = h < DisplayUtils.getDisplaySize().y - DisplayUtils.getStatusBarHeight();
        if (open) {
            // Pending polls are cancelled so a queued run cannot report hidden while the height
            // shows the keyboard is up.
            handler.removeCallbacksAndMessages(null);
            if (keyboardShown)
                return;
            keyboardShown = true;
            if (listener != null)
                listener.onKeyboardShown();
        } else
            run();
    }

    @Override
    public final void run() {
        boolean found = false;
        // On API 26 and later no services are scanned, so found stays false and run reports the
        // keyboard hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            List<ActivityManager.RunningServiceInfo> services = SystemServices.getActivityManager().getRunningServices(Integer.MAX_VALUE);
            if (services != null)
                for (ActivityManager.RunningServiceInfo info : services)
                    if (KeyboardMonitor.knownImeProcesses.contains(info.process))
                        if (info.clientCount > 1)
                            if ("android".equals(info.clientPackage)) {
                                found = true;
                                break;
                            }
        }
        imeActive = found;
        if (imeActive == keyboardShown) {
            if (imeActive)
                handler.postDelayed(this, 500L);
        } else if (imeActive) {
            keyboardShown = true;
            if (listener != null)
                listener.onKeyboardShown();
            handler.postDelayed(this, 500L);
        } else {
            keyboardShown = false;
            if (listener != null)
                listener.onKeyboardHidden();
            // Hidden is reported once, then KeyboardMonitor.hideWatcher is called, and polling
            // stops because nothing is reposted.
            KeyboardMonitor.hideWatcher();
        }
    }

    /**
     * Cancels polling and reports hidden only if the keyboard was marked shown, so repeated calls
     * notify the listener at most once.
     */
    public final void reset() {
        handler.removeCallbacksAndMessages(null);
        if (keyboardShown) {
            keyboardShown = false;
            if (listener != null)
                listener.onKeyboardHidden();
        }
    }

    public interface KeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }
}
