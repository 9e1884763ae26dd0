/*
 * Floating-button preference fragment that registers subclass-supplied broadcast receivers when
 * created and unregisters them when destroyed. The subclass fills a receiver-to-filter map in
 * registerReceivers, and those entries are registered with LocalBroadcastManager, so they only
 * hear broadcasts sent through it.
 */
package jp.selmelor.preference.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public abstract class ReceiverFragment extends FloatingButtonFragment {

    /**
     * Called once from onCreate after the superclass has loaded preferences; a receiver put twice
     * keeps only its last filter, since the map is keyed by receiver.
     */
    protected abstract void registerReceivers(Map<BroadcastReceiver, IntentFilter> receivers);

    private final Map<BroadcastReceiver, IntentFilter> activityReceivers = new HashMap<>();
    private final Map<BroadcastReceiver, IntentFilter> localReceivers = new HashMap<>();

    @SuppressWarnings("deprecation")
    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // Unregistration follows super.onDestroy, while the fragment is still attached and
        // getActivity is set.
        for (BroadcastReceiver r : activityReceivers.keySet())
            getActivity().unregisterReceiver(r);
        for (BroadcastReceiver r : localReceivers.keySet())
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(r);
    }

}
