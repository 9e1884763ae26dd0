// Stand-in for Google Play services' Task (called f): an already finished task, successful or not.
package com.google.android.gms.t;

import android.os.Handler;
import android.os.Looper;

public class f<T> {

    private final boolean successful;

    public f(boolean successful) {
        this.successful = successful;
    }

    public boolean s() {
        return successful;
    }

    /** Adds a completion listener; the task has finished, so it is called on the main thread. */
    public f<T> k(final m_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.k(f.this);
            }
        });
        return this;
    }
}
