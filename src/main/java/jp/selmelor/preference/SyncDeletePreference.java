/*
 * Confirms deleting synced data. A tap raises CloudSync's delete flag and shows a dialog that
 * cannot be cancelled. Confirming turns sync off and starts SyncDeleteActivity for a result;
 * declining, failing to turn sync off, or dismissDeleteDialog lowers the flag again.
 */
package jp.selmelor.preference;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;

import jp.selmelor.activity.SyncDeleteActivity;
import jp.selmelor.backup2.CloudSync;
import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogFactory;
import jp.selmelor.sync.R;
import jp.selmelor.widget.ToastHelper;

public class SyncDeletePreference extends ScaledPreference {
	
	/**
	 * Kept so that dismissDeleteDialog can close the dialog; null until the first tap.
	 */
	AlertDialog deleteDialog;
	
	public SyncDeletePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTitle(R.string.pref_sync_delete_title);
		setSummary(R.string.pref_sync_delete_summary);
	}
	
	@Override
	protected void onClick() {
		super.onClick();
		// The flag is raised before the dialog appears, so every way out of the dialog has to
		// decide whether to lower it.
		CloudSync.setDeleteFlag(true);
		DialogBuilder builder = new DialogBuilder(getContext());
		builder.setTitle(R.string.dialog_confirmation_title);
		builder.setMessage(R.string.pref_sync_delete_message);
		builder.setPositiveButton(new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				// When sync is turned off, the host activity gets the result under
				// request_firebase_auth_signout; on failure the flag is lowered and an error toast
				// is shown.
				if(CloudSync.disableSync())
					((Activity) getContext()).startActivityForResult(new Intent(getContext(), SyncDeleteActivity.class), R.id.request_firebase_auth_signout);
				else {
					CloudSync.setDeleteFlag(false);
					ToastHelper.showRes(R.string.toast_signout_error, false);
				}
			}
		});
		builder.setNegativeButton(new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				CloudSync.setDeleteFlag(false);
			}
		});
		// Not cancelable, so back or outside taps cannot close the dialog and leave the flag
		// raised.
		builder.cancelable = false;
		deleteDialog = DialogFactory.createAlertDialog(builder);
	}
	
	public final void dismissDeleteDialog() {
		if(deleteDialog == null) return;
		// The flag is lowered only if the dialog was still showing, so calling this after the user
		// already chose a button changes nothing.
		if(deleteDialog.isShowing()) {
			CloudSync.setDeleteFlag(false);
			deleteDialog.dismiss();
		}
	}
}
