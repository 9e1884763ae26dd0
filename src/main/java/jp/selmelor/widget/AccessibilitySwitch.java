package jp.selmelor.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import jp.selmelor.R;
import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogFactory;
import jp.selmelor.dialog.DialogHelper;
import jp.selmelor.environment.AccessibilityChecks;
import jp.selmelor.preference.widget.EmphasisSwitch;
import jp.selmelor.system.ServiceController;
import jp.selmelor.theme.ThemeSettings;

/**
 * The master switch: it tells the accessibility service when it is switched, and asks for the
 * service to be enabled in the system settings when it is not.
 */
public class AccessibilitySwitch extends EmphasisSwitch {

    public AccessibilitySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnable(boolean enable) {
        // The service is told on every change, on or off, even while it is not enabled in the
        // settings.
        super.setEnable(enable);
        ServiceController.startServicesWithAction("jp.selmelor.intent.action.SWITCH_STATE_CHANGED");
        // Only switching on while the service is not enabled shows the prompt; switching off never
        // does.
        if (enable && !isSupported()) {
            DialogBuilder builder = new DialogBuilder(getContext(), ThemeSettings.getDialogTheme());
            builder.setTitle(R.string.dialog_confirmation_title);
            builder.setMessageFormat(R.string.toast_accessibility_allow, getContext().getString(R.string.app_name));
            // No touch recorded yet counts as not obscured.
            builder.tag = false;
            builder.setPositiveButton(new DialogHelper.AccessibilityEnableListener(this, builder, builder.context));
            builder.setNegativeButton(null);
            // An AlertDialog's buttons exist only after it is created, so the touch listener is
            // attached after createAlertDialog.
            DialogFactory.createAlertDialog(builder).getButton(DialogInterface.BUTTON_POSITIVE)
                    .setOnTouchListener(new DialogHelper.ObscuredTouchListener(builder));
        }
    }

    /**
     * Ads may follow a switch only while the service itself is enabled, not over the prompt.
     */
    public boolean isAdAllowed() {
        return isSupported();
    }

    @Override
    protected boolean isSupported() {
        return AccessibilityChecks.isOwnAccessibilityServiceEnabled();
    }
}
