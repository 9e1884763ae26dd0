/*
 * Shows the toolbar preferences from R.xml.toolbars. Any preference change rebuilds the toolbar
 * overlay buttons and then updates the overlay. Pausing closes an open layout dialog.
 */
package jp.selmelor.smartclip.fragment;

import android.annotation.SuppressLint;

import jp.selmelor.preference.fragment.FloatingButtonFragment;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.clipboard.ToolbarOverlay;
import jp.selmelor.smartclip.preference.ToolbarLayoutPreference;

public class ToolbarPreferenceFragment extends FloatingButtonFragment {

    @Override
    public final int getPreferencesResId() {
        return R.xml.toolbars;
    }

    @Override
    @SuppressLint("InlinedApi")
    public final boolean isServiceRefreshKey(String key) {
		// Every change rebuilds and refreshes the toolbar overlay
		ToolbarOverlay.rebuildButtons();
		// Buttons are rebuilt before update, so the refresh shows the new button set; every key
		// returns false.
		ToolbarOverlay.update();
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only top-level preferences are scanned; the first ToolbarLayoutPreference with a dialog
        // has it dismissed, and the loop then stops.
        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
            if (getPreferenceScreen().getPreference(i) instanceof ToolbarLayoutPreference) {
                if (((ToolbarLayoutPreference) getPreferenceScreen().getPreference(i)).getDialog() != null) {
                    ((ToolbarLayoutPreference) getPreferenceScreen().getPreference(i)).getDialog().dismiss();
                    return;
                }
            }
        }
    }
}
