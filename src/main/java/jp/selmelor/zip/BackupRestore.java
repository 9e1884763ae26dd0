/*
 * Creates zip backups of the app's default preferences file, database and localization files,
 * shares or exports them, restores them, and resets preferences and database. Both restore entry
 * points require the archive's comment to equal the package name before showRestoreDialog opens.
 * That dialog extracts the ticked parts from a file; with a null file it asks BackupManager for a
 * cloud restore while marker files and a timed progress dialog exist. Each successful restore and
 * every reset run one refresh sequence that ends with PostRestoreRefresher 100 ms later.
 */
package jp.selmelor.zip;

import android.app.ProgressDialog;
import android.app.backup.BackupManager;
import android.app.backup.RestoreObserver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.selmelor.R;
import jp.selmelor.backup2.LocalizationBackup;
import jp.selmelor.base.activity.ActivityBase;
import jp.selmelor.application.BaseApplication;
import jp.selmelor.base.db.DbConfig;
import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogFactory;
import jp.selmelor.feedback.ToastFeedback;
import jp.selmelor.system.ServiceController;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.util.BackupTimestamps;
import jp.selmelor.util.SystemServices;
import jp.selmelor.widget.ToastHelper;

public final class BackupRestore {
	/**
	 * Bound to the looper of the thread that first initializes this class; worker-thread posts
	 * below are delivered there, and the cloud restore's timeout is posted with its progress dialog
	 * as the token.
	 */
	private static final Handler handler = new Handler();
	/**
	 * Shared formatter for the timestamp in the name: year-month-day-hour-minute-second,
	 * zero-padded and dash-separated, so names from one device model sort by creation time.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

	/**
	 * Lists the archive contents in order: the default SharedPreferences XML, the database
	 * <package>.db, then each localization file, whether or not each exists. showRestoreDialog
	 * extracts entries named after the first two, so those names must stay in step.
	 */
	private static List<File> listBackupSources(Context context) {
		List<File> result = new ArrayList<>();
		result.add(new File(context.getApplicationInfo().dataDir + "/shared_prefs/" + context.getPackageName() + "_preferences.xml"));
		result.add(context.getDatabasePath(context.getPackageName() + ".db"));
		for (File locale : LocalizationBackup.listLocalizationFiles(context)) {
			result.add(locale);
		}
		return result;
	}

	/**
	 * The returned File is built before compression runs, so callers check exists() to learn
	 * whether an archive was actually written.
	 */
	private static File createBackupFile(Context context, File dirToSaveFile) {
		// For package "jp.selmelor.foo" the name becomes "backup_foo_<model>_<timestamp>.zip". The
		// package name passed to compressFiles is what the restore paths compare against
		// ZipUtils.readComment.
		File file = new File(dirToSaveFile, "backup_" + context.getPackageName().replaceAll("jp.selmelor.", "") + "_" + Build.MODEL + "_" + dateFormat.format(new Date()) + ".zip");
		ZipUtils.compressFiles(listBackupSources(context), file, context.getPackageName());

		return file;
	}

	public static void shareBackup(Context context) {
		// Empties the files directory first, so the new archive is the only file there for
		// FileProvider to serve.
		for (File oldFile : context.getFilesDir().listFiles()) {
			oldFile.delete();
		}

		File file = createBackupFile(context, context.getFilesDir());
		if (file.exists()) {
			// The authority is the package name, so the manifest's FileProvider must declare that
			// authority and cover the files directory.
			Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), file);
			Intent backupIntent = new Intent(Intent.ACTION_SEND);
			backupIntent.setType("application/zip");
			backupIntent.putExtra(Intent.EXTRA_STREAM, uri);
			backupIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			try {
				// Any exception from starting the chooser shows the unshared toast instead.
				context.startActivity(Intent.createChooser(backupIntent, null));
			} catch (Exception e) {
				ToastHelper.showRes(R.string.toast_unshared_app, true);
			}
		} else {
			ToastFeedback.showSaveResult(false, true);
		}
	}

	/**
	 * Unlike shareBackup, nothing is cleared first, so archives accumulate in dirToSaveFile, each
	 * one distinguished by its timestamp.
	 */
	public static void exportBackup(Context context, File dirToSaveFile) {
		File file = createBackupFile(context, dirToSaveFile);
		// The MediaStore insert result is ignored; showSavedPath reports a failure when no archive
		// was written.
		FileUtils.insertIntoMediaStore(file);
		ToastFeedback.showSavedPath(file);
	}

	public static void restoreFromFile(final ActivityBase activity, final File fileToRestore) {
		// A null comment, as from an unreadable or comment-free archive, and a comment from
		// another package both lead to the error toast.
		String comment = ZipUtils.readComment(fileToRestore);
		if ((comment != null) && comment.equals(activity.getPackageName())) {
			showRestoreDialog(activity, fileToRestore);
		} else {
			ToastHelper.showRes(R.string.toast_restore_error, true);
		}
	}

	/**
	 * Copies the picked document on a worker thread behind a non-cancelable progress dialog, then
	 * applies the same comment check as restoreFromFile; results go back to the handler's thread
	 * by post.
	 */
	public static void restoreFromUri(final ActivityBase activity, final Uri uriToRestore) {
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setMessage(R.string.pref_management_restore_wait);
		builder.cancelable = false;
		final ProgressDialog progressDialog = DialogFactory.createProgressDialog(builder);
		new Thread(new Runnable() {
			@Override
			public final void run() {
				// Clears the files directory so only the fresh copy remains, dropping earlier
				// share archives and any previous backup.zip.
				for (File oldFile : activity.getFilesDir().listFiles()) {
					oldFile.delete();
				}

				// This fixed name is what showRestoreDialog's dismiss listener deletes once the
				// dialog closes.
				final File newFile = new File(activity.getFilesDir(), "backup.zip");
				boolean copySuccess = FileUtils.copyUriToFile(activity, uriToRestore, newFile.getPath());
				progressDialog.dismiss();
				boolean validFile = copySuccess && newFile.exists();
				if (validFile) {
					String comment = ZipUtils.readComment(newFile);
					if ((comment != null) && comment.equals(activity.getPackageName())) {
						// showRestoreDialog builds views, so it runs on the handler's thread;
						// returning here keeps backup.zip on disk for extraction and skips the
						// cleanup below.
						handler.post(new Runnable() {
							@Override
							public final void run() {
								showRestoreDialog(activity, newFile);
							}
						});
						return;
					}
				}
				// Reached by a failed copy, a missing file or a wrong comment: the copy is removed
				// and the error toast is posted.
				newFile.delete();
				handler.post(new Runnable() {
					@Override
					public final void run() {
						ToastHelper.showRes(R.string.toast_restore_error, true);
					}
				});
			}
		}).start();
	}

	/**
	 * A non-null fileToRestore extracts the ticked parts from that archive, while null asks
	 * BackupManager for a cloud restore and shows the last backup time. Closing the dialog by any
	 * means deletes filesDir/backup.zip.
	 */
	public static void showRestoreDialog(final ActivityBase activity, final File fileToRestore) {
		final long lastBackupTime = BackupTimestamps.getLastBackupTime(activity);

		DialogBuilder builder = new DialogBuilder(activity);
		builder.setTitle(R.string.pref_management_restore_title);
		builder.setDialogView(R.layout.base_dialog_restore);

		// Text 1 - String/Message
		if (fileToRestore == null) {
			// Only cloud mode rewrites text1; for an archive, text1 keeps whatever the layout gave
			// it.
			TextView text1 = builder.dialogView.findViewById(android.R.id.text1);
			text1.setText(SystemServices.getLocalizedFormatted(R.string.pref_management_restore_sync_message, DateUtils.formatDateTime(activity, lastBackupTime, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_ALL)));
		}

		// Text 2 - String/Details
		final TextView text2 = builder.dialogView.findViewById(android.R.id.text2);
		// Whether text2 is empty drives three views: empty text hides text2, disables the
		// preferences box and hides the database box; otherwise all three are shown and usable.
		text2.setVisibility(text2.getText().equals("") ? View.GONE : View.VISIBLE);

		// Checkboxes
		final CheckBox preferencesCheckBox = builder.dialogView.findViewById(android.R.id.icon1);
		final CheckBox databaseCheckBox = builder.dialogView.findViewById(android.R.id.icon2);
		preferencesCheckBox.setEnabled(!text2.getText().equals(""));
		preferencesCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// builder.dialog is read when a box changes, which is after the dialog is created
				// at the end of this method; the button is enabled only while one or both boxes
				// are ticked.
				builder.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(preferencesCheckBox.isChecked() || databaseCheckBox.isChecked());
			}
		});
		databaseCheckBox.setVisibility(text2.getText().equals("") ? View.GONE : View.VISIBLE);
		databaseCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				builder.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(preferencesCheckBox.isChecked() || databaseCheckBox.isChecked());
			}
		});

		builder.setPositiveButton(new OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				// Maps each archive entry name to the absolute path it is extracted to.
				Map<String, String> toExtract = new HashMap<>();

				if (preferencesCheckBox.isChecked()) {
					// This is the same path that listBackupSources archives, so the file goes back
					// where it came from.
					toExtract.put(activity.getPackageName() + "_preferences.xml", activity.getApplicationInfo().dataDir + "/shared_prefs/" + activity.getPackageName() + "_preferences.xml");
				} else if (fileToRestore == null) {
					// In cloud mode each unticked part gets a marker file, so the markers name the
					// parts the user left out.
					BackupMarkers.createPreferenceMarker(activity);
				}

				// A hidden database box counts as unticked even if it is checked.
				if (databaseCheckBox.isChecked() && (databaseCheckBox.getVisibility() == View.VISIBLE)) {
					toExtract.put(activity.getPackageName() + ".db", activity.getDatabasePath(activity.getPackageName() + ".db").getPath());
				} else if (fileToRestore == null) {
					BackupMarkers.createDatabaseMarker(activity);
				}

				if (fileToRestore == null) {
					// The localization marker is created on every cloud restore, whatever is
					// ticked; toExtract is not used in this branch.
					BackupMarkers.createLocalizationMarker(activity);

					DialogBuilder builder = new DialogBuilder(activity);
					builder.setMessage(R.string.pref_management_restore_wait);
					builder.cancelable = false;
					// The three markers live only until this progress dialog is dismissed, which
					// happens on finish or on the timeout before the restore starts.
					builder.dismissListener = new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							activity.deleteFile("preference");
							activity.deleteFile("database");
							activity.deleteFile("localization");
						}
					};
					final ProgressDialog progressDialog = DialogFactory.createProgressDialog(builder);

					try {
						new BackupManager(activity).requestRestore(new RestoreObserver() {
							@Override
							public void restoreStarting(int numPackages) {
								// The restore runs; restoreFinished closes the dialog, so the markers
								// stay until the restore ends however long it takes.
								handler.removeCallbacksAndMessages(progressDialog);
							}

							@Override
							public void onUpdate(int nowBeingRestored, String currentPackage) {
							}

							// An error of 0 means success and runs the refresh sequence, while any
							// other value shows the sync-failure toast. The dismiss below also
							// deletes the three markers through the dismiss listener.
							@Override
							public void restoreFinished(int error) {
								// Cancels the 10-second timeout.
								handler.removeCallbacksAndMessages(progressDialog);
								progressDialog.dismiss();
								if (error == 0) {
									ToastHelper.showRes(R.string.toast_restore_completed, true);
									// MODE_MULTI_PROCESS makes later loads re-read the preferences
									// file when it has changed on disk, so the fragment sees the
									// restored values.
									if (activity.preferenceFragment != null) {
										activity.preferenceFragment.getPreferenceManager().setSharedPreferencesMode(Context.MODE_MULTI_PROCESS);
									}
									// Flags a first run, reloads defaults and database config,
									// recreates the activity, notifies services, then refreshes
									// localization 100 ms later on a Handler bound to the current
									// thread; the file branch and the reset repeat this sequence.
									AppPreferences.setPrefBoolean(R.string.key_firstrun, true);
									BaseApplication.initDefaults();
									DbConfig.reset();
									activity.recreate();
									ServiceController.sendActivityRecreate();
									ServiceController.startServicesWithAction("jp.selmelor.intent.action.SERVICE_REFRESH");
									ServiceController.startServicesWithAction("jp.selmelor.intent.action.SWITCH_STATE_CHANGED");
									new Handler().postDelayed(new PostRestoreRefresher(activity), 100);
								} else {
									ToastHelper.showRes(R.string.toast_sync_failed, true);
								}
							}
						});
						// If the restore has not started within 10 seconds, the progress dialog
						// closes and a failure toast shows.
						handler.postAtTime(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								ToastHelper.showRes(R.string.toast_sync_failed, true);
							}
						}, progressDialog, SystemClock.uptimeMillis() + 10000);
					} catch (Exception e) {
						ToastHelper.showRes(R.string.toast_sync_failed, true);
					}
				} else {
					// Writes each mapped entry to its path; a false result shows the
					// restore-failed toast and skips the refresh sequence.
					boolean restoreSuccess = ZipUtils.extractMapped(fileToRestore, toExtract);
					if (restoreSuccess) {
						ToastHelper.showRes(R.string.toast_restore_completed, true);
						if (activity.preferenceFragment != null) {
							activity.preferenceFragment.getPreferenceManager().setSharedPreferencesMode(Context.MODE_MULTI_PROCESS);
						}
						AppPreferences.setPrefBoolean(R.string.key_firstrun, true);
						BaseApplication.initDefaults();
						DbConfig.reset();
						activity.recreate();
						ServiceController.sendActivityRecreate();
						ServiceController.startServicesWithAction("jp.selmelor.intent.action.SERVICE_REFRESH");
						ServiceController.startServicesWithAction("jp.selmelor.intent.action.SWITCH_STATE_CHANGED");
						new Handler().postDelayed(new PostRestoreRefresher(activity), 100);
					} else {
						ToastHelper.showRes(R.string.toast_restore_failed, true);
					}
				}
			}
		});

		builder.setNegativeButton(null);

		// Runs however the dialog closes, so a backup.zip copied by restoreFromUri is removed
		// whether or not it was restored; an archive stored elsewhere is left alone.
		builder.dismissListener = new OnDismissListener() {
			@Override
			public final void onDismiss(DialogInterface dialog) {
				File unImportedFile = new File(activity.getFilesDir(), "backup.zip");
				if (unImportedFile.exists()) {
					unImportedFile.delete();
				}
			}
		};

		DialogFactory.createAlertDialog(builder);
	}

	/**
	 * Uses the same layout rules and checkbox gating as showRestoreDialog. The positive button
	 * clears the default preferences, deletes the database or does both, then runs the shared
	 * refresh sequence.
	 */
	public static void showResetDialog(final ActivityBase activity) {
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setTitle(R.string.pref_management_reset_title);
		builder.setDialogView(R.layout.base_dialog_reset);

		// Text 2 - String/Details
		final TextView text2 = builder.dialogView.findViewById(android.R.id.text2);
		text2.setVisibility(text2.getText().equals("") ? View.GONE : View.VISIBLE);

		// Checkboxes
		final CheckBox preferencesCheckBox = builder.dialogView.findViewById(android.R.id.icon1);
		final CheckBox databaseCheckBox = builder.dialogView.findViewById(android.R.id.icon2);
		preferencesCheckBox.setEnabled(!text2.getText().equals(""));
		preferencesCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				builder.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(preferencesCheckBox.isChecked() || databaseCheckBox.isChecked());
			}
		});
		databaseCheckBox.setVisibility(text2.getText().equals("") ? View.GONE : View.VISIBLE);
		databaseCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				builder.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(preferencesCheckBox.isChecked() || databaseCheckBox.isChecked());
			}
		});

		builder.setPositiveButton(new OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				if (preferencesCheckBox.isChecked()) {
					// commit writes synchronously, so the file is already empty on disk before the
					// activity is recreated below.
					PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
				}

				// As in the restore dialog, a hidden database box counts as unticked.
				if (databaseCheckBox.isChecked() && (databaseCheckBox.getVisibility() == View.VISIBLE)) {
					activity.deleteDatabase(activity.getPackageName() + ".db");
				}

				// The completion toast and the refresh run even when neither box is ticked.
				ToastHelper.showRes(R.string.toast_reset_completed, true);
				if (activity.preferenceFragment != null) {
					activity.preferenceFragment.getPreferenceManager().setSharedPreferencesMode(Context.MODE_MULTI_PROCESS);
				}
				AppPreferences.setPrefBoolean(R.string.key_firstrun, true);
				BaseApplication.initDefaults();
				DbConfig.reset();
				activity.recreate();
				ServiceController.sendActivityRecreate();
				ServiceController.startServicesWithAction("jp.selmelor.intent.action.SERVICE_REFRESH");
				ServiceController.startServicesWithAction("jp.selmelor.intent.action.SWITCH_STATE_CHANGED");
				new Handler().postDelayed(new PostRestoreRefresher(activity), 100);
			}
		});

		builder.setNegativeButton(null);

		DialogFactory.createAlertDialog(builder);
	}
}
