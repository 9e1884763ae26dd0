/*
 * Answers whether this app holds a given runtime permission, the overlay permission or the video
 * capture permission, checked against the application context.
 */
package jp.selmelor.environment;

import android.content.pm.PackageManager;
import android.provider.Settings;

import jp.selmelor.application.BaseApplication;

/**
 * Permissions this app holds.
 */
public final class PermissionChecks {

    public static boolean hasPermission(String permission) {
        // Context.checkSelfPermission exists only from API level 23.
        return BaseApplication.getAppContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canDrawOverlay() {
        return Settings.canDrawOverlays(BaseApplication.getAppContext());
    }

    public static boolean canCaptureScreen() {
        return hasPermission("android.permission.CAPTURE_VIDEO_OUTPUT");
    }
}
