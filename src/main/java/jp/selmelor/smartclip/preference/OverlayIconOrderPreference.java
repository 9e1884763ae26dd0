/*
 * Sortable array setting for the order of the overlay icons, keyed by the OverlayIcon constants,
 * with its entries taken from the pref_overlay_order_entries resource.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.prefwidget.SortableArrayPreference;
import jp.selmelor.smartclip.R;

public class OverlayIconOrderPreference extends SortableArrayPreference  {
    
    public OverlayIconOrderPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Object[] itemKeys() {
        return OverlayIcon.values();
    }

    @Override
    public final int entriesResId() {
        return R.array.pref_overlay_order_entries;
    }
    
    /**
     * These eight constants are the keys handed to the base class, and itemKeys returns them in
     * declaration order.
     */
    public enum OverlayIcon {
        SEARCH,
        SORT,
        LAUNCH,
        FAVORITE,
        PIN,
        MOVE,
        FULLSCREEN,
        CLOSE
    }
}
