/*
 * Edits the theme name of the ThemeActivity's ThemeRecord in a text dialog and keeps the
 * preference summary equal to that name. The dialog's positive button is enabled only while the
 * text is not empty. Confirming saves the theme with ThemeRepository, and activity change notices
 * refresh the summary.
 */
package jp.selmelor.smartclip.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import jp.selmelor.preference.SummaryEditTextPreference;
import jp.selmelor.smartclip.activity.ThemeActivity;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database3.ThemeRepository;

public class ThemeEditTextPreference extends SummaryEditTextPreference implements TextWatcher, ThemeActivity.ChangeListener {
    
    private ThemeRecord getThemeSettings() {
        return ((ThemeActivity) getContext()).theme;
    }
    
    public ThemeEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((ThemeActivity) getContext()).listeners.add(this);
        // Watches the dialog's EditText so that the positive button follows the text length.
        getEditText().addTextChangedListener(this);
    }
    
    @Override
    public boolean persistString(String value) {
        // The key is not checked, so every instance of this class writes the name field.
        getThemeSettings().name = value;
        setSummary(value);
        return true;
    }
    
    @Override
    protected String getPersistedString(String defaultReturnValue) {
        return getThemeSettings().name;
    }
    
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) ThemeRepository.saveTheme(getThemeSettings(), true);
    }
    
    @Override
    public final void onChanged() {
        setSummary(getPersistedString(null));
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // getDialog returns null while no dialog is shown, so there is no button to toggle then.
        if (getDialog() == null) return;

        AlertDialog dialogBox = (AlertDialog) getDialog();
        // An empty text of length 0 disables confirming, and one or more characters enable it.
        dialogBox.getButton(AlertDialog.BUTTON_POSITIVE)
                .setEnabled(text.length() != 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
