/*
 * List setting for the tab position that enables its dependents only when the stored value is
 * SPECIFIED.
 */
package jp.selmelor.smartclip.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.preference.ListPreference;

@SuppressLint("RtlHardcoded")
public class ThemeTabPositionPreference extends ListPreference {
    
    public ThemeTabPositionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean shouldDisableDependents() {
        // A missing value falls back to UNCHANGED and so disables the dependents. A stored string
        // that is not a constant name makes valueOf throw.
        return !TabPosition.SPECIFIED.equals(TabPosition.valueOf(getPersistedString(TabPosition.UNCHANGED.toString())));
    }
    
    @Override
    protected void notifyChanged() {
        // Runs on every change so that the dependents follow the new position.
        notifyDependencyChange(shouldDisableDependents());
        super.notifyChanged();
    }
    
    public enum TabPosition {
        UNCHANGED,
        LEFT,
        RIGHT,
        SPECIFIED
    }
}
