package jp.selmelor.smartclip.fragment;

import jp.selmelor.preference.fragment.BasePreferenceFragment;
import jp.selmelor.smartclip.R;

/**
 * Management screen: back up, restore and reset the settings and data, and the cloud backup time.
 */
public class ManagementFragment extends BasePreferenceFragment {

    @Override
    public final int getPreferencesResId() {
        return R.xml.management;
    }

    @Override
    public final boolean isServiceRefreshKey(String key) {
        // Backup and restore settings do not refresh the service.
        return false;
    }
}
