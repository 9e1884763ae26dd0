package jp.selmelor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.selmelor.entry.ListEntry;

/**
 * Rows of translatable strings: the original text above its translation.
 */
public class ListItemAdapter extends ArrayAdapter<ListEntry> {

    public ListItemAdapter(Context context, List<ListEntry> entries) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, entries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ListEntry entry = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getContext().getString(entry.resId));
        ((TextView) view.findViewById(android.R.id.text2)).setText(entry.getValue());
        return view;
    }
}
