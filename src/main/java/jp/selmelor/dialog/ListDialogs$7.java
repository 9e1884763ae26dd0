package jp.selmelor.dialog;

import android.widget.ArrayAdapter;

import com.mobeta.android.dslv.DragSortListView;

public final class ListDialogs$7 implements DragSortListView.n {
    final ArrayAdapter adapter;

    public ListDialogs$7(ArrayAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Same move as the other drag listeners, but for items of any type.
     */
    @Override
    public void k(int from, int to) {
        Object remove = adapter.getItem(from);
        adapter.remove(remove);
        adapter.insert(remove, to);
    }
}
