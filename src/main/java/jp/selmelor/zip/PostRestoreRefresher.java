package jp.selmelor.zip;

import android.content.SharedPreferences;

import jp.selmelor.base.activity.ActivityBase;
import jp.selmelor.application.BaseApplication;
import jp.selmelor.system.ServiceController;
import jp.selmelor.preference.AppPreferences;

/**
 * Is posted 100 ms after a restore or reset. It hands the localization preferences returned by
 * AppPreferences to BaseApplication, then reapplies localization, recreates the activity and
 * notifies services.
 */
final class PostRestoreRefresher implements Runnable {
	final ActivityBase activity;

	PostRestoreRefresher(ActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		SharedPreferences restoredPreferences = AppPreferences.getLocalizationPreferences();
		// It runs when there are restored preferences or the app already holds some; when both are
		// absent, nothing changes.
		if ((restoredPreferences != null) || BaseApplication.hasPreferences()) {
			BaseApplication.setPreferences(restoredPreferences);
			activity.applyLocalization();
			ServiceController.sendActivityRecreate();
			ServiceController.startServicesWithAction("jp.selmelor.intent.action.LOCALIZATION_CHANGED");
		}
	}
}
