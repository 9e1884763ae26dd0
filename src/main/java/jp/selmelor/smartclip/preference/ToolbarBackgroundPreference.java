/*
 * A color picker for the toolbar background whose default colors come from ToolbarStyle and whose
 * preselected entry follows the current theme mode.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

import jp.selmelor.prefwidget.ColorPickerPreference;
import jp.selmelor.smartclip.theme.ToolbarStyle;

public class ToolbarBackgroundPreference extends ColorPickerPreference {

	public ToolbarBackgroundPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Map<Integer, Integer> defaultColors() {
		return new ToolbarStyle.BackgroundDefaults();
	}

	@Override
	public final int selectedIndex() {
		// Uses the mode's ordinal as the index, so reordering the theme modes changes the selected
		// entry.
		return ToolbarStyle.getThemeMode().ordinal();
	}

}
