/*
 * Adapts IconSizePreference to the clip icon size of the ThemeActivity's ThemeRecord and narrows
 * the range to 10 through 30, keeping the parent's step of 1 and dp suffix. The size is kept as an
 * int in the record and given to the range widget as a string. A confirmed dialog saves the theme.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.smartclip.activity.ThemeActivity;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database3.ThemeRepository;

public class ThemeIconSizePreference extends IconSizePreference implements ThemeActivity.ChangeListener {

    private ThemeRecord getThemeSettings() {
        return ((ThemeActivity) getContext()).theme;
    }

    public ThemeIconSizePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((ThemeActivity) getContext()).listeners.add(this);
        setValue(getPersistedString(null));
    }

    @Override
    protected boolean persistString(String value) {
        // Turns the widget's string into an int, so "18" becomes 18 in the record. A value that is
        // not a decimal integer throws NumberFormatException.
        getThemeSettings().clipIconSize = Integer.parseInt(value);
        return true;
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        return Integer.toString(getThemeSettings().clipIconSize);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) ThemeRepository.saveTheme(getThemeSettings(), true);
    }

    @Override
    public final void onChanged() {
        // Reloads the size when the activity reports a theme change.
        setValue(getPersistedString(null));
    }

    @Override
    public final int minValue() {
        // Replaces the parent's minimum of 20, and maxValue below replaces its maximum of 40. Both
        // overrides are final here.
        return  10;
    }

    @Override
    public final int maxValue() {
        return  30;
    }
}
