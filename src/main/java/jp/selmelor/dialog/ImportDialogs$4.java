package jp.selmelor.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.List;

import jp.selmelor.adapter.ListItemAdapter;
import jp.selmelor.entry.ListEntry;
import jp.selmelor.entry.LocaleEntry;

final class ImportDialogs$4 implements DialogInterface.OnClickListener {
	final Context context;
	final List localeEntries;
	final List entries;
	final ListItemAdapter adapter;
	
	ImportDialogs$4(
			Context context,
			List localeEntries, 
			List entries, 
			ListItemAdapter adapter) {
		super();
		this.context = context;
		this.localeEntries = localeEntries;
		this.entries = entries;
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, final int index) {
		ImportDialogs.showOverwriteDialog(context, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface d, final int which) {
				// index is the position in the list shown to the user, which had the current
				// locale removed, so it indexes that same filtered list.
				final SharedPreferences pref = ((LocaleEntry)localeEntries.get(index)).preferences;
				final SharedPreferences.Editor edit = ((ListEntry) entries.get(0)).preferences.edit();
				
				for (final ListEntry entry : (List<ListEntry>)entries)
					edit.putString(entry.key, pref.getString(entry.key, ""));
				edit.commit();
				adapter.notifyDataSetChanged();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface d, final int which) {
				final SharedPreferences pref = ((LocaleEntry)localeEntries.get(index)).preferences;
				final SharedPreferences.Editor edit = ((ListEntry) entries.get(0)).preferences.edit();
				
				for (final ListEntry entry : (List<ListEntry>)entries)
					if (entry.getValue().equals(""))
						edit.putString(entry.key, pref.getString(entry.key, ""));
				edit.commit();
				adapter.notifyDataSetChanged();
			}
		});
	}
}
