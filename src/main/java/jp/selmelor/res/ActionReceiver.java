/*
 * Turns any broadcast it is registered for into one no-argument callback, ignoring the delivered
 * context and intent.
 */
package jp.selmelor.res;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ActionReceiver extends BroadcastReceiver {

    public interface Callback {

        void onTrigger();
    }
    private final Callback listener;

    public ActionReceiver(Callback callback) {
        listener = callback;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The constructor accepts null, in which case each broadcast is dropped silently.
        if (listener != null) {
            listener.onTrigger();
        }
    }
}
