/*
 * Creates empty marker files named preference, database and localization in the app's files
 * directory. Each method returns true only when it created the file just now, and false when the
 * file already existed or creation threw IOException.
 */
package jp.selmelor.zip;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public final class BackupMarkers {
	public static boolean createPreferenceMarker(Context context) {
		try {
			return new File(context.getFilesDir(), "preference").createNewFile();
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean createDatabaseMarker(Context context) {
		try {
			return new File(context.getFilesDir(), "database").createNewFile();
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean createLocalizationMarker(Context context) {
		try {
			return new File(context.getFilesDir(), "localization").createNewFile();
		} catch (IOException e) {
			return false;
		}
	}
}
