package jp.selmelor.smartclip.fragment;

import jp.selmelor.preference.fragment.BasePreferenceFragment;
import jp.selmelor.smartclip.R;

/**
 * Information screen: version, licences, privacy policy, rating and feedback.
 */
public class InformationFragment extends BasePreferenceFragment {

    @Override
    public final int getPreferencesResId() {
        return R.xml.information;
    }

    @Override
    public final boolean isServiceRefreshKey(String key) {
        // Nothing on this screen affects the running service.
        return false;
    }
}
