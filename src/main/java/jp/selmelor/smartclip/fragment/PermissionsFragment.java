package jp.selmelor.smartclip.fragment;

import android.content.Intent;

import jp.selmelor.preference.fragment.BasePreferenceFragment;
import jp.selmelor.smartclip.R;

/**
 * Permission screen. Its switches read the permissions when they are made, so the screen is rebuilt
 * after each answer that the activity hands on.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        rebuild();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        rebuild();
    }

    private void rebuild() {
        getPreferenceScreen().removeAll();
        addPreferencesFromResource(R.xml.permissions);
    }
}
