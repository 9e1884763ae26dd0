package jp.selmelor.dialog;

import android.content.DialogInterface;

import java.util.List;

public final class ListDialogs$5 implements DialogInterface.OnClickListener {
    final ListDialogs.ListCallback callback;
    final List items;

    public ListDialogs$5(ListDialogs.ListCallback callback, List items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Hands the held list to the callback as the confirmed result.
        callback.onResult(items);
    }
}
