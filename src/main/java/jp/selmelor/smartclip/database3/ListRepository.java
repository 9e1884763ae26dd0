/*
 * Static repository for clip lists. After each database write it keeps three places in step: the
 * cloud through CloudSync, the list collection in ServiceState, and the pagers of the main
 * activity and the overlay window. Local saves set a fresh timestamp and push to the cloud. Lists
 * from the cloud go through upsertFromLists and deleteIfStale, which compare timestamps so the
 * newer side wins and pass sync=false so the change is not pushed back. Deleting a list also
 * deletes its clips and favorites and resets any preference that pointed at it.
 */
package jp.selmelor.smartclip.database3;

import com.j256.ormlite.dao.Dao;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jp.selmelor.backup2.CloudSync;
import jp.selmelor.db.DbQuery;
import jp.selmelor.db.SqlStrings;
import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.clipboard.OverlayWindow;
import jp.selmelor.smartclip.clipboard.TabManager;
import jp.selmelor.smartclip.adapter.PageFragmentAdapter;
import jp.selmelor.smartclip.database2.FavoriteRecord;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.smartclip.entity.Lists;
import jp.selmelor.smartclip.sort.PriorityComparator;
import jp.selmelor.smartclip.core.ServiceState;

public final class ListRepository extends SqlStrings {

	/**
	 * Orders ServiceState's lists whenever saveWithOptions is asked to sort.
	 */
	private final static PriorityComparator listOrder = new PriorityComparator();

	public static void syncAllLists() {
		// Pushes every stored list to the cloud, whatever its timestamp.
		for (ListRecord list : DbQuery.queryAll(ListRecord.class)) {
			CloudSync.saveRecord(list);
		}
	}

	/**
	 * Returns every row of lists with no filter, ordered by ascending position.
	 */
	public static List<ListRecord> loadPositionedLists() {
		return DbQuery.queryRaw(ListRecord.class,
				selectAll()
				+ from("lists")
				+ orderByAscending("position"));
	}

	public static List<ListRecord> findByThemeId(final long id) {
		// A list matches when either its activity theme or its overlay theme has this id.
		return DbQuery.queryWhereOr(ListRecord.class, new HashMap<String, Object>() {{
					put("activity_theme_id", id);
					put("overlay_theme_id", id);
				}});
	}

	public static Dao.CreateOrUpdateStatus saveList(ListRecord list) {
		return saveListUnsorted(list, true);
	}

	/**
	 * Used for local saves (sync true) and for creating lists from the cloud (sync false); sync
	 * controls the timestamp, the cloud push and the page jump.
	 */
	private static Dao.CreateOrUpdateStatus saveListUnsorted(ListRecord list, boolean sync) {
		if (sync) list.timestamp = System.currentTimeMillis();

		Dao.CreateOrUpdateStatus status = DbQuery.saveOrUpdate(list);

		if (status != null) {
			if (sync) CloudSync.saveRecord(list);

			// The saved list is appended without sorting, on every successful save.
			ServiceState.getClipLists().add(list);

			if (ServiceState.getMainActivity() != null) {
				((PageFragmentAdapter) ServiceState.getMainActivity().pager.getAdapter()).refresh();
				// Jumps to the last page, which holds the list just appended; lists applied from
				// the cloud leave the current page as it is.
				if (sync) ServiceState.getMainActivity().pager.setCurrentItem(ServiceState.getClipLists().size() - 1);
			}

			OverlayWindow.refreshPager();
		}

		return status;
	}

	public static Dao.CreateOrUpdateStatus saveAndSort(ListRecord list) {
		return saveWithOptions(list,true, true);
	}

	public static Dao.CreateOrUpdateStatus saveWithOptions(ListRecord list, boolean sync, boolean sort) {
		if (sync) list.timestamp = System.currentTimeMillis();

		Dao.CreateOrUpdateStatus status = DbQuery.saveOrUpdate(list);

		if (status != null) {
			if (sync) CloudSync.saveRecord(list);

			if (sort) {
				// Sorts ServiceState's collection in place before the pagers refresh, so the pages
				// follow the new order.
				Collections.sort(ServiceState.getClipLists(), listOrder);

				if (ServiceState.getMainActivity() != null) {
					((PageFragmentAdapter) ServiceState.getMainActivity().pager.getAdapter()).refresh();
					ServiceState.getMainActivity().refreshPager();
				}

				OverlayWindow.refreshPager();
				OverlayWindow.refreshOverlay();

				// The list's own clips are re-sorted last.
				list.sortClips();
			}
		}

		return status;
	}

	public static int deleteList(ListRecord list) {
		// A list with a limit is never deleted, and the method returns 0 just as for a failed
		// delete.
		if (list.hasLimit()) return 0;

		int result = DbQuery.delete(list);

		if (result != 0) {
			// 1. mark to sync
			CloudSync.deleteRecord(list);

			// 2. delete all clips
			ClipRepository.deleteAll(list.getClips());

			// 3. delete all favorites
			for (FavoriteRecord favorite : DbQuery.queryEq(FavoriteRecord.class, "list_id", list.id)) {
				// Each favorite goes through deleteFavorite, so its cloud deletion follows the
				// favorite-sync preference.
				FavoriteRepository.deleteFavorite(favorite);
			}

			// 4. remove from list
			ServiceState.getClipLists().remove(list);

			// Both preferences store a list id as a string, with "0" when unset; a deleted list
			// chosen for the activity or the overlay is reset to "0".
			if (list.id == Long.parseLong(AppPreferences.getPrefString(R.string.key_activity_specified_list, "0"))) {
				AppPreferences.setPrefString(R.string.key_activity_specified_list, "0");
			}

			if (list.id == Long.parseLong(AppPreferences.getPrefString(R.string.key_overlay_specified_list, "0"))) {
				AppPreferences.setPrefString(R.string.key_overlay_specified_list, "0");
			}

			OverlayWindow.refreshPager();
			if (ServiceState.getMainActivity() != null) {
				((PageFragmentAdapter) ServiceState.getMainActivity().pager.getAdapter()).refresh();
			}
		}

		return result;
	}

	/* SYNC */

	private static ListRecord findById(final long id) {
		List<ListRecord> list = DbQuery.queryEq(ListRecord.class, "id", id);

		return list.size() == 0 ? null : list.get(0);
	}

	// apply a list received from the cloud
	public static void upsertFromLists(Lists list) {
		ListRecord record = findById(list.getId());

		// An unknown list is created from the cloud data with sync false, so it is neither
		// restamped nor pushed back.
		if (record == null) {
			// create new

			record = new ListRecord();
			record.loadFrom(list);
			saveListUnsorted(record, false);

		} else if (record.timestamp < list.getTimestamp()) {
			// cloud is newer, update current

			record = TabManager.findList(record);
			// The cloud data is loaded into the instance returned by TabManager.findList, not into
			// the fresh database row. With local 100 and cloud 200 the list updates; local 300 is
			// pushed to the cloud; 200 against 200 does nothing.
			record.loadFrom(list);
			saveWithOptions(record,false, true);

		} else if (record.timestamp > list.getTimestamp()) {
			// cloud outdated, update cloud once
			CloudSync.saveRecord(record);
		}
	}

	public static void deleteIfStale(Lists list) {
		ListRecord record = findById(list.getId());

		// return non-present(already deleted)
		if (record == null) return;

		// Equal timestamps count as a deletion; only a strictly newer local list survives. For
		// example, local 100 and cloud 100 delete the list.
		if (record.timestamp <= list.getTimestamp()) {
			// delete current
			record = TabManager.findList(record);
			// deleteList does its own CloudSync.deleteRecord and returns 0 without deleting a list
			// that has a limit.
			deleteList(record);
		} else {
			// cloud outdated, update cloud once
			CloudSync.saveRecord(record);
		}
	}

}
