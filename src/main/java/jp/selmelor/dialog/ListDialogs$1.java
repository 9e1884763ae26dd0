package jp.selmelor.dialog;

import android.content.DialogInterface;

import com.mobeta.android.dslv.DragSortListView;

import jp.selmelor.preference.pojo.NamedChoice;
import jp.selmelor.ui.PrefItemAdapter;

public final class ListDialogs$1 implements DragSortListView.n {
    final PrefItemAdapter adapter;
    final DialogBuilder builder;

    public ListDialogs$1(PrefItemAdapter adapter, DialogBuilder builder) {
        this.adapter = adapter;
        this.builder = builder;
    }

    private final NamedChoice noneChoice = NamedChoice.none();

    /**
     * Moves the dragged item, then allows confirming only while the first item is not the "none"
     * choice.
     */
    @Override
    public void k(int from, int to) {
        NamedChoice remove = (NamedChoice) adapter.getItem(from);
        adapter.remove(remove);
        adapter.insert(remove, to);
        builder.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(!((NamedChoice) adapter.getItem(0)).equals(noneChoice));
    }
}
