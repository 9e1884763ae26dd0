package jp.selmelor.dialog;

import android.widget.ArrayAdapter;

import com.mobeta.android.dslv.DragSortListView;

import jp.selmelor.preference.pojo.NamedChoice;

public final class ListDialogs$4 implements DragSortListView.n {
    final ArrayAdapter adapter;

    public ListDialogs$4(ArrayAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Moves the dragged entry from one position to another; casting requires every adapter item to
     * be a NamedChoice.
     */
    @Override
    public void k(int from, int to) {
        NamedChoice remove = (NamedChoice) adapter.getItem(from);
        adapter.remove(remove);
        adapter.insert(remove, to);
    }
}
