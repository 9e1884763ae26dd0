/*
 * Stores the clip font size of the ThemeActivity's ThemeRecord through a FontSizePreference. The
 * record keeps the size as an int, and the base class works with strings, so the value is
 * converted each way. A confirmed dialog saves the theme, and activity change notices reload the
 * value.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.smartclip.activity.ThemeActivity;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database3.ThemeRepository;

public class ThemeFontSizePreference extends FontSizePreference implements ThemeActivity.ChangeListener {

    private ThemeRecord getThemeSettings() {
        return ((ThemeActivity) getContext()).theme;
    }

    public ThemeFontSizePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((ThemeActivity) getContext()).listeners.add(this);
        // Sets the starting value to the record's size as text, for example 14 becomes "14".
        setValue(getPersistedString(null));
    }

    @Override
    protected boolean persistString(String value) {
        // Integer.parseInt throws NumberFormatException if the chosen value is not a decimal
        // integer.
        getThemeSettings().clipFontSize = Integer.parseInt(value);
        return true;
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        return Integer.toString(getThemeSettings().clipFontSize);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) ThemeRepository.saveTheme(getThemeSettings(), true);
    }

    @Override
    public final void onChanged() {
        // Called through ChangeListener. It reselects the size held by the current record.
        setValue(getPersistedString(null));
    }
}
