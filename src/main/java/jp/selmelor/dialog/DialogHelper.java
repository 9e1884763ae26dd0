/*
 * Builds the app's recurring dialogs by setting fields on a DialogBuilder and handing it to
 * DialogFactory. Listeners that read builder.dialog do so only when clicked, after the factory
 * call at the end of each method has run. The accessibility flow spans two listeners that share
 * one builder. ObscuredTouchListener stores in builder.tag whether the last touch-down came
 * through an obscured window. AccessibilityEnableListener then reads that tag to choose between
 * the blocked dialog and the system settings.
 */
package jp.selmelor.dialog;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.SwitchCompat;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import jp.selmelor.preference.AppPreferences;
import jp.selmelor.util.SystemServices;
import jp.selmelor.smartclip.R;
import jp.selmelor.system.ServiceController;
import jp.selmelor.system.SettingsLauncher;
import jp.selmelor.widget.ToastHelper;

public final class DialogHelper {

    /**
     * The linked text launches the checker package and closes the dialog. However the dialog is
     * dismissed, a non-null switch is set back to unchecked.
     */
    public static void showAccessibilityBlocked(final Context context, final SwitchCompat serviceSwitch) {
        final DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(R.string.dialog_error_title);
        builder.setLinkedMessage(R.string.dialog_accessibility_blocked_message, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ServiceController.launchPackage(context.getString(R.string.package_alertwindowchecker));
                // Read when the link is clicked, after createAlertDialog below has run.
                builder.dialog.dismiss();
            }
        });
        builder.positiveButtonText = R.string.close;
        builder.setPositiveButton(null);
        builder.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (serviceSwitch != null)
                    serviceSwitch.setChecked(false);
            }
        };
        DialogFactory.createAlertDialog(builder);
    }

    /**
     * Same linked message flow as showAccessibilityBlocked, but with a confirmation title and no
     * switch to reset.
     */
    public static void showPermissionBlocked(final Context context) {
        final DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(R.string.dialog_confirmation_title);
        builder.setLinkedMessage(R.string.dialog_permission_blocked_message, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ServiceController.launchPackage(context.getString(R.string.package_alertwindowchecker));
                builder.dialog.dismiss();
            }
        });
        builder.positiveButtonText = R.string.close;
        builder.setPositiveButton(null);
        DialogFactory.createAlertDialog(builder);
    }

    /**
     * Cannot be cancelled, so the caller must dismiss the returned dialog itself.
     */
    public static ProgressDialog createLoadingDialog(Context context) {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(R.string.dialog_loading_title);
        builder.setMessage(R.string.dialog_wait_message);
        builder.cancelable = false;
        return DialogFactory.createProgressDialog(builder);
    }

    /**
     * When the remembered flag is already true, the callback runs at once with a null builder and
     * no dialog is shown. In that path the callback is called without a null check.
     */
    public static void showSystemKeyConfirm(Context context, final RememberCallback callback) {
        if (AppPreferences.getPrefBoolean(R.string.key_remember_systemkey, false)) {
            callback.onConfirmed(null);
            return;
        }
        final DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(R.string.dialog_caution_title);
        builder.setMessage(R.string.dialog_caution_systemkey_message);
        builder.setDialogView(R.layout.base_dialog_checkbox);
        final CheckBox box = builder.dialogView.findViewById(android.R.id.checkbox);
        box.setText(SystemServices.getLocalizedString(R.string.checkbox_remember));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking remember disables back-cancel and the negative button, so the only way
                // out is the positive button, which stores true. Unticking enables both again.
                builder.dialog.setCancelable(!isChecked);
                builder.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(!isChecked);
            }
        });
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The checkbox state is written either way, so confirming with the box unticked
                // stores false.
                AppPreferences.setPrefBoolean(R.string.key_remember_systemkey, box.isChecked());
                if (callback != null) {
                    callback.onConfirmed(builder);
                }
            }
        });
        builder.setNegativeButton(null);
        DialogFactory.createAlertDialog(builder);
    }

    /**
     * Gets the builder of the confirmation dialog, or null when the stored choice skipped the
     * dialog.
     */
    public interface RememberCallback {
        void onConfirmed(DialogBuilder builder);
    }

    /**
     * If a switch is given and is off, the click only turns it on and returns. Otherwise it checks
     * the obscured-touch tag.
     */
    public static final class AccessibilityEnableListener implements DialogInterface.OnClickListener {
        final SwitchCompat serviceSwitch;
        final DialogBuilder builder;
        final Context context;

        public AccessibilityEnableListener(SwitchCompat serviceSwitch, DialogBuilder builder, Context context) {
            this.serviceSwitch = serviceSwitch;
            this.builder = builder;
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (serviceSwitch != null && !serviceSwitch.isChecked()) {
                serviceSwitch.setChecked(true);
                return;
            }
            // tag holds whether the last touch came through an obscured window; if so the
            // blocked-accessibility dialog is shown instead of settings.
            if ((Boolean) builder.tag) {
                DialogHelper.showAccessibilityBlocked(context, serviceSwitch);
            } else {
                SettingsLauncher.openAccessibilitySettings();
                ToastHelper.showFormatted(R.string.toast_accessibility_allow, true, context.getString(R.string.app_name));
            }
        }
    }

    /**
     * Returns false so the touch still reaches normal click handling after the flag is recorded.
     */
    public static final class ObscuredTouchListener implements View.OnTouchListener {
        final DialogBuilder builder;

        public ObscuredTouchListener(DialogBuilder builder) {
            this.builder = builder;
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Updated on every touch-down; FLAG_WINDOW_IS_OBSCURED is set when another visible
                // window lay over this one during the touch.
                builder.tag = (event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0;
            }
            return false;
        }
    }
}
