/*
 * Queries purchases through BillingClient and rewrites the shared Caches that the ad classes read.
 * The constructor checks that the com.android.vending package is installed, connects, and
 * schedules one reconnect after 10 seconds, which a successful purchase result cancels. On
 * connection, the labels from ExtendedApplication are queried with this object as callback.
 * processPurchases clears and refills the caches; failures and results both end with
 * listener.onRefresh.
 */
package jp.selmelor.backup2;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import jp.selmelor.application.BaseApplication;
import jp.selmelor.application.ExtendedApplication;
import jp.selmelor.preference.callback.StatusListener;
import jp.selmelor.common.Caches;
import jp.selmelor.log.ErrorLog;
import jp.selmelor.res.BillingClient;
import jp.selmelor.res.BillingResult;
import jp.selmelor.res.ProductInfo;
import jp.selmelor.res.PurchaseDetail;
import jp.selmelor.res.Purchases;

public final class BillingConnector implements BillingClient.PurchasesListener {

    private final Handler handler = new Handler();

    BillingClient billingClient;
    final StatusListener listener;
    /**
     * True after disconnect or when the store package is missing; connect resets it to false.
     */
    public boolean unavailable = false;

    public BillingConnector(StatusListener listener) {
        this.listener = listener;
        try {
            // Throws NameNotFoundException when the package is absent, which lands in the catch
            // and reports billing as unavailable.
            BaseApplication.getAppContext().getPackageManager().getPackageInfo("com.android.vending", 0);
            connect();
            // After 10,000 ms the current client is closed and a fresh one opened, unless
            // cancelPending removes this task first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    disconnect();
                    connect();
                }
            }, 10000);
        } catch (Exception e) {
            unavailable = true;
            listener.onRefresh();
        }
    }

    final void connect() {
        unavailable = false;
        // listener is cast to Context, so the StatusListener passed in must also be a Context.
        billingClient = new BillingClient((Context) listener, ExtendedApplication.getExtendedApplication().getDisplayName());
        billingClient.connect(new BillingClient.ConnectionListener() {
            @Override
            public void onConnected(BillingResult billingResult) {
                // A failed connection clears all three caches, then falls through to disconnect
                // and refresh.
                if (!billingResult.isOk()) {
                    Caches.longValues.clear();
                    Caches.namesByLong.clear();
                    Caches.stringSet.clear();
                } else if (billingClient != null) try {
                    billingClient.queryPurchases(true, new ArrayList<>(ExtendedApplication.getExtendedApplication().getLabels()), BillingConnector.this);
                    // On success this returns without a refresh; onRefresh comes later from
                    // processPurchases.
                    return;
                } catch (BillingClient.BillingException e) {
                    ErrorLog.logError(e);
                }
                disconnect();
                listener.onRefresh();
            }
        });
    }

    @Override
    public final void processPurchases(BillingResult billingResult, Purchases inventory) {
        // An OK result cancels the pending reconnect and closes the client; a failed one only
        // closes it, so the scheduled reconnect still runs.
        if (billingResult.isOk()) cancelPending();
        else
            disconnect();
        Caches.longValues.clear();
        Caches.namesByLong.clear();
        Caches.stringSet.clear();
        if (billingResult.isOk()) {
            for (String name : new ArrayList<>(inventory.infos.keySet())) {
                ProductInfo info = inventory.infos.get(name);
                // A product adds its token to stringSet only when its originalId differs from its
                // map key.
                if (!info.originalId.equals(name)) Caches.stringSet.add(info.token);
            }
            for (String name : new ArrayList<>(inventory.details.keySet())) {
                PurchaseDetail purchase = inventory.getDetail(name);
                // A detail counts only when its name is in stringSet and purchaseState is 0. Its
                // sku is stamped with the current time, and namesByLong maps that time back to the
                // sku; two skus stamped in the same millisecond share one key, and the later one
                // wins.
                if (Caches.stringSet.contains(name) && purchase.purchaseState == 0) {
                    Caches.longValues.put(purchase.sku, System.currentTimeMillis());
                    Caches.namesByLong.put(Caches.longValues.get(purchase.sku), purchase.sku);
                }
            }
        }
        listener.onRefresh();
    }

    public final void cancelPending() {
        handler.removeCallbacksAndMessages(null);
        disconnect();
    }

    final void disconnect() {
        if (billingClient != null) {
            try {
                billingClient.close();
            } catch (BillingClient.BillingException e) {
                ErrorLog.logError(e);
            }
            // The reference is cleared even when close throws.
            billingClient = null;
        }
        unavailable = true;
    }

}
