/*
 * Opens a package's store page through a market: URI.
 */
package jp.selmelor.launcher;

import android.content.Intent;
import android.net.Uri;

import jp.selmelor.application.BaseApplication;

public final class MarketLauncher {

    /**
     * Opens the store page of the package.
     */
    public static void openMarket(String packageName) {
        // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required; with no app
        // handling market: URIs, startActivity throws.
        BaseApplication.getAppContext().startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
