package jp.selmelor.smartclip.fragment;

import jp.selmelor.preference.fragment.BasePreferenceFragment;
import jp.selmelor.smartclip.R;

/**
 * Permission screen. Its switches read the permissions when they are made, so the screen is rebuilt
 * each time it resumes: after the system settings, and after each answer that the activity hands on.
 */
public class PermissionsFragment extends BasePreferenceFragment {

    @Override
    public final int getPreferencesResId() {
        return R.xml.permissions;
    }

    @Override
    public final boolean isServiceRefreshKey(String key) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs on the first resume, so the switches always show the current permissions.
        rebuild();
    }

    private void rebuild() {
        // Without clearing first, the resource would add a second copy of every preference.
        getPreferenceScreen().removeAll();
        addPreferencesFromResource(R.xml.permissions);
    }
}
