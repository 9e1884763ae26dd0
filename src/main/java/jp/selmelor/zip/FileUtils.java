/*
 * Holds file helpers for backups: copying a content URI into a local file, trimming a file name's
 * extension, and registering a file with MediaStore. copyUriToFile and insertIntoMediaStore report
 * failure through their return value (false or null) rather than by throwing.
 */
package jp.selmelor.zip;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.selmelor.application.BaseApplication;

public final class FileUtils {
	/**
	 * Returns true only when the whole stream was copied without IOException; a URI that cannot be
	 * opened throws FileNotFoundException, which counts as an IOException, so it gives false.
	 */
	public static boolean copyUriToFile(Context context, Uri sourceUri, String destFilePath) {
		try (InputStream is = context.getContentResolver().openInputStream(sourceUri)) {
			copyStream(is, new File(destFilePath));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static void copyStream(InputStream is, File out) throws IOException {
		byte[] buf = new byte[1024];
		int len;

		OutputStream os = null;
		try {
			os = new FileOutputStream(out);
			// Copies in 1024-byte chunks until read returns -1. The finally block closes the
			// stream when a read or write throws, and closing it again after a normal close has no
			// effect.
			while ((len = is.read(buf)) >= 0) {
				os.write(buf, 0, len);
			}
			os.close();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public static String stripExtension(File file) {
		String name = file.getName();
		int location = name.lastIndexOf('.');
		// -1 means the name has no dot and 0 means a leading dot, so both return the name whole:
		// ".nomedia" stays ".nomedia", while "archive.tar.gz" becomes "archive.tar".
		switch (location) {
			case -1:
			case 0:
				return name;
			default:
				return name.substring(0, location);
		}
	}

	public static Uri insertIntoMediaStore(File file) {
		if (file.exists()) {
			long now = System.currentTimeMillis();
			// DATE_TAKEN is in milliseconds and the other two dates are in seconds; for example,
			// now = 12,345 gives nowSecond = 12.
			long nowSecond = now / 1000;
			ContentResolver cr = BaseApplication.getAppContext().getContentResolver();
			ContentValues values = new ContentValues();

			values.put(MediaStore.Images.Media.DATA, file.getPath());
			values.put(MediaStore.Images.Media.TITLE, file.getName());
			values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
			values.put(MediaStore.Images.Media.DATE_TAKEN, now);
			values.put(MediaStore.Images.Media.DATE_ADDED, nowSecond);
			values.put(MediaStore.Images.Media.DATE_MODIFIED, nowSecond);
			values.put(MediaStore.Images.Media.MIME_TYPE, "application/zip");
			values.put(MediaStore.Images.Media.SIZE, file.length());

			try {
				// The files collection takes any MIME type; the images collection refuses a zip.
				return cr.insert(MediaStore.Files.getContentUri("external"), values);
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}
}
