/*
 * Plain preference fragment that registers subclass-supplied broadcast receivers in onCreate and
 * unregisters them in onDestroy, without the backup or floating-button behavior of the other
 * fragment bases. A subclass puts receiver-to-filter pairs into the map handed to
 * registerReceivers, and each pair is registered with LocalBroadcastManager for the activity's
 * context.
 */
package jp.selmelor.preference.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public abstract class ReceiverPreferenceFragment extends PreferenceFragment {

    /**
     * Runs once per onCreate; a receiver put twice keeps only its last filter, since the map is
     * keyed by receiver.
     */
    protected abstract void registerReceivers(Map<BroadcastReceiver, IntentFilter> receivers);

    private final Map<BroadcastReceiver, IntentFilter> activityReceivers = new HashMap<>();
    private final Map<BroadcastReceiver, IntentFilter> localReceivers = new HashMap<>();

    @SuppressWarnings("deprecation")
    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entries added here are registered right after this call, before onCreate returns.
        registerReceivers(localReceivers);
        for (Map.Entry<BroadcastReceiver, IntentFilter> e : activityReceivers.entrySet())
            getActivity().registerReceiver(e.getKey(), e.getValue());
        for (Map.Entry<BroadcastReceiver, IntentFilter> e : localReceivers.entrySet())
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(e.getKey(), e.getValue());
    }

    @SuppressWarnings("deprecation")
    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        for (BroadcastReceiver r : activityReceivers.keySet())
            getActivity().unregisterReceiver(r);
        for (BroadcastReceiver r : localReceivers.keySet())
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(r);
    }

}
