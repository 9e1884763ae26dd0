/*
 * Color picker preference for the navigation bar: it returns a new NavigationBarColorMap as the
 * defaults of the inherited ColorPickerPreference and takes the current theme mode's ordinal as
 * the selected index.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

import jp.selmelor.prefwidget.ColorPickerPreference;
import jp.selmelor.theme.NavigationBarColorMap;
import jp.selmelor.theme.ThemeSettings;

public class AppearanceNavigationBarPreference extends ColorPickerPreference {

    public AppearanceNavigationBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Map<Integer,Integer> defaultColors() {
        return new NavigationBarColorMap();
    }

    @Override
    public final int selectedIndex() {
        // The index comes from enum declaration order, so reordering the theme mode constants
        // changes the selection.
        return ThemeSettings.getThemeMode().ordinal();
    }

}
