/*
 * Runs a backup in two passes through onClick. The first tap shows a list of backup methods, and
 * picking one records the choice in the two flags and calls onClick again. The second pass either
 * opens a folder chooser on external storage or shares the backup, then clears both flags. A
 * chosen folder arrives in onFileSelected, which exports the backup there.
 */
package jp.selmelor.preference;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.AttributeSet;

import java.io.File;

import jp.selmelor.R;
import jp.selmelor.zip.BackupRestore;
import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogFactory;
import jp.selmelor.dialog.FileChooser;
import jp.selmelor.system.SettingsLauncher;

public class ManagementBackupPreference extends ScaledPreference implements FileChooser.FileSelectListener {
	
	/**
	 * Marks the re-entrant pass from the method dialog, as opposed to a user tap on the
	 * preference.
	 */
	private boolean methodChosen = false;
	/**
	 * Set from the method list: item 0 means writing to a folder, any other item means sharing.
	 */
	private boolean useFolderBackup = false;
	
	public ManagementBackupPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final boolean showFileChooser() {
		return FileChooser.showWriteDialog(getContext(), R.string.dialog_folder_choose_title, Environment.getExternalStorageDirectory(), Environment.getExternalStorageDirectory(), this);
	}
	
	@Override
	public final void onFileSelected(File file) {
		BackupRestore.exportBackup(getContext(), file);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onClick() {
		if(methodChosen) {
			if(useFolderBackup) {
				// showFileChooser returns false when the chooser could not be opened, and then
				// write-storage permission is requested under this preference's key.
				if(!showFileChooser())
					SettingsLauncher.requestPermissionsByKey((Activity) getContext(), new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, getKey());
			} else BackupRestore.shareBackup(getContext());
			// Reset so that the next tap on the preference shows the method list again.
			methodChosen = false;
			useFolderBackup = false;
		} else {
			DialogBuilder builder = new DialogBuilder(getContext());
			builder.setTitle(R.string.pref_management_backup_method);
			builder.setItems(R.array.pref_data_backup_methods, new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					useFolderBackup = which == 0;
					methodChosen = true;
					ManagementBackupPreference.this.onClick();
				}
			});
			builder.setNegativeButton(null);
			DialogFactory.createAlertDialog(builder);
		}
	}
}
