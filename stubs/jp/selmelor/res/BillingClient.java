// Stand-in for the billing client: connects at once and reports no purchases, unless a test has recorded one.
package jp.selmelor.res;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BillingClient {

    private static final Map<String, ProductInfo> recordedInfos = new HashMap<>();
    private static final Map<String, PurchaseDetail> recordedDetails = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean closed;

    public BillingClient(Context context, String displayName) {
    }

    /** For tests only: the next queries answer with info and detail (either may be null) under name. */
    public static void recordPurchase(String name, ProductInfo info, PurchaseDetail detail) {
        if (info != null) recordedInfos.put(name, info);
        if (detail != null) recordedDetails.put(name, detail);
    }

    public void connect(final ConnectionListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!closed) listener.onConnected(new BillingResult(true));
            }
        });
    }

    /** Answers on the main thread with the recorded purchases; none unless a test recorded one. */
    public void queryPurchases(boolean queryDetails, ArrayList<String> skus, final PurchasesListener listener) throws BillingException {
        final Purchases purchases = new Purchases();
        purchases.infos.putAll(recordedInfos);
        purchases.details.putAll(recordedDetails);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!closed) listener.processPurchases(new BillingResult(true), purchases);
            }
        });
    }

    public void close() throws BillingException {
        closed = true;
    }

    public interface ConnectionListener {
        void onConnected(BillingResult billingResult);
    }

    public interface PurchasesListener {
        void processPurchases(BillingResult billingResult, Purchases purchases);
    }

    public static class BillingException extends Exception {
    }
}
