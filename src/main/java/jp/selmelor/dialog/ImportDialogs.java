package jp.selmelor.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import java.util.List;

import jp.selmelor.AppResources.CoreLayoutIds;
import jp.selmelor.AppResources.CoreStringIds;
import jp.selmelor.adapter.ListItemAdapter;
import jp.selmelor.backup2.LocalizationBackup;
import jp.selmelor.entry.ListEntry;
import jp.selmelor.entry.LocaleEntry;

/**
 * Dialogs for importing translation strings into the current entries' preferences.
 */
public final class ImportDialogs {
	
	/**
	 * 翻訳の取り込み方法(置換・マージ)を選択するダイアログを表示する
	 */
	public static void showOverwriteDialog(final Context c, final DialogInterface.OnClickListener l1,
			final DialogInterface.OnClickListener l2) {
		
		final DialogBuilder builder = new DialogBuilder(c);
		
		builder.setTitle(CoreStringIds.dialog_selection_title);
		builder.setMessage(CoreStringIds.dialog_translation_overwrite_message);
		builder.positiveButtonText = CoreStringIds.replace;
		builder.setPositiveButton(l1);
		builder.style = CoreStringIds.marge;
		builder.setNeutralButton(l2);
		// A null listener still adds the negative button; tapping it just closes the dialog.
		builder.setNegativeButton(null);
		builder.translucent = true;
		
		DialogFactory.createAlertDialog(builder);
		
	}
	
	public static void showImportDialog(final Context c, final List<ListEntry> entries,
			final ListItemAdapter adapter, final List<LocaleEntry> localeEntries) {
		
		// The warning button is shown if any locale entry is not trusted.
		boolean hasLicensedEntry = false;
		for (int i = 0; i < localeEntries.size(); i++)
			if (!localeEntries.get(i).isTrusted())
				hasLicensedEntry = true;
		
		final DialogBuilder builder = new DialogBuilder(c);
		builder.setTitle(CoreStringIds.Import);
		if (hasLicensedEntry) {
			
			builder.setView(CoreLayoutIds.button_warning);
			builder.view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					LocalizationDialogs.showImportCautionDialog(c);
				}
			});
		}
		
		builder.setItemList(localeEntries, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, final int index) {
				
				ImportDialogs.showOverwriteDialog(c, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final SharedPreferences pref = localeEntries.get(index).preferences;
						// All entries are assumed to share one SharedPreferences file, so the
						// editor comes from the first; an empty entries list would throw here.
						final SharedPreferences.Editor edit = entries.get(0).preferences.edit();
						
						for (final ListEntry entry : entries)
							edit.putString(entry.key, pref.getString(entry.key, ""));
						edit.commit();
						adapter.notifyDataSetChanged();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final SharedPreferences pref = localeEntries.get(index).preferences;
						final SharedPreferences.Editor edit = entries.get(0).preferences.edit();
						
						for (final ListEntry entry : entries)
							if (entry.getValue().equals(""))
								edit.putString(entry.key, pref.getString(entry.key, ""));
						edit.commit();
						adapter.notifyDataSetChanged();
					}
				});
			}
		});
		builder.setNegativeButton(null);
		
		// Temporary import files are deleted whenever this dialog is dismissed, including when
		// show() fails.
		builder.dismissListener = new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(final DialogInterface d) {
				LocalizationBackup.deleteTempFiles();
			}
		};
		DialogFactory.createAlertDialog(builder);
	}
	
}
