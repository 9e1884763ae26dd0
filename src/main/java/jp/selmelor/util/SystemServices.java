/*
 * Static access to system services and resources through the application context.
 * getLocalizedString first checks the app's preferences for a translation stored under the
 * resource's entry name and otherwise reads the resource, and the formatting and array helpers
 * build on it, so every string they return follows the active localization.
 * getUnlocalizedFormatted bypasses it.
 */
package jp.selmelor.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;

import jp.selmelor.application.BaseApplication;

/**
 * System services of the application context, and strings read through the active localization.
 */
public final class SystemServices {

    private static Context getContext() {
        // Always the application context, so nothing returned here is tied to an activity.
        return BaseApplication.getAppContext();
    }

    /**
     * A translated string is stored in the localization preferences under the resource's entry
     * name; an empty or missing translation falls back to the resource.
     */
    public static String getLocalizedString(int resId) {
        if (BaseApplication.hasPreferences()) {
            // The lookup key is the entry name, e.g. "light" for R.string.light.
            String value = BaseApplication.getPreferences().getString(getContext().getResources().getResourceEntryName(resId), null);
            // An empty stored value counts as missing, so it falls through to the resource.
            if (value != null && value.length() > 0) return value;
        }
        // Used when no preferences are present or no translation is stored.
        return getContext().getString(resId);
    }

    public static String getLocalizedFormatted(int resId, Object... args) {
        // String.format uses the default locale; the translation must keep the resource's
        // placeholders, or the arguments will not line up.
        return String.format(getLocalizedString(resId), args);
    }

    public static CharSequence[] getCharSequenceArray(int arrayRes) {
        TypedArray array = getContext().getResources().obtainTypedArray(arrayRes);
        CharSequence[] values = new CharSequence[array.length()];
        for (int i = 0; i < values.length; i++) {
            int resId = array.getResourceId(i, 0);
            // Items that are string references get localized; literal items have no resource id
            // (0) and are taken as they stand.
            values[i] = resId != 0 ? getLocalizedString(resId) : array.getText(i);
        }
        // The TypedArray must be recycled; the values have already been copied out by this point.
        array.recycle();
        return values;
    }

    /**
     * The resource's own format, without localization, e.g. "package:%s".
     */
    public static String getUnlocalizedFormatted(int formatRes, String arg) {
        // Formats with the resource string itself, so a stored translation is never used.
        return getContext().getString(formatRes, arg);
    }

    public static Drawable getDrawable(int resId) {
        return getContext().getDrawable(resId);
    }

    public static WindowManager getWindowManager() {
        return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public static InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static ActivityManager getActivityManager() {
        return (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static ClipboardManager getClipboardManager() {
        return (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static NotificationManager getNotificationManager() {
        return (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static AccessibilityManager getAccessibilityManager() {
        return (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }
}
