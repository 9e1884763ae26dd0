/*
 * Builds the chain of dialogs for importing translation strings into a list of preference-backed
 * entries. Each import source ends in a replace-or-merge choice from showOverwriteDialog: replace
 * writes every entry's key, while merge writes only entries whose current value is empty. The
 * sources are the app's built-in string resources, saved localizations listed by
 * LocalizationBackup, or a zip file picked through a file chooser or the content picker. All
 * writes go through the editor of the first entry's preferences, so every entry is written to that
 * one SharedPreferences, and the adapter is notified after each commit.
 */
package jp.selmelor.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import java.util.List;
import java.util.Locale;

import jp.selmelor.R;
import jp.selmelor.adapter.ListItemAdapter;
import jp.selmelor.backup2.LocalizationBackup;
import jp.selmelor.entry.ListEntry;
import jp.selmelor.entry.LocaleEntry;
import jp.selmelor.log.ErrorLog;
import jp.selmelor.system.SettingsLauncher;
import jp.selmelor.widget.ToastHelper;

public final class ImportDialogs {
	
	/**
	 * 翻訳の取り込み方法(置換・マージ)を選択するダイアログを表示する
	 */
	public static void showOverwriteDialog(final Context context, final DialogInterface.OnClickListener replaceListener,
			final DialogInterface.OnClickListener mergeListener) {
		
		final DialogBuilder builder = new DialogBuilder(context);
		
		builder.setTitle(R.string.dialog_selection_title);
		builder.setMessage(R.string.dialog_translation_overwrite_message);
		builder.positiveButtonText = R.string.replace;
		builder.setPositiveButton(replaceListener);
		builder.neutralButtonText = R.string.marge;
		builder.setNeutralButton(mergeListener);
		builder.setNegativeButton(null);
		// With the swap on, DialogFactory puts merge on the negative button and the plain negative
		// button on the neutral slot.
		builder.swapNeutralAndNegative = true;
		
		DialogFactory.createAlertDialog(builder);
		
	}
	
	public static void showImportDialog(final Context context, final List<ListEntry> entries,
			final ListItemAdapter adapter, final List<LocaleEntry> localeEntries) {
		
		// The warning button is shown if any locale entry was not made for this app.
		boolean hasForeignEntry = false;
		for (int i = 0; i < localeEntries.size(); i++)
			if (!localeEntries.get(i).isApplied())
				hasForeignEntry = true;
		
		final DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(R.string.Import);
		if (hasForeignEntry) {
			
			// The warning button sits in the title area and opens the import-caution dialog when
			// tapped.
			builder.setTitleView(R.layout.button_warning);
			builder.titleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					LocalizationDialogs.showImportCautionDialog(context);
				}
			});
		}
		
		builder.setItemList(localeEntries, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, final int index) {
				
				ImportDialogs.showOverwriteDialog(context, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Replace: every entry gets the chosen locale's value for its key, or an
						// empty string when that locale lacks the key.
						final SharedPreferences pref = localeEntries.get(index).preferences;
						final SharedPreferences.Editor edit = entries.get(0).preferences.edit();
						
						for (final ListEntry entry : entries)
							edit.putString(entry.key, pref.getString(entry.key, ""));
						// commit() writes synchronously, so the adapter refresh right after it
						// reads the new values.
						edit.commit();
						adapter.notifyDataSetChanged();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final SharedPreferences pref = localeEntries.get(index).preferences;
						final SharedPreferences.Editor edit = entries.get(0).preferences.edit();
						
						// Merge: only entries whose value is currently empty are filled; an entry
						// that already holds text keeps it even if the locale has a different
						// value.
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
		
		builder.dismissListener = new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(final DialogInterface d) {
				// Whenever this list dialog is dismissed, including after an item is picked,
				// LocalizationBackup's temporary files are deleted.
				LocalizationBackup.deleteTempFiles();
			}
		};
		DialogFactory.createAlertDialog(builder);
	}
	
	/**
	 * Handles the choice of import source by list position: 0 imports from the app's own string
	 * resources, 1 from saved localizations other than the current locale, and 2 from a file.
	 */
	public static final class ImportMethodListener implements DialogInterface.OnClickListener {
		public ImportMethodListener(
				Activity activity,
				List<ListEntry> entries,
				ListItemAdapter adapter,
				Locale locale,
				FileChooser.FileSelectListener fileListener) {
			super();
					this.activity = activity;
					this.entries = entries;
					this.adapter = adapter;
					this.locale = locale;
					this.fileListener = fileListener;
				}
		final Activity activity;
		final List<ListEntry> entries;
		final ListItemAdapter adapter;
		final Locale locale;
		final FileChooser.FileSelectListener fileListener;
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0: {
				ImportDialogs.showOverwriteDialog(activity, new OriginalReplaceListener(entries, activity, adapter),
						new OriginalMergeListener(entries, activity, adapter));
				break;
			}
			case 1: {
				final List<LocaleEntry> entryList = LocalizationBackup.listLocalizations();
				// Drops the entry equal to a new LocaleEntry for the current locale, which relies
				// on LocaleEntry equality. If nothing remains, a toast is shown and no list opens.
				entryList.remove(entryList.indexOf(new LocaleEntry(locale)));
				if (entryList.size() == 0) {
					ToastHelper.showRes(R.string.toast_localization_unimported, true);
					return;
				}

				final DialogBuilder builder = new DialogBuilder(activity);
				builder.setTitle(R.string.dialog_selection_title);
				builder.setItemList(entryList, new LocalizationImportListener(activity, entryList, entries, adapter));
				builder.setNegativeButton(null);

				DialogFactory.createAlertDialog(builder);
				break;
			}
			case 2: {
				final DialogBuilder builder = new DialogBuilder(activity);

				builder.setTitle(R.string.dialog_selection_title);
				builder.setItems(R.array.pref_data_restore_methods,
						new FileImportListener(fileListener, activity));

				builder.setNegativeButton(null);
				DialogFactory.createAlertDialog(builder);
			}
			}
		}
	}

	/**
	 * Replace with built-in text: each entry's key is set to the string for entry.resId, resolved
	 * in the given context, whatever its current value.
	 */
	static final class OriginalReplaceListener implements DialogInterface.OnClickListener {
		final List<ListEntry> entries;
		final Context context;
		final ListItemAdapter adapter;

		OriginalReplaceListener(
				List<ListEntry> entries,
				Context context,
				ListItemAdapter adapter) {
			super();
			this.entries = entries;
			this.context = context;
			this.adapter = adapter;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			final SharedPreferences.Editor edit = entries.get(0).preferences.edit();

			for (final ListEntry entry : entries)
				edit.putString(entry.key, context.getString(entry.resId));
			edit.commit();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Merge with built-in text: only entries whose value is empty get their resource string.
	 */
	static final class OriginalMergeListener implements DialogInterface.OnClickListener {
		final List<ListEntry> entries;
		final Context context;
		final ListItemAdapter adapter;

		OriginalMergeListener(
				List<ListEntry> entries,
				Context context,
				ListItemAdapter adapter) {
			super();
			this.entries = entries;
			this.context = context;
			this.adapter = adapter;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			final SharedPreferences.Editor edit = entries.get(0).preferences.edit();

			for (final ListEntry entry : entries)
				if (entry.getValue().equals(""))
					edit.putString(entry.key, context.getString(entry.resId));
			edit.commit();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Applies the same replace and merge logic as showImportDialog to the list built in
	 * ImportMethodListener. The index is captured so both inner listeners use the position tapped
	 * in localeEntries.
	 */
	static final class LocalizationImportListener implements DialogInterface.OnClickListener {
		final Context context;
		final List<LocaleEntry> localeEntries;
		final List<ListEntry> entries;
		final ListItemAdapter adapter;

		LocalizationImportListener(
				Context context,
				List<LocaleEntry> localeEntries, 
				List<ListEntry> entries, 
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
					final SharedPreferences pref = localeEntries.get(index).preferences;
					final SharedPreferences.Editor edit = entries.get(0).preferences.edit();

					for (final ListEntry entry : entries)
						edit.putString(entry.key, pref.getString(entry.key, ""));
					edit.commit();
					adapter.notifyDataSetChanged();
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface d, final int which) {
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
	}

	/**
	 * Position 0 uses the app's own file chooser, and position 1 uses the system content picker
	 * limited to zip files.
	 */
	static final class FileImportListener implements DialogInterface.OnClickListener {
		final FileChooser.FileSelectListener fileListener;
		final Activity activity;
		FileImportListener(
				FileChooser.FileSelectListener fileListener,
				Activity activity) {
			super();
			this.fileListener = fileListener;
			this.activity = activity;
		}

		@SuppressLint("InlinedApi")
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0: {
				// When showFileChooser returns false, read-storage permission is requested with
				// the id request_read_external_storage_permission as the request code, and nothing
				// else happens on this click.
				if (!fileListener.showFileChooser()) {
					SettingsLauncher.requestPermissions(
							activity, 
							new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 
							R.id.request_read_external_storage_permission);
					return;
				}
				break;
			}
			case 1: {
				final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("application/zip");
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				try {
					// The picked file comes back through the activity's onActivityResult with
					// request code request_action_get_content. If no app can handle the chooser,
					// the error is logged and a toast is shown.
					activity.startActivityForResult(
							Intent.createChooser(
									intent,
									activity.getString(R.string.dialog_file_choose_title)),
									R.id.request_action_get_content);
				} catch (ActivityNotFoundException e) {
					ErrorLog.logError(e);
					ToastHelper.showRes(R.string.toast_unfound_filemanager, true);
				}
			}
			default:
				// do nothing
			}
		}
	}
}
