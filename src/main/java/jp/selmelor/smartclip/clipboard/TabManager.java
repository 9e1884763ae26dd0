/*
 * Answers list and tab-position questions over the shared ServiceState.clipLists and applies theme
 * scroll rules to the list views of either the activity or the overlay. Lookups by id fall back to
 * the history list when the id is missing, and tab indexes come from preferences interpreted
 * against the current list count.
 */
package jp.selmelor.smartclip.clipboard;

import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.database2.ThemeRecord;
import jp.selmelor.smartclip.database3.ThemeRepository;
import jp.selmelor.smartclip.preference.ThemeTabPositionPreference;
import jp.selmelor.smartclip.adapter2.ThemedListAdapter;

/**
 * Tab and list lookups over ServiceState.clipLists.
 */
public final class TabManager extends ServiceState {
	
	/**
	 * Returns the history list, the first list with a limit, or null when none has one.
	 */
	public static ListRecord findHistoryList() {
		for (ListRecord item : clipLists) {
			if (item.hasLimit()) {
				return item;
			}
		}
		return null;
	}
	
	/**
	 * Returns the stored element equal to the argument; an argument not in the list makes indexOf
	 * return -1 and get throw IndexOutOfBoundsException.
	 */
	public static ListRecord findList(ListRecord listRecord) {
		return clipLists.get(clipLists.indexOf(listRecord));
	}
	
	public static ListRecord findListById(long id) {
		for (ListRecord item : clipLists) {
			if (item.id == id) {
				return item;
			}
		}
		return findHistoryList();
	}
	
	/**
	 * Returns the index of the list with this id; when none matches, it returns the index of the
	 * last list with a limit, or 0. For lists [A with limit, B, C with limit] and a missing id the
	 * result is 2.
	 */
	public static int indexOfListId(long id) {
		int index = 0;
		for (int i = 0; i < clipLists.size(); i++) {
			if (clipLists.get(i).id == id) {
				return i;
			}
			if (clipLists.get(i).hasLimit()) {
				index = i;
			}
		}
		return index;
	}
	
	/**
	 * Applies each list's theme scroll position. ACTIVITY uses activityAdapter and
	 * activityScrollPosition, and OVERLAY uses overlayAdapter and overlayScrollPosition. MAX_VALUE
	 * in a scroll position marks the scroll-to-end position.
	 */
	public static void scrollToEdges(ThemeRecord.ThemeTarget target) {
		for (ListRecord item : clipLists) {
			ThemeRecord themeRecord = null;
			ThemedListAdapter adapter = null;
			int[] scrollPosition = null;
			switch (target) {
				case ACTIVITY:
					themeRecord = ThemeRepository.findById(item.activityTheme);
					adapter = item.activityAdapter;
					scrollPosition = item.activityScrollPosition;
					break;
				case OVERLAY:
					themeRecord = ThemeRepository.findById(item.overlayTheme);
					adapter = item.overlayAdapter;
					scrollPosition = item.overlayScrollPosition;
					break;
			}
			// A BOTTOM alignment stacks items from the bottom of the list view.
			if (adapter != null) {
				adapter.getListView().setStackFromBottom(ThemeRecord.AlignmentPosition.BOTTOM.equals(themeRecord.listAlignmentPosition));
			}
			// Any other scroll position leaves the stored position and the selection untouched.
			switch (themeRecord.listScrollPosition) {
				case TOP:
					scrollPosition[0] = 0;
					scrollPosition[1] = 0;
					if (adapter != null) {
						adapter.getListView().setSelection(0);
					}
					break;
				case BOTTOM:
					scrollPosition[0] = Integer.MAX_VALUE;
					scrollPosition[1] = Integer.MAX_VALUE;
					if (adapter != null) {
						adapter.getListView().setSelection(adapter.getCount() - 1);
					}
					break;
			}
		}
	}
	
	public static boolean containsListId(long id) {
		for (ListRecord item : clipLists) {
			if (item.id == id) {
				return true;
			}
		}
		return false;
	}
	
	public static int getActivityTabIndex() {
		// The stored name must match a TabPosition constant, as valueOf throws otherwise.
		switch (ThemeTabPositionPreference.TabPosition.valueOf(AppPreferences.getPrefString(R.string.key_activity_tab_position, ThemeTabPositionPreference.TabPosition.UNCHANGED.toString()))) {
			case UNCHANGED:
				int index = AppPreferences.getPrefInt(R.string.key_activity_tab);
				// A saved index beyond the last list is clamped to it: saved 5 with 3 lists gives
				// 2.
				return index < clipLists.size() ? index : clipLists.size() - 1;
			case LEFT:
				return 0;
			case RIGHT:
				return clipLists.size() - 1;
			case SPECIFIED:
				// SPECIFIED resolves the stored list id, defaulting to "0", through indexOfListId
				// and so falls back the same way.
				return indexOfListId(Long.parseLong(AppPreferences.getPrefString(R.string.key_activity_specified_list, String.valueOf(0))));
			default:
				return 0;
		}
	}
	
	/**
	 * Same rules as getActivityTabIndex, read from the overlay tab preferences.
	 */
	public static int getOverlayTabIndex() {
		switch (ThemeTabPositionPreference.TabPosition.valueOf(AppPreferences.getPrefString(R.string.key_overlay_tab_position, ThemeTabPositionPreference.TabPosition.UNCHANGED.toString()))) {
			case UNCHANGED:
				int index = AppPreferences.getPrefInt(R.string.key_overlay_tab);
				return index < clipLists.size() ? index : clipLists.size() - 1;
			case LEFT:
				return 0;
			case RIGHT:
				return clipLists.size() - 1;
			case SPECIFIED:
				return indexOfListId(Long.parseLong(AppPreferences.getPrefString(R.string.key_overlay_specified_list, String.valueOf(0))));
			default:
				return 0;
		}
	}
}
