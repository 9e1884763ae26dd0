/*
 * Settings screen whose content is HistoryFragment, handed to SettingsActivityBase through
 * getFragmentClass; isHomeEnabled returns true.
 */
package jp.selmelor.smartclip.activity;

import android.preference.PreferenceFragment;

import jp.selmelor.base.activity.SettingsActivityBase;
import jp.selmelor.smartclip.fragment.HistoryFragment;

public class HistorySettingsActivity extends SettingsActivityBase {

    @Override
    public final Class<? extends PreferenceFragment> getFragmentClass() {
        return HistoryFragment.class;
    }

    @Override
    public final boolean isHomeEnabled() {
        return true;
    }
}
