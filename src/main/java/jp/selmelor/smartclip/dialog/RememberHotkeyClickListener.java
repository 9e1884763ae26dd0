/*
 * Saves the state of the remember-hotkey checkbox to the key_remember_hotkey preference when a
 * dialog button is pressed.
 */
package jp.selmelor.smartclip.dialog;

import android.content.DialogInterface;
import android.widget.CheckBox;

import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.R;

public final class RememberHotkeyClickListener implements DialogInterface.OnClickListener {
    final CheckBox checkBox;

    public RememberHotkeyClickListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Writes on any button it is attached to, storing false as well as true, so an unchecked
        // box clears an earlier choice.
        AppPreferences.setPrefBoolean(R.string.key_remember_hotkey, checkBox.isChecked());
    }
}
