package jp.selmelor.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.List;
import java.util.Locale;

import jp.selmelor.AppResources;
import jp.selmelor.AppResources.CoreStringIds;
import jp.selmelor.adapter.ListItemAdapter;
import jp.selmelor.backup2.LocalizationBackup;
import jp.selmelor.entry.LocaleEntry;
import jp.selmelor.widget.ToastHelper;

public final class ImportDialogs$1 implements DialogInterface.OnClickListener {
	public ImportDialogs$1(
			Activity activity,
			List entries,
			ListItemAdapter adapter,
			Locale locale,
			FileSelection.FileSelectListener fileListener) {
		super();
				this.activity = activity;
				this.entries = entries;
				this.adapter = adapter;
				this.locale = locale;
				this.fileListener = fileListener;
			}
	final Activity activity;
	final List entries;
	final ListItemAdapter adapter;
	final Locale locale;
	final FileSelection.FileSelectListener fileListener;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which selects the import source: 0 built-in defaults, 1 another saved localization, 2 a
		// backup file.
		switch (which) {
		case 0: {
			ImportDialogs.showOverwriteDialog(activity, new ImportDialogs$2(entries, activity, adapter),
					new ImportDialogs$3(entries, activity, adapter));
			break;
		}
		case 1: {
			final List<LocaleEntry> entryList = LocalizationBackup.listLocalizations();
			// The current locale is excluded from the choices. If it is absent, indexOf returns -1
			// and remove throws.
			entryList.remove(entryList.indexOf(new LocaleEntry(locale)));
			// With no other localization left to import, a toast is shown instead of an empty
			// list.
			if (entryList.size() == 0) {
				ToastHelper.showRes(CoreStringIds.toast_localization_unimported, true);
				return;
			}
			
			final DialogBuilder builder = new DialogBuilder(activity);
			builder.setTitle(CoreStringIds.dialog_selection_title);
			builder.setItemList(entryList, new ImportDialogs$4(activity, entryList, entries, adapter));
			builder.setNegativeButton(null);
			
			DialogFactory.createAlertDialog(builder);
			break;
		}
		// Case 2 is the last case, so it needs no break.
		case 2: {
			final DialogBuilder builder = new DialogBuilder(activity);
			
			builder.setTitle(CoreStringIds.dialog_selection_title);
			builder.setItems(AppResources.CoreArrayIds.pref_data_restore_methods,
					new ImportDialogs$5(fileListener, activity));
			
			builder.setNegativeButton(null);
			DialogFactory.createAlertDialog(builder);
		}
		}
	}
}
