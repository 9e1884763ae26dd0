/*
 * A switch showing whether the app may draw overlays. A tap asks SettingsLauncher whether to
 * request the permission and, if so, opens the overlay settings for a result under
 * request_manage_overlay_permission. The class is also a Runnable that refreshes the checked state
 * when run.
 */
package jp.selmelor.preference;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;

import jp.selmelor.R;
import jp.selmelor.prefwidget.SwitchPreferenceBase;
import jp.selmelor.environment.PermissionChecks;
import jp.selmelor.system.SettingsLauncher;

public class PermissionOverlayPreference extends SwitchPreferenceBase implements Runnable {
	
	public PermissionOverlayPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Initial state; on Android O and later, run() checks again 1000 ms later on a Handler
		// bound to the looper of the constructing thread.
		setChecked(PermissionChecks.canDrawOverlay());
		// Re-check the overlay state once more after a short delay
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			new Handler().postDelayed(this, 1000);
	}
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onClick() {
		// The settings screen is launched only when shouldRequestOverlayPermission returns
		// true.
		if(SettingsLauncher.shouldRequestOverlayPermission((Activity) getContext(), R.id.request_manage_overlay_permission))
			SettingsLauncher.startActionForResult(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, (Activity) getContext(), R.id.request_manage_overlay_permission);
	}
	
	/**
	 * Posted from the constructor; it refreshes the switch from the current overlay permission.
	 */
	@Override
	public void run() {
		setChecked(PermissionChecks.canDrawOverlay());
	}
}
