package jp.selmelor.smartclip;

import jp.selmelor.smartclip.app.App;

/**
 * The app as a device runs it after installing it from the store: the package manager names the
 * store as installer before the app starts.
 */
public class StoreInstalledApp extends App {

    @Override
    public void onCreate() {
        getPackageManager().setInstallerPackageName(getPackageName(), "com.android.vending");
        super.onCreate();
    }
}
