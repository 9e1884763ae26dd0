package jp.selmelor.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.provider.Settings;

import jp.selmelor.application.BaseApplication;
import jp.selmelor.environment.PermissionChecks;

/**
 * Opens settings screens and asks for permissions.
 */
public final class SettingsLauncher {

    public static void openAccessibilitySettings() {
        BaseApplication.getAppContext().startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static Intent createOverlayIntent() {
        // The package URI opens the overlay setting for this app.
        return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + BaseApplication.getAppContext().getPackageName()));
    }

    /**
     * Works from a service: the settings open in a new task.
     */
    public static void requestOverlayPermission() {
        // The settings open only while drawing over other apps is still not allowed.
        if (!PermissionChecks.canDrawOverlay()) {
            BaseApplication.getAppContext().startActivity(createOverlayIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * True when the permission is still missing, so the caller asks for it.
     */
    public static boolean shouldRequestOverlayPermission(Activity activity, int requestCode) {
        return !PermissionChecks.canDrawOverlay();
    }

    public static void startActionForResult(String action, Activity activity, int requestCode) {
        // The action must accept a package URI. The result returns to the activity under
        // requestCode.
        activity.startActivityForResult(new Intent(action, Uri.parse("package:" + activity.getPackageName())), requestCode);
    }

    /**
     * True when the permission is there; otherwise its settings are opened for a result.
     */
    public static boolean checkOverlayPermission(Activity activity, int requestCode) {
        if (PermissionChecks.canDrawOverlay()) return true;
        // This starts from an activity, so no new task is needed and the result comes back with
        // requestCode.
        activity.startActivityForResult(createOverlayIntent(), requestCode);
        return false;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The system delivers the answer to the activity with requestCode.
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * The request code is taken from the preference key, so the result can be handed back to it.
     */
    public static void requestPermissionsByKey(Activity activity, String[] permissions, String key) {
        activity.requestPermissions(permissions, getRequestCode(key));
    }

    public static int getRequestCode(String key) {
        // The mask keeps the code between 0 and 65535, since request codes must not be negative; a
        // hash of -1 gives 65535. Keys whose hashes share the low 16 bits get the same code.
        return key.hashCode() & 0xffff;
    }

    public static void requestScreenCapture(Activity activity, int requestCode) {
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The system shows its capture consent screen, and the result holds the grant.
        activity.startActivityForResult(manager.createScreenCaptureIntent(), requestCode);
    }
}
