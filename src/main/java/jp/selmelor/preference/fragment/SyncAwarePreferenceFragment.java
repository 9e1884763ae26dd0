package jp.selmelor.preference.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceGroup;
import android.support.v4.content.LocalBroadcastManager;

import jp.selmelor.preference.SyncDeletePreference;

public abstract class SyncAwarePreferenceFragment extends AuthResultPreferenceFragment {

    /**
     * Dismisses open sync delete dialogs before rebuilding, so none stay attached to preferences that
     * are about to be discarded.
     */
    private BroadcastReceiver syncUnavailableReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Must run before removeAll, while the old SyncDeletePreference instances are still in
            // the tree.
            dismissDeleteDialogs(getPreferenceScreen());
            getPreferenceScreen().removeAll();
            addPreferencesFromResource(getPreferencesResId());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so a rebuild can happen while the
        // fragment is paused.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
            syncUnavailableReceiver, new IntentFilter("jp.selmelor.sync.intent.action.SYNC_UNAVAILABLE"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(syncUnavailableReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sync delete dialogs are closed on pause so they do not outlive the visible screen.
        dismissDeleteDialogs(getPreferenceScreen());
    }

    // Dismisses the delete dialogs of sync preferences, recursing into nested groups
    private void dismissDeleteDialogs(PreferenceGroup parent) {
        for (int i = 0; i < parent.getPreferenceCount(); i++)
            if (parent.getPreference(i) instanceof SyncDeletePreference)
                ((SyncDeletePreference)parent.getPreference(i)).dismissDeleteDialog();
            else if (parent.getPreference(i) instanceof PreferenceGroup)
                dismissDeleteDialogs((PreferenceGroup)parent.getPreference(i));
    }

}
