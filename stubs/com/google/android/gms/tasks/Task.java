// Stand-in for Google Play services' Task: an already finished task, successful or not.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {

    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /** Adds a completion listener; the task has finished, so it is called on the main thread. */
    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
