/*
 * Lets the dialog be cancelled only while the remember-hotkey box is unchecked, by toggling its
 * cancelable flag.
 */
package jp.selmelor.smartclip.dialog;

import android.widget.CompoundButton;

import jp.selmelor.dialog.DialogBuilder;

public final class RememberHotkeyCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * builder.dialog must exist before the box is first toggled.
     */
    final DialogBuilder builder;

    public RememberHotkeyCheckListener(DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A remembered choice makes the dialog non-cancelable
        builder.dialog.setCancelable(!isChecked);
    }
}
