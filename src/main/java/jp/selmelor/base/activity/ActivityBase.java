package jp.selmelor.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.support.v4.content.LocalBroadcastManager;

import jp.selmelor.R;
import jp.selmelor.backup2.BannerAdsController;
import jp.selmelor.backup2.BillingConnector;
import jp.selmelor.db.DbHolder;
import jp.selmelor.preference.callback.StatusListener;
import jp.selmelor.theme.ThemeSettings;
import jp.selmelor.widget.ToastHelper;
import jp.selmelor.zip.BackupRestore;

/**
 * Base of the screens that host preferences. It is a framework activity, since the preferences
 * ask for results with request codes that support activities refuse; as a PreferenceActivity it
 * can also list the settings screens. It applies the appearance settings and shows the banner,
 * which the purchase state refreshes.
 */
public abstract class ActivityBase extends PreferenceActivity implements StatusListener {

    public PreferenceFragment preferenceFragment;
    public boolean signedIn;
    public boolean projectionActive;
    private BannerAdsController bannerAds;

    private final BroadcastReceiver recreateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            recreate();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DbHolder.acquireHelper();
        setTheme(ThemeSettings.getThemeMode() == ThemeSettings.ThemeMode.DARK ? R.style.SettingsThemeDark : R.style.SettingsThemeLight);
        super.onCreate(savedInstanceState);
        ThemeSettings.applyAppearance(this);
        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(ThemeSettings.getActionBarBackground());
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(recreateReceiver, new IntentFilter("jp.selmelor.intent.action.ACTIVITY_RECREATE"));
        bannerAds = new BannerAdsController(this);
        new BillingConnector(this);
    }

    @Override
    public void onStatusChanged(String message) {
        ToastHelper.show(message);
    }

    @Override
    public void onRefresh() {
        bannerAds.updateVisibility();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(recreateReceiver);
        super.onDestroy();
        DbHolder.releaseHelper();
    }

    /**
     * An open layout dialog redraws its preview for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("jp.selmelor.intent.action.ACTIVITY_CONFIGURATION_CHANGED"));
    }

    /**
     * The preferences ask through this activity: a chosen restore file is restored, other results
     * go to the screen that holds the preference.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == R.id.request_choose_restore_file) {
            if (resultCode == RESULT_OK) BackupRestore.restoreFromUri(this, data.getData());
        } else if (preferenceFragment != null) {
            preferenceFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (preferenceFragment != null) {
            preferenceFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The preferences read the active localization when they are created.
     */
    public void applyLocalization() {
        recreate();
    }
}
