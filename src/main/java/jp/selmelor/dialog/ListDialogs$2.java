package jp.selmelor.dialog;

import android.content.DialogInterface;

import java.util.List;

public final class ListDialogs$2 implements DialogInterface.OnClickListener {
    final ListDialogs.ListCallback callback;
    final List items;

    public ListDialogs$2(ListDialogs.ListCallback callback, List items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passes the held list instance, which reflects any reordering made in the dialog.
        callback.onResult(items);
    }
}
