/*
 * Static helpers on the application context that route actions to the app's own components.
 * startServicesWithAction finds each service in this package that declares the accessibility
 * service action and starts it with the given action, then repeats the action as a local
 * broadcast. The other helpers send one fixed broadcast each, either locally or system-wide, or
 * launch another package.
 */
package jp.selmelor.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.content.LocalBroadcastManager;

import jp.selmelor.application.BaseApplication;

/**
 * Starts the app's accessibility service with an action and sends the app's broadcasts.
 */
public final class ServiceController {

    /**
     * The service gets the action in onStartCommand; receivers registered in this process get it
     * as a local broadcast.
     */
    public static void startServicesWithAction(String action) {
        Context context = BaseApplication.getAppContext();
        // The query is limited to this package, so only the app's own accessibility services can
        // match.
        Intent query = new Intent("android.accessibilityservice.AccessibilityService").setPackage(context.getPackageName());
        // With no match the loop does nothing and only the local broadcast below goes out.
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(query, 0)) {
            context.startService(new Intent(action).setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name)));
        }
        // A local broadcast stays inside this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    public static void sendActivityRecreate() {
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("jp.selmelor.intent.action.ACTIVITY_RECREATE"));
    }

    public static void sendInstallerActive() {
        // A system-wide broadcast, unlike the local ones above, so receivers outside this process
        // can get it.
        BaseApplication.getAppContext().sendBroadcast(new Intent("jp.selmelor.intent.action.INSTALLER_ACTIVE"));
    }

    public static void sendUnlockerEnable() {
        BaseApplication.getAppContext().sendBroadcast(new Intent("jp.selmelor.intent.action.UNLOCKER_ENABLE"));
    }

    public static void launchPackage(String packageName) {
        Context context = BaseApplication.getAppContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage gives null when the package has no launchable activity; then
        // nothing is started.
        if (intent != null) {
            // NEW_TASK is needed because the application context is not an activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
