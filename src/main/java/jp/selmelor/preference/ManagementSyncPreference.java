/*
 * Shows when the last backup was made as the summary, and on tap opens the system privacy
 * settings. updateSyncSummary is public so it can be called again to refresh the text.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import jp.selmelor.R;
import jp.selmelor.application.BaseApplication;
import jp.selmelor.environment.DeviceChecks;
import jp.selmelor.util.BackupTimestamps;
import jp.selmelor.util.SystemServices;
import jp.selmelor.widget.ToastHelper;

public class ManagementSyncPreference extends ScaledPreference {
	
	public ManagementSyncPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateSyncSummary();
	}
	
	public final void updateSyncSummary() {
		// Amazon devices get a fixed summary and no timestamp is read.
		if(DeviceChecks.isAmazonDevice())
			setSummary(R.string.pref_management_sync_summary_amazon);
		else {
			long time = BackupTimestamps.getLastBackupTime(getContext());
			// A time of 0 means no backup is recorded, so the "none" text is used instead of a
			// formatted date.
			if(time == 0)
				setSummary(R.string.pref_management_sync_summary_none);
			else 
				setSummary(SystemServices.getLocalizedFormatted(R.string.pref_management_sync_summary_update, 
						DateUtils.formatDateTime(getContext(), time, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME)));
		}
	}
	
	@Override
	protected void onClick() {
		try {
			Intent iBackup = new Intent(Settings.ACTION_PRIVACY_SETTINGS);
			// The activity is started from the application context, which requires
			// FLAG_ACTIVITY_NEW_TASK; the other flags keep the settings screen out of history and
			// recents.
			iBackup.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			BaseApplication.getAppContext().startActivity(iBackup);
		} catch(Exception e) {
			// Any failure to launch, not only a missing activity, ends in the same toast.
			ToastHelper.showRes(R.string.toast_unopened_setting, true);
		}
	}
}
