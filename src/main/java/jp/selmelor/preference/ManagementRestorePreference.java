/*
 * Restores in two passes through onClick, like the backup preference. The first tap lists restore
 * methods and adds a sync entry when a last backup time is stored. Choosing file or picker records
 * the choice and calls onClick again, while index 2 goes straight to the sync restore dialog. A
 * file chosen in the chooser goes to onFileSelected. The system picker result is returned to the
 * host activity under request_choose_restore_file.
 */
package jp.selmelor.preference;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.AttributeSet;

import java.io.File;

import jp.selmelor.R;
import jp.selmelor.zip.BackupRestore;
import jp.selmelor.base.activity.ActivityBase;
import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogFactory;
import jp.selmelor.dialog.FileChooser;
import jp.selmelor.log.ErrorLog;
import jp.selmelor.system.SettingsLauncher;
import jp.selmelor.util.BackupTimestamps;
import jp.selmelor.util.SystemServices;
import jp.selmelor.widget.ToastHelper;

public class ManagementRestorePreference extends ScaledPreference implements FileChooser.FileSelectListener {
	
	private boolean methodChosen = false;
	/**
	 * True for item 0, the storage file chooser; false means the system content picker.
	 */
	private boolean useFileRestore = false;
	
	public ManagementRestorePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final boolean showFileChooser() {
		return FileChooser.showReadDialog(getContext(), R.string.dialog_file_choose_title, Environment.getExternalStorageDirectory(), Environment.getExternalStorageDirectory(), this);
	}
	
	@Override
	public final void onFileSelected(File file) {
		BackupRestore.restoreFromFile((ActivityBase) getContext(), file);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onClick() {
		if(methodChosen) {
			if(useFileRestore) {
				// If the chooser cannot open, read-storage permission is requested under this
				// preference's key.
				if(!showFileChooser())
					SettingsLauncher.requestPermissionsByKey((Activity) getContext(), new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, getKey());
			} else {
				// Asks any installed handler for an openable zip, wrapped in a chooser titled with
				// the same string as the file dialog.
				Intent pickZip = new Intent(Intent.ACTION_GET_CONTENT);
				pickZip.setType("application/zip");
				pickZip.addCategory(Intent.CATEGORY_OPENABLE);
				try {
					((Activity) getContext()).startActivityForResult(Intent.createChooser(pickZip, getContext().getString(R.string.dialog_file_choose_title)), R.id.request_choose_restore_file);
				} catch(ActivityNotFoundException e) {
					// No app can handle the intent, so the error is logged and the user gets a
					// toast.
					ErrorLog.logError(e);
					ToastHelper.showRes(R.string.toast_unfound_filemanager, true);
				}
			}
			// Cleared so that the next tap starts from the method list.
			methodChosen = false;
			useFileRestore = false;
		} else {
			// Write position in newItems, moved forward after each copied or appended entry.
			int offset = 0;
			long time = BackupTimestamps.getLastBackupTime(getContext());
			CharSequence[] items = SystemServices.getCharSequenceArray(R.array.pref_data_restore_methods);
			// Example: with a two-item array and a nonzero time, newItems has three slots, the
			// array items fill 0 and 1, and sync lands at 2, the index the listener tests for.
			CharSequence[] newItems = new CharSequence[items.length + (time==0 ? 0 : 1)];
			for(CharSequence item : items)
				newItems[offset++] = item;
			// The sync restore option is only offered when a timestamp is known
			if(time != 0)
				newItems[offset++] = SystemServices.getLocalizedString(R.string.pref_management_restore_method_sync);
			DialogBuilder builder = new DialogBuilder(getContext());
			builder.setTitle(R.string.pref_management_restore_method);
			builder.setItemsArray(newItems, new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					// Index 2 opens the sync restore dialog directly and skips the second pass.
					if(which == 2)
						BackupRestore.showRestoreDialog((ActivityBase) getContext(), null);
					else {
						// Item 0 selects the storage file chooser, and any other index left here
						// selects the system picker.
						useFileRestore = which == 0;
						methodChosen = true;
						ManagementRestorePreference.this.onClick();
					}
				}
			});
			builder.setNegativeButton(null);
			DialogFactory.createAlertDialog(builder);
		}
	}
}
