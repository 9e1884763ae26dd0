/*
 * Shows the history preferences from R.xml.histories on a floating-button base; no key is ever
 * reported as a service refresh key.
 */
package jp.selmelor.smartclip.fragment;

import jp.selmelor.preference.fragment.FloatingButtonFragment;
import jp.selmelor.smartclip.R;

public class HistoryFragment extends FloatingButtonFragment {

	@Override
	public final int getPreferencesResId() {
		return R.xml.histories;
	}

	@Override
	public final boolean isServiceRefreshKey(String key) {
		return false;
	}
}
