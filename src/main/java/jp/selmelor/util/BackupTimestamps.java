package jp.selmelor.util;

import android.content.Context;

import jp.selmelor.R;

public final class BackupTimestamps {

    /**
     * The time BackupAgent stored at its last backup; 0 when none is known.
     */
    public static long getLastBackupTime(Context context) {
        // The key is the key_backup string resource, and the file is named "<package>_timestamps".
        // MODE_MULTI_PROCESS rereads the file, so writes from another process are seen.
        return context.getSharedPreferences(context.getPackageName() + "_timestamps", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS)
                .getLong(context.getString(R.string.key_backup), 0);
    }
}
