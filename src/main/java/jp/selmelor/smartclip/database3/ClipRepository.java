/*
 * Static repository for clip records that reads and writes through DbQuery. After a successful
 * write it mirrors the change to CloudSync and to the owning list's in-memory clips and adapters.
 * Every save and delete checks the DbQuery result before touching sync or the list, so a failed
 * write leaves cloud and list state as they were. The bulk methods stop at the first failure.
 */
package jp.selmelor.smartclip.database3;

import com.j256.ormlite.dao.Dao;

import java.util.HashMap;
import java.util.List;

import jp.selmelor.backup2.CloudSync;
import jp.selmelor.db.DbQuery;
import jp.selmelor.db.SqlStrings;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database2.ListRecord;

public final class ClipRepository extends SqlStrings {

	public static ClipRecord findById(final long id) {
		List<ClipRecord> list = DbQuery.queryEq(ClipRecord.class, "id", id);

		// Returns null when no row matches; if several match, only the first is used.
		return list.size() == 0 ? null : list.get(0);
	}

	public static ClipRecord findOrCreate(final String text, final long listId) {
		List<ClipRecord> list = DbQuery.queryWhereAnd(ClipRecord.class, new HashMap<String, Object>() {{
			put("text", text.toString());
			put("list_id", listId);
		}});

		// When no clip in this list has this text, the result is a new, unsaved ClipRecord whose
		// text and list are not set here.
		return list.size() > 0 ? list.get(0) : new ClipRecord();
	}

	public static boolean isInList(final String text, final ClipRecord record) {
		// Looks for another clip in the same list with the same text; excluding the record's own
		// id means a clip is not counted as its own duplicate.
		List<ClipRecord> list = DbQuery.queryWhereAndNot(ClipRecord.class, new HashMap<String, Object>() {{
					put("text", text);
					put("list_id", record.getList().id);
				}},
		new HashMap<String, Object>() {{
					put("id", record.id);
				}}
		);

		return list.size() > 0;
	}

	public static List<ClipRecord> findByListId(final long listId) {
		return DbQuery.queryEq(ClipRecord.class, "list_id", listId);
	}

	public static Dao.CreateOrUpdateStatus saveItem(final ClipRecord item, boolean updateTimestamp) {
		// The timestamp is set before the write, so the stored row and the cloud copy carry the
		// same value.
		if (updateTimestamp) item.timestamp = System.currentTimeMillis();

		final Dao.CreateOrUpdateStatus status = DbQuery.saveOrUpdate(item);

		if (status != null) {
			// Saves with updateTimestamp false are stored locally but not pushed to the cloud.
			if (updateTimestamp) CloudSync.saveRecord(item);

			// Re-sorting runs after any successful save, whether or not it was timestamped.
			item.getList().sortClips();
		}

		return status;
	}

	public static Dao.CreateOrUpdateStatus saveToList(final ClipRecord clip, boolean addedNew) {
		ListRecord list = clip.getList();

		if (addedNew) {
			// A new clip's id is the current time in milliseconds, and its position is one above
			// list.findFirstPosition(): 7 gives 8.
			clip.id = System.currentTimeMillis();

			clip.setPosition(list.findFirstPosition() + 1);
			clip.setPositioned(System.currentTimeMillis());
			clip.timestamp = System.currentTimeMillis();
		}

		Dao.CreateOrUpdateStatus status = DbQuery.saveOrUpdate(clip);

		if (status != null) {
			if (addedNew) CloudSync.saveRecord(clip);

			// The clip is appended to the in-memory clips only if they are already loaded;
			// otherwise that collection is left untouched.
			if (list.isClipsLoaded()) {
				list.getClips().add(clip);
				list.sortClips();
			}

			// enforceLimit runs after every successful save, new or existing, and receives the
			// saved clip.
			list.enforceLimit(clip);

		}

		return status;
	}

	public static boolean saveAll(List<ClipRecord> clips) {
		for (ClipRecord item : clips) {
			item.timestamp = System.currentTimeMillis();

			// On the first failed save this returns false; earlier items are already saved and
			// synced, and later ones are untouched.
			if (DbQuery.saveOrUpdate(item) == null) return false;
			CloudSync.saveRecord(item);

			// Selection is cleared only on items that were saved.
			item.selected = false;
		}

		return true;
	}

	public static int deleteItem(final ClipRecord record) {
		// DbQuery.delete returns a row count; zero skips both the sync and the list updates.
		final int result = DbQuery.delete(record);

		// on success
		if (result != 0) {
			// 1. mark to sync
			CloudSync.deleteRecord(record);

			// 2. remove from adapter and list
			final ListRecord list = record.getList();
			// The activity adapter is updated only when it exists, but the clip is always removed
			// from the list's clips and the adapters are notified.
			if (list.hasActivityAdapter())
				list.activityAdapter.remove(record);
			list.getClips().remove(record);
			list.notifyAdapters();
		}

		return result;
	}

	public static boolean deleteAll(List<ClipRecord> clips) {
		for (ClipRecord item : clips) {
			// Unlike deleteItem, this does not remove clips from their list's in-memory clips or
			// notify adapters.
			if (DbQuery.delete(item) == 0) return false;
			CloudSync.deleteRecord(item);

			item.selected = false;
		}

		return true;
	}

}
