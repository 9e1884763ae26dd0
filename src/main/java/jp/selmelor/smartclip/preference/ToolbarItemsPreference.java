/*
 * A sortable list of toolbar actions whose keys are the ToolbarItem constants and whose labels
 * come from the pref_toolbar_entries string array.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.prefwidget.SortableListPreference;
import jp.selmelor.smartclip.R;

public class ToolbarItemsPreference extends SortableListPreference {

	public ToolbarItemsPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Object[] itemKeys() {
		return ToolbarItem.values();
	}

	@Override
	public final int entriesResId() {
		return R.array.pref_toolbar_entries;
	}

	/**
	 * NONE is an ordinary constant, so values() hands it to the sortable list along with every
	 * real action.
	 */
	public enum ToolbarItem {
		CLIPBOARD,
		PASTE,
		SELECT_ALL,
		COPY_ALL,
		CUT_ALL,
		SHARE_ALL,
		SELECT_LINE,
		COPY_LINE,
		CUT_LINE,
		SHARE_LINE,
		NONE
	}

}
