/*
 * Runs a clip action named in a broadcast extra, but only when the app's enable preference is on,
 * its own accessibility service is enabled and overlay drawing is allowed; otherwise it shows a
 * toast naming the app. The action is stored in ServiceState and performed half a second later
 * unless the service's window-state handling performs and clears it first.
 */
package jp.selmelor.smartclip.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import jp.selmelor.preference.AppPreferences;
import jp.selmelor.environment.AccessibilityChecks;
import jp.selmelor.environment.PermissionChecks;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.clipboard.AccessibilityActionHandler;
import jp.selmelor.smartclip.core.ActionTypes;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.widget.ToastHelper;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (AppPreferences.getPrefBoolean(R.string.key_enable, false)
                && AccessibilityChecks.isOwnAccessibilityServiceEnabled()
                && PermissionChecks.canDrawOverlay()
        ) {

            String actionName = intent.getStringExtra("jp.selmelor.smartclip.intent.extra.ACTION");

            // A missing or empty extra does nothing, not even the toast.
            if (actionName == null || actionName.equals("")) return;

            // valueOf throws IllegalArgumentException for a name that is not a ClipAction
            // constant.
            ServiceState.setCurrentAction(ActionTypes.ClipAction.valueOf(actionName));

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (ServiceState.getCurrentAction() != null) {
                        AccessibilityActionHandler.performAction(ServiceState.getCurrentAction());
                        ServiceState.setCurrentAction(null);
                    }

                }

            }, 500);

        } else {

            ToastHelper.showFormatted(
                    R.string.toast_service_enable, false, context.getString(
                    R.string.app_name));

        }

    }

}
