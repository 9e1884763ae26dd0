/*
 * Base for the app's accessibility services. On creation it moves to the foreground on Android O
 * and later, lets subclasses fill two receiver maps through registerReceivers, and registers every
 * entry either with the service context or with LocalBroadcastManager. On destruction it
 * unregisters those same receivers and clears both maps. Starts and configuration changes stop the
 * service whenever AccessibilityChecks reports that it is not enabled.
 */
package jp.selmelor.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

import jp.selmelor.R;
import jp.selmelor.backup2.AdsFlagReset;
import jp.selmelor.application.BaseApplication;
import jp.selmelor.base.db.DbConfig;
import jp.selmelor.environment.AccessibilityChecks;

public abstract class BaseAccessibilityService extends AccessibilityService {

    /**
     * Filled by registerReceivers during onCreate and emptied in onDestroy. Receivers here are
     * registered with the service context; those in localReceivers go to LocalBroadcastManager.
     */
    private final Map<BroadcastReceiver, IntentFilter> registeredReceivers = new HashMap<>();
    private final Map<BroadcastReceiver, IntentFilter> localReceivers = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The notification uses the channel whose id is channel_importance_none.
            // BaseApplication.onCreate creates that channel on O and later with IMPORTANCE_NONE.
            startForeground(R.id.notification_service, new NotificationCompat.Builder(BaseApplication.getAppContext(), BaseApplication.getAppContext().getString(R.string.channel_importance_none)).setSmallIcon(R.drawable.ic_notification).build());
        }
        AdsFlagReset.disableAndReload();
        // The maps must be filled before the loops below run, because an entry added after this
        // point is never registered.
        registerReceivers(registeredReceivers, localReceivers);
        for (Map.Entry<BroadcastReceiver, IntentFilter> entry : registeredReceivers.entrySet()) {
            registerReceiver(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<BroadcastReceiver, IntentFilter> entry : localReceivers.entrySet()) {
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(entry.getKey(), entry.getValue());
        }
        DbConfig.onServiceCreated();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (BroadcastReceiver broadcastReceiver : registeredReceivers.keySet()) {
            unregisterReceiver(broadcastReceiver);
        }
        for (BroadcastReceiver broadcastReceiver : localReceivers.keySet()) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(broadcastReceiver);
        }
        // Clearing after the loops leaves both maps empty, so they hold no receivers after
        // destruction.
        registeredReceivers.clear();
        localReceivers.clear();
        DbConfig.onServiceDestroyed();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // stopSelf only requests the stop, and the method still returns super's result for this
        // start.
        if (!AccessibilityChecks.isOwnAccessibilityServiceEnabled()) {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!AccessibilityChecks.isOwnAccessibilityServiceEnabled()) {
            stopSelf();
        }
    }

    @Override
    public void onInterrupt() {
        // do nothing
    }

    /**
     * Hook with an empty default. Subclasses call super and then put their receivers into
     * registered (service context) or local (LocalBroadcastManager).
     */
    protected void registerReceivers(Map<BroadcastReceiver, IntentFilter> registered, Map<BroadcastReceiver, IntentFilter> local) {
    }
}
