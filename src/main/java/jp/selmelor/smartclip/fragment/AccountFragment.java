package jp.selmelor.smartclip.fragment;

import jp.selmelor.preference.fragment.SyncAwarePreferenceFragment;
import jp.selmelor.smartclip.R;

/**
 * Account screen: sign-in, the account, cloud sync and deleting the synced data.
 */
public class AccountFragment extends SyncAwarePreferenceFragment {

    @Override
    public final int getPreferencesResId() {
        return R.xml.account;
    }

    @Override
    public final boolean isServiceRefreshKey(String key) {
        // No setting on the account screen refreshes the service.
        return false;
    }
}
