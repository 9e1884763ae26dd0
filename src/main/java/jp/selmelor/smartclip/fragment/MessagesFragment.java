package jp.selmelor.smartclip.fragment;

import jp.selmelor.preference.fragment.BasePreferenceFragment;
import jp.selmelor.smartclip.R;

/**
 * Message settings screen; the toasts read their switches when they are shown.
 */
public class MessagesFragment extends BasePreferenceFragment {

    @Override
    public final int getPreferencesResId() {
        return R.xml.messages;
    }

    @Override
    public final boolean isServiceRefreshKey(String key) {
        // No refresh is needed, because the toasts read their switches when shown.
        return false;
    }
}
