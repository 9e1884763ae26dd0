/*
 * Supplies the sortable list base class with its item keys, which are the MenuItemType constants
 * in declaration order, and the resource id of its entry array.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.prefwidget.SortableListPreference;
import jp.selmelor.smartclip.R;

/**
 * Sortable menu item list whose names come from MenuItemType and whose defaults come from a resource
 * array.
 */
public class MenuItemsPreference extends SortableListPreference {
    
    public MenuItemsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public final Object[] itemKeys() {
        return MenuItemType.values();
    }
    
    @Override
    public final int entriesResId() {
        return R.array.pref_overlay_menu_entries;
    }
    
    /**
     * Declaration order sets each constant's index, so reordering or inserting constants shifts
     * the indices that indexOf returns.
     */
    public enum MenuItemType {
        PASTE,
        SELECT_ALL,
        COPY_ALL,
        CUT_ALL,
        SHARE_ALL,
        SELECT_LINE,
        COPY_LINE,
        CUT_LINE,
        SHARE_LINE,
        NONE;
        
        /**
         * Finds the position by linear search, for example COPY_ALL gives 2. A null or unmatched
         * argument returns 0, the same as PASTE.
         */
        public static int indexOf(MenuItemType menuItem) {
            int index = 0;
            for (MenuItemType item : values()) {
                if (item.equals(menuItem)) return index;
                index++;
            }
            return 0;
        }
    }
}
