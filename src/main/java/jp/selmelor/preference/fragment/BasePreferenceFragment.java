/*
 * Base for preference screens that load their entries from a subclass-supplied XML resource and
 * react to preference edits while resumed. Each accepted edit notifies Android's backup service
 * and, for keys a subclass selects, starts services with a refresh action. The host activity must
 * be an ActivityBase, which is handed a reference to this fragment.
 */
package jp.selmelor.preference.fragment;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import jp.selmelor.system.ServiceController;
import jp.selmelor.base.activity.ActivityBase;

public abstract class BasePreferenceFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Multi-process mode is set before the entries are loaded, so the file is reread when
        // another process changes it.
        getPreferenceManager().setSharedPreferencesMode(Context.MODE_MULTI_PROCESS);
        addPreferencesFromResource(getPreferencesResId());
        ((ActivityBase)getActivity()).preferenceFragment = this;
    }

    public abstract int getPreferencesResId();

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    @CallSuper
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (getActivity() == null) return;
        // Only keys declared as "key_" string resources are backed up
        if (getActivity().getResources().getIdentifier("key_" + key, "string",
                getActivity().getPackageName()) == 0) return;
        new BackupManager(getActivity()).dataChanged();
        if (isServiceRefreshKey(key))
            ServiceController.startServicesWithAction("jp.selmelor.intent.action.SERVICE_REFRESH");
    }

    public abstract boolean isServiceRefreshKey(String key);

}
