/*
 * A switch whose checked state shows whether the app's own accessibility service was enabled when
 * it was built. A tap opens the accessibility settings and shows a toast telling the user what to
 * do there.
 */
package jp.selmelor.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.R;
import jp.selmelor.base.activity.ActivityBase;
import jp.selmelor.prefwidget.SwitchPreferenceBase;
import jp.selmelor.environment.AccessibilityChecks;
import jp.selmelor.system.ServiceController;
import jp.selmelor.system.SettingsLauncher;
import jp.selmelor.util.SystemServices;
import jp.selmelor.widget.ToastHelper;

public class PermissionAccessibilityPreference extends SwitchPreferenceBase {
	
	public PermissionAccessibilityPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChecked(AccessibilityChecks.isOwnAccessibilityServiceEnabled());
	}
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onClick() {
		// Before leaving for settings, a signed-in user turning the switch on while the configured
		// service is enabled makes the unlocker enable message go out.
		if(((ActivityBase) getContext()).signedIn && !isChecked() && AccessibilityChecks.isConfiguredAccessibilityServiceEnabled())
			ServiceController.sendUnlockerEnable();
		SettingsLauncher.openAccessibilitySettings();
		// The toast is chosen by the live state: enabled shows the deny hint and disabled the
		// allow hint, both formatted with the app name.
		ToastHelper.show(SystemServices.getLocalizedFormatted(AccessibilityChecks.isOwnAccessibilityServiceEnabled()
				? R.string.toast_accessibility_deny : R.string.toast_accessibility_allow, getContext().getString(R.string.app_name)));
	}
}
