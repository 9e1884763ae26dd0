package jp.selmelor.dialog;

import android.content.DialogInterface;

public final class ListDialogs$3 implements DialogInterface.OnClickListener {
    final ListDialogs.ListCallback callback;

    public ListDialogs$3(ListDialogs.ListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Null tells the callback the choice was cancelled.
        callback.onResult(null);
    }
}
