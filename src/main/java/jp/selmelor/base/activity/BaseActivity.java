package jp.selmelor.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import jp.selmelor.R;
import jp.selmelor.backup2.BannerAdsController;
import jp.selmelor.backup2.BillingConnector;
import jp.selmelor.db.DbHolder;
import jp.selmelor.preference.callback.StatusListener;
import jp.selmelor.theme.ThemeSettings;
import jp.selmelor.widget.ToastHelper;

/**
 * Base of the app's own screens. The database is held while the screen lives, and the receivers
 * that subclasses add are registered until it is destroyed: protected ones with the system,
 * private ones as local broadcasts. A screen whose layout holds the banner shows it, refreshed by
 * the purchase state.
 */
public abstract class BaseActivity extends AppCompatActivity implements StatusListener {

    private final Map<BroadcastReceiver, IntentFilter> protectedReceivers = new HashMap<>();
    private final Map<BroadcastReceiver, IntentFilter> privateReceivers = new HashMap<>();
    private BannerAdsController bannerAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DbHolder.acquireHelper();
        // A translucent screen keeps its own theme.
        TypedArray window = obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        if (!window.getBoolean(0, false)) {
            setTheme(ThemeSettings.getThemeMode() == ThemeSettings.ThemeMode.DARK ? R.style.AppThemeDark : R.style.AppThemeLight);
        }
        window.recycle();
        super.onCreate(savedInstanceState);
        ThemeSettings.applyAppearance(this);
        if (!isCustomToolbar() && getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(ThemeSettings.getActionBarBackground());
        }
        registerReceivers(protectedReceivers, privateReceivers);
        for (Map.Entry<BroadcastReceiver, IntentFilter> entry : protectedReceivers.entrySet()) {
            registerReceiver(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<BroadcastReceiver, IntentFilter> entry : privateReceivers.entrySet()) {
            LocalBroadcastManager.getInstance(this).registerReceiver(entry.getKey(), entry.getValue());
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (findViewById(R.id.adsLayout) != null) {
            bannerAds = new BannerAdsController(this);
            new BillingConnector(this);
        }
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
        for (BroadcastReceiver receiver : protectedReceivers.keySet()) {
            unregisterReceiver(receiver);
        }
        for (BroadcastReceiver receiver : privateReceivers.keySet()) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        super.onDestroy();
        DbHolder.releaseHelper();
    }

    /**
     * Screens are recreated after a restore or a reset.
     */
    public void registerReceivers(Map<BroadcastReceiver, IntentFilter> protectedReceivers, Map<BroadcastReceiver, IntentFilter> privateReceivers) {
        privateReceivers.put(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                recreate();
            }
        }, new IntentFilter("jp.selmelor.intent.action.ACTIVITY_RECREATE"));
    }

    /**
     * True for screens that style their own action bar.
     */
    public boolean isCustomToolbar() {
        return false;
    }
}
