/*
 * Tells Android's BackupManager that app data changed, whatever broadcast arrives, so a backup can
 * be scheduled.
 */
package jp.selmelor.smartclip.receiver;

import android.app.backup.BackupManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DateChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        new BackupManager(context).dataChanged();

    }

}
