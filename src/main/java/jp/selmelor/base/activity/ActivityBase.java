package jp.selmelor.base.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v4.content.LocalBroadcastManager;

import jp.selmelor.db.DbHolder;

/**
 * Base of the screens that host preferences. It is a framework activity, since the preferences
 * ask for results with request codes that support activities refuse.
 */
public abstract class ActivityBase extends Activity {

    public PreferenceFragment preferenceFragment;
    public boolean signedIn;
    public boolean projectionActive;

    private final BroadcastReceiver recreateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            recreate();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DbHolder.acquireHelper();
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(recreateReceiver, new IntentFilter("jp.selmelor.intent.action.ACTIVITY_RECREATE"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(recreateReceiver);
        super.onDestroy();
        DbHolder.releaseHelper();
    }

    /**
     * The preferences read the active localization when they are created.
     */
    public void applyLocalization() {
        recreate();
    }
}
