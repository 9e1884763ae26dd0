/*
 * Edits the single ThemeRecord held by the host ThemeActivity. For themes whose target is ACTIVITY
 * it removes the paste and hide categories from the screen. A theme-sync broadcast about the same
 * theme, and not marked as a removal, reloads the record from ThemeRepository and rebuilds the
 * screen. It then removes those categories again, because reloading R.xml.themes restores them.
 */
package jp.selmelor.smartclip.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import java.util.Map;

import jp.selmelor.preference.fragment.ReceiverFragment;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.activity.ThemeActivity;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database3.ThemeRepository;

public class ThemeFragment extends ReceiverFragment {

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) { }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The removals need a populated preference screen once super.onCreate returns;
		// findPreference must find both category keys, or removePreference receives null.
		if (ThemeRecord.ThemeTarget.ACTIVITY.equals(getEditedTheme().target)) {
			getPreferenceScreen().removePreference(findPreference(getActivity().getString(R.string.key_theme_paste_category)));
			getPreferenceScreen().removePreference(findPreference(getActivity().getString(R.string.key_theme_hide_category)));
		}
	}

	private ThemeRecord getEditedTheme() {
		// The host activity must be a ThemeActivity, or the cast throws; the theme is read from
		// the activity on each call, so a reload that replaces the activity field is seen at once.
		return ((ThemeActivity) getActivity()).theme;
	}

	@Override
	public final int getPreferencesResId() {
		return R.xml.themes;
	}

	@Override
	public final boolean isServiceRefreshKey(String key) {
		return false;
	}

	@Override
	public final void registerReceivers(Map<BroadcastReceiver, IntentFilter> receivers) {
		receivers.put(new BroadcastReceiver() {
			@Override
			public final void onReceive(final Context context, final Intent intent) {
				// Reload the shown theme and rebuild the screen when it was updated
				if (intent != null && intent.hasExtra("jp.selmelor.smartclip.intent.extra.theme.ID")
						&& intent.hasExtra("jp.selmelor.smartclip.intent.extra.theme.REMOVE")
						&& intent.getLongExtra("jp.selmelor.smartclip.intent.extra.theme.ID", 0) == getEditedTheme().id
						&& !intent.getBooleanExtra("jp.selmelor.smartclip.intent.extra.theme.REMOVE", false)) {
					((ThemeActivity) getActivity()).theme = ThemeRepository.findById(getEditedTheme().id);
					// The category removal is repeated after the rebuild, so activity themes keep
					// the same screen shape as in onCreate.
					getPreferenceScreen().removeAll();
					addPreferencesFromResource(R.xml.themes);
					if (ThemeRecord.ThemeTarget.ACTIVITY.equals(getEditedTheme().target)) {
						getPreferenceScreen().removePreference(findPreference(getActivity().getString(R.string.key_theme_paste_category)));
						getPreferenceScreen().removePreference(findPreference(getActivity().getString(R.string.key_theme_hide_category)));
					}
				}
			}
		}, new IntentFilter("jp.selmelor.smartclip.intent.action.SYNC_THEME"));
	}
}
