/*
 * A sortable preference whose items are the eight ActivityItem constants; the base class gets them
 * from itemKeys and their labels from the pref_activity_order_entries array named by entriesResId.
 */
package jp.selmelor.smartclip.preference;

import android.content.Context;
import android.util.AttributeSet;

import jp.selmelor.prefwidget.SortableArrayPreference;
import jp.selmelor.smartclip.R;

public class ActivityIconOrderPreference extends SortableArrayPreference{



	public enum ActivityItem { CLIP_SEARCH, CLIP_SORT, CLIP_CHECK, CLIP_ADD, LIST_ADD, LIST_EDIT, LIST_ORDER, LIST_DELETE }


	public ActivityIconOrderPreference(Context context, AttributeSet attrs){
		super(context, attrs);
	}


	@Override
	public final Object[] itemKeys(){
		return ActivityItem.values();
	}

	@Override
	public final int entriesResId(){
		return R.array.pref_activity_order_entries;
	}
}
