package jp.selmelor.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import jp.selmelor.AppResources.CoreRequestIds;
import jp.selmelor.AppResources.CoreStringIds;
import jp.selmelor.launcher.SettingsLauncher;
import jp.selmelor.log.ErrorLog;
import jp.selmelor.widget.ToastHelper;

final class ImportDialogs$5 implements DialogInterface.OnClickListener {
	final FileSelection.FileSelectListener fileListener;
	final Activity activity;
	ImportDialogs$5(
			FileSelection.FileSelectListener fileListener,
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
			// Option 0 needs a selectable file listener; if it is not selectable, storage read
			// permission is requested and the method returns.
			if (!fileListener.isSelectable()) {
				SettingsLauncher.requestPermissions(
						activity, 
						new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 
						CoreRequestIds.request_read_external_storage_permission);
				return;
			}
			break;
		}
		case 1: {
			// Option 1 asks any file picker for a zip through a chooser; the result arrives in the
			// activity under request_action_get_content.
			final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("application/zip");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			try {
				activity.startActivityForResult(
						Intent.createChooser(
								intent,
								activity.getString(CoreStringIds.dialog_file_choose_title)),
								CoreRequestIds.request_action_get_content);
			} catch (ActivityNotFoundException e) {
				// When no file manager is available, the error is logged and the user is told with
				// a toast.
				ErrorLog.logError(e);
				ToastHelper.showRes(CoreStringIds.toast_unfound_filemanager, true);
			}
		}
		// Case 1 falls through here, which is harmless because default does nothing.
		default:
			// do nothing
		}
	}
}
