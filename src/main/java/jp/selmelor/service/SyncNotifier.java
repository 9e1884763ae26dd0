package jp.selmelor.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import jp.selmelor.application.BaseApplication;

/**
 * Tells open sync screens that sync has become unavailable, so they rebuild.
 */
public final class SyncNotifier {

    /**
     * The broadcast is local, so only receivers registered in this process through
     * LocalBroadcastManager get it.
     */
    public static void sendSyncUnavailable() {
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("jp.selmelor.sync.intent.action.SYNC_UNAVAILABLE"));
    }
}
