/*
 * Shows the hotkey preferences from R.xml.hotkeys on a floating-button base. Options menu creation
 * adds no items, and no key reports a service refresh.
 */
package jp.selmelor.smartclip.fragment;

import android.view.Menu;
import android.view.MenuInflater;

import jp.selmelor.preference.fragment.FloatingButtonFragment;
import jp.selmelor.smartclip.R;

public class HotkeyFragment extends FloatingButtonFragment {

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) { }

	@Override
	public final int getPreferencesResId() {
		return R.xml.hotkeys;
	}

	@Override
	public final boolean isServiceRefreshKey(String key) {
		return false;
	}
}
