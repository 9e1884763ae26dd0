package jp.selmelor.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.List;

import jp.selmelor.adapter.ListItemAdapter;
import jp.selmelor.entry.ListEntry;

final class ImportDialogs$2 implements DialogInterface.OnClickListener {
	final List entries;
	final Context context;
	final ListItemAdapter adapter;
	
	ImportDialogs$2(
			List entries,
			Context context,
			ListItemAdapter adapter) {
		super();
		this.entries = entries;
		this.context = context;
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Resets values from the bundled string resources, overwriting every entry; an empty list
		// throws at get(0).
		final SharedPreferences.Editor edit = ((ListEntry) entries.get(0)).preferences.edit();
		
		for (final ListEntry entry : (List<ListEntry>)entries)
			edit.putString(entry.key, context.getString(entry.resId));
		edit.commit();
		adapter.notifyDataSetChanged();
	}
}
