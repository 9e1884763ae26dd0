/*
 * Mirrors the key_enable preference into the public enabled flag and calls the subclass's onEnable
 * or onDisable only when that flag actually changes. The preference is read at creation and again
 * when the service is started with either of the two action strings below.
 */
package jp.selmelor.accessibility;

import android.annotation.SuppressLint;
import android.content.Intent;

import jp.selmelor.R;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.system.SettingsLauncher;

public abstract class ToggleAccessibilityService extends BaseAccessibilityService {

    public boolean enabled = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, so the receivers are already registered when onEnable may be
        // called.
        updateEnabledState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDisable runs on destroy even if the flag was never set, so subclasses must handle a
        // disable with no prior enable.
        onDisable();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case "jp.selmelor.intent.action.SWITCH_STATE_CHANGED":
                case "jp.selmelor.intent.action.SERVICE_REFRESH":
                    updateEnabledState();
                    break;
                default:
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressLint("InlinedApi")
    private void updateEnabledState() {
        // Example: enabled is false and the preference is true, so the check fails; enabled
        // becomes true, overlay permission is requested and onEnable runs. A second call with the
        // same preference returns here.
        if (enabled == AppPreferences.getPrefBoolean(R.string.key_enable, false)) {
            return;
        }
        enabled = AppPreferences.getPrefBoolean(R.string.key_enable, false);
        if (enabled) {
            SettingsLauncher.requestOverlayPermission();
            onEnable();
        } else {
            onDisable();
        }
    }

    protected abstract void onDisable();

    protected abstract void onEnable();
}
