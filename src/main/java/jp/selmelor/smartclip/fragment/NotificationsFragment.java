package jp.selmelor.smartclip.fragment;

import jp.selmelor.preference.fragment.BasePreferenceFragment;
import jp.selmelor.smartclip.R;

/**
 * Notification settings screen; every change posts the notifications again.
 */
public class NotificationsFragment extends BasePreferenceFragment {

    @Override
    public final int getPreferencesResId() {
        return R.xml.notifications;
    }

    @Override
    public final boolean isServiceRefreshKey(String key) {
        // Every key returns true, so any change posts the notifications again.
        return true;
    }
}
