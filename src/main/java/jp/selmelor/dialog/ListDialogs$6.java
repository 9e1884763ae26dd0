package jp.selmelor.dialog;

import android.content.DialogInterface;

public final class ListDialogs$6 implements DialogInterface.OnClickListener {
    final ListDialogs.ListCallback callback;

    public ListDialogs$6(ListDialogs.ListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reports cancellation by passing null.
        callback.onResult(null);
    }
}
