package jp.selmelor.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.SwitchCompat;

import jp.selmelor.AppResources;
import jp.selmelor.system.SettingsLauncher;
import jp.selmelor.widget.ToastHelper;

public final class DialogHelper$1 implements DialogInterface.OnClickListener {
    final SwitchCompat compat;
    final DialogBuilder builder;
    final Context context;

    public DialogHelper$1(SwitchCompat compat, DialogBuilder builder, Context context) {
        this.compat = compat;
        this.builder = builder;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // First click with the switch off only turns it on; the actual action waits for a later
        // click.
        if (compat != null && !compat.isChecked()) {
            compat.setChecked(true);
            return;
        }
        // touchFlag holds whether the last touch came through an obscured window; if so the
        // blocked-accessibility dialog is shown instead of settings.
        if ((Boolean) builder.touchFlag) {
            DialogHelper.showAccessibilityBlocked(context, compat);
        } else {
            SettingsLauncher.openAccessibilitySettings();
            ToastHelper.showFormatted(AppResources.CoreStringIds.toast_accessibility_allow, true, context.getString(AppResources.CoreStringIds.app_name));
        }
    }
}
