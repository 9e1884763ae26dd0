package jp.selmelor.smartclip;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import org.robolectric.Shadows;

import jp.selmelor.smartclip.app.App;

/**
 * The app as a device runs it after installing it from the store: the package manager names the
 * store as installer before the app starts, and keeps the certificate the package was signed with
 * (the test host's own, which no check knows).
 */
public class StoreInstalledApp extends App {

    @Override
    public void onCreate() {
        // This is set before super.onCreate, because App refuses to start when the installer is
        // not the store (see StartTest).
        getPackageManager().setInstallerPackageName(getPackageName(), "com.android.vending");
        PackageInfo info = Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
        // A fresh SigningInfo with a single signature replaces what the package reported. It is in
        // place before super.onCreate runs.
        info.signingInfo = new SigningInfo();
        Shadows.shadowOf(info.signingInfo).setSignatures(new Signature[]{new Signature("5465737420686f7374")});
        super.onCreate();
    }
}
