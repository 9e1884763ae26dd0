/*
 * Offers drag-to-reorder dialogs and the listeners that back them. Drop listeners move an item
 * inside an adapter. Save listeners hand a list to a ListCallback, and reset listeners pass null
 * to ask for the default order. The PrefItem listeners work on NamedChoice items through a
 * PrefItemAdapter. The ArrayItem listeners cast items to NamedChoice, and the plain Item listeners
 * accept any object.
 */
package jp.selmelor.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

import jp.selmelor.R;
import jp.selmelor.adapter.PrefItemAdapter;
import jp.selmelor.preference.pojo.NamedChoice;

public final class ListDialogs {

    /**
     * Receives the confirmed list, or null when the neutral button asks for the default order.
     */
    public interface ListCallback {
        void onResult(List<?> list);
    }

    /**
     * Lets the items be put in order by dragging; OK hands the reordered list to the callback.
     */
    public static void showOrderDialog(Context context, int title, List<?> items, ListCallback callback) {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(title);
        builder.setDialogView(R.layout.simple_dslv);
        // An ArrayAdapter built from a List uses that list as its backing store. Drops therefore
        // reorder items itself, and ItemSaveListener returns it already reordered.
        ArrayAdapter<?> adapter = new ArrayAdapter<>(context, R.layout.simple_dslv_item, R.id.text, items);
        // The cast needs the root of simple_dslv to be a DragSortListView.
        DragSortListView listView = (DragSortListView) builder.dialogView;
        listView.setAdapter(adapter);
        listView.setDropListener(new ItemDropListener(adapter));
        builder.setPositiveButton(new ItemSaveListener(callback, items));
        builder.setNegativeButton(null);
        DialogFactory.createAlertDialog(builder);
    }

    /**
     * After each drop, OK is enabled only while the first item does not equal the none choice.
     */
    public static final class PrefItemDropListener implements DragSortListView.DropListener {
        final PrefItemAdapter adapter;
        final DialogBuilder builder;

        public PrefItemDropListener(PrefItemAdapter adapter, DialogBuilder builder) {
            this.adapter = adapter;
            this.builder = builder;
        }

        /**
         * Compared with equals(). Dragging a choice equal to NamedChoice.none() to index 0
         * disables OK, and moving it away enables OK again.
         */
        private final NamedChoice noneChoice = NamedChoice.none();

        @Override
        public void drop(int from, int to) {
            // The target index applies after removal. For [A,B,C,D] with from=0 and to=2, removing
            // A gives [B,C,D], and inserting A at 2 gives [B,C,A,D].
            NamedChoice moved = adapter.getItem(from);
            adapter.remove(moved);
            adapter.insert(moved, to);
            builder.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(!adapter.getItem(0).equals(noneChoice));
        }
    }

    /**
     * Passes back the list it was built with, with whatever order the adapter's moves left in it.
     */
    public static final class PrefItemSaveListener implements DialogInterface.OnClickListener {
        final ListDialogs.ListCallback callback;
        final List items;

        public PrefItemSaveListener(ListDialogs.ListCallback callback, List items) {
            this.callback = callback;
            this.items = items;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            callback.onResult(items);
        }
    }

    public static final class PrefItemResetListener implements DialogInterface.OnClickListener {
        final ListDialogs.ListCallback callback;

        public PrefItemResetListener(ListDialogs.ListCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Null tells the callback to go back to the default order.
            callback.onResult(null);
        }
    }

    public static final class ArrayItemDropListener implements DragSortListView.DropListener {
        final ArrayAdapter adapter;

        public ArrayItemDropListener(ArrayAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void drop(int from, int to) {
            // Every item must be a NamedChoice; any other type throws ClassCastException here.
            NamedChoice moved = (NamedChoice) adapter.getItem(from);
            adapter.remove(moved);
            adapter.insert(moved, to);
        }
    }

    public static final class ArrayItemSaveListener implements DialogInterface.OnClickListener {
        final ListDialogs.ListCallback callback;
        final List items;

        public ArrayItemSaveListener(ListDialogs.ListCallback callback, List items) {
            this.callback = callback;
            this.items = items;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            callback.onResult(items);
        }
    }

    public static final class ArrayItemResetListener implements DialogInterface.OnClickListener {
        final ListDialogs.ListCallback callback;

        public ArrayItemResetListener(ListDialogs.ListCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Asks for the default order by passing null.
            callback.onResult(null);
        }
    }

    /**
     * Moves any item type without a cast; showOrderDialog uses this one.
     */
    public static final class ItemDropListener implements DragSortListView.DropListener {
        final ArrayAdapter adapter;

        public ItemDropListener(ArrayAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void drop(int from, int to) {
            Object moved = adapter.getItem(from);
            adapter.remove(moved);
            adapter.insert(moved, to);
        }
    }

    /**
     * Calls the callback without a null check, so showOrderDialog needs a non-null callback.
     */
    public static final class ItemSaveListener implements DialogInterface.OnClickListener {
        final ListDialogs.ListCallback callback;
        final List items;

        public ItemSaveListener(ListDialogs.ListCallback callback, List items) {
            this.callback = callback;
            this.items = items;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            callback.onResult(items);
        }
    }
}
