/*
 * Range setting from 0 to 10 lines, in steps of 1, for the clip text line count in the
 * ThemeActivity's ThemeRecord. The first entry's label is changed to the unlimited string. The
 * setting disables its dependents when the count is 0 or 1, and it saves the theme when the dialog
 * is confirmed.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.prefwidget.RangePreference;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.activity.ThemeActivity;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database3.ThemeRepository;

public class ThemeLinePreference extends RangePreference {

    private ThemeRecord getThemeSettings() {
        return ((ThemeActivity) getContext()).theme;
    }

    public ThemeLinePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Overwrites, in place, the first label in the array returned by getEntries with the
        // unlimited string.
        getEntries()[0] = context.getString(R.string.unlimited);
        setValue(getPersistedString(null));
    }

    @Override
    protected boolean persistString(String value) {
        // Integer.parseInt throws NumberFormatException if the value is not a decimal integer.
        getThemeSettings().clipTextLines = Integer.parseInt(value);
        return true;
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        return Integer.toString(getThemeSettings().clipTextLines);
    }

    @Override
    public final String unitSuffix() {
        return getContext().getString(R.string.line);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) ThemeRepository.saveTheme(getThemeSettings(), true);
    }

    @Override
    public boolean shouldDisableDependents() {
        // A count of 0 or 1 disables the dependents, and 2 through 10 enable them. The "3" default
        // has no effect, because getPersistedString always reads the record.
        return Integer.parseInt(getPersistedString("3")) <= 1;
    }

    @Override
    protected void notifyChanged() {
        // Runs on every change so that the dependents follow the new line count.
        notifyDependencyChange(shouldDisableDependents());
        super.notifyChanged();
    }

    @Override
    public final int minValue() {
        return  0;
    }

    @Override
    public final int stepValue() {
        return 1;
    }

    @Override
    public final int maxValue() {
        return  10;
    }
}
