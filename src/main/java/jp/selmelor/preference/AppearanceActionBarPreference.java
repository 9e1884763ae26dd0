/*
 * Color picker preference for the action bar: it gives the inherited ColorPickerPreference a new
 * ActionBarColorMap as its defaults and reports the current theme mode's ordinal as the selected
 * index.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

import jp.selmelor.prefwidget.ColorPickerPreference;
import jp.selmelor.theme.ActionBarColorMap;
import jp.selmelor.theme.ThemeSettings;

public class AppearanceActionBarPreference extends ColorPickerPreference {

    public AppearanceActionBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Map<Integer,Integer> defaultColors() {
        return new ActionBarColorMap();
    }

    @Override
    public final int selectedIndex() {
        // The index follows the declaration order of the theme mode enum, so reordering its
        // constants changes which entry is selected.
        return ThemeSettings.getThemeMode().ordinal();
    }

}
