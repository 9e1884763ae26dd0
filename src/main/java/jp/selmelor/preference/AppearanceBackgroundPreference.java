/*
 * Color picker preference for the background: it supplies a fresh BackgroundColorMap as the
 * defaults of the inherited ColorPickerPreference and uses the current theme mode's ordinal as the
 * selected index.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

import jp.selmelor.prefwidget.ColorPickerPreference;
import jp.selmelor.theme.BackgroundColorMap;
import jp.selmelor.theme.ThemeSettings;

public class AppearanceBackgroundPreference extends ColorPickerPreference {

    public AppearanceBackgroundPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Map<Integer,Integer> defaultColors() {
        return new BackgroundColorMap();
    }

    @Override
    public final int selectedIndex() {
        // The ordinal depends on the enum's declaration order, so adding or reordering theme modes
        // shifts this index.
        return ThemeSettings.getThemeMode().ordinal();
    }

}
