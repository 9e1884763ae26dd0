/*
 * Shows a full-screen AlertDialog in which the user browses storage folders and picks a file or a
 * writable folder, then reports the choice to a FileSelectListener. The two public entry points
 * check the matching storage permission and return false without showing anything when it is
 * missing. The folder on screen lives in builder.tag. The parent button, the list, the
 * folder-creation dialog and the neutral button each move it, and every move rewrites the path
 * text, rebuilds the list adapter from listFiles, and works out again which title buttons and
 * which positive button can be used. Tapping a file hands that file to the listener and closes the
 * dialog; in DIRECTORY mode the positive button hands over the folder being shown.
 */
package jp.selmelor.dialog;

import static jp.selmelor.dialog.FileListUtils.listFiles;
import static jp.selmelor.dialog.FileListUtils.ROW_KEYS;
import static jp.selmelor.dialog.FileListUtils.ROW_VIEW_IDS;

import android.Manifest.permission;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import jp.selmelor.R;
import jp.selmelor.dialog.FileListUtils.ColumnKey;
import jp.selmelor.dialog.FileListUtils.ListMode;
import jp.selmelor.environment.PermissionChecks;
import jp.selmelor.util.SystemServices;
import jp.selmelor.widget.ToastHelper;

/**
 * Static helpers that show a scrollable file or folder picker inside an AlertDialog. The folder
 * the user is browsing is kept in builder.tag.
 */
public final class FileChooser {

	/**
	 * Callback for the picker: onFileSelected receives either a tapped file or, from the positive
	 * button, the folder on screen when it is pressed.
	 */
	public interface FileSelectListener {

		public boolean showFileChooser();

		public void onFileSelected(File file);
	}

	/**
	 * Lists entries with ListMode.ALL and keeps the folder-creation button hidden; returns false
	 * when READ_EXTERNAL_STORAGE is not granted.
	 */
	public static boolean showReadDialog(final Context context, int titleId,
										 File currentDir, File defaultDir, final FileSelectListener listener) {
		return (PermissionChecks.hasPermission(permission.READ_EXTERNAL_STORAGE) ? showDialog(context, titleId,
				currentDir, defaultDir, false, ListMode.ALL, listener) : false);
	}

	/**
	 * Uses ListMode.DIRECTORY, which also requires the start folder to be writable and adds the
	 * positive button that returns the shown folder; returns false when WRITE_EXTERNAL_STORAGE is
	 * not granted.
	 */
	public static boolean showWriteDialog(final Context context, int titleId,
										  File currentDir, File defaultDir, final FileSelectListener listener) {
		return (PermissionChecks.hasPermission(permission.WRITE_EXTERNAL_STORAGE) ? showDialog(context, titleId,
				currentDir, defaultDir, true, ListMode.DIRECTORY, listener) : false);
	}

	private static boolean showDialog(Context context, int titleId,
									  File currentDir, File defaultDir, final boolean showCreator, final ListMode mode,
									  final FileSelectListener listener) {
		// The start folder falls through three candidates: currentDir, then defaultDir, then the
		// external storage root. In DIRECTORY mode a candidate must also be writable, so an
		// existing read-only currentDir is skipped in favour of defaultDir.
		File startDir = currentDir.exists() && (!mode.equals(ListMode.DIRECTORY) || currentDir.canWrite()) ? currentDir
				: defaultDir.exists() && (!mode.equals(ListMode.DIRECTORY) || defaultDir.canWrite()) ? defaultDir
				: Environment.getExternalStorageDirectory();
		// The chain above does not test the external storage fallback, so it is checked here; if
		// it also fails, a toast is shown and no dialog opens.
		if (!startDir.exists() || (mode.equals(ListMode.DIRECTORY) && !startDir.canWrite())) {
			ToastHelper.showRes(R.string.toast_unavailable, true);
		}
		else {
			final DialogBuilder builder = new DialogBuilder(context);
			// builder.tag holds the folder now shown; every listener below reads and replaces it,
			// so it must always hold a File.
			builder.tag = startDir;
			builder.setTitleView(R.layout.base_titlebar_path);
			TextView title = builder.titleView.findViewById(android.R.id.text1);
			title.setText(SystemServices.getLocalizedString(titleId));
			TextView path = builder.titleView.findViewById(android.R.id.text2);
			ImageButton parentButton = builder.titleView.findViewById(android.R.id.button1);
			ImageButton addButton = builder.titleView.findViewById(android.R.id.button2);
			path.setText(startDir.getPath());
			parentButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Depends on the button being hidden when the shown folder has no parent,
					// since parent is used below without a null check; each navigation step hides
					// it in that case.
					File current = (File) builder.tag;
					File parent = current.getParentFile();
					builder.tag = parent;
					TextView path = builder.titleView.findViewById(android.R.id.text2);
					ImageButton parentButton = builder.titleView.findViewById(android.R.id.button1);
					ImageButton addButton = builder.titleView.findViewById(android.R.id.button2);
					path.setText(parent.getPath());
					builder.dialog.getListView().setAdapter(
							new SimpleAdapter(builder.context, listFiles(parent, mode), R.layout.base_list_item_path, ROW_KEYS,
									ROW_VIEW_IDS));
					parentButton.setVisibility(parent.getParentFile() == null ? View.GONE : View.VISIBLE);
					// The positive button is usable only for a writable folder, the same rule used
					// to pick the start folder in DIRECTORY mode.
					builder.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(parent.canWrite());
					addButton.setVisibility(showCreator && parent.canWrite() ? View.VISIBLE : View.GONE);
				}

			});
			// INVISIBLE keeps the button's space in the title bar at the start, while navigation
			// steps use GONE when the folder is not writable.
			addButton.setVisibility(showCreator ? View.VISIBLE : View.INVISIBLE);
			addButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Holds the names of subfolders in the shown folder, lowercased with the
					// default locale, so a name that differs only in case, such as "music" beside
					// "Music", is refused. A null result from listFiles leaves the set empty.
					final Set<String> existing = new HashSet<String>();
					File[] list = ((File) builder.tag).listFiles();
					if (list != null) {
						for (File file : list) {
							if (file.isDirectory()) {
								existing.add(file.getName().toLowerCase(Locale.getDefault()));
							}
						}
					}
					DialogBuilder folderBuilder = new DialogBuilder(context);
					folderBuilder.setTitle(R.string.dialog_folder_create_title);
					folderBuilder.editTextShown = true;
					folderBuilder.initialText = "";
					folderBuilder.setDialogView(R.layout.base_dialog_edit);
					folderBuilder.editText = folderBuilder.dialogView.findViewById(android.R.id.edit);
					folderBuilder.checkBox = folderBuilder.dialogView.findViewById(android.R.id.checkbox);
					// A null listener only creates the button. The real handler is attached
					// below through getButton, which keeps the dialog open when mkdir fails so
					// the user can retry.
					folderBuilder.setPositiveButton(null);
					folderBuilder.setNegativeButton(null);
					final AlertDialog dialog = DialogFactory.createAlertDialog(folderBuilder);
					folderBuilder.editText.addTextChangedListener(new TextWatcher(){

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							// Runs on every edit: the button is enabled only for a non-empty name
							// that is not already in existing.
							dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
									!s.toString().equals("")
											&& !existing.contains(s.toString().toLowerCase(Locale.getDefault())));
						}

						@Override
						public void afterTextChanged(Editable s) {

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

					});
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							// The path joins the shown folder's path, a slash and the typed text,
							// so "/sdcard" and "Notes" give "/sdcard/Notes".
							File newFolder = new File(((File) builder.tag).getPath() + "/" + folderBuilder.editText.getText().toString());
							// On success the picker moves into the new folder with the same
							// refresh steps as other navigation, then closes the name dialog. On
							// failure a toast appears and the name dialog stays open for another
							// try.
							if (newFolder.mkdir()) {
								builder.tag = newFolder;
								TextView path = builder.titleView.findViewById(android.R.id.text2);
								ImageButton parentButton = builder.titleView.findViewById(android.R.id.button1);
								ImageButton addButton = builder.titleView.findViewById(android.R.id.button2);
								path.setText(newFolder.getPath());
								builder.dialog.getListView().setAdapter(
										new SimpleAdapter(builder.context, listFiles(newFolder, mode), R.layout.base_list_item_path, ROW_KEYS,
												ROW_VIEW_IDS));
								parentButton.setVisibility(newFolder.getParentFile() == null ? View.GONE : View.VISIBLE);
								builder.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(newFolder.canWrite());
								addButton.setVisibility(showCreator && newFolder.canWrite() ? View.VISIBLE : View.GONE);
								dialog.dismiss();
							}
							else {
								ToastHelper.showRes(R.string.toast_uncreated_folder, true);
							}
						}

					});
				}

			});
			builder.expandTitleView = true;
			builder.replaceTitle = true;
			builder.setTitle(android.R.string.untitled);
			// List rows come from listFiles with the ROW_KEYS/ROW_VIEW_IDS binding. Every refresh must
			// reuse the same binding.
			builder.setAdapter(new SimpleAdapter(context, listFiles(startDir, mode), R.layout.base_list_item_path, ROW_KEYS, ROW_VIEW_IDS),
					new AdapterView.OnItemClickListener(){

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Each row is a map built by listFiles, with the File stored under the
							// ColumnKey.FILE key.
							File selected = (File) ((Map<?, ?>) parent.getItemAtPosition(position)).get(ColumnKey.FILE.toString());
							// A file ends the dialog through the listener; anything else is
							// treated as a folder and opened in place.
							if (selected.isFile()) {
								listener.onFileSelected(selected);
								builder.dialog.dismiss();
							}
							else {
								builder.tag = selected;
								TextView path = builder.titleView.findViewById(android.R.id.text2);
								ImageButton parentButton = builder.titleView.findViewById(android.R.id.button1);
								ImageButton addButton = builder.titleView.findViewById(android.R.id.button2);
								path.setText(selected.getPath());
								builder.dialog.getListView().setAdapter(
										new SimpleAdapter(builder.context, listFiles(selected, mode), R.layout.base_list_item_path, ROW_KEYS,
												ROW_VIEW_IDS));
								parentButton.setVisibility(selected.getParentFile() == null ? View.GONE : View.VISIBLE);
								builder.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(selected.canWrite());
								addButton.setVisibility(showCreator && selected.canWrite() ? View.VISIBLE : View.GONE);
							}
						}

					});
			// Only DIRECTORY mode gets a positive button; it reports builder.tag, the folder shown
			// at the moment it is pressed.
			if (ListMode.DIRECTORY.equals(mode)) {
				builder.setPositiveButton(new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onFileSelected((File) builder.tag);
					}

				});
			}
			builder.setNegativeButton(null);
			builder.setNeutralButton(null);
			final AlertDialog dialog = DialogFactory.createAlertDialog(builder);
			// Attached after creation through getButton, so a press changes folders without
			// closing the picker. It jumps back to defaultDir, or to external storage when
			// defaultDir fails the existence and writability test used at the start.
			dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					File defDir = defaultDir.exists() && (!mode.equals(ListMode.DIRECTORY) || defaultDir.canWrite()) ? defaultDir
							: Environment.getExternalStorageDirectory();
					// When the fallback also fails, only a toast appears and the shown folder
					// stays as it was.
					if (!defDir.exists() || (mode.equals(ListMode.DIRECTORY) && !defDir.canWrite())) {
						ToastHelper.showRes(R.string.toast_unfound_folder, true);
					}
					else {
						builder.tag = defDir;
						TextView path = builder.titleView.findViewById(android.R.id.text2);
						ImageButton parentButton = builder.titleView.findViewById(android.R.id.button1);
						ImageButton addButton = builder.titleView.findViewById(android.R.id.button2);
						path.setText(defDir.getPath());
						builder.dialog.getListView().setAdapter(
								new SimpleAdapter(builder.context, listFiles(defDir, mode), R.layout.base_list_item_path, ROW_KEYS, ROW_VIEW_IDS));
						parentButton.setVisibility(defDir.getParentFile() == null ? View.GONE : View.VISIBLE);
						builder.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(defDir.canWrite());
						addButton.setVisibility(showCreator && defDir.canWrite() ? View.VISIBLE : View.GONE);
					}
				}

			});
			// Makes the dialog fill the screen: the first child of the content frame gets
			// MATCH_PARENT height, and the window is sized MATCH_PARENT in both directions.
			ViewGroup content = dialog.findViewById(android.R.id.content);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams();
			params.height = FrameLayout.LayoutParams.MATCH_PARENT;
			dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			return true;
		}
		return true;
	}

}
