package jp.selmelor.smartclip.fragment;

import jp.selmelor.system.ServiceController;
import jp.selmelor.preference.fragment.BasePreferenceFragment;
import jp.selmelor.smartclip.R;

/**
 * Appearance settings screen.
 */
public class AppearanceFragment extends BasePreferenceFragment {

    @Override
    public final int getPreferencesResId() {
        return R.xml.appearance;
    }

    @Override
    public final boolean isServiceRefreshKey(String key) {
        // The open screens are recreated with the new theme and colours.
        ServiceController.sendActivityRecreate();
        // The service itself is not refreshed; the recreate broadcast above is the only effect.
        return false;
    }
}
