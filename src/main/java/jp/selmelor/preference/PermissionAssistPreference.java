/*
 * A switch that shows whether this app is the default assistant and, on tap, guides the user to
 * change it. From Android M the assistant is read from the secure "assistant" setting and the
 * voice input settings are opened. Before M it is found as an ACTION_ASSIST handler with a
 * preferred activity, and that package's app details screen is opened with a toast explaining what
 * to clear. getAssistantPackage is used both for the initial checked state and on each tap.
 */
package jp.selmelor.preference;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.selmelor.R;
import jp.selmelor.application.BaseApplication;
import jp.selmelor.prefwidget.SwitchPreferenceBase;
import jp.selmelor.util.SystemServices;
import jp.selmelor.resource2.ResourceFormat;
import jp.selmelor.widget.ToastHelper;

public class PermissionAssistPreference extends SwitchPreferenceBase {
	
	public PermissionAssistPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Checked only when the assistant package name equals this app's package name.
		setChecked(getContext().getPackageName().equals(getAssistantPackage()));
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("InlinedApi")
	@Override
	protected void onClick() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The hint toast, naming the settings entry and the app, is shown only when this app
			// is not yet the assistant.
			if(!getContext().getPackageName().equals(getAssistantPackage()))
				ToastHelper.showFormatted(R.string.toast_assist_allow, true, 
						ResourceFormat.getStringFromPackage(R.string.default_assist_title, R.string.package_settings), getContext().getString(R.string.app_name));
			try {
				getContext().startActivity(new Intent(Settings.ACTION_VOICE_INPUT_SETTINGS));
			} catch(Exception e) {
				ToastHelper.showRes(R.string.toast_unopened_setting, true);
			}
		} else {
			// Before M there is no assistant setting, so the current default is looked up again on
			// each tap.
			String assistant = getAssistantPackage();
			// With no default assistant the user is only told to set one.
			if(assistant == null)
				ToastHelper.showRes(R.string.toast_assist_set, true);
			else {
				// The toast says clear if this app is the default and reset otherwise, and names
				// the Settings "clear" action in upper case.
				ToastHelper.showFormatted(getContext().getPackageName().equals(assistant) ? R.string.toast_assist_clear : R.string.toast_assist_reset, true, 
						ResourceFormat.getStringFromPackage(R.string.clear_activities, R.string.package_settings).toUpperCase(Locale.getDefault()));
				try {
					// The app details URI is built by formatting the scheme_package string with
					// the assistant's package name.
					Intent iDetail = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(SystemServices.getUnlocalizedFormatted(R.string.scheme_package, assistant)));
					iDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					BaseApplication.getAppContext().startActivity(iDetail);
				} catch(Exception e) {
					// Any launch failure falls back to the same toast as on M and later.
					ToastHelper.showRes(R.string.toast_unopened_setting, true);
				}
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("InlinedApi")
	private String getAssistantPackage() {
		// The setting holds a flattened component name, for example "pkg/.Cls", which gives the
		// package "pkg"; null or empty means no assistant.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String assistant = Settings.Secure.getString(getContext().getContentResolver(), "assistant");
			return ((assistant == null) || (assistant.equals("")) ? null : ComponentName.unflattenFromString(assistant).getPackageName());
		} else {
			// Each ACTION_ASSIST handler is checked, and the first whose package owns a preferred
			// (default) activity is returned; filters is passed only because the call requires it.
			for(ResolveInfo info : getContext().getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_ASSIST), 0)) {
				ArrayList<IntentFilter> filters = new ArrayList<IntentFilter>();
				List<ComponentName> activities = new ArrayList<ComponentName>();
				getContext().getPackageManager().getPreferredActivities(filters, activities, info.activityInfo.packageName);
				if(activities.size() > 0)
					return info.activityInfo.packageName;
			}
			// Null when no assist handler has been made a default.
			return null;
		}
	}
}
