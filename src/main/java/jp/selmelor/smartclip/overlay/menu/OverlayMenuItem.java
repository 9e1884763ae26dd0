/*
 * Builds one overlay menu entry from a menu item type, taking its icon from the clip action of the
 * same constant name and its label from pref_overlay_menu_entries.
 */
package jp.selmelor.smartclip.overlay.menu;

import jp.selmelor.util.SystemServices;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.core.ActionTypes.ClipAction;
import jp.selmelor.smartclip.preference.MenuItemsPreference;

public final class OverlayMenuItem{


	public final int iconResId;
	public final String label;
	public final MenuItemsPreference.MenuItemType item;

	public OverlayMenuItem(MenuItemsPreference.MenuItemType menuItem){
		iconResId = ClipAction.getIconRes(ClipAction.valueOf(menuItem.toString()));
		item = menuItem;
		// The label is picked by the item's index, so the array's order must follow
		// MenuItemType's.
		label = SystemServices.getCharSequenceArray(R.array.pref_overlay_menu_entries)[MenuItemsPreference.MenuItemType.indexOf(menuItem)].toString();
	}

}
