/*
 * Shows the overlay theme preferences. On each reported key change it stamps a new theme timestamp
 * and uploads a Theme entity. It rebuilds its screen when a general theme-sync broadcast arrives.
 */
package jp.selmelor.smartclip.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Map;

import jp.selmelor.backup2.CloudSync;
import jp.selmelor.preference.fragment.ReceiverFragment;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.entity.Theme;

public class OverlaysFragment extends ReceiverFragment {

	/**
	 * Captured when the fragment is built and compared with the stored timestamp to detect new
	 * timestamp values.
	 */
	private long lastSync = AppPreferences.getThemeTimestamp();

	@Override
	public final int getPreferencesResId() {
		return R.xml.overlays;
	}

	@Override
	public final boolean isServiceRefreshKey(String key) {
		// A stored timestamp of -1 turns off both recording and uploading. A timestamp key with a
		// value new to lastSync is only recorded. Every other key uploads and returns true; the
		// early exits return false.
		if (AppPreferences.getThemeTimestamp() == -1) { return false; }
		// A changed timestamp is only recorded, not saved again
		if (getActivity().getString(R.string.key_theme_timestamp).equals(key) && lastSync != AppPreferences.getThemeTimestamp()) {
			lastSync = AppPreferences.getThemeTimestamp();
			return false;
		}

		AppPreferences.setThemeTimestamp(System.currentTimeMillis());
		CloudSync.saveEntity(new Theme());
		return true;
	}

	@Override
	public final void registerReceivers(Map<BroadcastReceiver, IntentFilter> receivers) {
		receivers.put(new BroadcastReceiver() {
			@Override
			public final void onReceive(final Context context, final Intent intent) {
				// Only broadcasts without a theme ID or REMOVE extra reload the screen from
				// R.xml.overlays; broadcasts aimed at a single theme are skipped.
				if (intent != null && !intent.hasExtra("jp.selmelor.smartclip.intent.extra.theme.ID")
						&& !intent.hasExtra("jp.selmelor.smartclip.intent.extra.theme.REMOVE")) {
					getPreferenceScreen().removeAll();
					addPreferencesFromResource(R.xml.overlays);
				}
			}
		}, new IntentFilter("jp.selmelor.smartclip.intent.action.SYNC_THEME"));
	}
}
