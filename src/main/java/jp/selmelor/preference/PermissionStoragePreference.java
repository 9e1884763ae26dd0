/*
 * A switch showing whether both read and write external storage permissions are granted. When both
 * are held, a tap opens this app's details screen and shows the storage-deny toast. Otherwise it
 * requests both permissions under this preference's key.
 */
package jp.selmelor.preference;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;

import jp.selmelor.R;
import jp.selmelor.base.activity.ActivityBase;
import jp.selmelor.application.BaseApplication;
import jp.selmelor.prefwidget.SwitchPreferenceBase;
import jp.selmelor.environment.AccessibilityChecks;
import jp.selmelor.environment.PermissionChecks;
import jp.selmelor.system.ServiceController;
import jp.selmelor.system.SettingsLauncher;
import jp.selmelor.util.SystemServices;
import jp.selmelor.widget.ToastHelper;

public class PermissionStoragePreference extends SwitchPreferenceBase {
	
	@SuppressLint("InlinedApi")
	public PermissionStoragePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Checked only when both permissions are granted; one alone leaves the switch off.
		setChecked(PermissionChecks.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && PermissionChecks.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE));
	}
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onClick() {
		// Before leaving for settings or the permission prompt, a signed-in user with the
		// configured accessibility service enabled makes the unlocker enable message go out.
		if(((ActivityBase) getContext()).signedIn && AccessibilityChecks.isConfiguredAccessibilityServiceEnabled())
			ServiceController.sendUnlockerEnable();
		if(PermissionChecks.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && PermissionChecks.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
			try {
				Intent iDetail = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(SystemServices.getUnlocalizedFormatted(R.string.scheme_package, BaseApplication.getAppContext().getPackageName())));
				// Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required; the
				// other flags keep the details screen out of history and recents.
				iDetail.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				BaseApplication.getAppContext().startActivity(iDetail);
			} catch(Exception e) {
				ToastHelper.showRes(R.string.toast_unopened_setting, true);
			}
			// Shown after the launch attempt even if it failed, so a failure shows both toasts.
			ToastHelper.showRes(R.string.toast_storage_deny, true);
		} else SettingsLauncher.requestPermissionsByKey((Activity) getContext(), new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, getKey());
	}
}
