package jp.selmelor.smartclip.fragment;

import jp.selmelor.preference.fragment.BasePreferenceFragment;
import jp.selmelor.smartclip.R;

/**
 * General settings screen (service, hotkeys, assist, dialog translation); every change refreshes the service.
 */
public class GeneralFragment extends BasePreferenceFragment {

    @Override
    public final int getPreferencesResId() {
        return R.xml.general;
    }

    @Override
    public final boolean isServiceRefreshKey(String key) {
        // Any setting added to this screen will refresh the service too.
        return true;
    }
}
