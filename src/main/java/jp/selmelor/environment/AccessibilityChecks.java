package jp.selmelor.environment;

import android.content.Context;
import android.provider.Settings;

import jp.selmelor.application.BaseApplication;

/**
 * Reads the accessibility settings.
 */
public final class AccessibilityChecks {

    /**
     * True when one of this app's services is among the enabled accessibility services.
     */
    public static boolean isOwnAccessibilityServiceEnabled() {
        Context context = BaseApplication.getAppContext();
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // A missing setting means no service is enabled.
        if (services == null) return false;
        // The setting is a colon-separated list of component names such as
        // "pkg/.Service:other/.X". Matching the package name plus "/" rules out another package
        // whose name merely starts with this one.
        for (String service : services.split(":")) {
            if (service.startsWith(context.getPackageName() + "/")) return true;
        }
        return false;
    }

    /**
     * True when accessibility is switched on for any service.
     */
    public static boolean isConfiguredAccessibilityServiceEnabled() {
        // A missing setting counts as 0, that is, off.
        return Settings.Secure.getInt(BaseApplication.getAppContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1;
    }
}
