/*
 * Writes an exception's toString to the Android error log, under a fixed tag or a caller-given
 * tag.
 */
package jp.selmelor.log;

import android.util.Log;

public final class ErrorLog {

    public static void logError(Exception error) {
        Log.e("SelmeLor", error.toString());
    }

    public static void logErrorWithTag(String tag, Exception error) {
        Log.e(tag, error.toString());
    }
}
