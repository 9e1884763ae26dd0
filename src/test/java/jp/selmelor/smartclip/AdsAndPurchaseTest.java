/*
 * Checks ad and purchase behaviour under Robolectric: the banner layout on MainActivity and a
 * settings screen, the purchase records that the billing path copies into the static Caches maps
 * only once a store package is installed, and the interstitial owned by the accessibility master
 * switch, with the flag its close sets and the service clears. Screens opened through open are
 * kept and destroyed after each test, and the static caches are cleared then too because they
 * outlive a test. Private fields are read by reflection through field.
 */
package jp.selmelor.smartclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.selmelor.backup2.InterstitialAds;
import jp.selmelor.common.Caches;
import jp.selmelor.common.Flags;
import jp.selmelor.db.DbHolder;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.res.BillingClient;
import jp.selmelor.res.ProductInfo;
import jp.selmelor.res.PurchaseDetail;
import jp.selmelor.smartclip.activity.HistorySettingsActivity;
import jp.selmelor.smartclip.activity.MainActivity;
import jp.selmelor.smartclip.app.App;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.service.AccessibilityService;
import jp.selmelor.util.DensityUtils;
import jp.selmelor.widget.AdsAccessibilitySwitch;
import jp.selmelor.widget.AdsLayout;

/**
 * The banner on the main screen and the settings screens, the purchase state read from the
 * billing stand-in, and the interstitial that follows the master switch.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsAndPurchaseTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Created only by the interstitial test, so close checks for null.
     */
    private ServiceController<AccessibilityService> service;

    @Before
    public void openDatabase() {
        DbHolder.acquireHelper();
        ServiceState.refreshClipLists();
    }

    @After
    public void close() {
        for (ActivityController<? extends Activity> screen : screens) screen.pause().stop().destroy();
        if (service != null) service.destroy();
        // These maps are static; left filled, the next test's check that longValues is empty would
        // fail.
        Caches.longValues.clear();
        Caches.namesByLong.clear();
        Caches.stringSet.clear();
        DbHolder.releaseHelper();
    }

    private <T extends Activity> T open(Class<T> type) {
        ActivityController<T> screen = Robolectric.buildActivity(type).setup();
        screens.add(screen);
        ShadowLooper.idleMainLooper();
        return screen.get();
    }

    /**
     * Looks the field up on the given type rather than the owner's runtime class, so a field
     * declared on a superclass, such as adListener on InterstitialAd, can be read; a wrong T fails
     * with ClassCastException at the caller.
     */
    private static <T> T field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        @SuppressWarnings("unchecked") T value = (T) field.get(owner);
        return value;
    }

    private static AdsAccessibilitySwitch find(View view) {
        // Depth-first over the view tree: returns the first AdsAccessibilitySwitch in child order,
        // or null when there is none.
        if (view instanceof AdsAccessibilitySwitch) return (AdsAccessibilitySwitch) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdsAccessibilitySwitch found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The store app is on the device, so the billing client is asked. */
    private void installStore() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Registering the store's package with the package manager is what lets the billing client
        // be asked.
        shadowOf(app.getPackageManager()).installPackage(store);
    }

    @Test
    public void unpaidTheBannerShowsOnTheMainScreenAndASettingsScreen() {
        MainActivity main = open(MainActivity.class);
        AdsLayout banner = main.findViewById(R.id.adsLayout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The stand-in fills no ad, so the placeholder title stays.
        assertEquals("Advertisement", ((TextView) banner.findViewById(R.id.adTitle)).getText().toString());
        assertTrue(banner.findViewById(R.id.adTitle).isShown());
        // The list page keeps its last rows clear of the banner.
        assertEquals(Math.max(DensityUtils.dpToPx(52), banner.getHeight()), MainScreenTest.currentList(main).getPaddingBottom());

        Activity settings = open(HistorySettingsActivity.class);
        AdsLayout settingsBanner = settings.findViewById(R.id.adsLayout);
        assertTrue(settingsBanner.isShown());
        assertTrue(settingsBanner.findViewById(R.id.adTitle).isShown());
    }

    @Test
    public void aRecordedPurchaseReachesTheCachesAndTheGatesDecideTheBanner() {
        // The app key serves as the purchased sku; purchaseState 0 is a completed purchase.
        String sku = App.getInstance().getAppKey();
        ProductInfo info = new ProductInfo();
        info.originalId = "order 1";
        info.token = sku;
        PurchaseDetail detail = new PurchaseDetail();
        detail.sku = sku;
        detail.purchaseState = 0;
        BillingClient.recordPurchase(sku, info, detail);
        // A pending purchase (state 1) does not count.
        PurchaseDetail pending = new PurchaseDetail();
        pending.sku = "pending";
        pending.purchaseState = 1;
        BillingClient.recordPurchase("pending", null, pending);

        // Without the store app nothing is asked.
        open(HistorySettingsActivity.class);
        assertTrue(Caches.longValues.isEmpty());

        installStore();
        MainActivity main = open(MainActivity.class);
        assertTrue(Caches.stringSet.contains(sku));
        // longValues maps the sku to a number and namesByLong maps that number back, so the round
        // trip returns the sku.
        assertEquals(sku, Caches.namesByLong.get(Caches.longValues.get(sku)));
        assertFalse(Caches.longValues.containsKey("pending"));
        // As written, the gates also ask that the purchases do not cover every label and that the
        // app's name be empty, so the banner stays.
        assertEquals(View.VISIBLE, main.findViewById(R.id.adsLayout).getVisibility());
    }

    @Test
    public void switchingTheServiceLoadsAnInterstitialWhoseClosingPingsTheInstaller() throws Exception {
        // Lists this app's AccessibilityService in the secure setting of enabled services before
        // the main screen opens.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + AccessibilityService.class.getName());
        MainActivity main = open(MainActivity.class);
        AdsAccessibilitySwitch masterSwitch = find(main.getWindow().getDecorView());
        // adPacer is private to the switch; its first interstitial already exists once the screen
        // has opened.
        InterstitialAds pacer = field(masterSwitch, AdsAccessibilitySwitch.class, "adPacer");
        Object first = pacer.interstitial;
        assertNotNull(first);

        // Unpaid: the switch change drops the ad (the stand-in never loads one) and builds the next.
        masterSwitch.performClick();
        ShadowLooper.idleMainLooper();
        assertNotSame(first, pacer.interstitial);
        // Reading the ad's private listener shows the pacer installed its own listener on the
        // rebuilt ad.
        AdListener listener = field(pacer.interstitial, com.google.android.gms.ads.InterstitialAd.class, "adListener");
        assertSame(pacer.adListener, listener);

        // A shown ad that the user closes sets the flag, unless ads are remembered.
        pacer.loadCount = 1;
        AppPreferences.setPrefBoolean(R.string.key_remember_ads, true);
        listener.onAdClosed();
        ShadowLooper.idleMainLooper();
        assertFalse(Flags.enabled);
        AppPreferences.setPrefBoolean(R.string.key_remember_ads, false);
        listener.onAdClosed();
        ShadowLooper.idleMainLooper();
        assertTrue(Flags.enabled);

        // The service, when it starts, clears the flag and tells the installer once.
        service = Robolectric.buildService(AccessibilityService.class).create();
        assertFalse(Flags.enabled);
        int pings = 0;
        // Only INSTALLER_ACTIVE broadcasts are counted, so other broadcasts the app sends do not
        // affect the count.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("jp.selmelor.intent.action.INSTALLER_ACTIVE".equals(sent.getAction())) pings++;
        }
        assertEquals(1, pings);
    }
}
