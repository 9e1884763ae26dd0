package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

import jp.selmelor.prefwidget.ColorPickerPreference;
import jp.selmelor.smartclip.toolbar.ToolbarBackgroundColors;
import jp.selmelor.smartclip.toolbar.ToolbarStyle;

public class ToolbarBackgroundPreference extends ColorPickerPreference {

	public ToolbarBackgroundPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Map<Integer, Integer> defaultColors() {
		return new ToolbarBackgroundColors();
	}

	@Override
	public final int selectedIndex() {
		// The current style's ordinal picks which default color entry is preselected, so
		// reordering ToolbarStyle constants changes the selection.
		return ToolbarStyle.current().ordinal();
	}

}
