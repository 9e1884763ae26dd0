/*
 * Turns a directory's contents into row maps for a list adapter. Each row holds an icon resource,
 * a name, and the File itself.
 */
package jp.selmelor.dialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jp.selmelor.R;


/**
 * Builds rows for a file chooser adapter; ROW_KEYS and ROW_VIEW_IDS pair the ICON and NAME columns with
 * their views by index.
 */
public final class FileListUtils {
	
	/**
	 * Index 0 pairs ICON with android.R.id.icon and index 1 pairs NAME with text1. The FILE column
	 * has no view and is only kept for lookup.
	 */
	public static final String[] ROW_KEYS = {
		ColumnKey.ICON.toString(),
		ColumnKey.NAME.toString()
	};
	
	public static final int[] ROW_VIEW_IDS = {
		android.R.id.icon,
		android.R.id.text1
	};
	
	public enum ListMode {ALL, DIRECTORY, FILE}
	
	public static enum ColumnKey {
		ICON, NAME, FILE
	}
	
	/**
	 * A null dir or null mode gives an empty list. ALL adds directories first and then files, so
	 * folders come first; within each group the order is what listFiles returns.
	 */
	public static final List<Map<String, ?>> listFiles(final File dir, final ListMode mode) {
		
		List<Map<String, ?>> rows = new ArrayList<Map<String, ?>>();
		
		if (dir == null) return rows;
		
		if (ListMode.ALL.equals(mode) || ListMode.DIRECTORY.equals(mode)) {
		
			File[] folders = dir.listFiles();
		
			if (folders != null) {
				for (File folder : folders) {
					// Folders need both read and write permission, while files below need only
					// read.
					if (folder.canRead() && folder.canWrite() && folder.isDirectory()) {
						Map<String, Object> folderMap = new HashMap<String, Object>();
						folderMap.put(ColumnKey.ICON.toString(), R.drawable.ic_folder);
						folderMap.put(ColumnKey.NAME.toString(), folder.getName());
						folderMap.put(ColumnKey.FILE.toString(), folder);
						rows.add(folderMap);
					}
				}
			}
		}
		if (ListMode.ALL.equals(mode) || ListMode.FILE.equals(mode)) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.canRead() && file.isFile()) {
						Map<String, Object> fileMap = new HashMap<String, Object>();
						fileMap.put(ColumnKey.ICON.toString(), R.drawable.ic_insert_drive_file);
						fileMap.put(ColumnKey.NAME.toString(), file.getName());
						fileMap.put(ColumnKey.FILE.toString(), file);
						rows.add(fileMap);
					}
				}
			}
		}
		return rows;
	}

}
