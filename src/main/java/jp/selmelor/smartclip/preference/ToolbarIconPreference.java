/*
 * A color picker for the toolbar icons whose default colors come from ToolbarStyle and whose
 * preselected entry follows the current theme mode.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

import jp.selmelor.prefwidget.ColorPickerPreference;
import jp.selmelor.smartclip.theme.ToolbarStyle;

public class ToolbarIconPreference extends ColorPickerPreference {

	public ToolbarIconPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Map<Integer, Integer> defaultColors() {
		return new ToolbarStyle.IconDefaults();
	}

	@Override
	public final int selectedIndex() {
		// Uses the mode's ordinal as the index, so reordering the theme modes changes the selected
		// entry.
		return ToolbarStyle.getThemeMode().ordinal();
	}

}
